/*
 * Activity that shows the saved mugshot and lets the user share it or return to main. It follows
 * the B4A activity life cycle. onCreate builds the process BA on the first start, sets a BALayout,
 * and polls until the layout has a width. afterFirstLayout then builds the activity BA and raises
 * globals and activity_create, which load the result layout and the image named by main's last
 * saved filename. The static handlers act on mostCurrent, which onPause clears and onResume sets
 * again.
 */
package com.alvator.mugshotgen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.streams.File;

/** The result screen: the saved mugshot, with Share and Back. */
public class job_result extends Activity {
    public static job_result mostCurrent;
    public static BA processBA;
    /**
     * Stays true until the first activity_create has run. It gates the one-time process BA setup
     * and is passed to activity_create as its first-time flag.
     */
    static boolean isFirst = true;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    public PanelWrapper _pnlbackground = null;
    public LabelWrapper _lblcongrats = null;
    public LabelWrapper _lblcongrats2 = null;
    public ImageViewWrapper _imgresult = null;
    public ButtonWrapper _btnshare = null;
    public ButtonWrapper _btnback = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The process BA and its subs are set up once per process; later instances reuse
        // processBA.
        if (isFirst) {
            processBA = new BA(getApplicationContext(), null, null, "com.alvator.mugshotgen",
                    "com.alvator.mugshotgen.job_result");
            processBA.loadHtSubs(getClass());
        }
        // no title bar
        getWindow().requestFeature(1);
        mostCurrent = this;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        // Layout sizes are zero until the first layout pass, so creation waits until WaitForLayout
        // sees a width.
        BA.handler.postDelayed(new WaitForLayout(), 5L);
    }

    private void afterFirstLayout() {
        // Skips an instance that is no longer current, for example one that was paused before its
        // layout was measured.
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "com.alvator.mugshotgen",
                    "com.alvator.mugshotgen.job_result");
            processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<>(activityBA);
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            // globals must run before activity_create, because it creates the wrappers that
            // activity_create then uses.
            processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
            BA.LogInfo("** Activity (job_result) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            isFirst = false;
            processBA.setActivityPaused(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause that comes before the delayed creation has finished has nothing to mark as
        // paused.
        if (_activity == null)
            return;
        processBA.setActivityPaused(true);
        mostCurrent = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        // Only an instance that already has its activity BA is marked resumed; before that,
        // afterFirstLayout does it.
        if (activityBA != null)
            processBA.setActivityPaused(false);
    }

    public static Class<?> getObject() {
        return job_result.class;
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    public static String _globals() throws Exception {
        mostCurrent._pnlbackground = new PanelWrapper();
        mostCurrent._lblcongrats = new LabelWrapper();
        mostCurrent._lblcongrats2 = new LabelWrapper();
        mostCurrent._imgresult = new ImageViewWrapper();
        mostCurrent._btnshare = new ButtonWrapper();
        mostCurrent._btnback = new ButtonWrapper();
        return "";
    }

    public static String _activity_create(boolean _firsttime) throws Exception {
        mostCurrent._activity.LoadLayout("result", mostCurrent.activityBA);
        static_code._initactivity(mostCurrent.activityBA);
        // Decodes the file main last saved, from the save folder, and shows it in the result image
        // view.
        mostCurrent._imgresult.getObject().setImageBitmap(Common.LoadBitmap(_savedfolder(),
                main._lastsavedfilename).getObject());
        return "";
    }

    private static String _savedfolder() {
        // The folder named by main's save folder field under the external storage root; both the
        // image shown and the shared file are read from here.
        return File.getDirRootExternal() + "/" + main._savefoldername;
    }

    public static String _btnshare_click() throws Exception {
        Intent _share = new Intent(Intent.ACTION_SEND);
        _share.setType("image/jpeg");
        // Shares the saved JPEG as a file Uri through an ACTION_SEND intent.
        _share.putExtra(Intent.EXTRA_STREAM,
                Uri.fromFile(new java.io.File(File.Combine(_savedfolder(), main._lastsavedfilename))));
        Common.StartActivity(mostCurrent.activityBA, _share);
        return "";
    }

    public static String _btnback_click() throws Exception {
        // Starts main first and then finishes this screen.
        Common.StartActivity(mostCurrent.activityBA, main.getObject());
        mostCurrent._activity.Finish();
        return "";
    }

    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Stops when no instance is current or creation has already happened, so a leftover
            // runnable does nothing.
            if (mostCurrent == null || mostCurrent.activityBA != null)
                return;
            // Polls every 5 ms until the layout has been measured.
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
            } else {
                mostCurrent.afterFirstLayout();
            }
        }
    }
}
