// Small working replacement of the app runtime's list view wrapper: single-line items styled like a
// template label; choosing one raises <event>_ItemClick(position, value).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;

public class ListViewWrapper extends ViewWrapper<ListView> {
    private final ArrayList<String> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private SingleLineLayout singleLine;

    public static class SingleLineLayout {
        public final LabelWrapper Label = new LabelWrapper();
        private int itemHeight;

        public void setItemHeight(int height) {
            itemHeight = height;
        }
    }

    @Override
    protected ListView newView(Context context) {
        return new ListView(context);
    }

    @Override
    public void Initialize(BA ba, String eventName) {
        super.Initialize(ba, eventName);
        items.clear();
        singleLine = new SingleLineLayout();
        singleLine.Label.setObject(new TextView(ba.context));
        adapter = new ArrayAdapter<String>(ba.context, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView template = singleLine.Label.getObject(), t = new TextView(getContext());
                t.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, singleLine.itemHeight));
                t.setBackground(template.getBackground().getConstantState().newDrawable());
                t.setTextColor(template.getTextColors());
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, template.getTextSize());
                t.setGravity(template.getGravity());
                t.setText(items.get(position));
                return t;
            }
        };
        view.setAdapter(adapter);
        // Only a short tap raises an event here; the runtime's list view also raises
        // ItemLongClick(Position, Value), which this stub never does.
        view.setOnItemClickListener((parent, v, position, id) ->
                ba.raiseEvent(this, this.eventName + "_itemclick", position, items.get(position)));
    }

    public SingleLineLayout getSingleLineLayout() {
        return singleLine;
    }

    public void AddSingleLine(String text) {
        items.add(text);
        adapter.notifyDataSetChanged();
    }
}
