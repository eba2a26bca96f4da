/*
 * Test helpers that run main under Robolectric, where idle advances the main looper's clock and
 * runs whatever is due. start resets main's process state and builds the activity. The other
 * helpers drive it: clicks and touches are dispatched on the views, and dialogs are answered by a
 * runnable queued before the click that shows them. Photos come from JPEGs written to the cache
 * directory. The static controller and messages are shared by all tests, and start resets them.
 */
package com.alvator.mugshotgen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts the app as its launcher does and acts as its user. */
final class App {
    /**
     * Set by start; tests use it to pause and resume main.
     */
    static ActivityController<main> controller;
    /** The messages of the dialogs answered. */
    static final ArrayList<String> messages = new ArrayList<>();
    /**
     * The last dialog answered, so a dialog still showing after its answer is not answered a
     * second time.
     */
    private static Dialog answered;

    /** Launches main; Robolectric keeps static state between tests, so the process starts afresh first. */
    static main start() throws Exception {
        main.isFirst = true;
        // processGlobalsRun is not accessible, so it is cleared through reflection, together with
        // isFirst above.
        Field run = main.class.getDeclaredField("processGlobalsRun");
        run.setAccessible(true);
        run.set(null, false);
        messages.clear();
        // Every media source reports a duration of 300 ms and no preparation delay, so a player
        // started by main can prepare without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        controller = Robolectric.buildActivity(main.class).setup();
        // Runs the work main posted during setup, allowing it 100 ms of looper time.
        idle(100);
        return main.mostCurrent;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles until the condition holds, as work done on other threads comes back. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times, about 5 s of real sleep plus 5 s of looper time. It returns
        // without failing if the condition never holds, leaving the test's own assertion to fail.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
    }

    /** Queues the user's answer to the next dialog that shows (modal dialogs wait in a message loop). */
    static void answer(Consumer<AlertDialog> action) {
        Handler h = new Handler(Looper.getMainLooper());
        // The runnable reposts itself until a new, showing AlertDialog appears, and gives up with
        // an AssertionError after 100000 tries. It runs inside the dialog's nested loop while the
        // click that showed the dialog is still waiting.
        h.post(new Runnable() {
            private int tries;

            @Override
            public void run() {
                Dialog d = ShadowDialog.getLatestDialog();
                if (d instanceof AlertDialog && d != answered && d.isShowing()) {
                    answered = d;
                    // The message is recorded before the action runs, so messages keeps the order
                    // in which the dialogs showed.
                    messages.add(String.valueOf(shadowOf((AlertDialog) d).getMessage()));
                    action.accept((AlertDialog) d);
                } else if (++tries < 100000) {
                    h.post(this);
                } else {
                    throw new AssertionError("No dialog showed");
                }
            }
        });
    }

    static void press(int button) {
        answer(d -> d.getButton(button).performClick());
    }

    static void click(View v) {
        // Runs the click, then 20 ms of looper time for whatever it posted.
        v.performClick();
        idle(20);
    }

    /** A JPEG of one colour, with the EXIF orientation given (or none). */
    static File jpeg(String name, int width, int height, int color, String orientation) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Written at quality 95; the EXIF tag is added afterwards by rewriting the file's
            // attributes.
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        if (orientation != null) {
            ExifInterface exif = new ExifInterface(f.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            exif.saveAttributes();
        }
        return f;
    }

    /** The open camera button, answered in the camera-or-gallery choice with the button given. */
    static void openCameraOrGallery(main m, int button) {
        // The answer is queued before the click, because the dialog the click shows waits for it.
        press(button);
        click(m.openCameraButton.getObject());
    }

    /** Gallery, and the photo picked in the chooser. */
    static void pickPhoto(main m, File photo) {
        openCameraOrGallery(m, DialogInterface.BUTTON_NEGATIVE);
        Intent chooser = shadowOf(m).getNextStartedActivityForResult().intent;
        // Hands the chooser's result straight back to main, as if the photo had been picked, with
        // the file's Uri as its data.
        shadowOf(m).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle(20);
    }

    /** A photo, the three fields, and Preview. */
    static main preview() throws Exception {
        main m = start();
        pickPhoto(m, jpeg("photo.jpg", 64, 48, 0xFFD03030, null));
        m._txtdepartment.getObject().setText("Springfield PD");
        m._txtname.getObject().setText("John Doe");
        m._txtcharge.getObject().setText("Robbery");
        click(m._btnpreview.getObject());
        return m;
    }

    /** A touch with one pointer per x, y pair. */
    static void touch(View v, int action, float... xy) {
        // Coordinates come in pairs, so touch(v, ACTION_MOVE, 0, 100, 300, 100) makes two
        // pointers, id 0 at (0, 100) and id 1 at (300, 100).
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            p[i] = new MotionEvent.PointerProperties();
            p[i].id = i;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // After the pointer arrays, obtain takes meta state 0, button state 0, x and y precision
        // 1, and device, edge flags, source and flags all 0.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
