/*
 * Robolectric tests of main's camera mode, run with a back and a front fake camera whose shadow
 * returns a small JPEG from takePicture. They check which camera opens, the flash and switch
 * buttons, and that a picture taken replaces the photo. They also check that pausing hides the
 * camera controls, that the user gets a message when no camera exists, and that busysrvc runs from
 * choosing the camera until main resumes.
 */
package com.alvator.mugshotgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.hardware.Camera;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CameraTest.JpegCamera.class)
public class CameraTest {
    /** The device's camera, which hands a JPEG made for the test to the jpeg callback. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Filled before each test; takePicture hands these bytes to the JPEG callback at once,
         * with a null camera.
         */
        static byte[] picture;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(picture, null);
        }
    }

    @Before
    public void addCameras() throws Exception {
        // Facing 0 is back and 1 is front, and each is registered under the same number as its id,
        // so the back camera is id 0.
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        JpegCamera.picture = Files.readAllBytes(App.jpeg("shot.jpg", 40, 30, 0xFF208020, null).toPath());
    }

    @Test
    public void takenPictureIsShownAndTheCameraControlsWork() throws Exception {
        main m = App.start();
        App.openCameraOrGallery(m, DialogInterface.BUTTON_POSITIVE);
        assertTrue(m.takePictureButton.getVisible());
        assertTrue(m.flashButton.getVisible());
        // Without a front request, cameraexclass picks the camera whose facing is back, here id 0.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());

        String flash = m.cameraController._getflashmode();
        App.click(m.flashButton.getObject());
        // The flash button must change the cached flash mode to a different value.
        assertNotEquals(flash, m.cameraController._getflashmode());

        App.click(m.switchCameraButton.getObject());
        assertTrue(main._usefrontcamera);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());

        App.click(m.takePictureButton.getObject());
        // A drawable 40 px wide shows that the taken picture, not an older photo, became the
        // photo.
        assertEquals(40, m.photoView.getObject().getDrawable().getIntrinsicWidth());
        assertFalse(m.takePictureButton.getVisible());
    }

    @Test
    public void pauseReleasesTheCamera() throws Exception {
        main m = App.start();
        App.openCameraOrGallery(m, DialogInterface.BUTTON_POSITIVE);
        App.controller.pause();
        assertFalse(m.switchCameraButton.getVisible());
        assertFalse(m.takePictureButton.getVisible());
    }

    @Test
    public void withoutACameraTheUserIsTold() throws Exception {
        // With no camera info registered, no camera can be picked and main must show this toast.
        ShadowCamera.clearCameraInfo();
        main m = App.start();
        App.openCameraOrGallery(m, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Cannot open the camera, restart the application", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void busyServiceRunsWhileTheCameraIsOpenedFromPreview() throws Exception {
        main m = App.start();
        m._txtdepartment.getObject().setText("PD");
        m._txtname.getObject().setText("Doe");
        m._txtcharge.getObject().setText("Theft");
        // Two answers are queued: the first dismisses the missing-photo notice, and the second
        // picks the camera in the dialog that follows.
        App.press(DialogInterface.BUTTON_POSITIVE);
        App.press(DialogInterface.BUTTON_POSITIVE);
        App.click(m._btnpreview.getObject());
        assertEquals("[Upload a picture first!, Do you want to take a new picture or load and existing picture from gallery?]",
                App.messages.toString());
        // Robolectric only records the start, so the service is built from the recorded intent and
        // created here to run onCreate.
        ServiceController<busysrvc> service = Robolectric.buildService(busysrvc.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        assertTrue(busysrvc._isrunning);
        // The resume must stop the service; destroying it then clears the flag.
        App.controller.pause().resume();
        App.idle(20);
        assertEquals(busysrvc.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertFalse(busysrvc._isrunning);
    }
}
