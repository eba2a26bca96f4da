/*
 * Drives a single-screen mugshot maker. The user captures a photo with the camera controller or
 * picks one from the gallery, then fills in department, name and charge. Those texts are rendered
 * onto a letter-board image that is shown above the photo, and a capture of the screen is saved as
 * a JPEG before the result activity opens. Android lifecycle callbacks are bridged to string-named
 * event subs through processBA: onCreate waits through WaitForLayout for a measured layout, then
 * afterFirstLayout runs process globals once, per-instance globals, activity_create and
 * activity_resume in that order. The static subs reach views through mostCurrent, so they rely on
 * an instance being current, and side flows add a slide-down menu, jail statistics fetched over
 * HTTP and interstitial ads on a randomized timer.
 */
package com.alvator.mugshotgen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.jpegutils.ExifUtils;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.MediaPlayerWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.samples.httputils2.httpjob;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import com.rootsoft.imageprocessing.RSImageProcessing;

import flm.b4a.accelerview.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import mobi.mindware.admob.interstitial.AdmobInterstitialsAds;

import uk.co.martinpearman.b4a.touchimageview.TouchImageViewWrapper;

public class main extends Activity implements B4AActivity {
    /**
     * Set once WaitForLayout has seen a measured layout; onCreate resets it so the poller works
     * again for each new instance.
     */
    static boolean afterFirstLayout;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = false;
    /**
     * Instance that is resumed or being created; onPause clears it, and every static sub below
     * dereferences it, so they assume a live activity.
     */
    public static main mostCurrent;
    /**
     * Kept by onPause when the activity is not finishing, so a later onCreate can finish that
     * stale instance; onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    public static BA processBA;
    /**
     * True until the first activity_create has run; decides whether onCreate builds processBA or
     * instead finishes a previous instance.
     */
    static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the modules' process globals run once per process.
     */
    private static boolean processGlobalsRun = false;
    public static Phone.ContentChooser _imagechooser = null;
    /**
     * Camera preference; the switch button flips it and _initcameracontroller overwrites it with
     * the controller's resulting choice.
     */
    public static boolean _usefrontcamera = false;
    /**
     * Scratch rectangles shared by _loadphoto and _btnpreview_click to fit a bitmap into a view;
     * each use re-initializes them before use.
     */
    public static CanvasWrapper.RectWrapper _srcrect = null;
    public static CanvasWrapper.RectWrapper _destrect = null;
    public static MediaPlayerWrapper _camerasound = null;
    public static MediaPlayerWrapper _bubblesound = null;
    public static Timer _tooltiptimer = null;
    public static String _lastsavedfilename = "";
    public static String _savefoldername = "";
    public static String _lastcharge = "";
    public static String _lastdepartment = "";
    public static String _lastname = "";
    public static ImageUtils _imageutils = null;
    public static Timer _adtimer = null;
    public static String _datetext = "";
    public static String _statsjson = "";
    /**
     * Current menu state, handed to _open_menu as its toggle so a single button both opens and
     * closes the menu.
     */
    public static boolean _menuopen = false;
    public static String _arrestcount = "";
    public static String _topcity = "";
    public static String _topcitycount = "";
    public static String _topreason = "";
    public static String _topreasoncount = "";
    /**
     * Text sizes used when drawing the letter board; _globals sets the defaults and the font size
     * menu replaces them.
     */
    public static int _departmentfontsize = 0;
    public static int _detailfontsize = 0;
    public static int _numberfontsize = 0;
    ActivityWrapper _activity;
    BA activityBA;
    BALayout layout;
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached results of the subExists lookups for key events; null means the lookup has not run
     * yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public CanvasWrapper boardCanvas = null;
    public ImageViewWrapper _imageview1 = null;
    public ButtonWrapper _btnpreview = null;
    public ButtonWrapper _btnsave = null;
    public ButtonWrapper openCameraButton = null;
    public EditTextWrapper _txtcharge = null;
    public EditTextWrapper _txtname = null;
    public TouchImageViewWrapper photoView = null;
    public TouchImageViewWrapper boardView = null;
    public PanelWrapper _panel2 = null;
    public cameraexclass cameraController = null;
    public ButtonWrapper takePictureButton = null;
    public ButtonWrapper flashButton = null;
    public EditTextWrapper _txtdepartment = null;
    public ButtonWrapper switchCameraButton = null;
    public ExifUtils exifUtils = null;
    public ButtonWrapper _btnreset = null;
    public LabelWrapper tooltipLabel = null;
    public RSImageProcessing imageProcessor = null;
    public ImageViewWrapper _imgboardtemplate = null;
    public httpjob statsJob = null;
    public JSONParser jsonParser = null;
    public ButtonWrapper _btn_menu = null;
    public ListViewWrapper menuListView = null;
    public PanelWrapper menuPanel = null;
    public LabelWrapper _lblcity = null;
    public LabelWrapper _lblreason = null;
    public LabelWrapper _lbltotalcount = null;
    public PanelWrapper _pnlboard = null;
    public PanelWrapper _pnlboardbackground = null;
    public AdmobInterstitialsAds interstitialAds = null;
    public httputils2service _httputils2service = null;
    public job_result _job_result = null;
    public static_code _static_code = null;
    public busysrvc _busysrvc = null;

