package com.synera.cards.client.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import okhttp3.FormBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The transport the shop calls go through: a POST's reply comes back as "data", a failure as success=false. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NGHostSyncTest {
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/clientjson/v2_get_cart", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply = ("{\"status\":true,\"echo\":\"" + form + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(form.contains("token=") ? 200 : 403, reply.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(reply); }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/clientjson/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postReturnsTheRepliedBody() {
        Bundle r = new NGHostSync().postMethod(base + "v2_get_cart",
                new FormBody.Builder().add("token", "abc").add("card_id", "OL7").build());
        assertTrue(r.getBoolean("success"));
        assertEquals(200, r.getInt("status"));
        assertEquals("{\"status\":true,\"echo\":\"token=abc&card_id=OL7\"}", r.getString("data"));
    }

    @Test
    public void refusedRequestIsNoSuccess() {
        Bundle r = new NGHostSync().postMethod(base + "v2_get_cart", new FormBody.Builder().add("card_id", "OL7").build());
        assertFalse(r.getBoolean("success"));
        assertEquals(403, r.getInt("status"));
    }
}
