/*
 * Tests the welcome countdown and the introduction pages; the VERSION entry of the first_start
 * preference decides whether the introduction is shown. When VERSION is unset, the countdown opens
 * IntroduceActivity and then HomeActivity. Once VERSION is 1, a skip goes straight home. The
 * introduction's enter button records VERSION 1.
 */
package com.braroria.lzzj_driver;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WelcomeTest extends AppTestBase {

    @Test
    public void countdownLeadsHomeAndToIntroWhenVersionIsNew() throws Exception {
        WelComeActivity a = open(WelComeActivity.class);
        View next = a.findViewById(R.id.btn_next);
        // The skip button stays hidden for the first 2 s, then counts down in seconds.
        assertEquals(View.GONE, next.getVisibility());
        pass(2000);
        assertEquals(View.VISIBLE, next.getVisibility());
        waitUntil(() -> "2 秒".equals(text(a.getWindow().getDecorView(), R.id.btn_next)));
        assertNull(nextStarted());
        waitForActivity(IntroduceActivity.class);
        assertEquals("0 秒", text(a.getWindow().getDecorView(), R.id.btn_next));
        // Discards the IntroduceActivity intent, so the next intent can be checked as
        // HomeActivity.
        nextStarted();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void skipLeadsHomeOnlyOnceIntroWasSeen() throws Exception {
        // VERSION 1 marks the introduction as seen, so skipping goes only home.
        app().getSharedPreferences("first_start", 0).edit().putInt("VERSION", 1).commit();
        WelComeActivity a = open(WelComeActivity.class);
        pass(2000);
        click(a, R.id.btn_next);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The button is disabled after the first skip, and the wait below shows the countdown
        // starts nothing more.
        assertFalse(a.findViewById(R.id.btn_next).isEnabled());
        Thread.sleep(1500);
        pass(10);
        assertNull(nextStarted());
    }

    @Test
    public void leavingBeforeTheSkipButtonShowsStartsNothing() throws Exception {
        ActivityController<WelComeActivity> c = Robolectric.buildActivity(WelComeActivity.class).setup();
        // Destroyed before the 2 s delay, the activity must neither show the button nor start
        // anything when that time passes.
        c.pause().stop().destroy();
        pass(2000);
        assertEquals(View.GONE, c.get().findViewById(R.id.btn_next).getVisibility());
        assertNull(nextStarted());
    }

    @Test
    public void introPagesEndWithEnterButtonThatRecordsVersion() throws Exception {
        IntroduceActivity a = open(IntroduceActivity.class);
        ViewGroup dots = (ViewGroup) a.findViewById(R.id.ll_point);
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        assertEquals(View.GONE, a.findViewById(R.id.btn_experience).getVisibility());
        // Back is ignored on the introduction.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        ViewPager pager = (ViewPager) a.findViewById(R.id.vp_start);
        pager.setCurrentItem(2);
        pass(100);
        // On the last page the dot row hides and the enter button becomes the way out; clicking it
        // records VERSION 1.
        assertEquals(View.GONE, dots.getVisibility());
        click(a, R.id.btn_experience);
        assertTrue(a.isFinishing());
        assertEquals(1, app().getSharedPreferences("first_start", 0).getInt("VERSION", 0));

        IntroduceActivity b = open(IntroduceActivity.class);
        pager = (ViewPager) b.findViewById(R.id.vp_start);
        pager.setCurrentItem(2);
        pass(100);
        int shown = 0;
        // At item 2 the pager holds pages 1 and 2 as children, and exactly one of them may show
        // its own enter button.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View enter = pager.getChildAt(i).findViewById(R.id.experience);
            if (enter.getVisibility() == View.VISIBLE) {
                shown++;
                enter.performClick();
            }
        }
        assertEquals(1, shown);
        assertTrue(b.isFinishing());
    }
}