    /**
     * On the first creation in a process it builds processBA and loads this class's subs; on later
     * creations it finishes any earlier main instance still alive, so one instance owns the
     * screen.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (isFirst) {
            processBA = new BA(getApplicationContext(), null, null, "com.alvator.mugshotgen",
                    "com.alvator.mugshotgen.main");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (main).");
                previous.finish();
            }
        }
        processBA.runHook("oncreate", this, null);
        // requestFeature has to come before setContentView or Android throws; it removes the title
        // bar.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mostCurrent = this;
        // Detaches the process from the previous activity context until afterFirstLayout attaches
        // the new one.
        processBA.sharedProcessBA.activityBA = null;
        this.layout = new BALayout(this);
        setContentView(this.layout);
        // Reset so WaitForLayout will run afterFirstLayout for this instance; when
        // startFromActivity returns true the poller is posted here after 5 ms.
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(processBA, waitForLayout, true)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    /**
     * Runs only after the layout has a real size, because activity_create positions views from
     * activity and panel dimensions.
     */
    private void afterFirstLayout() {
        // A newer instance may have become current during the wait; only the current one
        // initializes.
        if (this == mostCurrent) {
            activityBA = new BA(this, layout, processBA, "com.alvator.mugshotgen",
                    "com.alvator.mugshotgen.main");
            processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
            ViewWrapper.lastId = 0;
            _activity = new ActivityWrapper(activityBA, "activity");
            Msgbox.isDismissing = false;
            // In shell mode the CREATE event is raised and the activity wrapper re-bound before
            // the normal create path continues.
            if (BA.isShellModeRuntimeCheck(processBA)) {
                if (isFirst) {
                    processBA.raiseEvent2(null, true, "SHELL", false);
                }
                processBA.raiseEvent2(null, true, "CREATE", true, "com.alvator.mugshotgen.main", processBA,
                        activityBA, _activity, Common.Density, mostCurrent);
                _activity.reinitializeForShell(activityBA, "activity");
            }
            // Order matters: process globals first, then per-instance globals that create fresh
            // wrappers, then activity_create, which uses those wrappers.
            initializeProcessGlobals();
            initializeGlobals();
            BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
            processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
            // isFirst flips only after activity_create, so that sub sees true on the first run of
            // the process.
            isFirst = false;
            if (this == mostCurrent) {
                processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
                processBA.raiseEvent(null, "activity_resume");
                // invalidateOptionsMenu exists only from Honeycomb, so it is called through
                // reflection to rebuild the menu after create.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * True when main or job_result has a current instance; each mostCurrent is non-null only
     * between its resume and pause.
     */
    public static boolean isAnyActivityVisible() {
        boolean vis = false;
        vis = vis | (main.mostCurrent != null);
        vis = vis | (job_result.mostCurrent != null);
        return vis;
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null)
            menuItems = new ArrayList<B4AMenuItem>();
        menuItems.add(item);
    }

    /**
     * Enables the action bar home button only when a handler sub exists. A hook that handles the
     * menu wins; otherwise each item queued by addMenuItem becomes an entry whose click raises its
     * lowercased eventname_click. Returns true when either path filled the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = false;
        super.onCreateOptionsMenu(menu);
        try {
            //set icon for up navigation button (Action bar)
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(this.getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu})) {
            result = true;
        } else if (menuItems != null) {
            for (B4AMenuItem bmi : menuItems) {
                MenuItem mi = menu.add(bmi.title);
                if (bmi.drawable != null)
                    mi.setIcon(bmi.drawable);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        if (bmi.addToBar) {
                            // Reflection keeps this working on builds older than Honeycomb, where
                            // setShowAsAction is missing.
                            MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
            }
            result = true;
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button is routed to activity_actionbarhomeclick instead of the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }

    public static Class<?> getObject() {
        return main.class;
    }

    /**
     * Hooks get the first chance, then activity_keypress. From Jelly Bean MR2 the back key is
     * consumed at once and the sub runs later on the handler; other keys run synchronously and
     * reach the default only when the sub returns false for a non-back key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            if (new HandleKeyDelayed().runDirectly(keyCode))
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A null or true result from activity_keyup consumes the key; only an explicit false lets
        // the default run.
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent.
        this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // _activity is null when the activity pauses before afterFirstLayout, so no create event
        // ran and no pause event is raised.
        if (_activity == null)
            return;
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        // Static subs lose their instance here; previousOne keeps a weak handle only if the
        // activity will come back.
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
            // Posted rather than raised so it runs after onResume returns; the first resume skips
            // this because afterFirstLayout raises it itself.
            ResumeMessage rm = new ResumeMessage(mostCurrent);
            BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // processBA dispatches the result to whichever wrapper started the request, such as the
        // image chooser.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    /**
     * Only the first permission and its grant state are reported; an empty array, as Android
     * delivers for an interrupted request, reports an empty name and false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Object[] o;
        if (permissions.length > 0)
            o = new Object[] {permissions[0], (grantResults[0] == PackageManager.PERMISSION_GRANTED)};
        else
            o = new Object[] {"", false};
        processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
    }

    /**
     * Builds the screen on top of the main layout. Overlay buttons are added in code and placed
     * relative to panel2, so LoadLayout must run first. It also sets fonts, the tooltip, the board
     * canvas, the stats job, the image processor, the save folder, the date text and the ad timer.
     */
    public static String _activity_create(boolean _firsttime) throws Exception {
        mostCurrent.interstitialAds.Initialize(mostCurrent.activityBA, "mwadi", "");
        mostCurrent.interstitialAds.LoadAd(mostCurrent.activityBA);
        mostCurrent._activity.LoadLayout("main", mostCurrent.activityBA);
        mostCurrent._btn_menu.Initialize(mostCurrent.activityBA, "btn_menu");
        // Menu button: 60 dip square, 1% from the left, its top 65 dip above panel2's bottom edge.
        mostCurrent._activity.AddView(mostCurrent._btn_menu.getObject(),
                Common.PerXToCurrent(1.0F, mostCurrent.activityBA),
                mostCurrent._panel2.getHeight() - Common.DipToCurrent(65), Common.DipToCurrent(60),
                Common.DipToCurrent(60));
        mostCurrent._btn_menu.SetBackgroundImage(Common.LoadBitmap(File.getDirAssets(), "men_icon.png").getObject());
        mostCurrent._btn_menu.setGravity(Gravity.FILL);
        mostCurrent.photoView.Initialize(mostCurrent.activityBA, "TouchImageView1");
        // The photo view covers the whole of panel2, so the letter board added later in preview
        // sits above it.
        mostCurrent._activity.AddView(mostCurrent.photoView.getObject(), 0, 0, mostCurrent._panel2.getWidth(),
                mostCurrent._panel2.getHeight());
        mostCurrent.photoView.setMinScale(0.5F);
        mostCurrent.photoView.setMaxScale(3.0F);
        mostCurrent.photoView.setTranslatePadding(Common.DipToCurrent(128));
        mostCurrent.openCameraButton.Initialize(mostCurrent.activityBA, "btnload");
        // Open-camera button mirrors the menu button at the right edge: 100% width minus 65 dip.
        mostCurrent._activity.AddView(mostCurrent.openCameraButton.getObject(),
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA) - Common.DipToCurrent(65),
                mostCurrent._panel2.getHeight() - Common.DipToCurrent(65), Common.DipToCurrent(60),
                Common.DipToCurrent(60));
        mostCurrent.openCameraButton.SetBackgroundImage(Common.LoadBitmap(File.getDirAssets(), "opencamera.png").getObject());
        mostCurrent.takePictureButton.Initialize(mostCurrent.activityBA, "btnTakePicture");
        // Centers the 70 dip capture button; with a 1080 px wide activity at scale 3, x = 540 -
        // 105 = 435 and the 210 px button spans 435 to 645.
        int _x = (int) (mostCurrent._activity.getWidth() / 2.0 - Common.DipToCurrent(35));
        mostCurrent._activity.AddView(mostCurrent.takePictureButton.getObject(), _x,
                mostCurrent._panel2.getHeight() - Common.DipToCurrent(70), Common.DipToCurrent(70),
                Common.DipToCurrent(70));
        mostCurrent.takePictureButton.SetBackgroundImage(Common.LoadBitmap(File.getDirAssets(), "take_picture_btn.png").getObject());
        mostCurrent.takePictureButton.setGravity(Gravity.FILL);
        // Stays hidden until _camera1_ready reports a working camera.
        mostCurrent.takePictureButton.setVisible(false);
        mostCurrent.switchCameraButton.Initialize(mostCurrent.activityBA, "btnswitch");
        mostCurrent._activity.AddView(mostCurrent.switchCameraButton.getObject(),
                Common.PerXToCurrent(99.0F, mostCurrent.activityBA) - Common.DipToCurrent(40),
                Common.PerYToCurrent(1.0F, mostCurrent.activityBA), Common.DipToCurrent(40), Common.DipToCurrent(33));
        mostCurrent.switchCameraButton.SetBackgroundImage(Common.LoadBitmap(File.getDirAssets(), "switch_camera.png").getObject());
        // Switch and flash buttons stay disabled and hidden until _setcameracontrolsenabled(true).
        mostCurrent.switchCameraButton.setEnabled(false);
        mostCurrent.switchCameraButton.setVisible(false);
        mostCurrent.flashButton.Initialize(mostCurrent.activityBA, "btnFlash");
        mostCurrent._activity.AddView(mostCurrent.flashButton.getObject(),
                Common.PerXToCurrent(99.0F, mostCurrent.activityBA) - Common.DipToCurrent(32),
                Common.DipToCurrent(15) + mostCurrent.switchCameraButton.getHeight(), Common.DipToCurrent(20),
                Common.DipToCurrent(30));
        mostCurrent.flashButton.SetBackgroundImage(Common.LoadBitmap(File.getDirAssets(), "flash_on.png").getObject());
        mostCurrent.flashButton.setEnabled(false);
        mostCurrent.flashButton.setVisible(false);
        _imagechooser.Initialize("chooser");
        mostCurrent._btnpreview.setTypeface(TypefaceWrapper.LoadFromAssets("embosst1.ttf"));
        mostCurrent._btnsave.setTypeface(TypefaceWrapper.LoadFromAssets("embosst1.ttf"));
        mostCurrent._txtcharge.setTypeface(TypefaceWrapper.LoadFromAssets("embosst1.ttf"));
        mostCurrent._txtdepartment.setTypeface(TypefaceWrapper.LoadFromAssets("embosst1.ttf"));
        mostCurrent._txtname.setTypeface(TypefaceWrapper.LoadFromAssets("embosst1.ttf"));
        mostCurrent._btnreset.setTypeface(TypefaceWrapper.LoadFromAssets("embosst1.ttf"));
        mostCurrent.tooltipLabel.Initialize(mostCurrent.activityBA, "tooltip1");
        mostCurrent._activity.AddView(mostCurrent.tooltipLabel.getObject(),
                Common.PerXToCurrent(0.0F, mostCurrent.activityBA),
                mostCurrent._panel2.getHeight() - Common.DipToCurrent(20),
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA), Common.DipToCurrent(20));
        mostCurrent.tooltipLabel.setText("MOVE AND ADJUST THE LETTER BOARD");
        mostCurrent.tooltipLabel.setColor(Colors.White);
        mostCurrent.tooltipLabel.setTypeface(TypefaceWrapper.LoadFromAssets("embosst1.ttf"));
        mostCurrent.tooltipLabel.setTextColor(Colors.Red);
        mostCurrent.tooltipLabel.setTextSize(12.0F);
        mostCurrent.tooltipLabel.setGravity(Gravity.CENTER);
        mostCurrent.tooltipLabel.setVisible(false);
        // The canvas draws directly into the template image view's bitmap, so text drawn in
        // preview lands on the board template.
        mostCurrent.boardCanvas.Initialize(mostCurrent._imgboardtemplate.getObject());
        mostCurrent.statsJob._initialize(processBA, "statsJob", getObject());
        // 2 second one-shot for the tooltip; _showtooltip enables it and its tick disables it.
        _tooltiptimer.Initialize(processBA, "tooltip1timer", 2000L);
        _imagechooser.Initialize("chooser");
        mostCurrent.imageProcessor.Initialize(processBA, "");
        _createsavefolder();
        _updatedatetext();
        static_code._initactivity(mostCurrent.activityBA);
        static_code._prepareactivity(mostCurrent.activityBA);
        // First ad attempt after a random delay between 29000 and 45000 ms.
        _adtimer.Initialize(processBA, "tim1", Common.Rnd(29000, 45000));
        _adtimer.setEnabled(true);
        return "";
    }

