/*
 * Robolectric tests of the Vimeo search screen. A JSON answer handed to its VimeoListener must
 * fill the list with each item's name, and tapping an item must open its link with an ACTION_VIEW
 * intent. An answer without a data array must show a server-down toast.
 */
package com.zalvinex.hdvideodownloader.VimeoIntegration.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest
{
    @Test
    public void answerListsNamesAndTapOpensLink()
    {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        screen.new VimeoListener().onResponse("{\"data\":[{\"name\":\"Glacier flight\",\"link\":\"https://vimeo.com/101\"},"
                + "{\"name\":\"Night market\",\"link\":\"https://vimeo.com/102\"}]}");

        assertEquals(2, screen.listView.getAdapter().getCount());
        assertEquals("Night market", screen.listView.getAdapter().getItem(1));
        // Position 1 with a null view is the second row, so the started intent must carry the
        // second link.
        screen.listView.performItemClick(null, 1, 1);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://vimeo.com/102", started.getDataString());
    }

    @Test
    public void answerWithoutDataIsToasted()
    {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // An error object with no "data" array must take the toast path and not fill the list.
        screen.new VimeoListener().onResponse("{\"error\":\"no token\"}");
        assertTrue(ShadowToast.showedToast("Sorry Server Down.!!!"));
    }
}
