/*
 * Robolectric tests that drive the main activity through App helpers: picking generated JPEGs into
 * the photo view, and answering the camera-or-gallery prompt.
 */
package com.alvator.mugshotgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    @Test
    public void galleryPhotosAreShownUprightInThePhotoView() throws Exception {
        main m = App.start();
        // The JPEG is generated 64 wide and 48 high, yet it is expected to show 48 by 64. The last
        // argument is what swaps the sides; it is null in the second pick.
        App.pickPhoto(m, App.jpeg("turned.jpg", 64, 48, 0xFF3060D0, "6"));
        assertEquals("[Take a new picture from camera or load and existing picture from gallery?]", App.messages.toString());
        Drawable shown = m.photoView.getObject().getDrawable();
        assertEquals(48, shown.getIntrinsicWidth());
        assertEquals(64, shown.getIntrinsicHeight());
        assertFalse(m._imageview1.getVisible());

        // With null as the last argument, the width stays 64.
        App.pickPhoto(m, App.jpeg("plain.jpg", 64, 48, 0xFF3060D0, null));
        assertEquals(64, m.photoView.getObject().getDrawable().getIntrinsicWidth());
    }

    @Test
    public void cancelledChooserAndCloseBringTheImageViewBack() throws Exception {
        main m = App.start();
        App.openCameraOrGallery(m, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(m.openCameraButton.getVisible());
        Intent chooser = shadowOf(m).getNextStartedActivityForResult().intent;
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // A cancelled result without data brings back both views that were hidden for the chooser.
        shadowOf(m).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertTrue(m._imageview1.getVisible());
        assertTrue(m.openCameraButton.getVisible());

        // It is hidden first, so the next check proves that the neutral answer
        // (DialogResponse.CANCEL in the stubs) shows it again.
        m._imageview1.setVisible(false);
        App.openCameraOrGallery(m, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(m._imageview1.getVisible());
        assertFalse(m.flashButton.getVisible());
    }
}
