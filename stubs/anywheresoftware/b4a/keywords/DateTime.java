// Small working replacement of the app runtime's date keywords.
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class DateTime {
    private static String dateFormat = "MM/dd/yyyy";
    private static TimeZone timeZone = TimeZone.getDefault();

    public static void setDateFormat(String pattern) {
        dateFormat = pattern;
    }

    /** Sets the time zone by its offset from UTC in hours. */
    public static void SetTimeZone(double hours) {
        timeZone = new SimpleTimeZone((int) (hours * 3600000), "");
    }

    public static String Date(long ticks) {
        SimpleDateFormat f = new SimpleDateFormat(dateFormat, anywheresoftware.b4a.BA.cul);
        f.setTimeZone(timeZone);
        return f.format(ticks);
    }

    public static long getNow() {
        return System.currentTimeMillis();
    }
}
