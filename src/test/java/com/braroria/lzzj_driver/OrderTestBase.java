/*
 * Supports the order tests on top of AppTestBase. Before each test it caches a driver position
 * near the stub orders and records every shadow media player as it is created. Its helpers wait
 * across the grab list's polling and let late replies land. They also call the stub API directly
 * or restart the server on changed data. Finally, they find list rows by their text after forcing
 * a layout so that rows exist as child views.
 */
package com.braroria.lzzj_driver;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.braroria.lzzj_driver.tools.CacheUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Shared steps of the order tests: the driver's cached position, list rows, direct server calls, the media player. */
public abstract class OrderTestBase extends AppTestBase {
    /**
     * Filled in creation order by the listener set in nearTheOrders(); player() searches it.
     */
    protected final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

    @Before
    public void nearTheOrders() {
        at("39.9087", "116.3975");
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
    }

    protected static void at(String lat, String lon) {
        CacheUtils.setDriverLat(app(), lat);
        CacheUtils.setDriverLon(app(), lon);
    }

    /** Waits across the grab list's 10 s poll. */
    protected static void waitForPoll(Callable<Boolean> condition) throws Exception {
        // Runs at most three waitUntil rounds, each allowed to time out, and stops early once the
        // condition holds. The final assert fails if it is still false.
        for (int i = 0; i < 3 && !condition.call(); i++) {
            try {
                waitUntil(condition);
            } catch (AssertionError e) {
                // next round
            }
        }
        assertTrue(condition.call());
    }

    /** Lets answers still on their way arrive (before checking that nothing changed). */
    protected static void settle() throws Exception {
        // Wall-clock sleep, so replies on other threads have time to arrive.
        Thread.sleep(500);
        waitUntil(() -> true);
    }

    protected String url(String path) {
        // Uses the running server's port on loopback. restartWith() keeps that port, so URLs built
        // earlier stay valid.
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    protected JsonObject call(String path, String form) throws Exception {
        // Fails if the reply is not a JSON object.
        return JsonParser.parseString(api(path, form)).getAsJsonObject();
    }

    /** Restarts the server on data.json with orders changed (a copy, with its media folder). */
    protected void restartWith(java.util.function.Consumer<JsonObject> change) throws Exception {
        // Reads the stub data relative to the working directory. The callback edits the parsed
        // tree in place before it is written to the temporary copy.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(data);
        Path dir = Files.createTempDirectory("lzzj-orders");
        Files.createDirectory(dir.resolve("media"));
        // Only the 1001 voice note is copied into the new media folder.
        Files.copy(Paths.get("stubs/backend/media/1001.mp3"), dir.resolve("media/1001.mp3"));
        File f = dir.resolve("data.json").toFile();
        Files.write(f.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The new server starts on the old port, so the app's configured address and URLs already
        // built still reach it.
        int port = server.getPort();
        server.stop();
        server = BackendServer.start(port, f.getPath());
    }

    /** The device can play url: the server serves it. */
    protected void playable(String url) throws Exception {
        // Fails at once if the server does not serve the file. Otherwise it registers a 60000 ms
        // length with no preparation delay for the shadow player.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /**
     * Returns the first recorded player whose data source matches url, or null when none matches.
     */
    protected ShadowMediaPlayer player(String url) {
        for (ShadowMediaPlayer p : players) {
            if (DataSource.toDataSource(url).equals(p.getDataSource())) {
                return p;
            }
        }
        return null;
    }

    /** Data rows the list shows (laid out as on screen). */
    protected static int rows(ListView lv) {
        layout(lv);
        // Header and footer views count in the adapter, so they are subtracted. For example, 12
        // orders plus one footer give 13 - 0 - 1 = 12. A list with no adapter counts as 0.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** The shown row holding a text view with this text. */
    protected static View row(ListView lv, String text) {
        // Only children that are laid out are searched, hence the forced layout first. The
        // AssertionError fails the test when no row holds the text.
        layout(lv);
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (has(lv.getChildAt(i), text)) {
                return lv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    protected static void tapRow(ListView lv, String text) {
        View r = row(lv, text);
        // getPositionForView gives the adapter position, headers included, which is what a real
        // tap passes to the listener.
        lv.performItemClick(r, lv.getPositionForView(r), 0);
    }

    private static void layout(ListView lv) {
        // EXACTLY specs give the list a fixed 480 by 4000 area with no window, so enough rows are
        // created as children.
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 4000);
    }

    /**
     * Depth-first search for a TextView whose whole text equals text.
     */
    private static boolean has(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (has(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
