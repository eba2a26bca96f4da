/*
 * Robolectric tests of the main activity as App.start gives it. One checks where its designer
 * script places the views. The other swaps in a counting interstitial ad to see how often the
 * activity's timer shows it.
 */
package com.alvator.mugshotgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import anywheresoftware.b4a.BA;

import mobi.mindware.admob.interstitial.AdmobInterstitialsAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void mainScreenIsLaidOutByItsDesignerScript() throws Exception {
        main m = App.start();
        int h = m.layout.getHeight();
        // _txtcharge ends at the layout's bottom, and each field above it sits flush on the next
        // one down. The top of _txtdepartment equals the height of _panel2.
        assertEquals(h, m._txtcharge.getTop() + m._txtcharge.getHeight());
        assertEquals(m._txtcharge.getTop(), m._txtname.getTop() + m._txtname.getHeight());
        assertEquals(m._txtname.getTop(), m._txtdepartment.getTop() + m._txtdepartment.getHeight());
        assertEquals(m._txtdepartment.getTop(), m._panel2.getHeight());
        assertTrue(m._btnsave.getTop() > m._btnpreview.getTop() + m._btnpreview.getHeight());
        // LayoutBuilder moves the inflated children into the activity's root, so the fields are
        // direct children of it.
        assertSame(m.layout, m._txtname.getObject().getParent());
        assertTrue(m._btn_menu.getVisible());
        assertTrue(m.openCameraButton.getVisible());
        assertFalse(m.takePictureButton.getVisible());
        View v = m._btnpreview.getObject();
        assertEquals(m._btnpreview.getLeft(), v.getLeft());
    }

    @Test
    public void timerShowsTheLoadedAdAndArmsAgain() throws Exception {
        main m = App.start();
        // This is an array so that the anonymous subclass below can count into it.
        int[] shown = {0};
        m.interstitialAds = new AdmobInterstitialsAds() {
            @Override
            public void Show(BA ba) {
                shown[0]++;
                super.Show(ba);
            }
        };
        m.interstitialAds.Initialize(m.activityBA, "mwadi", "");
        m.interstitialAds.LoadAd(m.activityBA);
        // This is the longest possible first interval, so exactly one show is expected by then.
        App.idle(45000);
        assertEquals(1, shown[0]);
        // The interval is drawn at random (29 to 45 s): step in seconds, so that no two ticks fall in one step.
        for (int s = 0; s < 45 && shown[0] == 1; s++) {
            App.idle(1000);
        }
        // A second show proves that the timer was armed again after the first.
        assertEquals(2, shown[0]);
    }
}
