/*
 * Plays local video files in a VideoView with media controls, starting at the index passed in the
 * intent. The completion listener and play() share the pos index: each completion moves it on by
 * one and plays again, until the last file has played.
 */
package com.zalvinex.hdvideodownloader.DailyMotionIntegration;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zalvinex.hdvideodownloader.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Plays file "pos" of "songlist" and goes on to the next one when it completes, stopping after
 * the last.
 */
public class Video_Player extends AppCompatActivity
{
    VideoView videoView;
    ArrayList<File> songlist;
    int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        // Expects a non-empty list of File under "songlist". pos defaults to 0 and must index into
        // that list.
        songlist = (ArrayList<File>) getIntent().getSerializableExtra("songlist");
        pos = getIntent().getIntExtra("pos", 0);
        videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                // With two files, pos 0 becomes 1 and that file plays; at pos 1 the test 1 < 1
                // fails, so playback ends on the last file.
                if (pos < songlist.size() - 1) {
                    pos++;
                    play();
                }
            }
        });
        play();
    }

    private void play()
    {
        videoView.setVideoPath(songlist.get(pos).getPath());
        videoView.start();
    }
}
