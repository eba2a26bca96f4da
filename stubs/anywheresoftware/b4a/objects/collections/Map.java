// Small working replacement of the app runtime's map.
package anywheresoftware.b4a.objects.collections;

import java.util.HashMap;

public class Map {
    private final HashMap<Object, Object> map = new HashMap<>();

    public void Put(Object key, Object value) {
        map.put(key, value);
    }

    public Object Get(Object key) {
        return map.get(key);
    }
}
