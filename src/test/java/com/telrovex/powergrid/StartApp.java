/*
 * Runs one Robolectric test as a command-line program. main hands the class to JUnit. The test
 * starts the server and the printer, lets SplashActivity choose the next screen, opens that screen
 * with the same intent, prints its visible texts and writes a PNG of its window. main turns the
 * JUnit result into the exit code, so a failed step prints its stack trace and exits with 1.
 */
package com.telrovex.powergrid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrovex.powergrid.ui.login.SplashActivity;
import com.telrovex.testprinter.TestPrinter;
import com.telrovex.testserver.TestServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts the replacement server and the stand-in printer, launches
 * SplashActivity under Robolectric, prints the texts of the screen it opens, saves a screenshot
 * to target/screenshot.png and exits.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit code 0 only when the single test passed. System.exit stops the JVM even if
        // non-daemon threads are still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        System.out.println("Server on port " + TestServer.start());
        TestPrinter.install();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // SplashActivity itself is not followed further. Only the intent it started is read, and
        // the class named in its component is loaded by reflection, so the next screen is built
        // with that intent and its extras.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> screenClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
        // Runs the messages still queued on the main thread, so the screen reflects them before
        // its texts are read and its window is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screenClass.getSimpleName());
        printTexts(root);
        // The bitmap takes the decor view's laid-out size. With GraphicsMode NATIVE, draw renders
        // real pixels into it.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // A relative path, resolved against the working directory. The target directory must
        // already exist, or FileOutputStream throws.
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        TestServer.stop();
    }

    /**
     * Depth-first walk that prints each visible TextView's text, or its hint when the text is
     * empty, indented by two spaces. A view that is not VISIBLE is skipped together with its whole
     * subtree, and an empty text with no hint prints nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
