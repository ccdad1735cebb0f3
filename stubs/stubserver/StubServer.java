/*
 * Stand-in for the app's backend server, which cannot be had here: a small in-memory server on
 * 127.0.0.1 written from the app's calls (api/ApiService), serving them under /api/v1/. This file
 * is the HTTP side (start, request parsing, replies); Backend holds the data and the endpoints.
 * Start it alone with: java -cp <classes>:gson.jar stubserver.StubServer [port]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    /**
     * Starts a new server on 127.0.0.1 (port 0 picks a free one) and returns its API base URL,
     * "http://127.0.0.1:PORT/api/v1/".
     */
    public static String start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Backend backend = new Backend(root);
        server.createContext("/", exchange -> serve(backend, exchange));
        server.start();
        return root + "api/v1/";
    }

    /**
     * Starts one server per JVM and points the app at it (system property ichong.api.base).
     * Robolectric loads this class anew in each sandbox, so the "already started" mark is itself
     * a system property; the server's state is reached through HTTP only.
     */
    public static String ensureStarted() {
        synchronized (System.getProperties()) {
            String base = System.getProperty("ichong.stub.base");
            if (base == null) {
                try {
                    base = start(0);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                System.setProperty("ichong.stub.base", base);
            }
            System.setProperty("ichong.api.base", base);
            return base;
        }
    }

    /** A reply: the status and the body written as JSON (none for 204). */
    static class Reply extends RuntimeException {
        final int code;
        final Object body;
        final String type;

        Reply(int code, Object body) {
            this(code, body, null);
        }

        Reply(int code, Object body, String type) {
            super(null, null, false, false);
            this.code = code;
            this.body = body;
            this.type = type;
        }
    }

    /** One request: its path under /api/v1/, query, form fields, multipart parts and token. */
    static class Req {
        String method;
        String path;
        String id;
        String token = "";
        String user;
        Map<String, List<String>> query = new HashMap<>();
        Map<String, List<String>> form = new HashMap<>();
        Map<String, Part> parts = new HashMap<>();

        String p(String key) {
            List<String> v = form.containsKey(key) ? form.get(key) : query.get(key);
            if (v != null) return v.get(0);
            Part part = parts.get(key);
            return part == null ? null : new String(part.data, StandardCharsets.UTF_8);
        }

        List<String> all(String key) {
            List<String> v = form.get(key);
            return v == null ? new ArrayList<>() : v;
        }

        int page() {
            try {
                return Math.max(1, Integer.parseInt(p("page")));
            } catch (RuntimeException e) {
                return 1;
            }
        }
    }

    static class Part {
        String name;
        String filename;
        byte[] data;
    }

    private static void serve(Backend backend, HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            parse(ex.getRequestURI().getRawQuery(), r.query);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) r.token = auth.substring(7).trim();
            byte[] body = read(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8), r.form);
            } else if (type != null && type.startsWith("multipart/form-data")) {
                Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                if (b.find()) multipart(body, b.group(1), r.parts);
            }
            reply = backend.handle(r);
        } catch (Reply e) {
            reply = e;
        } catch (RuntimeException e) {
            reply = new Reply(500, Backend.map("message", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        if (reply.code == 204 || reply.body == null) {
            ex.sendResponseHeaders(reply.code, -1);
        } else {
            byte[] out = reply.body instanceof byte[] ? (byte[]) reply.body
                    : GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply.type != null ? reply.type : "application/json; charset=utf-8");
            ex.sendResponseHeaders(reply.code, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    /** Query strings and form bodies; a key without "=" gets "". */
    static void parse(String s, Map<String, List<String>> into) throws UnsupportedEncodingException {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            String value = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
            into.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    /** Splits a multipart body on its boundary; part bodies are kept as raw bytes. */
    static void multipart(byte[] body, String boundary, Map<String, Part> into) {
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = new byte[body.length + 2];
        b[0] = '\r';
        b[1] = '\n';
        System.arraycopy(body, 0, b, 2, body.length);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0 && pos + delim.length + 2 <= b.length) {
            int start = pos + delim.length;
            if (b[start] == '-' && b[start + 1] == '-') break;
            start += 2;
            int next = indexOf(b, delim, start);
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            part.name = group(head, "\\bname=\"([^\"]*)\"");
            part.filename = group(head, "filename=\"([^\"]*)\"");
            part.data = Arrays.copyOfRange(b, headEnd + 4, next);
            if (part.name != null) into.put(part.name, part);
            pos = next;
        }
    }

    private static String group(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = from; i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (b[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
