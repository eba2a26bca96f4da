// Small working replacement of the image processing library: rotation.
package com.rootsoft.imageprocessing;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import anywheresoftware.b4a.BA;

public class RSImageProcessing {
    public void Initialize(BA ba, String eventName) {
    }

    public Bitmap Rotate(Bitmap bitmap, float degrees) {
        Matrix m = new Matrix();
        m.setRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }
}