    /**
     * Releases the camera whenever the activity pauses and hides its controls, so the user must
     * reopen the camera after returning.
     */
    public static String _activity_pause(boolean _userclosed) throws Exception {
        if (mostCurrent.cameraController.IsInitialized()) {
            mostCurrent.cameraController._release();
            _setcameracontrolsenabled(false);
            _hidetakepicturebutton();
        }
        return "";
    }

    /**
     * busysrvc is started before the camera or gallery flow in preview; returning to this screen
     * stops it.
     */
    public static String _activity_resume() throws Exception {
        if (busysrvc._isrunning) {
            Common.StopService(mostCurrent.activityBA, busysrvc.getObject());
        }
        return "";
    }

    public static String _btn_menu_click() throws Exception {
        _open_menu(_menuopen);
        return "";
    }

    public static String _btnflash_click() throws Exception {
        // An uninitialized list means the camera reports no flash modes.
        List _flashmodes = mostCurrent.cameraController._getsupportedflashmodes();
        if (!_flashmodes.IsInitialized()) {
            Common.ToastMessageShow("Flash not supported.", false);
        } else {
            // switch to the next supported flash mode
            String _mode = BA.ObjectToString(_flashmodes.Get((_flashmodes.IndexOf(mostCurrent.cameraController._getflashmode()) + 1) % _flashmodes.getSize()));
            mostCurrent.cameraController._setflashmode(_mode);
            mostCurrent.cameraController._commitparameters();
        }
        return "";
    }

    public static String _btnload_click() throws Exception {
        // Positive is Camera, Cancel is Close, Negative is Gallery.
        int _answer = Common.Msgbox2("Take a new picture from camera or load and existing picture from gallery?",
                "Jail director", "Camera", "Close", "Gallery", (Bitmap) Common.Null, mostCurrent.activityBA);
        if (_answer == DialogResponse.POSITIVE) {
            _setimageviewvisible(false);
            _initcameracontroller();
        } else if (_answer == DialogResponse.NEGATIVE) {
            if (mostCurrent.takePictureButton.getVisible()) {
                _hidetakepicturebutton();
            }
            _setimageviewvisible(false);
            _hideopencamerabutton();
            _imagechooser.Show(processBA, "image/*", "Choose an image");
        } else if (_answer == DialogResponse.CANCEL) {
            _setimageviewvisible(true);
            _setcameracontrolsenabled(false);
            _hidetakepicturebutton();
        }
        return "";
    }

