/*
 * Walks the launch path step by step: the splash screen gets the package's launcher intent, its
 * two-second delay is allowed to pass, and the activity it started is built. The test then waits
 * for the home grid's adapter, lays the grid out and prints the title of each row.
 */
package com.zalvinex.hdvideodownloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app from its launcher intent and prints the screen it lands on. Not one of the tests
 * (surefire's default includes leave it out): stubs/start runs it against the web stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp
{
    @Test
    public void launch() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        // The intent a launcher would send, handed to the splash as its starting intent.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(Splash_Screen.class, intent).setup().get();
        // Runs the splash's delayed start of the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class comes from the intent the splash started; asSubclass throws ClassCastException
        // if that class is not a MainActivity.
        MainActivity home = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(MainActivity.class), next).setup().get();
        // Waits up to about five seconds for the feed callback to set the grid's adapter.
        for (int i = 0; i < 100 && home.recyclerView.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Lays out the grid so its rows exist as children that can be read.
        StartTest.layOut(home.recyclerView);
        System.out.println("Screen: " + home.getClass().getName());
        for (int i = 0; i < home.recyclerView.getChildCount(); i++) {
            System.out.println("  " + ((TextView) home.recyclerView.getChildAt(i).findViewById(R.id.vtitle)).getText());
        }
    }
}
