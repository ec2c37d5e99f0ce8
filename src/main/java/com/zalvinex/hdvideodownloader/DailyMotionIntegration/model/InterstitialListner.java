package com.zalvinex.hdvideodownloader.DailyMotionIntegration.model;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;

public class InterstitialListner extends Activity
{
    private InterstitialAd interstitialListner;
    public InterstitialListner(InterstitialAd interstitialListner)
    {
        this.interstitialListner=interstitialListner;
    }
    /**
     * Detaches the listener first, then drops the reference. A second call throws
     * NullPointerException because the field is already null.
     */
    public void Remove()
    {
        interstitialListner.setAdListener(null);
        interstitialListner=null;
    }
}