    /**
     * Renders the letter board. It requires all three text fields and a loaded photo, draws four
     * text lines onto the template canvas, saves it as a PNG and reloads it scaled into a movable
     * touch view above the photo. It then swaps the preview button for save and hides the form.
     */
    public static String _btnpreview_click() throws Exception {
        // All three fields must be non-empty before anything is drawn.
        if (mostCurrent._txtdepartment.getText().equals("") || mostCurrent._txtcharge.getText().equals("")
                || mostCurrent._txtname.getText().equals("")) {
            Common.Msgbox("Please fill the criminal data first!", "Jail director", mostCurrent.activityBA);
            return "";
        }
        // imageview1 stays visible until a photo is loaded, so its visibility is the "no photo
        // yet" check; the same camera, close and gallery choices as the load button follow.
        if (mostCurrent._imageview1.getVisible()) {
            Common.Msgbox("Upload a picture first!", "Jail director", mostCurrent.activityBA);
            int _answer = Common.Msgbox2("Do you want to take a new picture or load and existing picture from gallery?",
                    "Jail director", "Camera", "Close", "Gallery", (Bitmap) Common.Null, mostCurrent.activityBA);
            if (_answer == DialogResponse.POSITIVE) {
                try {
                    Common.StartService(mostCurrent.activityBA, busysrvc.getObject());
                    _setcameracontrolsenabled(true);
                    _setimageviewvisible(false);
                    _initcameracontroller();
                } catch (Exception e) {
                    processBA.setLastException(e);
                    Common.Log(Common.LastException(mostCurrent.activityBA).getMessage());
                }
            } else if (_answer == DialogResponse.NEGATIVE) {
                try {
                    Common.StartService(mostCurrent.activityBA, busysrvc.getObject());
                    _setimageviewvisible(false);
                    _hideopencamerabutton();
                    _hidetakepicturebutton();
                    _imagechooser.Show(processBA, "image/*", "Choose an image");
                } catch (Exception e) {
                    processBA.setLastException(e);
                    Common.Log(Common.LastException(mostCurrent.activityBA).getMessage());
                }
            } else if (_answer == DialogResponse.CANCEL) {
                _hidetakepicturebutton();
                _setimageviewvisible(true);
                _setcameracontrolsenabled(false);
            }
            return "";
        }
        // Fake booking number in the range 4303 to 9852, shown with the date on the last line.
        int _number = Common.Rnd(4303, 9852);
        // Layout is proportional to the template: for a 1000x500 template, x = 110, y = 270 and
        // spacing = 60, so the lines sit at 270, 330, 390 and 450.
        int _x = (int) (0.11 * mostCurrent._imgboardtemplate.getWidth());
        int _y = (int) (0.54 * mostCurrent._imgboardtemplate.getHeight());
        int _linespace = (int) (0.12 * mostCurrent._imgboardtemplate.getHeight());
        mostCurrent.boardCanvas.DrawText(mostCurrent.activityBA, mostCurrent._txtdepartment.getText(), _x, _y,
                TypefaceWrapper.LoadFromAssets("embosst1.ttf"), _departmentfontsize, Colors.RGB(200, 200, 200),
                BA.getEnumFromString(Paint.Align.class, "LEFT"));
        mostCurrent.boardCanvas.DrawText(mostCurrent.activityBA, "Name: " + mostCurrent._txtname.getText(), _x, _y + _linespace,
                TypefaceWrapper.LoadFromAssets("embosst1.ttf"), _detailfontsize, Colors.RGB(200, 200, 200),
                BA.getEnumFromString(Paint.Align.class, "LEFT"));
        mostCurrent.boardCanvas.DrawText(mostCurrent.activityBA, "Crime: " + mostCurrent._txtcharge.getText(), _x, _linespace * 2 + _y,
                TypefaceWrapper.LoadFromAssets("embosst1.ttf"), _detailfontsize, Colors.RGB(200, 200, 200),
                BA.getEnumFromString(Paint.Align.class, "LEFT"));
        mostCurrent.boardCanvas.DrawText(mostCurrent.activityBA, BA.NumberToString(_number) + " " + _datetext, _x, _linespace * 3 + _y,
                TypefaceWrapper.LoadFromAssets("embosst1.ttf"), _numberfontsize, Colors.RGB(200, 200, 200),
                BA.getEnumFromString(Paint.Align.class, "LEFT"));
        _lastcharge = mostCurrent._txtcharge.getText();
        _lastdepartment = mostCurrent._txtdepartment.getText();
        _lastname = mostCurrent._txtname.getText();
        // The rendered board goes through a PNG file so it can be read back scaled to the panel
        // width.
        File.OutputStreamWrapper _out = File.OpenOutput(File.getDirRootExternal() + "/" + _savefoldername,
                "board_preview.png", false);
        mostCurrent.boardCanvas.getBitmap().WriteToStream(_out.getObject(), 100,
                BA.getEnumFromString(Bitmap.CompressFormat.class, "PNG"));
        _out.Close();
        // hide the template, the rendered board replaces it
        mostCurrent._imgboardtemplate.setVisible(false);
        CanvasWrapper.BitmapWrapper _bmap = new CanvasWrapper.BitmapWrapper();
        Map _dim = ImageUtils.GetImageDimensions(File.getDirRootExternal() + "/" + _savefoldername, "board_preview.png");
        // Keeps the aspect ratio at panel width: a 800x600 PNG on a 1080 px panel gives 600 / 800
        // * 1080 = 810.
        int _finalh = (int) (BA.ObjectToNumber(_dim.Get("Height"))
                / BA.ObjectToNumber(_dim.Get("Width")) * mostCurrent._panel2.getWidth());
        _bmap.setObject(ImageUtils.LoadScaledBitmap(File.getDirRootExternal() + "/" + _savefoldername,
                "board_preview.png", mostCurrent._panel2.getWidth(), _finalh, true));
        mostCurrent.boardView.Initialize(mostCurrent.activityBA, "TouchImageView3");
        mostCurrent._activity.AddView(mostCurrent.boardView.getObject(), 0, 0,
                mostCurrent._panel2.getWidth(), mostCurrent._panel2.getHeight());
        mostCurrent.boardView.setMinScale(0.1F);
        mostCurrent.boardView.setMaxScale(3.5F);
        mostCurrent.boardView.setTranslatePadding(Common.DipToCurrent(128));
        _srcrect.Initialize(0, 0, _bmap.getWidth(), _bmap.getHeight());
        // The destination is 1.3 times the panel, so the board starts larger than the screen and
        // the user scales it down, which the 0.1 minimum scale allows.
        _destrect.Initialize(0, 0, (int) (mostCurrent._panel2.getWidth() * 1.3),
                (int) (mostCurrent._panel2.getHeight() * 1.3));
        mostCurrent.boardView.ScaleSrcRectToDestRect(_srcrect.getObject(), _destrect.getObject(), "CENTER");
        mostCurrent.boardView.SetBitmap(mostCurrent.activityBA, _bmap.getObject());
        mostCurrent._btnpreview.setEnabled(false);
        mostCurrent._btnpreview.setVisible(false);
        mostCurrent._btnsave.setEnabled(true);
        mostCurrent._btnsave.setVisible(true);
        _setformvisible(false);
        _showtooltip();
        return "";
    }

    /**
     * Removes every view and reruns activity_create as a first run; _globals is not rerun, so the
     * same wrapper objects are initialized again.
     */
    public static String _btnreset_click() throws Exception {
        mostCurrent._activity.RemoveAllViews();
        _activity_create(true);
        return "";
    }

