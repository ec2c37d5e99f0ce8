/*
 * Robolectric tests of UrlActivity's download flow. With storage permission granted and a links
 * answer handed straight to LinksCallback, tapping download must show a quality dialog. Choosing
 * the first option and confirming must queue a DownloadManager request for the 380p file, saved
 * under Download with the video's title. A failed links call must show a maintenance toast.
 */
package com.zalvinex.hdvideodownloader.URlIntegration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.zalvinex.hdvideodownloader.DailyMotionIntegration.MediaPlayerActivityTest;
import com.zalvinex.hdvideodownloader.DailyMotionIntegration.Pojo.LinksPojo.GetDownloadLinks;
import com.zalvinex.hdvideodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class UrlActivityTest
{
    @Test
    public void pastedLinkIsDownloadedInChosenQuality()
    {
        // Granted before the activity is built, so the download does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UrlActivity screen = Robolectric.buildActivity(UrlActivity.class).setup().get();
        // Reuses the links JSON from MediaPlayerActivityTest; the asserts expect its first choice
        // to be the x1 380p file titled "Alpine lakes at dawn".
        screen.new LinksCallback().onResponse(null,
                Response.success(new Gson().fromJson(MediaPlayerActivityTest.LINKS, GetDownloadLinks.class)));

        screen.downloadBtn.performClick();
        // Child 0 of the radio group is the first quality, which must map to the -380.mp4 link
        // below.
        Dialog dialog = MediaPlayerActivityTest.shownDialogWith(R.id.radio_group);
        ((RadioGroup) dialog.findViewById(R.id.radio_group)).getChildAt(0).performClick();
        dialog.findViewById(R.id.btn_download).performClick();

        // Index 0 is the first request queued on the shadowed DownloadManager; the test expects it
        // to be the only request from this click.
        DownloadManager.Request request = shadowOf(screen.downloadManager).getRequest(0);
        assertEquals("https://files.example.org/x1-380.mp4", shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("Download/Alpine lakes at dawn.mp4"));
    }

    @Test
    public void linkServiceFailureIsToasted()
    {
        UrlActivity screen = Robolectric.buildActivity(UrlActivity.class).setup().get();
        // A null call and an IOException simulate a link service that cannot be reached.
        screen.new LinksCallback().onFailure(null, new IOException("down"));
        assertTrue(ShadowToast.showedToast("Can't Download this due to server maintenance.!!!"));
    }
}
