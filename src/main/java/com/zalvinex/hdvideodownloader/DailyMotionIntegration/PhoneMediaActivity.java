/*
 * Gathers .mp4 files from two storage folders into one list and shows them in a vertical
 * RecyclerView, handing the whole list to its adapter. The public Download folder is scanned first
 * and DownloadAll at the storage root second, so the list keeps that order.
 */
package com.zalvinex.hdvideodownloader.DailyMotionIntegration;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zalvinex.hdvideodownloader.DailyMotionIntegration.Adapters.PhoneMediaAdapter;
import com.zalvinex.hdvideodownloader.R;

import java.io.File;
import java.util.ArrayList;

/**
 * My Videos: the .mp4 files in the public Download folder (where the Dailymotion and URL screens
 * save) and in DownloadAll (where the Instagram screen saves).
 */
public class PhoneMediaActivity extends AppCompatActivity
{
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_media);
        ArrayList<File> videos = new ArrayList<>();
        addVideos(videos, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
        addVideos(videos, new File(Environment.getExternalStorageDirectory(), "DownloadAll"));
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new PhoneMediaAdapter(this, videos));
    }

    private void addVideos(ArrayList<File> videos, File folder)
    {
        // listFiles returns null when the folder is missing or can't be read, and such a folder
        // then adds nothing.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // The match is case-sensitive, so "clip.MP4" is skipped. Within a folder, files come
            // in whatever order listFiles gives.
            if (file.getName().endsWith(".mp4")) {
                videos.add(file);
            }
        }
    }
}