    /**
     * Saves the screen as a JPEG. Reflection reads the BA field vg and invokes draw(Canvas) on it
     * with the Canvas behind _cnv, so whatever that object draws ends up in a bitmap the size of
     * photoView. It then notifies the media scanner, finishes this activity and opens job_result.
     */
    public static String _btnsave_click() throws Exception {
        Reflection _viewreflection = new Reflection();
        Reflection _canvasreflection = new Reflection();
        CanvasWrapper.BitmapWrapper _bmp = new CanvasWrapper.BitmapWrapper();
        CanvasWrapper _cnv = new CanvasWrapper();
        DateTime.setDateFormat("");
        // Milliseconds since the epoch make the file name unique per save, as
        // mugshot_<millis>.jpg.
        long _current = DateTime.getNow();
        _viewreflection.Target = _viewreflection.GetActivityBA(processBA);
        _viewreflection.Target = _viewreflection.GetField("vg");
        _bmp.InitializeMutable(mostCurrent.photoView.getWidth(), mostCurrent.photoView.getHeight());
        _cnv.Initialize2(_bmp.getObject());
        Object[] _args = new Object[1];
        String[] _types = new String[1];
        // draw the target view onto the bitmap's underlying android.graphics.Canvas
        _canvasreflection.Target = _cnv;
        _canvasreflection.Target = _canvasreflection.GetField("canvas");
        _args[0] = _canvasreflection.Target;
        _types[0] = "android.graphics.Canvas";
        _viewreflection.RunMethod4("draw", _args, _types);
        File.OutputStreamWrapper _out = File.OpenOutput(File.getDirRootExternal() + "/" + _savefoldername,
                "mugshot_" + BA.NumberToString(_current) + ".jpg", false);
        _bmp.WriteToStream(_out.getObject(), 100, BA.getEnumFromString(Bitmap.CompressFormat.class, "JPEG"));
        _out.Close();
        IntentWrapper _intent = new IntentWrapper();
        // The media scanner broadcast lets gallery apps list the new file without waiting for a
        // rescan.
        _intent.Initialize("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                "file://"
                + File.Combine(File.getDirRootExternal() + "/" + _savefoldername, "mugshot_" + BA.NumberToString(_current) + ".jpg"));
        Phone.SendBroadcastIntent(_intent.getObject());
        // Kept in a static field so the name outlives this activity, which finishes just below.
        _lastsavedfilename = "mugshot_" + BA.NumberToString(_current) + ".jpg";
        Common.Msgbox("Dear prisoner, please consider to visit the commercial content proposed.\nYou will help me to keep the jail open!",
                "Jail director", mostCurrent.activityBA);
        // Finishing also releases the camera if it is open, before job_result is started.
        _closeapp();
        Common.StartActivity(mostCurrent.activityBA, job_result.getObject());
        return "";
    }

    public static String _btnswitch_click() throws Exception {
        // The current camera must be released before the controller reopens with the other facing.
        mostCurrent.cameraController._release();
        _usefrontcamera = Common.Not(_usefrontcamera);
        _initcameracontroller();
        return "";
    }

    public static String _btntakepicture_click() throws Exception {
        mostCurrent.cameraController._takepicture();
        // The player is set up and loaded on every shot; _camera1_picturetaken releases it.
        _camerasound.Initialize2(processBA, "");
        _camerasound.Load(File.getDirAssets(), "camera.mp3");
        _camerasound.Play();
        return "";
    }

    /**
     * Capture callback: it frees the sound and camera, writes the JPEG bytes to the temp file and
     * then loads it through the same path as gallery images.
     */
    public static String _camera1_picturetaken(byte[] _data) throws Exception {
        _camerasound.Release();
        mostCurrent.cameraController._release();
        String _path = File.getDirRootExternal() + "/" + _savefoldername;
        mostCurrent.cameraController._savepicturetofile(_data, _path, "mugshot_temp.jpg");
        // Lets pending UI messages run before the hide calls and the photo load.
        Common.DoEvents();
        _setcameracontrolsenabled(false);
        _setcapturebuttonsenabled(false);
        _setimageviewvisible(false);
        _hideopencamerabutton();
        _loadphoto("mugshot_temp.jpg", _path);
        return "";
    }

    /**
     * On success the controls appear, JPEG quality is set to the maximum of 100 and committed
     * before the preview starts, since parameters take effect only on commit.
     */
    public static String _camera1_ready(boolean _success) throws Exception {
        if (_success) {
            _setcameracontrolsenabled(true);
            _setcapturebuttonsenabled(true);
            // JPEG quality
            mostCurrent.cameraController._setjpegquality(100);
            mostCurrent.cameraController._commitparameters();
            mostCurrent.cameraController._startpreview();
        } else {
            Common.ToastMessageShow("Cannot open the camera, restart the application", true);
        }
        return "";
    }

    public static String _chooser_result(boolean _success, String _dir, String _filename) throws Exception {
        if (_success) {
            Common.Log(BA.ObjectToString(mostCurrent._imageview1.getVisible())
                    + BA.ObjectToString(mostCurrent._imageview1.getEnabled()) + "imgv status before hide");
            _setimageviewvisible(false);
            // The gallery image is copied to the same temp name the camera path writes, so
            // _loadphoto handles both sources alike and deletes the copy afterwards.
            File.Copy(_dir, _filename, File.getDirRootExternal(), _savefoldername + "/mugshot_temp.jpg");
            _loadphoto("/mugshot_temp.jpg", File.getDirRootExternal() + "/" + _savefoldername);
        } else {
            // A cancelled choice restores the placeholder and the open-camera button, which the
            // gallery branch had hidden.
            _setimageviewvisible(true);
            _showopencamerabutton();
        }
        return "";
    }

    /**
     * Loads a photo into photoView upright. It sample-loads it at panel width, rotates it by its
     * EXIF orientation, rewrites the file, reloads it, fits it centered, locks touch on the photo
     * and deletes the file.
     */
    public static String _loadphoto(String _img, String _path) throws Exception {
        Map _dim = ImageUtils.GetImageDimensions(File.getDirRootExternal() + "/" + _savefoldername, _img);
        // Height scaled to the panel width keeps the aspect ratio: a 3000x4000 photo on a 1080 px
        // panel gives 4000 / 3000 * 1080 = 1440.
        int _finalh = (int) (BA.ObjectToNumber(_dim.Get("Height")) / BA.ObjectToNumber(_dim.Get("Width"))
                * mostCurrent._panel2.getWidth());
        CanvasWrapper.BitmapWrapper _bmp = Common.LoadBitmapSample(File.getDirRootExternal() + "/" + _savefoldername, _img,
                mostCurrent._panel2.getWidth(), _finalh);
        // EXIF is read from the original file before it is overwritten, because the re-encoded
        // JPEG is written from a bare bitmap.
        mostCurrent.exifUtils.Initialize(_path, _img);
        // rotate according to the EXIF orientation
        if (mostCurrent.exifUtils.getAttribute("Orientation").equals(BA.NumberToString(ExifInterface.ORIENTATION_ROTATE_90))) {
            _bmp.setObject(mostCurrent.imageProcessor.Rotate(_bmp.getObject(), 90.0F));
        } else if (mostCurrent.exifUtils.getAttribute("Orientation").equals(BA.NumberToString(ExifInterface.ORIENTATION_ROTATE_270))) {
            _bmp.setObject(mostCurrent.imageProcessor.Rotate(_bmp.getObject(), -90.0F));
        }
        // Overwrites the source with the rotated, downsampled bitmap, then reloads it so the view
        // gets the saved result.
        File.OutputStreamWrapper _out = File.OpenOutput(File.getDirRootExternal() + "/" + _savefoldername, _img, false);
        _bmp.WriteToStream(_out.getObject(), 100, BA.getEnumFromString(Bitmap.CompressFormat.class, "JPEG"));
        _out.Close();
        _bmp.Initialize(File.getDirRootExternal() + "/" + _savefoldername, _img);
        _srcrect.Initialize(0, 0, _bmp.getWidth(), _bmp.getHeight());
        _destrect.Initialize(0, 0, mostCurrent.photoView.getWidth(), mostCurrent.photoView.getHeight());
        mostCurrent.photoView.ScaleSrcRectToDestRect(_srcrect.getObject(), _destrect.getObject(), "CENTER");
        // Touch is locked on the photo so gestures move only the board view later added above it.
        mostCurrent.photoView.setTouchEnabled(false);
        mostCurrent.photoView.SetBitmap(mostCurrent.activityBA, _bmp.getObject());
        // The bitmap is already in memory, so the temp file is removed after display.
        File.Delete(File.getDirRootExternal() + "/" + _savefoldername, _img);
        return "";
    }

