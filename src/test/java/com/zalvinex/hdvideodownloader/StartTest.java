/*
 * Robolectric tests of the app's opening flow. The splash screen, built from the launcher intent,
 * must start MainActivity and finish once two seconds pass on the main looper. MainActivity, given
 * a two-video feed through its FeedCallback, must show one grid row per video. Tapping a row must
 * open MediaPlayerActivity with that video's id, or show a toast when no network is active.
 */
package com.zalvinex.hdvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvinex.hdvideodownloader.DailyMotionIntegration.MediaPlayerActivity;
import com.zalvinex.hdvideodownloader.DailyMotionIntegration.Pojo.Feed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    /**
     * Two videos in the Dailymotion list shape, which Gson maps onto Feed; the grid checks below
     * expect the second one ("Desert roads", id "x2").
     */
    public static final String FEED = "{\"list\":[{\"id\":\"x1\",\"title\":\"Alpine lakes\",\"thumbnail_360_url\":\"https://example.org/1.jpg\"},"
            + "{\"id\":\"x2\",\"title\":\"Desert roads\",\"thumbnail_360_url\":\"https://example.org/2.jpg\"}]}";

    @Test
    public void launcherOpensHomeAfterSplash()
    {
        Context context = RuntimeEnvironment.getApplication();
        // Passes the package's launcher intent, so the splash gets the same intent as a real
        // launch.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Splash_Screen splash = Robolectric.buildActivity(Splash_Screen.class, launch).setup().get();

        // Robolectric's main looper does not run delayed posts on its own, so the splash's timed
        // start only runs here, and only if its delay is two seconds or less.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Lays out a RecyclerView so that its rows exist. */
    public static void layOut(RecyclerView recyclerView)
    {
        // Until it is measured and laid out, the RecyclerView creates no row views and
        // getChildCount stays 0; the test relies on both rows fitting in this size.
        recyclerView.measure(1080, 1920);
        recyclerView.layout(0, 0, 1080, 1920);
    }

    @Test
    public void searchAnswerFillsGridAndRowsOpenPlayer()
    {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Calls the callback directly with a null call, so onResponse must work from the Response
        // alone and no request goes out.
        home.new FeedCallback().onResponse(null, Response.success(new Gson().fromJson(FEED, Feed.class)));
        layOut(home.recyclerView);

        assertEquals(2, home.recyclerView.getChildCount());
        assertEquals("Desert roads", ((TextView) home.recyclerView.getChildAt(1).findViewById(R.id.vtitle)).getText().toString());

        home.recyclerView.getChildAt(1).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("x2", started.getStringExtra("mid"));
        assertFalse(home.isFinishing());

        // With no active network, the next tap must take the no-connection path and show a toast.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.recyclerView.getChildAt(0).performClick();
        assertTrue(ShadowToast.showedToast("No Internet Connection!!!"));
    }
}
