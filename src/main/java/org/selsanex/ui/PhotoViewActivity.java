/*
 * Shows one photo: callers build the launch intent with createIntent, and onCreate passes the URL
 * from that intent to a PhotoFragment placed in the content container.
 */
package org.selsanex.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import org.selsanex.R;
import org.selsanex.page.ui.PhotoFragment;

public class PhotoViewActivity extends AppCompatActivity {

    public static final String TAG = PhotoViewActivity.class.getSimpleName();
    private static final String EXTRA_PHOTO_URL = "photo_url";

    private String photoUrl;

    /**
     * The extra key is private, so the URL has to be passed through this method for onCreate to
     * find it.
     */
    public static final Intent createIntent(Context context, String photoUrl){
        Intent intent = new Intent(context, PhotoViewActivity.class);
        intent.putExtra(EXTRA_PHOTO_URL, photoUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);

        if(getIntent().hasExtra(EXTRA_PHOTO_URL)){
            photoUrl = getIntent().getStringExtra(EXTRA_PHOTO_URL);

            PhotoFragment fragment = PhotoFragment.newInstance(photoUrl);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, fragment, "Photo")
                    .commit();

        }else{
            // Without the extra the screen stays empty, with only a log entry.
            Log.e(TAG, "No Photo Found in Intent");
        }

    }
}
