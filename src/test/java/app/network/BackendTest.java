/*
 * Drives the app's Retrofit WebInterface against a BackendServer that each test starts on a free
 * port. The tests cover the version check and the phone sign-up with its one-time code. The
 * "backend.url" property must be set before createService is called so that the client targets
 * that server.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.AppBuildConfig;
import app.registration.FeedTestSupport;
import stubs.server.BackendServer;

/** The start's and sign-in's calls through the app's own Retrofit client, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    private BackendServer backend;
    private WebInterface api;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        api = ApiClient.createService(WebInterface.class);
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    @Test
    public void versionCallAnswersTheStoredVersion() throws Exception {
        JsonObject reply = api.API_GET_APP_VERSION().execute().body();
        assertTrue(reply.get("status").getAsBoolean());
        // The server's stored Android version must equal the app's build version code.
        assertEquals(AppBuildConfig.VERSION_CODE, reply.getAsJsonObject("data").get("android").getAsInt());
    }

    @Test
    public void otpRoundTripRegistersTheUser() throws Exception {
        assertTrue(api.API_NEW_REGISTER_USER_Signup("9876500001", "Meera", "0", "token").execute().body()
                .get("status").getAsBoolean());
        // lastOtp reads the code the server issued for that number at sign-up, so verification can
        // send the real one.
        String otp = BackendServer.lastOtp("9876500001");
        JsonObject reply = api.API_NEW_REGISTER_USER_VERIFY("9876500001", "0", otp, "token").execute().body();
        assertTrue(reply.get("status").getAsBoolean());
        JsonObject user = reply.getAsJsonObject("data");
        assertEquals("Meera", user.get("name").getAsString());
        assertFalse(user.get("jwt").getAsString().isEmpty());
    }

    @Test
    public void wrongOtpIsRefused() throws Exception {
        api.API_NEW_REGISTER_USER("9876500002", "0", "token").execute();
        // Picks a code that is sure to differ from the issued one: if the issued code is "111111"
        // the test sends "222222", otherwise it sends "111111".
        String wrong = BackendServer.lastOtp("9876500002").equals("111111") ? "222222" : "111111";
        JsonObject reply = api.API_NEW_REGISTER_USER_VERIFY("9876500002", "0", wrong, "token").execute().body();
        assertFalse(reply.get("status").getAsBoolean());
        // A refusal must carry a non-empty message for the user.
        assertNotEquals("", reply.get("message").getAsString());
    }
}
