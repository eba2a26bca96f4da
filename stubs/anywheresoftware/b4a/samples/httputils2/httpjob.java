// Small working replacement of the HTTP job library: posts on a background thread and, back on the main
// thread, raises JobDone(job) on the module that created it.
package anywheresoftware.b4a.samples.httputils2;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import anywheresoftware.b4a.BA;

public class httpjob {
    public boolean _success = false;
    private BA ba;
    private String body = "";

    public String _initialize(BA ba, String name, Class<?> target) {
        // Name and target are ignored here, and JobDone is raised through ba. The library's job
        // keeps the name as JobName and calls JobDone in the target module.
        this.ba = ba;
        return "";
    }

    public String _poststring(String url, String data) {
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(data.getBytes(StandardCharsets.UTF_8));
                }
                _success = c.getResponseCode() / 100 == 2;
                try (InputStream in = _success ? c.getInputStream() : c.getErrorStream()) {
                    body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                BA.LogInfo("Job failed: " + e);
                _success = false;
            }
            ba.raiseEventFromDifferentThread(this, null, 0, "jobdone", true, new Object[] {this});
        }).start();
        return "";
    }

    public String _getstring() {
        return body;
    }

    public String _release() {
        body = "";
        return "";
    }
}
