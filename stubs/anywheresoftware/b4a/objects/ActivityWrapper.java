// Small working replacement of the app runtime's activity wrapper: the activity's root view group.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

@SuppressWarnings("deprecation")
public class ActivityWrapper {
    private BA ba;

    public ActivityWrapper(BA ba, String name) {
        this.ba = ba;
    }

    public void reinitializeForShell(BA ba, String name) {
        this.ba = ba;
    }

    public void LoadLayout(String layout, BA ba) throws Exception {
        LayoutBuilder.loadLayout(layout, ba, this.ba.vg);
    }

    public void AddView(View view, int left, int top, int width, int height) {
        ba.vg.addView(view, new AbsoluteLayout.LayoutParams(width, height, left, top));
    }

    public void RemoveAllViews() {
        ba.vg.removeAllViews();
    }

    public int getWidth() {
        return ba.vg.getWidth();
    }

    public void Finish() {
        ba.activity.finish();
    }
}
