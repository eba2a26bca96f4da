// Replacement of the app's jail statistics web service, which can't be had: a small HTTP server that answers
// the app's POST with {count, city, citycount, reason, reasoncount} computed from a file of arrest records,
// one "city,reason" line each. Run: java -cp target/classes statsserver.StatsServer <port> <records file>
package statsserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StatsServer {
    public static HttpServer start(int port, Path records) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/mugshot/fetch_stats.php", exchange -> {
            byte[] body = stats(Files.readAllLines(records, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** The number of records, and the most frequent city and reason (the first one seen on a tie). */
    static String stats(List<String> lines) {
        Map<String, Integer> cities = new LinkedHashMap<>(), reasons = new LinkedHashMap<>();
        int count = 0;
        for (String line : lines) {
            String[] f = line.split(",", 2);
            if (f.length < 2)
                continue;
            count++;
            cities.merge(f[0].trim(), 1, Integer::sum);
            reasons.merge(f[1].trim(), 1, Integer::sum);
        }
        Map.Entry<String, Integer> city = top(cities), reason = top(reasons);
        return "{\"count\":" + count + ",\"city\":" + quote(city.getKey()) + ",\"citycount\":" + city.getValue()
                + ",\"reason\":" + quote(reason.getKey()) + ",\"reasoncount\":" + reason.getValue() + "}";
    }

    private static Map.Entry<String, Integer> top(Map<String, Integer> counts) {
        Map.Entry<String, Integer> top = Map.entry("", 0);
        for (Map.Entry<String, Integer> e : counts.entrySet())
            if (e.getValue() > top.getValue())
                top = e;
        return top;
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Stats server on 127.0.0.1:" + args[0] + ", records from " + args[1]);
    }
}
