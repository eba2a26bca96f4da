// Small working replacement of the app runtime's JSON parser, on Android's org.json.
package anywheresoftware.b4a.objects.collections;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;

public class JSONParser {
    private JSONTokener tokener;

    public void Initialize(String text) {
        tokener = new JSONTokener(text);
    }

    public Map NextObject() throws JSONException {
        JSONObject o = (JSONObject) tokener.nextValue();
        Map m = new Map();
        for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
            String k = keys.next();
            // Nested JSON stays org.json here; the runtime's parser makes Map and List.
            m.Put(k, o.get(k));
        }
        return m;
    }
}
