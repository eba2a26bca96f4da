// Small working replacement of the image utilities library: image size and scaled loading.
package flm.b4a.accelerview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

public class ImageUtils {
    /** A map with the image's Width and Height. */
    public static Map GetImageDimensions(String dir, String file) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream in = File.openStream(dir, file)) {
            BitmapFactory.decodeStream(in, null, o);
        }
        Map m = new Map();
        m.Put("Width", o.outWidth);
        m.Put("Height", o.outHeight);
        return m;
    }

    public static Bitmap LoadScaledBitmap(String dir, String file, int width, int height, boolean filter)
            throws IOException {
        try (InputStream in = File.openStream(dir, file)) {
            return Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in), width, height, filter);
        }
    }
}
