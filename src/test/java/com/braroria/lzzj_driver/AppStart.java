/*
 * Boots the backend server from a data file on a local port, points the app at it, launches the
 * manifest's launcher activity under Robolectric, then advances the main looper in quarter-second
 * steps for the configured run length. Each step checks whether the app started another activity,
 * showed a new dialog or raised a new toast, and prints it; each new activity is built and set up
 * so its visible texts can be printed too. show and texts share the printing, texts walking the
 * view tree depth-first. The server is stopped in a finally block whatever the run does.
 */
package com.braroria.lzzj_driver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app here: the backend stand-in on this machine, then the manifest's launcher activity in Robolectric.
 * Prints each screen the app moves on to (activity and visible texts), its dialogs and toasts.
 * Run: mvn -q test -Dtest=AppStart   (seconds of app time: -Dlzzj.seconds=20)
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The port comes from -Dlzzj.port (8083 if absent) and the data file from -Dlzzj.data,
        // with the seeded data file as default.
        BackendServer server = BackendServer.start(Integer.getInteger("lzzj.port", 8083),
                System.getProperty("lzzj.data", "stubs/backend/data.json"));
        // An address already given as the lzzj.server property or the LZZJ_SERVER environment
        // variable wins; only when neither is set is lzzj.server pointed at the port reported by
        // server.getPort().
        if (System.getProperty("lzzj.server") == null && System.getenv("LZZJ_SERVER") == null) {
            System.setProperty("lzzj.server", "http://127.0.0.1:" + server.getPort());
        }
        try {
            // getLaunchIntentForPackage resolves the manifest's launcher activity; its class is
            // loaded by name and must be an Activity subclass, or asSubclass throws
            // ClassCastException.
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity screen = show(Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                    .asSubclass(Activity.class), launcher).setup().get());
            Object dialog = null;
            CharSequence toast = null;
            // Each pass advances app time by 250 ms, so four passes make one second: with
            // lzzj.seconds at 20 the loop runs 80 times, about 80 × 50 ms = 4 s of wall time plus
            // looper work.
            for (int s = 0; s < Integer.getInteger("lzzj.seconds", 20) * 4; s++) {
                // The real sleep gives background threads time to deliver server answers, which
                // the following idleFor then handles on the main looper.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
                // getNextStartedActivity consumes the recorded intent, so each started activity is
                // built only once; intents without an explicit component are not followed.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    screen = show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get());
                }
                Dialog d = ShadowDialog.getLatestDialog();
                // Dialogs are compared by identity, so one dialog is printed once however long it
                // stays up, and one dismissed before this pass is never printed.
                if (d != null && d != dialog && d.isShowing()) {
                    dialog = d;
                    System.out.println("  dialog: " + texts(d.getWindow().getDecorView(), new StringBuilder()));
                }
                // Toasts are compared by text, so a new toast with the same text as the previous
                // one is not printed again.
                if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
                    toast = ShadowToast.getTextOfLatestToast();
                    System.out.println("  toast: " + toast);
                }
            }
            System.out.println("last screen: " + screen.getClass().getSimpleName());
        } finally {
            server.stop();
        }
    }

    /**
     * Prints the activity's simple class name and its visible texts, and returns the same activity
     * so callers can assign it in one expression.
     */
    private static Activity show(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName() + ": "
                + texts(a.getWindow().getDecorView(), new StringBuilder()));
        return a;
    }

    /**
     * Appends each visible TextView's non-empty text in brackets, e.g. "[A] [B] "; Buttons and
     * EditTexts count since they extend TextView. A view that is not VISIBLE hides its whole
     * subtree because recursion stops there, and the one builder is shared by every recursive
     * call.
     */
    static String texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return out.toString();
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append('[').append(((TextView) v).getText()).append("] ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out.toString();
    }
}
