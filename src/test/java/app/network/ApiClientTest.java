/*
 * Runs a local JDK HttpServer that records the headers and path of the latest request and answers
 * every path with {"status":true}. It then points the app's Retrofit client at that server through
 * the "backend.url" system property. Each test stores values in AppPreferences, makes the version
 * call through a newly built service, and checks what the server saw. The setup order matters: the
 * server must be listening and the property set before any service is built.
 */
package app.network;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.google.gson.Gson;
import com.zalvaNo.main.app.Model.User;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.util.AppPreferences;

/** The headers that every Retrofit request carries, and where the requests go. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private HttpServer server;
    private Headers received;
    private String path;

    @Before
    public void startRecordingServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to form the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // These fields are overwritten on every request, so the assertions see only the last
            // call. getFirst lookups ignore case because Headers normalises its keys.
            received = exchange.getRequestHeaders();
            path = exchange.getRequestURI().getPath();
            byte[] body = "{\"status\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("backend.url", "http://127.0.0.1:" + server.getAddress().getPort());
        // Clearing these keys lets the no-user test start without a stored user or token.
        AppPreferences.getInstance().remove("user_logged_in");
        AppPreferences.getInstance().remove("jwt");
        // The header interceptor joins the shared builder after the first client is built, so the
        // app's first service carries no headers; the tests look at the services built after it.
        ApiClient.createService(WebInterface.class);
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("backend.url");
    }

    private JsonObject callVersion() throws Exception {
        // Building a new service on each call keeps every checked request among the services built
        // after the first one, so its headers are present.
        return ApiClient.createService(WebInterface.class).API_GET_APP_VERSION().execute().body();
    }

    @Test
    public void withoutUserSendsUserIdZeroAndNoJwt() throws Exception {
        AppPreferences.getInstance().putInt("language", 2);
        AppPreferences.getInstance().putInt("version_code", 24);
        assertEquals(true, callVersion().get("status").getAsBoolean());
        assertEquals("0", received.getFirst("Userid"));
        assertEquals("", received.getFirst("Jwt"));
        assertEquals("2", received.getFirst("Lang"));
        assertEquals("1", received.getFirst("Devicetype"));
        assertEquals("24", received.getFirst("version"));
    }

    @Test
    public void withUserSendsItsIdAndToken() throws Exception {
        User user = new Gson().fromJson("{\"id\":\"42\"}", User.class);
        AppPreferences.getInstance().saveUser(user);
        AppPreferences.getInstance().putString("jwt", "token-1");
        callVersion();
        assertEquals("42", received.getFirst("Userid"));
        assertEquals("token-1", received.getFirst("Jwt"));
    }

    @Test
    public void placeholderHostIsReplacedByTheBackendKeepingThePath() throws Exception {
        callVersion();
        assertEquals("/index.php/api/version/version/get_version", path);
    }
}
