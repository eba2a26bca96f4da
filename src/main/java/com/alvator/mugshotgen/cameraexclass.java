/*
 * Wraps the android.hardware.Camera API for the module that creates it. _initialize picks and
 * opens a camera, adds a SurfaceView for its preview to the given panel, and always raises the
 * ready event, which carries true only when both succeeded. Later calls act on that camera and on
 * one cached Parameters object: the setters change only the cache until _commitparameters pushes
 * it to the camera. _release stops the preview and detaches the view.
 */
package com.alvator.mugshotgen;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import java.io.FileOutputStream;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;

/** The camera controller: opens the front or back camera with its preview in a panel, and raises
 * <event>_Ready(success) and <event>_PictureTaken(jpeg) through the module's BA. */
@SuppressWarnings("deprecation")
public class cameraexclass {
    /**
     * Whether the camera chosen in _initialize faces front; when no camera has the wanted facing,
     * this is the facing of the fallback camera.
     */
    public boolean _frontcamera = false;
    private BA ba;
    private String eventName;
    private Camera camera;
    private Camera.Parameters parameters;
    private SurfaceView preview;

    public boolean IsInitialized() {
        return ba != null;
    }

    public String _initialize(BA _ba, PanelWrapper _panel, boolean _front, Class<?> _module, String _event)
            throws Exception {
        ba = _ba;
        // Lower-cased once, so every event name built from it below is all lower case.
        eventName = _event.toLowerCase(BA.cul);
        int id = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Example: with back at 0 and front at 1 and a front request, index 0 is taken as the
        // fallback and then replaced by 1. With a back request, 0 matches and 1 is skipped because
        // id is no longer -1.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            // the wanted camera, else the first one
            if (front == _front || id == -1) {
                id = i;
                _frontcamera = front;
            }
        }
        boolean ok = false;
        try {
            if (id >= 0) {
                // Camera.open throws a RuntimeException when the camera cannot be opened; the
                // catch below turns that into a false ready event.
                camera = Camera.open(id);
                parameters = camera.getParameters();
                preview = new SurfaceView(_ba.context);
                // The preview display can only be set once the surface exists, so it is attached
                // in surfaceCreated. The null check covers a release that happens before the
                // surface arrives.
                preview.getHolder().addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {
                        try {
                            if (camera != null)
                                camera.setPreviewDisplay(holder);
                        } catch (java.io.IOException e) {
                            BA.LogInfo("Camera preview: " + e);
                        }
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {
                    }
                });
                _panel.getObject().addView(preview, new AbsoluteLayout.LayoutParams(_panel.getWidth(),
                        _panel.getHeight(), 0, 0));
                ok = true;
            }
        } catch (RuntimeException e) {
            BA.LogInfo("Cannot open the camera: " + e);
        }
        // Raised on every path, including when no camera exists and id stays -1, so the caller
        // always learns the outcome.
        ba.raiseEventFromDifferentThread(this, null, 0, eventName + "_ready", false, new Object[] {ok});
        return "";
    }

    public String _release() throws Exception {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (preview != null && preview.getParent() != null)
            ((ViewGroup) preview.getParent()).removeView(preview);
        return "";
    }

    public String _startpreview() throws Exception {
        camera.startPreview();
        return "";
    }

    public String _takepicture() throws Exception {
        // Only the JPEG callback is passed; its bytes go unchanged to the picturetaken event.
        camera.takePicture(null, null, (data, cam) -> ba.raiseEvent(this, eventName + "_picturetaken", data));
        return "";
    }

    public String _savepicturetofile(byte[] _data, String _dir, String _filename) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new java.io.File(_dir, _filename))) {
            out.write(_data);
        }
        return "";
    }

    public String _setjpegquality(int _quality) throws Exception {
        // Changes only the cached Parameters; the camera sees nothing until _commitparameters, and
        // the same holds for _setflashmode.
        parameters.setJpegQuality(_quality);
        return "";
    }

    public String _commitparameters() throws Exception {
        camera.setParameters(parameters);
        return "";
    }

    /** The camera's flash modes; left uninitialized when it has no flash. */
    public List _getsupportedflashmodes() throws Exception {
        java.util.List<String> modes = parameters.getSupportedFlashModes();
        return modes == null ? new List() : Common.ArrayToList(modes.toArray());
    }

    public String _getflashmode() throws Exception {
        return parameters.getFlashMode();
    }

    public String _setflashmode(String _mode) throws Exception {
        parameters.setFlashMode(_mode);
        return "";
    }
}
