/*
 * Drives the home screen's banner pager and the banner details screen, and checks that the vehicle
 * update screen can do nothing but go back. The banner test relies on the pager moving one page
 * after 4 s of app time, on the dot row enabling only the dot of the shown page, and on tapping
 * the page at the pager's current offset to start the details screen. A banner's details either
 * load a URL under the host path or show text given by the server as data.
 */
package com.braroria.lzzj_driver;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.braroria.lzzj_driver.tools.HttpRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BannerUpdateDriverTest extends AppTestBase {

    private static ShadowWebView web(BannerDetailsActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.wv_banner_web));
    }

    /** Taps the page that the pager shows (pages lie side by side, one pager width each). */
    private static void tapShownPage(ViewPager pager) {
        // A child is the shown page when its left edge equals pager width × current item, e.g.
        // width 480 and item 2 give left 960; neighbouring pages kept by the pager sit at other
        // offsets and are not tapped.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getWidth() * pager.getCurrentItem()) {
                pager.getChildAt(i).performClick();
            }
        }
    }

    private static boolean dot(ViewGroup dots, int index) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Returns false at the first dot whose enabled state differs from being at index, so
            // true means exactly the dot at index is enabled and all others are not.
            if (dots.getChildAt(i).isEnabled() != (i == index)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void homeBannersTurnAndOpenTheirDetails() throws Exception {
        HomeActivity h = open(HomeActivity.class);
        final ViewPager pager = (ViewPager) h.findViewById(R.id.vp_home_pager);
        final ViewGroup dots = (ViewGroup) h.findViewById(R.id.ll_point_group);
        // Three dots mean three banners have arrived; children in the pager mean pages exist for
        // tapShownPage.
        waitUntil(() -> dots.getChildCount() == 3 && pager.getChildCount() > 0);
        assertTrue(dot(dots, 0));
        pass(4000);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(dot(dots, 1));
        // Dragging from near the right edge to near the left swipes to the next page.
        drag(pager, pager.getWidth() - 10, 50, 10, 50);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(dot(dots, 2));
        tapShownPage(pager);
        BannerDetailsActivity a = open(BannerDetailsActivity.class, nextStarted());
        assertEquals("安全驾驶月", text(a, R.id.tv_banner_title));
        assertEquals(HttpRequest.hostPath + "/pages/safety.html", web(a).getLastLoadedUrl());
        click(a, R.id.rl_return);
        assertTrue(a.isFinishing());

        // Item 3 lights dot 0 again, so the item index keeps growing past the three banners while
        // the dots wrap, consistent with dot = item mod 3.
        pass(4000);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(dot(dots, 0));
        tapShownPage(pager);
        a = open(BannerDetailsActivity.class, nextStarted());
        assertEquals("新司机奖励", text(a, R.id.tv_banner_title));
        assertEquals("本月完成20单奖励200元", web(a).getLastLoadDataWithBaseURL().data);
        // A text banner loads no URL; its text goes through loadDataWithBaseURL instead.
        assertNull(web(a).getLastLoadedUrl());
        ImageView picture = (ImageView) pager.getChildAt(0);
        // Waits up to 100 rounds for the page image to hold a decoded bitmap instead of its
        // placeholder.
        for (int i = 0; i < 100 && !(picture.getDrawable() instanceof BitmapDrawable); i++) {
            pass(100); // Picasso delivers its batches after a delay on the app's clock
            Thread.sleep(20);
        }
        assertEquals(160, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void updateDriverScreenOnlyGoesBack() {
        UpdateDriverActivity a = open(UpdateDriverActivity.class);
        type(a, R.id.edit, "京B00000");
        click(a, R.id.btn_submit);
        // Neither submit nor the right-hand action finishes the screen or starts another one.
        click(a, R.id.tv_right);
        assertFalse(a.isFinishing());
        assertNull(nextStarted());
        click(a, R.id.img_od_back);
        assertTrue(a.isFinishing());
    }
}
