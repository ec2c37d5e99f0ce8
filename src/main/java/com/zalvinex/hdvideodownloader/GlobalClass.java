package com.zalvinex.hdvideodownloader;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * App-wide state. The app has no purchase flow, so ads are never removed.
 */
public class GlobalClass
{
    public static final boolean isRemoveAds = false;

    private static RequestQueue requestQueue;

    /** The app's one Volley queue, made on the application context at first use. */
    public static RequestQueue requestQueue(Context context)
    {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
