// Small working replacement of the HTTP job library's service module; httpjob connects by itself, so there
// are no process globals to set up here.
package anywheresoftware.b4a.samples.httputils2;

public class httputils2service {
    public static String _process_globals() {
        return "";
    }
}