    public static String _createsavefolder() throws Exception {
        File.MakeDir(File.getDirRootExternal(), _savefoldername);
        return "";
    }

    /**
     * Creates fresh wrappers for every view and object this instance uses; afterFirstLayout runs
     * it before activity_create, which initializes them.
     */
    public static String _globals() throws Exception {
        mostCurrent.boardCanvas = new CanvasWrapper();
        mostCurrent._imageview1 = new ImageViewWrapper();
        mostCurrent._btnpreview = new ButtonWrapper();
        mostCurrent._btnsave = new ButtonWrapper();
        mostCurrent.openCameraButton = new ButtonWrapper();
        mostCurrent._txtcharge = new EditTextWrapper();
        mostCurrent._txtname = new EditTextWrapper();
        mostCurrent.photoView = new TouchImageViewWrapper();
        mostCurrent.boardView = new TouchImageViewWrapper();
        mostCurrent._panel2 = new PanelWrapper();
        mostCurrent.cameraController = new cameraexclass();
        mostCurrent.takePictureButton = new ButtonWrapper();
        mostCurrent.flashButton = new ButtonWrapper();
        mostCurrent._txtdepartment = new EditTextWrapper();
        mostCurrent.switchCameraButton = new ButtonWrapper();
        mostCurrent.exifUtils = new ExifUtils();
        mostCurrent._btnreset = new ButtonWrapper();
        _datetext = "";
        mostCurrent.tooltipLabel = new LabelWrapper();
        mostCurrent.imageProcessor = new RSImageProcessing();
        mostCurrent._imgboardtemplate = new ImageViewWrapper();
        mostCurrent.statsJob = new httpjob();
        mostCurrent.jsonParser = new JSONParser();
        _statsjson = "";
        mostCurrent._btn_menu = new ButtonWrapper();
        mostCurrent.menuListView = new ListViewWrapper();
        mostCurrent.menuPanel = new PanelWrapper();
        _menuopen = false;
        _arrestcount = "";
        _topcity = "";
        _topcitycount = "";
        _topreason = "";
        _topreasoncount = "";
        mostCurrent._lblcity = new LabelWrapper();
        mostCurrent._lblreason = new LabelWrapper();
        mostCurrent._lbltotalcount = new LabelWrapper();
        mostCurrent._pnlboard = new PanelWrapper();
        mostCurrent._pnlboardbackground = new PanelWrapper();
        // Default board text sizes, close to the Medium choice of the font size menu.
        _departmentfontsize = 29;
        _detailfontsize = 26;
        _numberfontsize = 40;
        mostCurrent.interstitialAds = new AdmobInterstitialsAds();
        return "";
    }

    public static String _setcapturebuttonsenabled(boolean _onoff) throws Exception {
        if (_onoff) {
            mostCurrent.takePictureButton.setEnabled(true);
            mostCurrent.takePictureButton.setVisible(true);
            mostCurrent.openCameraButton.setEnabled(true);
            mostCurrent.openCameraButton.setVisible(true);
        } else {
            mostCurrent.takePictureButton.setEnabled(false);
            mostCurrent.takePictureButton.setVisible(false);
            mostCurrent.openCameraButton.setEnabled(false);
            mostCurrent.openCameraButton.setVisible(false);
        }
        return "";
    }

    /**
     * Hiding the form also widens the save button to 98% of the width, 1% from each side.
     */
    public static String _setformvisible(boolean _vis) throws Exception {
        if (_vis) {
            mostCurrent._txtcharge.setVisible(true);
            mostCurrent._txtdepartment.setVisible(true);
            mostCurrent._txtname.setVisible(true);
        } else {
            mostCurrent._txtcharge.setVisible(false);
            mostCurrent._txtdepartment.setVisible(false);
            mostCurrent._txtname.setVisible(false);
            mostCurrent._btnsave.setLeft(Common.PerXToCurrent(1.0F, mostCurrent.activityBA));
            mostCurrent._btnsave.setWidth(Common.PerXToCurrent(98.0F, mostCurrent.activityBA));
        }
        return "";
    }

    public static String _hideopencamerabutton() throws Exception {
        mostCurrent.openCameraButton.setEnabled(false);
        mostCurrent.openCameraButton.setVisible(false);
        return "";
    }

    public static String _hidetakepicturebutton() throws Exception {
        mostCurrent.takePictureButton.setEnabled(false);
        mostCurrent.takePictureButton.setVisible(false);
        return "";
    }

    public static String _setcameracontrolsenabled(boolean _onoff) throws Exception {
        if (_onoff) {
            mostCurrent.switchCameraButton.setEnabled(true);
            mostCurrent.switchCameraButton.setVisible(true);
            mostCurrent.flashButton.setEnabled(true);
            mostCurrent.flashButton.setVisible(true);
        } else {
            mostCurrent.switchCameraButton.setEnabled(false);
            mostCurrent.switchCameraButton.setVisible(false);
            mostCurrent.flashButton.setEnabled(false);
            mostCurrent.flashButton.setVisible(false);
        }
        return "";
    }

    /**
     * Hiding the placeholder also hides the menu button, so the menu is only reachable before a
     * photo is loaded.
     */
    public static String _setimageviewvisible(boolean _show) throws Exception {
        if (_show) {
            mostCurrent._imageview1.setEnabled(true);
            mostCurrent._imageview1.setVisible(true);
            mostCurrent._btn_menu.setVisible(true);
        } else {
            mostCurrent._imageview1.setEnabled(false);
            mostCurrent._imageview1.setVisible(false);
            mostCurrent._btn_menu.setVisible(false);
        }
        return "";
    }

