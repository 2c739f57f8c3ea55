/*
 * Holds one process-wide Volley request queue and an ImageLoader backed by a screen-sized
 * BitmapLruCache. The first getInstance call builds it from that caller's context; later calls
 * return the same object and ignore their argument.
 */
package org.selsanex.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class RequestManager {
    private static RequestManager instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private static Context context;

    private RequestManager(Context aContext) {
        context = aContext;
        // context must be assigned before this call, because getRequestQueue reads it to build the
        // queue from the application context.
        requestQueue = getRequestQueue();
        imageLoader = new ImageLoader(requestQueue, new BitmapLruCache(BitmapLruCache.calculateCacheSize(aContext)));
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }

        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request gets a 50,000 ms timeout, one retry and a backoff multiplier of 1.0.
        req.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        getRequestQueue().add(req);
    }
}
