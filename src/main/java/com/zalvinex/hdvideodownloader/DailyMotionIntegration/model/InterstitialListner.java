/*
 * Wraps one InterstitialAd so that Remove can detach its listener and drop the reference. A second
 * Remove call throws NullPointerException because the field is then null.
 */
package com.zalvinex.hdvideodownloader.DailyMotionIntegration.model;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;

public class InterstitialListner extends Activity
{
    private InterstitialAd interstitialAd;
    public InterstitialListner(InterstitialAd interstitialAd)
    {
        this.interstitialAd=interstitialAd;
    }
    public void Remove()
    {
        interstitialAd.setAdListener(null);
        interstitialAd=null;
    }
}