    /**
     * Releases any open camera, then opens one into panel2; its events arrive as Camera1_Ready and
     * Camera1_PictureTaken.
     */
    public static String _initcameracontroller() throws Exception {
        if (mostCurrent.cameraController.IsInitialized()) {
            mostCurrent.cameraController._release();
        }
        mostCurrent.cameraController._initialize(mostCurrent.activityBA, mostCurrent._panel2, _usefrontcamera, getObject(),
                "Camera1");
        // Stores the controller's resulting camera choice so the next switch toggles from it.
        _usefrontcamera = mostCurrent.cameraController._frontcamera;
        return "";
    }

    /**
     * Handles the stats response. On success it parses the JSON and loads the statistics sheet
     * layout with the three labels filled in, then hides the main controls. On failure it shows a
     * toast. The progress dialog is hidden and the job released in both cases.
     */
    public static String _jobdone(httpjob _job) throws Exception {
        if (_job._success) {
            _statsjson = _job._getstring();
            _parsestats();
            mostCurrent._activity.LoadLayout("sheetboard_layout", mostCurrent.activityBA);
            mostCurrent._lbltotalcount.setTypeface(TypefaceWrapper.LoadFromAssets("embosst1.ttf"));
            mostCurrent._lblcity.setTypeface(TypefaceWrapper.LoadFromAssets("embosst1.ttf"));
            mostCurrent._lblreason.setTypeface(TypefaceWrapper.LoadFromAssets("embosst1.ttf"));
            mostCurrent._lbltotalcount.setTextColor(Colors.Black);
            mostCurrent._lblcity.setTextColor(Colors.Black);
            mostCurrent._lblreason.setTextColor(Colors.Black);
            mostCurrent._lbltotalcount.setText("Arrests: " + _arrestcount);
            mostCurrent._lblcity.setText("Most dangerous city: \n\n" + _topcity + " (" + _topcitycount + ")");
            mostCurrent._lblreason.setText("Most common crime: \n\n" + _topreason + " (" + _topreasoncount + ")");
        } else {
            Common.ToastMessageShow("Failed to load statistics, check your internet connection", true);
        }
        Common.ProgressDialogHide();
        _job._release();
        // Main controls are hidden only when the sheet was shown; _pnlboard_click brings them
        // back.
        if (_job._success) {
            _setimageviewvisible(false);
            _hideopencamerabutton();
            mostCurrent._btnpreview.setVisible(false);
            mostCurrent._btnreset.setVisible(false);
        }
        return "";
    }

    /**
     * Menu positions follow the order of rows added in _open_menu: 0 stats, 1 rate, 2 info, 3 font
     * size, 4 privacy.
     */
    public static String _handlemenuaction(int _item) throws Exception {
        if (_item == 0) {
            // The progress dialog stays up until _jobdone hides it.
            Common.ProgressDialogShow(mostCurrent.activityBA, "Fetching county jail database please wait..");
            mostCurrent.statsJob._poststring("http://www.vendor.example/mugshot/fetch_stats.php", "fetchstats=\"");
        } else if (_item == 1) {
            IntentWrapper _intent = new IntentWrapper();
            _intent.Initialize("android.intent.action.VIEW", "market://details?id=com.alvator.mugshotgen");
            Common.StartActivity(mostCurrent.activityBA, _intent.getObject());
        } else if (_item == 2) {
            Common.Msgbox("MUGSHOT MAKER v.1.0.7 \nVendor Interactive 2017\nReport bugs to:\ninfo@vendor.example",
                    "", mostCurrent.activityBA);
        } else if (_item == 3) {
            List _fontsizes = new List();
            _fontsizes.Initialize();
            _fontsizes.AddAll(Common.ArrayToList(new String[]{"Small", "Medium", "Large"}));
            // -1 means no preselected row; any result other than 0, 1 or 2, such as a dismissed
            // dialog, leaves the sizes as they were.
            int _index = Common.InputList(_fontsizes, "Set font size", -1, mostCurrent.activityBA);
            if (_index == 0) {
                _departmentfontsize = 24;
                _detailfontsize = 20;
                _numberfontsize = 34;
            } else if (_index == 1) {
                _departmentfontsize = 31;
                _detailfontsize = 27;
                _numberfontsize = 40;
            } else if (_index == 2) {
                _departmentfontsize = 37;
                _detailfontsize = 33;
                _numberfontsize = 42;
            }
        } else if (_item == 4) {
            IntentWrapper _intent = new IntentWrapper();
            _intent.Initialize("android.intent.action.VIEW", "http://www.vendor.example/privacy.html");
            Common.StartActivity(mostCurrent.activityBA, _intent.getObject());
        }
        return "";
    }

    /**
     * The menu is closed before the action runs, so a dialog started by the action appears without
     * the menu behind it.
     */
    public static String _menulistview_itemclick(int _position, Object _value) throws Exception {
        mostCurrent.menuListView.RemoveView();
        mostCurrent.menuPanel.RemoveView();
        _menuopen = false;
        _handlemenuaction(_position);
        return "";
    }

    /**
     * After an ad closes the next one is preloaded and the timer restarted; _tim1_tick left the
     * timer off while the ad was showing.
     */
    public static String _mwadi_adclosed() throws Exception {
        mostCurrent.interstitialAds.LoadAd(mostCurrent.activityBA);
        _adtimer.setEnabled(true);
        return "";
    }

    public static String _mwadi_adfailedtoload(String _error) throws Exception {
        return "";
    }

    public static String _mwadi_adloaded() throws Exception {
        return "";
    }

    public static String _mwadi_adopened() throws Exception {
        return "";
    }

    /**
     * The argument is the current menu state: false builds and opens the menu, true removes it.
     */
    public static String _open_menu(boolean _toggle) throws Exception {
        if (!_toggle) {
            _menuopen = true;
            mostCurrent.menuPanel.Initialize(mostCurrent.activityBA, "panel");
            mostCurrent.menuPanel.setColor(Colors.RGB(51, 50, 50));
            mostCurrent._activity.AddView(mostCurrent.menuPanel.getObject(),
                    Common.PerXToCurrent(0.0F, mostCurrent.activityBA),
                    Common.PerYToCurrent(0.0F, mostCurrent.activityBA),
                    Common.PerXToCurrent(100.0F, mostCurrent.activityBA), Common.DipToCurrent(230));
            mostCurrent.menuListView.Initialize(mostCurrent.activityBA, "menuListview");
            // The list is shifted 1% left of the panel.
            mostCurrent._activity.AddView(mostCurrent.menuListView.getObject(),
                    -Common.PerXToCurrent(1.0F, mostCurrent.activityBA),
                    Common.PerYToCurrent(0.0F, mostCurrent.activityBA),
                    Common.PerXToCurrent(100.0F, mostCurrent.activityBA), Common.DipToCurrent(230));
            new LabelWrapper().Initialize(mostCurrent.activityBA, "");
            // Five 45 dip rows take 225 dip, which fits the 230 dip panel.
            mostCurrent.menuListView.getSingleLineLayout().setItemHeight(Common.DipToCurrent(45));
            mostCurrent.menuListView.getSingleLineLayout().Label.setColor(Colors.RGB(0, 0, 0));
            mostCurrent.menuListView.getSingleLineLayout().Label.setTextColor(Colors.White);
            mostCurrent.menuListView.getSingleLineLayout().Label.setTextSize(17.0F);
            mostCurrent.menuListView.getSingleLineLayout().Label.setGravity(Gravity.FILL);
            mostCurrent.menuListView.AddSingleLine(" Jail statistics");
            mostCurrent.menuListView.AddSingleLine(" Rate this app");
            mostCurrent.menuListView.AddSingleLine(" Info and credits");
            mostCurrent.menuListView.AddSingleLine(" Letter board font size");
            mostCurrent.menuListView.AddSingleLine(" Privacy");
        } else {
            mostCurrent.menuListView.RemoveView();
            mostCurrent.menuPanel.RemoveView();
            _menuopen = false;
        }
        return "";
    }

