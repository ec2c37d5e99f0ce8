/*
 * Robolectric tests for MediaPlayerActivity that drive its Retrofit callbacks by hand with canned
 * responses instead of a network. Before each test, the storage permission is granted and the
 * activity is built with a video id under "mid". The tests check four things: related videos fill
 * the grid and open the next player, a chosen quality becomes a DownloadManager request into the
 * Download folder, granting the permission later still brings up the quality dialog, and a failed
 * link lookup offers the Vimeo search.
 */
package com.zalvinex.hdvideodownloader.DailyMotionIntegration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvinex.hdvideodownloader.DailyMotionIntegration.Pojo.Feed;
import com.zalvinex.hdvideodownloader.DailyMotionIntegration.Pojo.LinksPojo.GetDownloadLinks;
import com.zalvinex.hdvideodownloader.DailyMotionIntegration.model.Item;
import com.zalvinex.hdvideodownloader.R;
import com.zalvinex.hdvideodownloader.StartTest;
import com.zalvinex.hdvideodownloader.VimeoIntegration.activities.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerActivityTest
{
    /**
     * Canned getLinks response with a title and two quality links. Dialogs built from it therefore
     * have two entries, and the downloaded file is named after the title.
     */
    public static final String LINKS = "{\"title\":\"Alpine lakes at dawn\",\"urls\":["
            + "{\"id\":\"https://files.example.org/x1-380.mp4\",\"label\":\"380p - mp4\"},"
            + "{\"id\":\"https://files.example.org/x1-720.mp4\",\"label\":\"720p - mp4\"}]}";

    MediaPlayerActivity player;

    @Before
    public void openPlayer()
    {
        // Granted up front so that tapping the download button goes straight to the quality
        // dialog; the permission test takes it away again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        player = Robolectric.buildActivity(MediaPlayerActivity.class,
                new Intent().putExtra("mid", "x7tgad1")).setup().get();
    }

    /** The shown dialog holding the given view, whatever else the screen has shown. */
    public static Dialog shownDialogWith(int viewId)
    {
        Dialog found = null;
        // Several dialogs may have been shown. The last shown one that holds viewId wins, and null
        // comes back when none does.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                found = dialog;
            }
        }
        return found;
    }

    @Test
    public void relatedVideosFillGridAndOpenPlayer()
    {
        // Calls the search callback directly with StartTest.FEED parsed by Gson, as Retrofit would
        // on a successful response.
        player.new SearchCallback().onResponse(null, Response.success(new Gson().fromJson(StartTest.FEED, Feed.class)));
        // Lays out the RecyclerView so its rows exist as children.
        StartTest.layOut(player.recyclerView);

        assertEquals("Alpine lakes", ((TextView) player.recyclerView.getChildAt(0).findViewById(R.id.vtitle)).getText().toString());
        // Tapping the second row must start a player for that row's video id.
        player.recyclerView.getChildAt(1).performClick();
        assertEquals("x2", shadowOf(player).getNextStartedActivity().getStringExtra("mid"));
        // Opened from the player itself ("id" 2), the row replaces it.
        assertTrue(player.isFinishing());
    }

    @Test
    public void chosenQualityIsDownloadedIntoDownloadFolder()
    {
        // Feeds the links response first, because both the list dialog and the radio dialog are
        // built from it.
        player.new DownloadLinksCallback().onResponse(null, Response.success(new Gson().fromJson(LINKS, GetDownloadLinks.class)));
        player.CreateDialoge();
        // dialog is a static field of the activity, so the test reads it straight from the class.
        ListView qualities = MediaPlayerActivity.dialog.findViewById(R.id.list_item);
        assertEquals("720p - mp4", ((Item) qualities.getAdapter().getItem(1)).getLabel());
        MediaPlayerActivity.dialog.dismiss();

        player.fab.performClick();
        // Other dialogs may be on screen, so the radio dialog is found by its radio group.
        Dialog dialog = shownDialogWith(R.id.radio_group);
        RadioGroup group = dialog.findViewById(R.id.radio_group);
        assertEquals("720p - mp4", ((TextView) group.getChildAt(1)).getText().toString());

        Button download = dialog.findViewById(R.id.btn_download);
        // Pressing download with nothing checked must only warn, and no request may be queued.
        download.performClick();
        assertTrue(ShadowToast.showedToast("Please Select the Video Quality first."));
        ShadowDownloadManager downloads = shadowOf(MediaPlayerActivity.downloadManager);
        assertEquals(0, downloads.getRequestCount());

        group.getChildAt(1).performClick();
        download.performClick();
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals("https://files.example.org/x1-720.mp4", shadowOf(request).getUri().toString());
        // The file must land in the public Download folder, named after the LINKS title with .mp4
        // appended.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("Download/Alpine lakes at dawn.mp4"));
    }

    @Test
    public void grantingStoragePermissionOpensQualityDialog()
    {
        // Denied so that the button click asks for the permission instead of opening the dialog.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        player.new DownloadLinksCallback().onResponse(null, Response.success(new Gson().fromJson(LINKS, GetDownloadLinks.class)));
        player.fab.performClick();

        ShadowActivity.PermissionsRequest asked = shadowOf(player).getLastRequestedPermission();
        // Answers the exact request the activity made, reusing its request code and its
        // permissions.
        player.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs main-thread work posted up to two seconds ahead before the dialog is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RadioGroup group = shownDialogWith(R.id.radio_group).findViewById(R.id.radio_group);
        // Two radio buttons, one for each link in LINKS.
        assertEquals(2, group.getChildCount());
    }

    @Test
    public void linkServiceFailureOffersVimeoSearch()
    {
        player.new DownloadLinksCallback().onFailure(null, new IOException("down"));
        // Lets the work posted by the failure handler run so that the alert is shown.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Downloading Server Down!", shadowOf(dialog).getTitle().toString());
        // Accepting the alert must open SearchActivity and finish the player.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SearchActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }
}
