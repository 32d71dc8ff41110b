/*
 * Stand-in for the app's own server (not available here): a small working replacement on this
 * machine that speaks the app's wire format. Requests are POSTed form fields (or multipart) whose
 * keys and values are encrypted with app.api.CryptoUtils; replies are encrypted text: a bare
 * response code or JSON. State lives in memory, seeded from the JSON files in stubs/data, and each
 * endpoint does the real work on it. The endpoints are registered by one class per part of the app.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import app.api.CryptoUtils;

public class StubServer {
    /** One endpoint: reads the request, changes the state, returns the reply. */
    public interface Endpoint {
        Reply handle(Request request) throws Exception;
    }

    private static StubServer instance;
    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** The state of the server, one JSON document per data file, loaded on demand. */
    private final Map<String, Object> state = new HashMap<>();
    /** Files stored by multipart uploads, by endpoint and part name. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    public final File dataDir;

    private StubServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::serve);
        LoginEndpoints.register(this);
        AccountEndpoints.register(this);
        HomeEndpoints.register(this);
        RechargeEndpoints.register(this);
        BillEndpoints.register(this);
        MenuEndpoints.register(this);
        OfflineEndpoints.register(this);
        TransferEndpoints.register(this);
        http.start();
    }

    /** Starts the server once per process on the given port (0: any free one). */
    public static synchronized StubServer start(int port, File dataDir) throws IOException {
        if (instance == null) {
            instance = new StubServer(port, dataDir);
        }
        return instance;
    }

    public static StubServer get() {
        return instance;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Drops all changes: the next request sees the data files as they are. */
    public synchronized void reset() {
        state.clear();
        uploads.clear();
    }

    public void endpoint(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The JSON document of stubs/data/NAME (an object or an array), as the server holds it now. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T data(String name) {
        Object value = state.get(name);
        if (value == null) {
            try {
                String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8).trim();
                value = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text);
            } catch (Exception e) {
                throw new IllegalStateException("cannot read " + name, e);
            }
            state.put(name, value);
        }
        return (T) value;
    }

    /** The customer with this value under this key, or null. */
    public JSONObject customerBy(String key, String value) {
        JSONArray customers = data("customers.json");
        for (int i = 0; i < customers.length(); i++) {
            JSONObject customer = customers.optJSONObject(i);
            if (value != null && value.equals(customer.optString(key))) {
                return customer;
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            if (path.startsWith("images/")) {
                reply = image(path.substring("images/".length()));
            } else {
                Endpoint endpoint = endpoints.get(path);
                if (endpoint == null) {
                    reply = new Reply(404, "no endpoint " + path, false);
                } else {
                    Request request = Request.read(this, path, exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()));
                    synchronized (this) {
                        try {
                            reply = endpoint.handle(request);
                        } catch (Reply.Refusal refusal) {
                            reply = refusal.reply;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, String.valueOf(e), false);
        }
        byte[] body = reply.bytes != null ? reply.bytes
                : (reply.encrypted ? CryptoUtils.encrypt(reply.text) : reply.text).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Serves a picture stored by an upload under this name, or one from stubs/data/images. */
    private synchronized Reply image(String name) throws IOException {
        File file = new File(new File(dataDir, "images"), name);
        if (!uploads.containsKey(name) && !file.isFile()) {
            return new Reply(404, "no image " + name, false);
        }
        Reply reply = new Reply(200, null, false);
        reply.bytes = uploads.containsKey(name) ? uploads.get(name) : Files.readAllBytes(file.toPath());
        reply.contentType = name.endsWith(".png") ? "image/png" : "image/jpeg";
        return reply;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
