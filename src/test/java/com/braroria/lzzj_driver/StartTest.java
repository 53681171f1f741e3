/*
 * Covers the start flow. A first run goes from splash to the guide pages to home, and later runs
 * go from splash to a counting-down opening picture to home. An error reply for the picture must
 * keep the cached picture path. Each step is checked through started intents, finishing state and
 * cached values.
 */
package com.braroria.lzzj_driver;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.braroria.lzzj_driver.tools.CacheUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void firstRunShowsGuideWhoseLastPageLeadsHome() throws Exception {
        SplashActivity splash = open(SplashActivity.class);
        // The test waits until the boot picture path fetched by the splash screen is saved under
        // "screean_image_path".
        waitUntil(() -> "/pics/boot1.png".equals(CacheUtils.getString(app(), "screean_image_path", "")));
        Intent guide = nextStarted();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(CacheUtils.isFirst(app()));

        GuideActivity g = open(GuideActivity.class, guide);
        ViewPager pager = (ViewPager) g.findViewById(R.id.vp_guide_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // On the first page, no click starts anything; only a click after moving to the last page
        // leads home.
        clickPages(pager);
        assertNull(nextStarted());
        pager.setCurrentItem(2);
        pass(100);
        clickPages(pager);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(g.isFinishing());
    }

    @Test
    public void laterRunShowsOpeningPictureCountingDownToHome() throws Exception {
        CacheUtils.setFirst(app(), false);
        open(SplashActivity.class);
        Intent ads = nextStarted();
        assertEquals(OpenScreenAdsActivity.class.getName(), ads.getComponent().getClassName());

        OpenScreenAdsActivity a = open(OpenScreenAdsActivity.class, ads);
        // Worked timeline: at 1 s the label reads 2, at 3 s nothing has started, and by 4.1 s
        // HomeActivity has been started.
        pass(1000);
        assertEquals("2", text(a.getWindow().getDecorView(), R.id.tv_second));
        pass(2000);
        assertNull(nextStarted());
        pass(1100);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());

        OpenScreenAdsActivity skipped = open(OpenScreenAdsActivity.class, ads);
        click(skipped, R.id.ll_jump_page);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Skipping must stop the countdown, so once its full time has passed, no second home start
        // appears.
        pass(5000);
        assertNull(nextStarted());
    }

    @Test
    public void errorPageForOpeningPictureKeepsTheCachedOne() throws Exception {
        CacheUtils.setFirst(app(), false);
        CacheUtils.putString(app(), "screean_image_path", "/pics/boot1.png");
        serveErrorPage();
        SplashActivity splash = open(SplashActivity.class);
        waitForActivity(OpenScreenAdsActivity.class);
        Thread.sleep(500);
        pass(100);
        assertTrue(splash.isFinishing());
        assertEquals("/pics/boot1.png", CacheUtils.getString(app(), "screean_image_path", ""));
    }

    /**
     * ViewPager keeps only the current page and its neighbours as children. At item 0 this clicks
     * pages 0 and 1, and at item 2 it clicks pages 1 and 2.
     */
    private static void clickPages(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
    }
}
