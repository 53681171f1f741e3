/*
 * Robolectric tests of the message screens. MessageActivity lists notices and personal messages on
 * two tabs and pages notices through a pull-to-refresh layout. It opens a notice in
 * MessageDetailsActivity, which marks the notice read and shows HTML or a URL in a WebView. Rows
 * are built straight from the list adapter. The paging test replaces the server with one on the
 * same port that serves an enlarged data file.
 */
package com.braroria.lzzj_driver;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.braroria.lzzj_driver.tools.HttpRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageTest extends AppTestBase {

    private static ListView list(MessageActivity a) {
        return (ListView) a.findViewById(R.id.lv_order);
    }

    private static int rows(MessageActivity a) {
        // An unset adapter counts as zero rows, so polling works before the first answer.
        return list(a).getAdapter() == null ? 0 : list(a).getAdapter().getCount();
    }

    private static View row(MessageActivity a, int i) {
        return list(a).getAdapter().getView(i, null, list(a));
    }

    /** A finger dragged over the view from one height to another. */
    @Test
    public void showsNoticesAndMessagesByTab() throws Exception {
        loggedIn(TAXI_DID);
        final MessageActivity a = open(MessageActivity.class);
        waitUntil(() -> rows(a) == 2);
        assertEquals("安全提示", text(row(a, 0), R.id.tv_title));
        assertEquals("平台公告", text(row(a, 1), R.id.tv_title));
        assertEquals("请系好安全带，文明驾驶。", text(row(a, 0), R.id.tv_content).trim());
        // The notices tab comes first, and an unread notice shows the marker.
        assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.iv_has_read).getVisibility());
        click(a, R.id.tv_msg);
        waitUntil(() -> rows(a) == 1);
        assertEquals("您的提现已到账。", text(row(a, 0), R.id.tv_content));
        // Message rows keep the marker hidden, and the chosen tab's text turns white.
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.iv_has_read).getVisibility());
        assertEquals(a.getResources().getColor(R.color.white), ((TextView) a.findViewById(R.id.tv_msg)).getCurrentTextColor());
        // Tapping a message row starts nothing, unlike a notice row.
        list(a).performItemClick(null, 0, 0);
        assertNull(nextStarted());
        click(a, R.id.tv_notice);
        waitUntil(() -> rows(a) == 2);
    }

    @Test
    public void pagesNoticesUntilNoMore() throws Exception {
        // Loads the server's seed data and appends 11 copies of the first message, with ids 10 to
        // 20, titles 通知10 to 通知20 and add_time rising with the id, so the notices span more than
        // one page.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray messages = data.getAsJsonArray("messages");
        for (int i = 10; i < 21; i++) {
            JsonObject m = messages.get(0).getAsJsonObject().deepCopy();
            m.addProperty("id", "" + i);
            m.addProperty("title", "通知" + i);
            m.addProperty("add_time", "" + (1700000000 + i));
            messages.add(m);
        }
        File file = File.createTempFile("msgdata", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The port is kept so that the replacement server takes the address the app already uses;
        // stopping the server first makes the screen's first load fail.
        int port = server.getPort();
        server.stop();

        loggedIn(TAXI_DID);
        final MessageActivity a = open(MessageActivity.class); // the first page fails: no server
        Thread.sleep(300);
        pass(100);
        server = BackendServer.start(port, file.getPath());
        View srl = a.findViewById(R.id.srl_layout);
        // 300 to 100 moves the finger up and 100 to 300 moves it down; the expected counts are 3,
        // then a full page of 10.
        drag(srl, 300, 100);
        waitUntil(() -> rows(a) == 3);
        drag(srl, 100, 300);
        waitUntil(() -> rows(a) == 10);
        // Selecting the last row puts the list at its end, so the upward drag asks for the next
        // page.
        list(a).setSelection(9);
        pass(100);
        drag(srl, 300, 100);
        waitUntil(() -> rows(a) == 13);
        // With newer add_time first, the copy with the smallest add_time, 通知10, ends last, at row
        // 12.
        assertEquals("通知10", text(row(a, 12), R.id.tv_title));
        list(a).setSelection(12);
        pass(100);
        drag(srl, 300, 100);
        // A load past the end keeps 13 rows and shows the no-more-data toast.
        waitForToast("没有更多数据了");
        assertEquals(13, rows(a));
    }

    @Test
    public void openingNoticeShowsItAndMarksItRead() throws Exception {
        loggedIn(TAXI_DID);
        final MessageActivity a = open(MessageActivity.class);
        waitUntil(() -> rows(a) == 2);
        list(a).performItemClick(null, 0, 0);
        Intent i = nextStarted();
        assertEquals(MessageDetailsActivity.class.getName(), i.getComponent().getClassName());
        // A notice is sent with type "1" and its HTML content; the last test here uses "0", which
        // loads a URL instead.
        assertEquals("1", i.getStringExtra("type"));
        // The list hides the marker as soon as the notice is opened, before the detail screen is
        // built.
        waitUntil(() -> row(a, 0).findViewById(R.id.iv_has_read).getVisibility() == View.GONE);

        MessageDetailsActivity d = open(MessageDetailsActivity.class, i);
        assertEquals("通知详情", text(d, R.id.tv_title));
        WebView web = (WebView) d.findViewById(R.id.wv_msg_details);
        assertEquals("<p>请系好安全带，文明驾驶。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        click(d, R.id.rl_return);
        assertTrue(d.isFinishing());

        // A fresh screen shows that the read state came from the server: only the opened notice
        // lost its marker.
        final MessageActivity again = open(MessageActivity.class);
        waitUntil(() -> rows(again) == 2);
        assertEquals(View.GONE, row(again, 0).findViewById(R.id.iv_has_read).getVisibility());
        assertEquals(View.VISIBLE, row(again, 1).findViewById(R.id.iv_has_read).getVisibility());
    }

    @Test
    public void messageDetailsShowTheirPage() {
        // Type "0" carries both content and a URL, and the screen loads the URL under the
        // message-detail title.
        Intent i = new Intent(app(), MessageDetailsActivity.class).putExtra("type", "0")
                .putExtra("content", "<p>x</p>").putExtra("url", HttpRequest.hostPath + "/m.html");
        MessageDetailsActivity d = open(MessageDetailsActivity.class, i);
        assertEquals("消息详情", text(d, R.id.tv_title));
        assertEquals(HttpRequest.hostPath + "/m.html", shadowOf((WebView) d.findViewById(R.id.wv_msg_details)).getLastLoadedUrl());
    }
}
