// Stand-in for the Dailymotion player SDK's PlayerWebView (a player, not served by any registry):
// a WebView that loads the video's embed page.
package com.dailymotion.android.player.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PlayerWebView extends WebView
{
    public PlayerWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public void load(String videoId)
    {
        loadUrl("https://www.dailymotion.com/embed/video/" + videoId);
    }
}
