// Stand-in for the interstitial ad service, which is not rebuilt here: no network, no ad screen. LoadAd
// marks an ad loaded (Status 2) and raises <event>_AdLoaded; Show raises <event>_AdOpened, then, as there
// is no ad to look at, <event>_AdClosed.
package mobi.mindware.admob.interstitial;

import anywheresoftware.b4a.BA;

public class AdmobInterstitialsAds {
    public static final int STATUS_LOADED = 2;
    public int Status;
    private String eventName;

    public void Initialize(BA ba, String eventName, String adUnitId) {
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    public void LoadAd(BA ba) {
        Status = STATUS_LOADED;
        ba.raiseEvent(this, eventName + "_adloaded");
    }

    public void Show(BA ba) {
        Status = 0;
        ba.raiseEvent(this, eventName + "_adopened");
        ba.raiseEvent(this, eventName + "_adclosed");
    }
}
