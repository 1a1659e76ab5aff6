package com.telrovex.powergrid.ui.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives screens the way a user does: types into fields, clicks views, waits for the server. */
public final class Screens {

    /**
     * Only static helpers; no instances.
     */
    private Screens() {
    }

    /** Runs the main looper until the condition holds (server replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, "condition");
    }

    private static void waitFor(BooleanSupplier condition, Object what) {
        // A 20 s wall-clock limit.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Runs main-looper tasks, including ones delayed up to 10 ms, before checking the
            // condition.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // A real sleep gives server threads time to reply.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failed test.
                throw new AssertionError(e);
            }
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks a view, then idles so ButterKnife's debouncing lets the next click through. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a toast with exactly this text shows. */
    public static void waitForToast(String text) {
        // The description is built only on timeout, so it names the latest toast at that moment.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), new Object() {
            @Override
            public String toString() {
                return "toast '" + text + "', latest '" + ShadowToast.getTextOfLatestToast() + "'";
            }
        });
    }

    /** Waits until the activity starts another one and returns that intent. */
    public static Intent waitForStarted(Activity activity) {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is kept to be returned.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
