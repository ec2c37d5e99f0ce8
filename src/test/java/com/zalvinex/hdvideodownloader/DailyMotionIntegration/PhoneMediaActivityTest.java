/*
 * Robolectric tests for the saved-videos screen and the player it opens. The first test points
 * both external storage roots at a temporary folder, creates one video in each scanned folder plus
 * a text file, and follows a tap through to the player. The second test drives the player's
 * completion listener directly to check that it advances and then stays on the last file.
 */
package com.zalvinex.hdvideodownloader.DailyMotionIntegration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalvinex.hdvideodownloader.R;
import com.zalvinex.hdvideodownloader.StartTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhoneMediaActivityTest
{
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void savedVideosAreListedAndOpenThePlayer() throws Exception
    {
        // Both roots point at the same temporary folder, so Download and DownloadAll are sibling
        // folders inside it.
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.getRoot().toPath());
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        File first = new File(storage.newFolder(Environment.DIRECTORY_DOWNLOADS), "Alpine lakes.mp4");
        File second = new File(storage.newFolder("DownloadAll"), "Video42.mp4");
        first.createNewFile();
        second.createNewFile();
        // Not an .mp4, so it must not appear, which is why two rows are expected.
        new File(first.getParentFile(), "notes.txt").createNewFile();

        PhoneMediaActivity screen = Robolectric.buildActivity(PhoneMediaActivity.class).setup().get();
        StartTest.layOut(screen.recyclerView);
        assertEquals(2, screen.recyclerView.getChildCount());
        // Rows show the file name without the .mp4 extension, with the Download folder's file
        // first.
        assertEquals("Alpine lakes", ((TextView) screen.recyclerView.getChildAt(0).findViewById(R.id.video_title)).getText().toString());
        assertEquals("Video42", ((TextView) screen.recyclerView.getChildAt(1).findViewById(R.id.video_title)).getText().toString());

        screen.recyclerView.getChildAt(1).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Video_Player.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("pos", -1));
        // The whole list travels to the player in scan order, with the tapped index beside it.
        assertEquals(Arrays.asList(first, second), started.getSerializableExtra("songlist"));

        VideoView video = Robolectric.buildActivity(Video_Player.class, started).setup().get().videoView;
        assertEquals(second.getPath(), shadowOf(video).getVideoPath());
    }

    @Test
    public void playerMovesOnToNextFileAndStopsAfterLast()
    {
        ArrayList<File> songs = new ArrayList<>(Arrays.asList(new File("/a.mp4"), new File("/b.mp4")));
        Video_Player player = Robolectric.buildActivity(Video_Player.class,
                new Intent().putExtra("songlist", songs).putExtra("pos", 0)).setup().get();
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals("/a.mp4", video.getVideoPath());

        MediaPlayer.OnCompletionListener completion = video.getOnCompletionListener();
        // The listener ignores its MediaPlayer argument, so passing null is enough.
        completion.onCompletion(null);
        assertEquals("/b.mp4", video.getVideoPath());
        completion.onCompletion(null);
        // At the last file another completion changes nothing, and the video stays started on that
        // file.
        assertEquals("/b.mp4", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
