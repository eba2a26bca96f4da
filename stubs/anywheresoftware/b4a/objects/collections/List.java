// Small working replacement of the app runtime's list; uninitialized until Initialize is called.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;

public class List {
    private java.util.List<Object> list;

    public void Initialize() {
        list = new ArrayList<>();
    }

    public boolean IsInitialized() {
        return list != null;
    }

    public java.util.List<Object> getObject() {
        return list;
    }

    public void AddAll(List other) {
        list.addAll(other.list);
    }

    public Object Get(int index) {
        return list.get(index);
    }

    public int IndexOf(Object item) {
        return list.indexOf(item);
    }

    public int getSize() {
        return list.size();
    }
}