    /**
     * Expects one JSON object with count, city, citycount, reason and reasoncount; the two counts
     * get " Files" and " Cases" appended for the labels.
     */
    public static String _parsestats() throws Exception {
        mostCurrent.jsonParser.Initialize(_statsjson);
        Map _stats = mostCurrent.jsonParser.NextObject();
        _arrestcount = BA.ObjectToString(_stats.Get("count"));
        _topcity = BA.ObjectToString(_stats.Get("city"));
        _topcitycount = BA.ObjectToString(_stats.Get("citycount")) + " Files";
        _topreason = BA.ObjectToString(_stats.Get("reason"));
        _topreasoncount = BA.ObjectToString(_stats.Get("reasoncount")) + " Cases";
        return "";
    }

    /**
     * Tapping the statistics sheet removes it and restores the controls that _jobdone hid.
     */
    public static String _pnlboard_click() throws Exception {
        mostCurrent._pnlboard.RemoveView();
        mostCurrent._pnlboardbackground.RemoveView();
        _showopencamerabutton();
        _setimageviewvisible(true);
        mostCurrent._btnpreview.setVisible(true);
        mostCurrent._btnreset.setVisible(true);
        return "";
    }

    /**
     * Runs each module's process globals once per process, in this order, before any
     * activity_create.
     */
    public static void initializeProcessGlobals() {
        if (!processGlobalsRun) {
            processGlobalsRun = true;
            try {
                httputils2service._process_globals();
                _process_globals();
                job_result._process_globals();
                static_code._process_globals();
                busysrvc._process_globals();
            } catch (Exception e) {
                // Checked exceptions are rethrown unchecked, so a failure here aborts the
                // activity's creation.
                throw new RuntimeException(e);
            }
        }
    }

    public static String _process_globals() throws Exception {
        // Process-wide objects that outlive a single activity instance, such as the chooser, the
        // timers and the sound players.
        _imagechooser = new Phone.ContentChooser();
        _usefrontcamera = false;
        _srcrect = new CanvasWrapper.RectWrapper();
        _destrect = new CanvasWrapper.RectWrapper();
        _camerasound = new MediaPlayerWrapper();
        _bubblesound = new MediaPlayerWrapper();
        _tooltiptimer = new Timer();
        _lastsavedfilename = "";
        _savefoldername = BA.__b(new byte[]{}, 971606);
        _lastcharge = "";
        _lastdepartment = "";
        _lastname = "";
        _imageutils = new ImageUtils();
        _adtimer = new Timer();
        return "";
    }

    public static String _closeapp() throws Exception {
        if (mostCurrent.cameraController.IsInitialized()) {
            mostCurrent.cameraController._release();
        }
        mostCurrent._activity.Finish();
        return "";
    }

    public static String _showopencamerabutton() throws Exception {
        mostCurrent.openCameraButton.setEnabled(true);
        mostCurrent.openCameraButton.setVisible(true);
        return "";
    }

    /**
     * Shows the tooltip for one timer interval; _tooltip1timer_tick plays a sound and hides it.
     */
    public static String _showtooltip() throws Exception {
        mostCurrent.tooltipLabel.setVisible(true);
        _tooltiptimer.setEnabled(true);
        return "";
    }

    /**
     * The timer is disabled first so it cannot fire again while an ad is open. A loaded ad is
     * shown and the next one preloaded, with the restart left to _mwadi_adclosed. Otherwise the
     * timer is re-enabled to retry after the same interval.
     */
    public static String _tim1_tick() throws Exception {
        _adtimer.setEnabled(false);
        if (mostCurrent.interstitialAds.Status == AdmobInterstitialsAds.STATUS_LOADED) {
            mostCurrent.interstitialAds.Show(mostCurrent.activityBA);
            mostCurrent.interstitialAds.LoadAd(mostCurrent.activityBA);
        } else {
            _adtimer.setEnabled(true);
        }
        return "";
    }

    /**
     * Sets the format to MM/dd/yyyy in UTC, so the board shows the UTC date, which can differ from
     * the local date near midnight.
     */
    public static String _updatedatetext() throws Exception {
        DateTime.setDateFormat("MM/dd/yyyy");
        DateTime.SetTimeZone(0);
        _datetext = DateTime.Date(DateTime.getNow());
        return "";
    }

    public static String _tooltip1timer_tick() throws Exception {
        _bubblesound.Initialize2(processBA, "");
        _bubblesound.Load(File.getDirAssets(), "bubble.mp3");
        _bubblesound.Play();
        // Disabling the timer makes the tooltip a one-shot.
        _tooltiptimer.setEnabled(false);
        mostCurrent.tooltipLabel.setVisible(false);
        return "";
    }

    /**
     * Deferred activity_resume that does nothing if the instance it was created for is no longer
     * current.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            if (main.mostCurrent == null || main.mostCurrent != activity.get())
                return;
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
            processBA.raiseEvent(main.mostCurrent._activity, "activity_resume", (Object[]) null);
        }
    }

    /**
     * Delivers activity_keypress. A null or true result consumes the key, a false result on back
     * finishes the activity, and any other false result lets the default handling run.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean res = (Boolean) processBA.raiseEvent2(main.this._activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true)
                return true;
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                main.this.finish();
                return true;
            }
            return false;
        }
    }

    /**
     * Raises <eventname>_click with the item title as sender; returning true stops further
     * handling.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEvent(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Polls every 5 ms until the layout has a non-zero width, then runs afterFirstLayout once for
     * the current instance.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (!main.afterFirstLayout && main.mostCurrent != null) {
                if (main.mostCurrent.layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                } else {
                    // Pins the layout params to the measured size so later layout passes keep the
                    // dimensions the views were positioned with.
                    main.mostCurrent.layout.getLayoutParams().height = main.mostCurrent.layout.getHeight();
                    main.mostCurrent.layout.getLayoutParams().width = main.mostCurrent.layout.getWidth();
                    main.afterFirstLayout = true;
                    main.mostCurrent.afterFirstLayout();
                }
            }
        }
    }
}
