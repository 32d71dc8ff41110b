/*
 * Keeps one StubServer in a static field for every test in the process and resets per-process
 * state around each test. Before a test it resets the manifest providers, the server's data,
 * FileProvider's root cache, the snackbar manager and CryptoUtils' login statics; after it, every
 * queued Volley request is cancelled. loginAs fills both halves of a login at once, the encrypted
 * preferences and the in-memory session, so a screen can start already logged in.
 */
package com.fennotro;

import android.content.Context;
import android.os.Looper;

import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import app.api.CryptoUtils;
import app.api.VolleySingleton;
import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: the app runs in Robolectric against the stand-in server, which starts
 * once per process on a free port of this machine and is reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static final StubServer server = startServer();

    /**
     * With the property unset, binding port 0 lets the system choose a free port, which is then
     * published in the property. With it set, the port is the digits after the last colon, so a
     * value ending in :8123/ gives 8123.
     */
    private static StubServer startServer() {
        try {
            String url = System.getProperty("quick_payee.server");
            int port;
            if (url == null) {
                try (ServerSocket socket = new ServerSocket(0)) {
                    port = socket.getLocalPort();
                }
                System.setProperty("quick_payee.server", "http://localhost:" + port + "/");
            } else {
                port = Integer.parseInt(url.replaceAll(".*:(\\d+)/?$", "$1"));
            }
            // Any failure becomes an IllegalStateException, which fails the static initialiser and
            // with it every test that uses the server.
            return StubServer.start(port, new File("stubs/data"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void resetServer() {
        // The app's process starts its manifest's providers, as Android does.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Robolectric.setupContentProvider(PicassoProvider.class);
        server.reset();
        try {
            // FileProvider keeps each authority's roots for the process; every test has its own files dir.
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            // The snackbar queue lives for the process too: a bar left showing by an earlier test
            // would hold back the next one, as the test clock never lets it time out.
            java.lang.reflect.Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                    .getDeclaredField("snackbarManager");
            snackbars.setAccessible(true);
            snackbars.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Cleared so that a test that never calls loginAs starts with no session left by an
        // earlier one.
        CryptoUtils.customerId = null;
        CryptoUtils.token = null;
        CryptoUtils.customerDetails = null;
    }

    @After
    public void cancelRequests() {
        // A reply still on its way belongs to this test's screens: reaching one in a later test, it
        // would go on there (a progress dialog of its next request, say).
        VolleySingleton.getInstance(context()).getRequestQueue().cancelAll(request -> true);
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, as replies of the server come in. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // The 15-second limit is wall-clock time. Sleeping 20 ms between idles lets network
        // threads post their replies to the looper.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }

    /** The threads of java.util.Timer still alive, such as the sliders' page timers. */
    protected static long timerThreads() {
        // java.util.Timer names its threads Timer-N unless given a name, so the prefix counts the
        // unnamed timers still running.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("Timer-")).count();
    }

    /** Logs in as the seeded customer with this mobile number, as the login screen does. */
    protected void loginAs(String mobile, String password) throws Exception {
        // commit writes synchronously, so the stored login exists before the caller starts a
        // screen; both values are stored encrypted.
        context().getSharedPreferences("login_pref", Context.MODE_PRIVATE).edit()
                .putString("username", CryptoUtils.encrypt(mobile))
                .putString("password", CryptoUtils.encrypt(password)).commit();
        org.json.JSONObject customer = server.customerBy("mobile", mobile);
        // The token is put on the customer object the server returns and is copied, with the id,
        // into CryptoUtils.
        customer.put("token", "test-token-" + customer.getString("customer_id"));
        CryptoUtils.customerId = customer.getString("customer_id");
        CryptoUtils.token = customer.getString("token");
    }
}
