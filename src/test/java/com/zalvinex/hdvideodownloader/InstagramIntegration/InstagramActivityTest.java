/*
 * Tests the Instagram screen against a local HTTP server instead of the real site. The first test
 * serves a JSON post holding a video URL, submits a post link pointing at that server, and waits
 * for the lookup. It then checks the requested path, the ready snackbar and the queued download.
 * The other two tests check that repeated searches reuse one Volley queue and that the download
 * button warns when no lookup has finished.
 */
package com.zalvinex.hdvideodownloader.InstagramIntegration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalvinex.hdvideodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class InstagramActivityTest
{
    @Test
    public void postLinkIsLookedUpAndItsVideoDownloaded() throws Exception
    {
        final String[] asked = new String[1];
        // Port 0 lets the system pick a free port, which is read back further down.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", (HttpExchange exchange) -> {
            // Runs on the server's thread; the one-element array lets the lambda hand the
            // requested path back to the test.
            asked[0] = exchange.getRequestURI().toString();
            byte[] body = "{\"graphql\":{\"shortcode_media\":{\"video_url\":\"https://files.example.org/post.mp4\"}}}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            InstagramActivity screen = Robolectric.buildActivity(InstagramActivity.class).setup().get();
            // The shared link carries its own query string, which the assertion below expects the
            // screen to replace with ?__a=1.
            screen.search.setQuery("http://127.0.0.1:" + server.getAddress().getPort() + "/p/Cabc123/?igshid=xyz", true);
            // Polls up to 100 times, 50 ms apart (about five seconds), idling the main looper so
            // that Volley's result delivery can run.
            for (int i = 0; i < 100 && !screen.flagReadyDownload; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }

            assertEquals("/p/Cabc123/?__a=1", asked[0]);
            TextView snackbar = screen.findViewById(R.id.snackbar_text);
            assertEquals("Your Video Ready to Download ", snackbar.getText().toString());

            screen.downloadBtn.performClick();
            DownloadManager.Request request = shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0);
            assertEquals("https://files.example.org/post.mp4", shadowOf(request).getUri().toString());
            // Expects a double slash, then Video, an optional minus sign and digits, then .mp4.
            assertTrue(shadowOf(request).getDestination().getPath().matches(".*/DownloadAll//Video-?\\d+\\.mp4"));
            assertTrue(ShadowToast.showedToast("Download Started"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void searchesShareOneRequestQueue()
    {
        InstagramActivity screen = Robolectric.buildActivity(InstagramActivity.class).setup().get();
        // Nothing listens on port 1, so the request fails, but by then the queue already exists.
        screen.search.setQuery("http://127.0.0.1:1/p/Cabc123/", true);
        // Each Volley queue starts one CacheDispatcher thread, so a second queue built by the next
        // search would raise this count.
        long dispatchers = cacheDispatchers();
        screen.search.setQuery("http://127.0.0.1:1/p/Cdef456/", true);
        assertEquals(dispatchers, cacheDispatchers());
    }

    static long cacheDispatchers()
    {
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof CacheDispatcher).count();
    }

    @Test
    public void buttonBeforeLookupAsksToSearch()
    {
        InstagramActivity screen = Robolectric.buildActivity(InstagramActivity.class).setup().get();
        // No lookup has finished yet, so the button must ask for another search.
        screen.downloadBtn.performClick();
        assertTrue(ShadowToast.showedToast("Please Search Again"));
    }
}
