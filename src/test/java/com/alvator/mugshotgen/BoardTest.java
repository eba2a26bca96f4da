/*
 * Robolectric tests of main's preview and save flow. Each test fills the form and a photo through
 * App, then checks several results. These are the board PNG written to the save folder, the board
 * view's image matrix under drags and pinches, the saved mugshot's pixels, and the job_result
 * screen that the save opens.
 */
package com.alvator.mugshotgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {
    private static File saveFolder() {
        return new File(anywheresoftware.b4a.objects.streams.File.getDirRootExternal(), main._savefoldername);
    }

    /** Light grey pixels of the board text between two heights of the bitmap. */
    private static int textPixels(Bitmap b, int top, int bottom) {
        int n = 0;
        // Math.max keeps a band that starts above the bitmap from reading negative rows; a pixel
        // counts when both its red and blue exceed 150.
        for (int y = Math.max(top, 0); y < bottom; y++)
            for (int x = 0; x < b.getWidth(); x++)
                n += Color.red(b.getPixel(x, y)) > 150 && Color.blue(b.getPixel(x, y)) > 150 ? 1 : 0;
        return n;
    }

    private static float[] values(View board) {
        float[] v = new float[9];
        ((android.widget.ImageView) board).getImageMatrix().getValues(v);
        return v;
    }

    @Test
    public void previewDrawsTheBoardOverThePhoto() throws Exception {
        main m = App.preview();
        Bitmap board = BitmapFactory.decodeFile(new File(saveFolder(), "board_preview.png").getPath());
        // The four text lines are expected to end at 54% of the board height and then every 12%.
        // For a 500 px board, y is 270 and line is 60, so the bands checked are 250-270, 310-330,
        // 370-390 and 430-450.
        int h = board.getHeight(), y = (int) (0.54 * h), line = (int) (0.12 * h);
        for (int i = 0; i < 4; i++)
            assertTrue("line " + i, textPixels(board, y + i * line - 20, y + i * line) > 50);
        // No text-coloured pixel may appear from the top down to 40 px above the first line.
        assertEquals(0, textPixels(board, 0, y - 40));
        assertTrue(main._datetext.matches("\\d\\d/\\d\\d/\\d{4}"));
        assertFalse(m._imgboardtemplate.getVisible());
        assertTrue(m.boardView.getObject().getDrawable() != null);
        assertTrue(m._btnsave.getVisible());
        assertFalse(m._txtname.getVisible());
        // Integer arithmetic: a 480 px layout must give a 470 px save button.
        assertEquals(m.layout.getWidth() * 98 / 100, m._btnsave.getWidth());

        assertTrue(m.tooltipLabel.getVisible());
        // The tooltip must be gone after 2.1 s of looper time.
        App.idle(2100);
        assertFalse(m.tooltipLabel.getVisible());

        View v = m.boardView.getObject();
        float[] before = values(v);
        // A one-finger drag by (30, 20) must shift the matrix translation by exactly that amount.
        App.touch(v, MotionEvent.ACTION_DOWN, 100, 100);
        App.touch(v, MotionEvent.ACTION_MOVE, 130, 120);
        App.touch(v, MotionEvent.ACTION_UP, 130, 120);
        float[] moved = values(v);
        assertEquals(before[Matrix.MTRANS_X] + 30, moved[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 20, moved[Matrix.MTRANS_Y], 0.01);
        App.touch(v, MotionEvent.ACTION_DOWN, 100, 100);
        // The second finger goes down at pointer index 1, shifted into the action's index bits;
        // the pinch starts with the fingers 50 px apart.
        App.touch(v, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 150, 100);
        // Spreading to 300 px apart is a factor of 6, yet the scale is expected to stop at 3.5.
        // Closing to 1 px apart then is expected to stop it at 0.1.
        App.touch(v, MotionEvent.ACTION_MOVE, 0, 100, 300, 100);
        assertEquals(3.5f, values(v)[Matrix.MSCALE_X], 0.001);
        App.touch(v, MotionEvent.ACTION_MOVE, 149, 100, 150, 100);
        assertEquals(0.1f, values(v)[Matrix.MSCALE_X], 0.001);
    }

    @Test
    public void previewNeedsTheDataAndAPhoto() throws Exception {
        main m = App.start();
        m._txtname.getObject().setText("John Doe");
        App.press(DialogInterface.BUTTON_POSITIVE);
        App.click(m._btnpreview.getObject());
        assertEquals("[Please fill the criminal data first!]", App.messages.toString());
        assertTrue(m._btnpreview.getVisible());
    }

    @Test
    public void saveWritesTheMugshotAndOpensTheResultScreen() throws Exception {
        main m = App.preview();
        View board = m.boardView.getObject();
        // The board's drawn bounds in view coordinates, used to sample just above it and just
        // inside its top.
        RectF r = new RectF(m.boardView.getObject().getDrawable().getBounds());
        ((android.widget.ImageView) board).getImageMatrix().mapRect(r);
        // The save shows a dialog, answered positively before the click.
        App.press(DialogInterface.BUTTON_POSITIVE);
        App.click(m._btnsave.getObject());
        File saved = new File(saveFolder(), main._lastsavedfilename);
        Bitmap shot = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(m.photoView.getWidth(), shot.getWidth());
        // One pixel 5 px above the board must still show the photo's colour, and one 10 px into
        // the board near its left edge must be the dark plate.
        int photo = shot.getPixel(shot.getWidth() / 2, (int) r.top - 5), plate = shot.getPixel(2, (int) r.top + 10);
        assertTrue(Color.red(photo) > 180 && Color.green(photo) < 80);
        assertTrue(Color.red(plate) < 60 && Color.blue(plate) < 70);
        // The save's first broadcast must be a media scan, and main must then be finishing.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(m.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(m.isFinishing());

        Intent next = shadowOf(m).getNextStartedActivity();
        assertEquals(job_result.class.getName(), next.getComponent().getClassName());
        // Robolectric does not launch started activities, so the result screen is built from the
        // intent main sent.
        Robolectric.buildActivity(job_result.class, next).setup();
        App.idle(100);
        job_result result = job_result.mostCurrent;
        assertEquals(shot.getWidth(), result._imgresult.getObject().getDrawable().getIntrinsicWidth());
        // Back must sit 4 px to the right of Share, and the second congratulations label below the
        // first.
        assertEquals(result._btnshare.getLeft() + result._btnshare.getWidth() + 4, result._btnback.getLeft());
        assertTrue(result._lblcongrats2.getTop() > result._lblcongrats.getTop());
        App.click(result._btnshare.getObject());
        Intent share = shadowOf(result).getNextStartedActivity();
        assertEquals("image/jpeg", share.getType());
        assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));
        App.click(result._btnback.getObject());
        assertEquals(main.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
    }
}
