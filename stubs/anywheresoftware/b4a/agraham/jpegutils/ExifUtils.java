// Small working replacement of the JPEG EXIF library, on Android's ExifInterface.
package anywheresoftware.b4a.agraham.jpegutils;

import android.media.ExifInterface;

import java.io.IOException;

public class ExifUtils {
    private ExifInterface exif;

    public void Initialize(String dir, String file) throws IOException {
        exif = new ExifInterface(new java.io.File(dir, file).getPath());
    }

    /** The tag's value, or "" when the image lacks it. */
    public String getAttribute(String tag) {
        String v = exif.getAttribute(tag);
        return v == null ? "" : v;
    }
}
