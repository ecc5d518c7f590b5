/*
 * Tests OKHttpUtils form posts, GET and JSON requests against a local HttpServer that echoes each
 * request back as path|token header|Content-Type|body. Before each test, setUp starts the server
 * on a free port and points the oxylos.server system property at it, so the example hosts in the
 * URLs never get contacted. tearDown stops the server and resets the property from
 * SignIn.server(). The tests compare the echoed string, the toasts shown through the activity, and
 * any IOException thrown.
 */
package com.cysanix.oxylos;

import android.app.Activity;

import com.cysanix.oxylos.utils.OKHttpUtils;
import com.cysanix.oxylos.utils.PostJsonUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * OKHttpUtils 对着本机回显服务：oxylos.server 指向它，请求的路径不变
 */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    /**
     * Created fresh for each test in setUp and stopped in tearDown.
     */
    private HttpServer server;
    private Activity activity;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port; the chosen port is read back from getAddress
        // when the property is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Handles every path; a missing header is echoed as the text null, because getFirst
        // returns null.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] out = (path + "|" + exchange.getRequestHeaders().getFirst("token") + "|"
                    + exchange.getRequestHeaders().getFirst("Content-Type") + "|"
                    + read(exchange.getRequestBody())).getBytes(StandardCharsets.UTF_8);
            // /500 and /404 get those status codes and every other path gets 200; the length is
            // the UTF-8 byte count, not the character count.
            exchange.sendResponseHeaders(path.equals("/500") ? 500 : path.equals("/404") ? 404 : 200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        System.setProperty("oxylos.server", "http://127.0.0.1:" + server.getAddress().getPort());
        // A bare Activity gives the helpers a Context for toasts and string lookups.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Resets the property for later tests, which use SignIn's server.
        System.setProperty("oxylos.server", SignIn.server().url());
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads in 1024-byte chunks until read returns -1, then decodes the whole buffer as UTF-8,
        // so a character split across chunks stays intact.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * Builds the expected echo for an n-pair form post with no token. For example, pairs(2) is
     * "/p|null|application/x-www-form-urlencoded|k1=v1&k2=v2".
     */
    private static String pairs(int n) {
        StringBuilder body = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            body.append(i > 1 ? "&" : "").append("k").append(i).append("=v").append(i);
        }
        return "/p|null|application/x-www-form-urlencoded|" + body;
    }

    @Test
    public void eachFormPostSendsItsPairs() throws IOException {
        String url = "http://api.example.invalid/p";
        // Each overload sends its pairs in argument order.
        assertEquals(pairs(1), OKHttpUtils.okHttpPost("k1", "v1", url, activity));
        assertEquals(pairs(2), OKHttpUtils.okHttpPost("k1", "v1", "k2", "v2", url, activity));
        assertEquals(pairs(3), OKHttpUtils.okHttpPost("k1", "v1", "k2", "v2", "k3", "v3", url, activity));
        assertEquals(pairs(4), OKHttpUtils.okHttpPost("k1", "v1", "k2", "v2", "k3", "v3", "k4", "v4", url, activity));
        assertEquals(pairs(5), OKHttpUtils.okHttpPost("k1", "v1", "k2", "v2", "k3", "v3", "k4", "v4", "k5", "v5",
                url, activity));
        assertEquals(pairs(6), OKHttpUtils.okHttpPost("k1", "v1", "k2", "v2", "k3", "v3", "k4", "v4", "k5", "v5",
                "k6", "v6", url, activity));
        assertEquals(pairs(9), OKHttpUtils.okHttpPost("k1", "v1", "k2", "v2", "k3", "v3", "k4", "v4", "k5", "v5",
                "k6", "v6", "k7", "v7", "k8", "v8", "k9", "v9", url, activity));
        // The GET echo has no token, no content type and an empty body.
        assertEquals("/g|null|null|", OKHttpUtils.okHttpget("http://api.example.invalid/g", activity));
    }

    @Test
    public void jsonPostsSendTokenAndJsonAndAsyncCallsBack() throws Exception {
        // Builds the JSON body from alternating keys and values; the same string must come back
        // unchanged.
        String json = PostJsonUtils.jsonString("user", "search", "keyword", "张");
        // The token goes in the token header, and the body is sent as JSON with a UTF-8 charset.
        assertEquals("/j|t1|application/json; charset=utf-8|" + json,
                OKHttpUtils.okHttpPostJson("t1", json, "https://api.example.invalid/j", activity));
        // The callback runs off the test thread, so the array and latch carry its result back. A
        // failure also releases the latch, leaving result[0] null, so the final assertion fails
        // rather than the wait running to its timeout.
        final String[] result = new String[1];
        final CountDownLatch latch = new CountDownLatch(1);
        OKHttpUtils.okHttpPostAsynJson("t2", json, "http://api.example.invalid/a", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                latch.countDown();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                result[0] = response.body().string();
                latch.countDown();
            }
        });
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        assertEquals("/a|t2|application/json; charset=utf-8|" + json, result[0]);
    }

    @Test
    public void errorCodes() throws IOException {
        // A 500 from the JSON post returns an empty string and shows the unrecoverable_error
        // toast.
        assertEquals("", OKHttpUtils.okHttpPostJson("t", "{}", "http://api.example.invalid/500", activity));
        assertEquals(activity.getString(R.string.unrecoverable_error), ShadowToast.getTextOfLatestToast());
        try {
            // A 404 on a form post instead throws an IOException whose message contains the status
            // code.
            OKHttpUtils.okHttpPost("a", "b", "http://api.example.invalid/404", activity);
            fail();
        } catch (IOException e) {
            assertTrue(e.getMessage().contains("404"));
        }
    }

    @Test
    public void httpExceptionShowsAToastForEachKind() {
        // UnknownHostException, ConnectException and SocketTimeoutException each map to their own
        // toast string.
        OKHttpUtils.httpException(new UnknownHostException(), activity);
        assertEquals(activity.getString(R.string.message_server_unavailable), ShadowToast.getTextOfLatestToast());
        OKHttpUtils.httpException(new ConnectException(), activity);
        assertEquals(activity.getString(R.string.request_outtime), ShadowToast.getTextOfLatestToast());
        OKHttpUtils.httpException(new SocketTimeoutException(), activity);
        assertEquals(activity.getString(R.string.socket_exception_error), ShadowToast.getTextOfLatestToast());
        // A plain IOException and other exceptions add no toast, even when the activity is null.
        int shown = ShadowToast.shownToastCount();
        OKHttpUtils.httpException(new IOException(), activity);
        OKHttpUtils.httpException(new RuntimeException(), null);
        assertEquals(shown, ShadowToast.shownToastCount());
    }
}
