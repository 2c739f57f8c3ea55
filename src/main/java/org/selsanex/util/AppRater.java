/*
 * Shows a two-button rating dialog every time it is called; nothing is remembered between calls,
 * so any limit on how often it appears lies with the caller.
 */
package org.selsanex.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import org.selsanex.R;

/**
 * Asks the user to rate the app; the positive button opens this app's store page.
 */
public class AppRater {

    public static void showRateDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Rate " + context.getString(R.string.app_name))
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The store URI is built from the running package name, so it names the
                        // listing of whichever build is running; the negative button only closes
                        // the dialog.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNegativeButton("No, Thanks", null)
                .show();
    }
}
