/*
 * Checks that launching through Start reaches the main screen with no ads: the ads library reports
 * every load as an error, so the dialog is closed and the native ad container stays empty.
 */
package ixdator.bodyshapephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The start opens the main screen; the ads never fill, so their dialog closes by itself. */
    @Test
    public void startShowsMainScreenWithoutAds() throws Exception {
        // launch idles the looper six seconds, letting the ad timers expire before these checks.
        Activity activity = Start.launch();

        assertTrue(activity instanceof vibhavapps_MainActivity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.native_ad_container)).getChildCount());
        assertTrue(Start.screenshot(activity, "start").length() > 0);
    }
}
