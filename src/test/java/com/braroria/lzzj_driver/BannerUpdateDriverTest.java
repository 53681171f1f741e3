package com.braroria.lzzj_driver;

import android.content.Intent;
import android.webkit.WebView;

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

    @Test
    public void bannerDetailsShowDescriptionOrPage() {
        Intent i = new Intent(app(), BannerDetailsActivity.class).putExtra("title", "新司机奖励")
                .putExtra("description", "本月完成20单奖励200元").putExtra("surl", "");
        BannerDetailsActivity a = open(BannerDetailsActivity.class, i);
        assertEquals("新司机奖励", text(a, R.id.tv_banner_title));
        assertEquals("本月完成20单奖励200元", web(a).getLastLoadDataWithBaseURL().data);
        assertNull(web(a).getLastLoadedUrl());
        click(a, R.id.rl_return);
        assertTrue(a.isFinishing());

        a = open(BannerDetailsActivity.class, i.putExtra("surl", HttpRequest.hostPath + "/banner.html"));
        assertEquals(HttpRequest.hostPath + "/banner.html", web(a).getLastLoadedUrl());
    }

    @Test
    public void updateDriverScreenOnlyGoesBack() {
        UpdateDriverActivity a = open(UpdateDriverActivity.class);
        type(a, R.id.edit, "京B00000");
        click(a, R.id.btn_submit);
        click(a, R.id.tv_right);
        assertFalse(a.isFinishing());
        assertNull(nextStarted());
        click(a, R.id.img_od_back);
        assertTrue(a.isFinishing());
    }
}
