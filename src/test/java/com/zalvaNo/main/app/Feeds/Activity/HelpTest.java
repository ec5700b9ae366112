/*
 * Tests the help and feedback screens against a backend started for each test and logged in as
 * user 1: a query with a photo, the feedback form inside the main shell, and the FAQ list. The
 * photo test grants camera and storage permissions and answers the image picker with a small JPEG
 * from the content resolver. It then runs the crop activity, hands its result back, and polls
 * until the backend's account queries hold the upload. The feedback tests check validation, the
 * default category, and that a reply arriving after the user moved on leaves the chosen screen in
 * place.
 */
package com.zalvaNo.main.app.Feeds.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zalvaNo.main.app.R;
import com.zalvaNo.main.app.Utils.Network.retrofit.WebInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import app.network.ApiClient;
import app.registration.FeedTestSupport;
import stubs.server.BackendServer;
import stubs.server.Registry;

/** Help and support: a query with a photo, the shell's feedback form (an empty one refused), the FAQ. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        FeedTestSupport.logInAs(backend, "1");
        // FileProvider keeps its roots in a static cache: drop the last test's (its own files dir).
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        ApiClient.create(WebInterface.class);
    }

    @After
    public void stopBackend() {
        FeedTestSupport.stop(backend);
    }

    /**
     * Reads the account's stored queries again on each call, so polling sees new entries.
     */
    private JsonArray queries() {
        return backend.store().data("account").getAsJsonObject().getAsJsonArray("queries");
    }

    @Test
    public void queryWithPhotoIsUploadedAndKept() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Help help = Robolectric.buildActivity(Help.class).setup().get();
        ((EditText) help.findViewById(R.id.addtitleET)).setText("Video does not play");
        ((EditText) help.findViewById(R.id.adddescriptionET)).setText("The lecture stops at 2 minutes.");
        help.findViewById(R.id.addimageLL).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Uri picked = Uri.parse("content://media/external/images/media/9");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An 8x8 JPEG registered under that URI gives the app real image bytes to read and crop.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(help.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(help).receiveResult(shadowOf(help).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(help).getNextStartedActivityForResult().intent;
        // The crop activity is only created; the result code and intent it recorded are passed
        // back to Help as its result.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        shadowOf(help).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        help.findViewById(R.id.submitBtn).performClick();
        // Besides idling, each round sleeps 50 ms so work outside the main looper can finish, for
        // up to 100 rounds until a query is stored.
        for (int i = 0; i < 100 && queries().isEmpty(); i++) {
            FeedTestSupport.idle(1);
            Thread.sleep(50);
        }
        FeedTestSupport.idle(5);

        JsonObject q = queries().get(0).getAsJsonObject();
        assertEquals("Video does not play", q.get("title").getAsString());
        // The uploaded file is kept in the backend's objects under the key Registry.key derives
        // from the query's file value.
        assertTrue(backend.store().objects().containsKey(Registry.key(q.get("file").getAsString())));
        assertTrue(help.isFinishing());
    }

    @Test
    public void feedbackFormRefusesAnEmptyQueryAndSendsAFilledOne() throws Exception {
        FeedsActivity home = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(20);
        home.selectMenuItem("Feedback");
        FeedTestSupport.idle(5);
        // Submitting with both fields empty sets an error on the title and stores nothing.
        home.findViewById(R.id.submitBtn).performClick();
        FeedTestSupport.idle(10);
        EditText title = home.findViewById(R.id.addtitleET);
        assertNotNull(title.getError());
        assertEquals(0, queries().size());

        title.setText("Cannot download notes");
        ((EditText) home.findViewById(R.id.adddescriptionET)).setText("The PDF download fails.");
        home.findViewById(R.id.submitBtn).performClick();
        FeedTestSupport.idle(20);
        assertEquals(1, queries().size());
        // A query sent without a chosen category is stored as "None".
        assertEquals("None", queries().get(0).getAsJsonObject().get("category").getAsString());
    }

    @Test
    public void aFeedbackAnsweredAfterTheUserLeftKeepsTheScreenTheUserChose() throws Exception {
        FeedsActivity home = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(20);
        home.selectMenuItem("Feedback");
        FeedTestSupport.idle(5);
        ((EditText) home.findViewById(R.id.addtitleET)).setText("Cannot download notes");
        ((EditText) home.findViewById(R.id.adddescriptionET)).setText("The PDF download fails.");
        // The private lock field is read by reflection, so the test can hold that monitor across
        // both the submit and the switch to App Settings.
        java.lang.reflect.Field answering = BackendServer.class.getDeclaredField("lock");
        answering.setAccessible(true);
        synchronized (answering.get(backend)) { // the backend answers once the user has left
            home.findViewById(R.id.submitBtn).performClick();
            home.selectMenuItem("App Settings");
            FeedTestSupport.idle(5);
        }
        FeedTestSupport.idle(20);
        assertEquals(1, queries().size());
        // Once the reply comes, the query is stored once and the fragment container still holds
        // the settings fragment.
        assertEquals(app.registration.AppSettingsFragment.class, home.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
    }

    @Test
    public void faqListsItsGroups() {
        HelpActivity faq = Robolectric.buildActivity(HelpActivity.class).setup().get();
        RecyclerView groups = faq.findViewById(R.id.faqRecyclerView);
        assertTrue(groups.getAdapter().getItemCount() > 0);

        // A group's answers start hidden: the first tap on its "+" opens them.
        View group = groups.getChildAt(0);
        TextView toggle = group.findViewById(R.id.iconadd);
        // Before the first tap the group's list is gone and its toggle reads "+"; after the tap
        // the list is visible and the toggle reads "-".
        assertEquals(View.GONE, group.findViewById(R.id.navRV).getVisibility());
        assertEquals("+", toggle.getText().toString());
        toggle.performClick();
        assertEquals(View.VISIBLE, group.findViewById(R.id.navRV).getVisibility());
        assertEquals("-", toggle.getText().toString());
    }
}
