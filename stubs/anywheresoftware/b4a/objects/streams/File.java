// Small working replacement of the app runtime's file keywords. Besides folders, a "dir" may name the
// app's assets or the content that a chooser returned (then the file is a content: or file: Uri).
package anywheresoftware.b4a.objects.streams;

import android.net.Uri;
import android.os.Environment;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import anywheresoftware.b4a.BA;

public class File {
    public static final String ContentDir = "ContentDir";

    public static class OutputStreamWrapper {
        private final OutputStream out;

        OutputStreamWrapper(OutputStream out) {
            this.out = out;
        }

        public OutputStream getObject() {
            return out;
        }

        public void Close() throws IOException {
            out.close();
        }
    }

    public static String getDirAssets() {
        return "AssetsDir";
    }

    public static String getDirRootExternal() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static void MakeDir(String parent, String dir) {
        new java.io.File(parent, dir).mkdirs();
    }

    public static String Combine(String dir, String file) {
        return new java.io.File(dir, file).getPath();
    }

    public static boolean Delete(String dir, String file) {
        return new java.io.File(dir, file).delete();
    }

    public static OutputStreamWrapper OpenOutput(String dir, String file, boolean append) throws IOException {
        return new OutputStreamWrapper(new FileOutputStream(new java.io.File(dir, file), append));
    }

    public static InputStream openStream(String dir, String file) throws IOException {
        if (dir.equals(getDirAssets()))
            return BA.applicationContext.getAssets().open(file);
        if (dir.equals(ContentDir))
            return BA.applicationContext.getContentResolver().openInputStream(Uri.parse(file));
        return new FileInputStream(new java.io.File(dir, file));
    }

    public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget) throws IOException {
        try (InputStream in = openStream(dirSource, fileSource);
             OutputStream out = new FileOutputStream(new java.io.File(dirTarget, fileTarget))) {
            in.transferTo(out);
        }
    }
}
