// Small working replacement of the app runtime's common keywords.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Random;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper;
import anywheresoftware.b4a.objects.streams.File;

@SuppressWarnings("deprecation")
public class Common {
    public static float Density = 1;
    public static final Object Null = null;
    private static final Random random = new Random();
    private static ProgressDialog progressDialog;

    public static int DipToCurrent(int dip) {
        return (int) (dip * Density);
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (ba.vg.getWidth() * percent / 100);
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (ba.vg.getHeight() * percent / 100);
    }

    /** A random integer from min (inclusive) to max (exclusive). */
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static boolean Not(boolean b) {
        return !b;
    }

    public static void Log(String message) {
        Log.i("B4A", message);
    }

    public static Exception LastException(BA ba) {
        return ba.getLastException();
    }

    /** Handles the messages that are already due, without waiting for more. */
    public static void DoEvents() {
        while (!Looper.myQueue().isIdle())
            Msgbox.dispatchNext();
    }

    public static void ToastMessageShow(String message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog is shown as not cancelable in this stub, unlike B4A's ProgressDialogShow, which
     * the Back key closes.
     */
    public static void ProgressDialogShow(BA ba, String text) {
        ProgressDialogHide();
        progressDialog = ProgressDialog.show(ba.context, "", text, true, false);
    }

    public static void ProgressDialogHide() {
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = null;
    }

    public static void Msgbox(String message, String title, BA ba) {
        Msgbox2(message, title, "OK", "", "", null, ba);
    }

    /** A modal dialog: returns the DialogResponse of the button pressed, CANCEL when dismissed. */
    public static int Msgbox2(String message, String title, String positive, String cancel, String negative,
            Bitmap icon, BA ba) {
        // icon is ignored here, unlike B4A's Msgbox2, which shows a non-null icon in the dialog.
        AlertDialog.Builder b = new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message);
        if (!positive.isEmpty())
            b.setPositiveButton(positive, Msgbox::answer);
        if (!cancel.isEmpty())
            b.setNeutralButton(cancel, Msgbox::answer);
        if (!negative.isEmpty())
            b.setNegativeButton(negative, Msgbox::answer);
        return Msgbox.show(b.create());
    }

    /** A modal list: returns the index chosen, DialogResponse.CANCEL when dismissed. */
    public static int InputList(List items, String title, int checkedItem, BA ba) {
        CharSequence[] lines = new CharSequence[items.getSize()];
        for (int i = 0; i < lines.length; i++)
            lines[i] = String.valueOf(items.Get(i));
        // checkedItem is ignored, and a plain item list is always shown, unlike B4A, where a
        // checked item other than -1 gives a list with radio buttons.
        return Msgbox.show(new AlertDialog.Builder(ba.context).setTitle(title).setItems(lines, Msgbox::answer).create());
    }

    public static BitmapWrapper LoadBitmap(String dir, String file) throws IOException {
        BitmapWrapper b = new BitmapWrapper();
        b.Initialize(dir, file);
        return b;
    }

    /** Loads the image halved as often as it stays at least width x height. */
    public static BitmapWrapper LoadBitmapSample(String dir, String file, int width, int height) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream in = File.openStream(dir, file)) {
            BitmapFactory.decodeStream(in, null, o);
        }
        int sample = 1;
        while (o.outWidth / (sample * 2) >= width && o.outHeight / (sample * 2) >= height)
            sample *= 2;
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        BitmapWrapper b = new BitmapWrapper();
        try (InputStream in = File.openStream(dir, file)) {
            b.setObject(BitmapFactory.decodeStream(in, null, o));
        }
        return b;
    }

    public static List ArrayToList(Object[] array) {
        List l = new List();
        l.Initialize();
        l.getObject().addAll(Arrays.asList(array));
        return l;
    }

    private static Intent intent(BA ba, Object target) {
        return target instanceof Class ? new Intent(ba.context, (Class<?>) target) : (Intent) target;
    }

    public static void StartActivity(BA ba, Object activity) {
        ba.context.startActivity(intent(ba, activity));
    }

    public static void StartService(BA ba, Object service) {
        ba.context.startService(intent(ba, service));
    }

    public static void StopService(BA ba, Object service) {
        ba.context.stopService(intent(ba, service));
    }
}
