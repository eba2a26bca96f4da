/*
 * Stateless helpers that the activities call with their own BA; each sets an option on the
 * activity held by that BA and returns an empty string.
 */
package com.alvator.mugshotgen;

import android.content.pm.ActivityInfo;
import android.view.WindowManager;

import anywheresoftware.b4a.BA;

/** Code module shared by the activities: fixes their orientation and window behaviour. */
public class static_code {
    public static String _process_globals() throws Exception {
        return "";
    }

    /** The layouts are portrait. */
    public static String _initactivity(BA _ba) throws Exception {
        _ba.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return "";
    }

    /** The text fields sit at the bottom edge: the keyboard stays hidden until a field is touched, and the
     * window pans so that the field being typed in stays in view. */
    public static String _prepareactivity(BA _ba) throws Exception {
        // Both flags go in one call, since setSoftInputMode replaces the whole mode.
        _ba.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return "";
    }
}
