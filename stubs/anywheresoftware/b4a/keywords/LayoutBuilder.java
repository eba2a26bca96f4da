// Small working replacement of the app runtime's layout loader: inflates a layout, binds its views to the
// activity's fields and runs the layout's designer script.
package anywheresoftware.b4a.keywords;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashMap;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class LayoutBuilder {
    private static double scaleRate;
    private static int width, height;

    public static class ViewWrapperAndAnchor {
        public final ViewWrapper<View> vw;

        ViewWrapperAndAnchor(ViewWrapper<View> vw) {
            this.vw = vw;
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** Scales each view's designer position and size to the screen. */
    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        double scale = 1 + scaleRate * ((width + height) / (750 * Common.Density) - 1);
        for (ViewWrapperAndAnchor v : views.values()) {
            v.vw.setLeft((int) (v.vw.getLeft() * scale));
            v.vw.setTop((int) (v.vw.getTop() * scale));
            v.vw.setWidth((int) (v.vw.getWidth() * scale));
            v.vw.setHeight((int) (v.vw.getHeight() * scale));
        }
    }

    /** Loads layout res/layout/name.xml into parent: each view with an id is bound to the activity's
     * field _id, gets the event name id, and is placed by designerscripts.LS_name. */
    public static void loadLayout(String name, BA ba, ViewGroup parent) throws Exception {
        String pkg = ba.context.getPackageName();
        int id = ba.context.getResources().getIdentifier(name, "layout", pkg);
        ViewGroup root = (ViewGroup) LayoutInflater.from(ba.context).inflate(id, null, false);
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
        bind(root, ba, views);
        while (root.getChildCount() > 0) {
            View v = root.getChildAt(0);
            root.removeViewAt(0);
            parent.addView(v);
        }
        width = parent.getWidth();
        height = parent.getHeight();
        Class.forName(pkg + ".designerscripts.LS_" + name)
                .getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
                .invoke(null, views, width, height, Common.Density);
    }

    @SuppressWarnings("unchecked")
    private static void bind(ViewGroup group, BA ba, LinkedHashMap<String, ViewWrapperAndAnchor> views)
            throws Exception {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            String name = ba.context.getResources().getResourceEntryName(v.getId());
            ViewWrapper<View> w = (ViewWrapper<View>) ba.activity.getClass().getDeclaredField("_" + name).get(ba.activity);
            w.setObject(v);
            w.innerInitialize(ba, name);
            views.put(name, new ViewWrapperAndAnchor(w));
            if (v instanceof ViewGroup)
                bind((ViewGroup) v, ba, views);
        }
    }
}
