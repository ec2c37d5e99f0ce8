/*
 * Shows the splash layout, then after two seconds starts MainActivity and finishes itself, so Back
 * from the home screen does not return here.
 */
package com.zalvinex.hdvideodownloader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

/**
 * Launcher screen: shows the logo for two seconds, then opens MainActivity and finishes.
 */
public class Splash_Screen extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The Handler binds to the main looper because onCreate runs on it, so the Runnable runs
        // on the UI thread after 2000 ms.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                startActivity(new Intent(Splash_Screen.this, MainActivity.class));
                finish();
            }
        }, 2000);
    }
}
