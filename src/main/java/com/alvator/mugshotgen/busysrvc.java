/*
 * A started service that cannot be bound; it only records in a static flag whether an instance
 * exists, set by onCreate, cleared by onDestroy and reset whenever _process_globals runs.
 */
package com.alvator.mugshotgen;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Keeps the process busy while the camera or the gallery is in front; main's resume stops it. */
public class busysrvc extends Service {
    public static boolean _isrunning = false;

    public static Class<?> getObject() {
        return busysrvc.class;
    }

    public static String _process_globals() throws Exception {
        _isrunning = false;
        return "";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _isrunning = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        _isrunning = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
