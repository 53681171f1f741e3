package com.braroria.lzzj_driver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import com.braroria.lzzj_driver.tools.CacheUtils;
import com.braroria.lzzj_driver.tools.HttpRequest;

import backend.BackendServer;

import com.sun.net.httpserver.HttpServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh backend stand-in for each test (same port for the whole run, which the app's
 * server setting points at), and small steps to drive screens the way a driver does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Seeded accounts of stubs/backend/data.json. */
    protected static final String TAXI_PHONE = "13800000001", TAXI_DID = "10000001", PASSWORD = "123456";
    protected static final String PRIVATE_PHONE = "13800000002", PRIVATE_DID = "10000002";
    private static final int PORT = freePort();

    static {
        System.setProperty("lzzj.server", "http://127.0.0.1:" + PORT);
        System.setProperty("http.keepAlive", "false");
    }

    protected BackendServer server;
    private HttpServer errorPage;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(PORT, "stubs/backend/data.json");
        // CacheUtils keeps the preferences of the first app it saw: drop them so each test starts clean.
        Field prefs = CacheUtils.class.getDeclaredField("mSharedPreferences");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
        if (errorPage != null) {
            errorPage.stop(0);
        }
    }

    /** Puts a server that answers every request with an HTML error page (as a proxy in the way does) in the backend's place. */
    protected void serveErrorPage() throws Exception {
        server.stop();
        errorPage = HttpServer.create(new InetSocketAddress(PORT), 0);
        errorPage.createContext("/", ex -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes("UTF-8");
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        errorPage.start();
    }

    private static int freePort() {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores the logged-in driver as LoginActivity does. */
    protected static void loggedIn(String did) {
        app().getSharedPreferences("UID", 0).edit().putString("UID", did).commit();
    }

    /** Posts a form straight to the backend stand-in (as another device would) and returns its answer. */
    protected static String api(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(HttpRequest.basePath + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    protected static <T extends Activity> T open(Class<T> c) {
        return open(c, new Intent(app(), c));
    }

    protected static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Runs the main looper, and lets the server's answers arrive, until the condition holds (5 s at most). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    /** Lets app time pass on the main looper (timers, delayed posts). */
    protected static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void waitForToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    protected static void waitForActivity(final Class<?> c) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                Intent i = shadowOf(app()).peekNextStartedActivity();
                return i != null && i.getComponent().getClassName().equals(c.getName());
            }
        });
    }

    /** A finger drag from fromY to toY (pull to refresh, pull up to load), then the app's time passes. */
    protected static void drag(View v, float fromY, float toY) {
        drag(v, 100, fromY, 100, toY);
    }

    /** A finger drag from (fromX, fromY) to (toX, toY), then the app's time passes. */
    protected static void drag(View v, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 4, fromY + (toY - fromY) * i / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, toY, 0));
        pass(2000);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
