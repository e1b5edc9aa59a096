/*
 * Gives every caller one shared Volley request queue; after the first call, the context passed to
 * getInstance is not used.
 */
package zia.ete10.sms2020.Helper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one request queue, made on first use with the application context.
 */
public class VolleyRequest {
    private static VolleyRequest mInstance;
    private RequestQueue mRequestQueue;

    private VolleyRequest(Context context) {
        // Using the application context keeps the queue from holding an activity alive.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so two threads making the first call cannot each build a queue.
     */
    public static synchronized VolleyRequest getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleyRequest(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        mRequestQueue.add(req);
    }
}
