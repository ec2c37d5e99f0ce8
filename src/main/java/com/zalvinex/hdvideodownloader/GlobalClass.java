package com.zalvinex.hdvideodownloader;

/**
 * App-wide state. The app has no purchase flow, so ads are never removed.
 */
public class GlobalClass
{
    public static final boolean isRemoveAds = false;
}
