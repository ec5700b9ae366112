/*
 * Runs the profile screens of the app against a local backend that is started fresh for each test.
 * Before login, the backend's store is given a registration for user 1 and a previously uploaded
 * photo. One test walks the PROFILE tab's form, changes the specialisation and the name, and then
 * checks the stored user and the shell, which must still be open. A second changes the photo in
 * ProfileActivity through a chooser, a faked gallery result and the cropper, then polls until the
 * stored link changes. The third changes the mobile number and delivers the OTP through a
 * hand-built SMS broadcast.
 */
package com.zalvaNo.main.app.Feeds.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import app.network.ApiClient;
import app.registration.FeedTestSupport;
import stubs.server.BackendServer;
import stubs.server.S3Api;

/** The profile: edited and saved from the home shell's PROFILE tab, which stays open on it, and its photo changed and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The seeded photo link; the upload test keeps polling while the stored profile_picture still
     * equals it, so this value also means "no new upload yet".
     */
    private static final String PHOTO = "https://s3.ap-south-1.amazonaws.com/mediabucket/cp_profile_images/1_old.jpg";
    private BackendServer backend;

    @Before
    public void logIn() throws Exception {
        // Port 0 lets the server pick a free port; backend.url is set from it before logInAs and
        // ApiClient.create run below.
        backend = BackendServer.start(0);
        System.setProperty("backend.url", backend.url());
        // A user registered earlier: stream, sub-stream, specialisation and an uploaded photo.
        backend.store().objects().put("mediabucket/cp_profile_images/1_old.jpg", new S3Api.StoredObject("image/jpeg", new byte[]{1}));
        JsonObject u = backend.store().userById("1");
        u.addProperty("profile_picture", PHOTO);
        JsonObject reg = new JsonObject();
        // Each pair becomes one string property of user_registration_info; the level-two name is
        // the field the first test expects to change to Mechanical.
        String[][] fields = {{"master_id", "1"}, {"master_id_name", "Engineering Entrance"}, {"master_id_level_one", "101"},
                {"master_id_level_one_name", "Engineering Main"}, {"master_id_level_two", "21"}, {"master_id_level_two_name", "Computer Science"},
                {"optional_text", ""}, {"interested_course", "11"}, {"interested_course_text", "Live classes"}};
        for (String[] f : fields) reg.addProperty(f[0], f[1]);
        u.add("user_registration_info", reg);
        FeedTestSupport.logInAs(backend, "1");
        // FileProvider keeps its roots in a static cache: drop the last test's (its own files dir).
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        ApiClient.create(WebInterface.class);
    }

    @After
    public void stopBackend() {
        // Each test gets its own server from logIn, and it is stopped here even when the test
        // fails.
        FeedTestSupport.stop(backend);
    }

    @Test
    public void profileTabSavesTheEditedProfile() throws Exception {
        // setup() takes the activity through create, start and resume; the idle calls between
        // steps give the backend's replies time to be handled before the next tap.
        FeedsActivity activity = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(20);
        activity.findViewById(R.id.profileLL).performClick();
        FeedTestSupport.idle(30);
        activity.findViewById(R.id.specialisationTV).performClick();
        FeedTestSupport.idle(5);
        // Clicks every option row whose optionTextTV reads Mechanical; with no match nothing is
        // clicked and the specialisation assertion below fails.
        android.widget.LinearLayout options = activity.findViewById(R.id.specializationoptionLL);
        for (int i = 0; i < options.getChildCount(); i++) {
            android.view.View o = options.getChildAt(i);
            if ("Mechanical".equals(((android.widget.TextView) o.findViewById(R.id.optionTextTV)).getText().toString())) o.performClick();
        }
        // The first nextBtn tap moves past the specialisation step; the name field is read only
        // after it.
        activity.findViewById(R.id.nextBtn).performClick();
        FeedTestSupport.idle(5);
        EditText name = activity.findViewById(R.id.nameET);
        assertEquals("Asha Verma", name.getText().toString());
        name.setText("Asha Sharma");
        // The second nextBtn tap saves, after which the stored user must carry both the new name
        // and the new master_id_level_two_name.
        activity.findViewById(R.id.nextBtn).performClick();
        FeedTestSupport.idle(30);

        JsonObject u = backend.store().userById("1");
        assertEquals("Asha Sharma", u.get("name").getAsString());
        assertEquals("Mechanical", u.getAsJsonObject("user_registration_info").get("master_id_level_two_name").getAsString());
        // Saving must not finish the shell; RegistrationFragment must still be the shown fragment
        // in fragment_container and must keep the edited name.
        assertFalse(activity.isFinishing());
        androidx.fragment.app.Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof app.registration.RegistrationFragment && shown.requireView().isShown());
        assertEquals("Asha Sharma", ((EditText) activity.findViewById(R.id.nameET)).getText().toString());
        // unhandledPaths lists requests the backend did not serve; its contents become the failure
        // message.
        assertTrue(String.valueOf(backend.unhandledPaths()), backend.unhandledPaths().isEmpty());
    }

    @Test
    public void newPhotoIsCroppedUploadedAndSaved() throws Exception {
        // id 1 is the same user who was seeded and logged in above.
        Intent open = new Intent(android.content.Intent.ACTION_VIEW).setClassName("com.zalvaNo.main.app", ProfileActivity.class.getName()).putExtra("id", "1");
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, open).setup().get();
        FeedTestSupport.idle(20);
        // The followers tap is only recorded by the shadow; the test checks the class that would
        // start, and nothing is launched.
        activity.findViewById(R.id.followersTV).performClick();
        assertEquals(IBTFollowers.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.editimage).performClick();
        // Item 1 of the dialog's list is clicked; the next started-for-result intent is then
        // treated as the gallery pick.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, 1, 1);
        // The gallery hands back a picture; the cropper hands it on.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // An 8x8 JPEG is registered as the content behind the picked URI, so the cropper reads
        // real image bytes.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Returning the gallery result makes the activity start the cropper for result. That
        // intent is run in a CropImageActivity, which is only created, and its result code and
        // intent are handed back unchanged.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).create().get();
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Up to 100 rounds, each one idle step plus 50 ms of sleep (about 5 s in all), until
        // profile_picture differs from PHOTO. The sleep gives time to work that idle alone does
        // not drive.
        for (int i = 0; i < 100 && PHOTO.equals(backend.store().userById("1").get("profile_picture").getAsString()); i++) {
            FeedTestSupport.idle(1);
            Thread.sleep(50);
        }
        FeedTestSupport.idle(10);

        String link = backend.store().userById("1").get("profile_picture").getAsString();
        // The new link must point into the same bucket folder, the object under its key must exist
        // in the store, and the cached user in AppPreferences must hold the same link.
        assertTrue(link, link.contains("mediabucket/cp_profile_images/"));
        assertTrue(backend.store().objects().containsKey(stubs.server.Registry.key(link)));
        assertEquals(link, app.ui.util.AppPreferences.getInstance().getUser().getProfile_picture());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    public void mobileChangeOtpArrivesBySms() throws Exception {
        FeedsActivity activity = Robolectric.buildActivity(FeedsActivity.class).setup().get();
        FeedTestSupport.idle(20);
        activity.findViewById(R.id.profileLL).performClick();
        FeedTestSupport.idle(30);
        // Clicking phoneET opens the number-change dialog. Its verifyBtn asks the backend for an
        // OTP, and lastOtp then returns the OTP recorded for that number.
        activity.findViewById(R.id.phoneET).performClick();
        android.app.Dialog change = ShadowDialog.getLatestDialog();
        ((EditText) change.findViewById(R.id.mobileET)).setText("9123400000");
        change.findViewById(R.id.verifyBtn).performClick();
        FeedTestSupport.idle(20);
        android.app.Dialog otpDialog = ShadowDialog.getLatestDialog();
        String otp = BackendServer.lastOtp("9123400000");
        assertEquals(4, otp.length());

        // The SMS that carries the OTP: one 3GPP deliver PDU, UCS-2 text.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[]{0x00, 0x04, 0x0A, (byte) 0x91, 0x19, (byte) 0x89, 0x67, 0x45, 0x23, 0x00, 0x08, 0x62, 0x21, 0x41, 0x21, 0x43, 0x00, 0x00});
        byte[] text = ("Your zalvano OTP is " + otp).getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
        // The length byte is the byte count of the UTF-16BE text: a 4-digit OTP makes 24
        // characters, so 48 bytes.
        pdu.write(text.length);
        pdu.write(text);
        // The intent carries the pdus array and the 3gpp format. It is passed straight to the
        // receiver's onReceive with the activity as context rather than broadcast.
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp");
        new com.zalvaNo.main.app.Utils.Service.SmsBroadcastReceiver().onReceive(activity, sms);
        FeedTestSupport.idle(2);
        // The receiver must put the OTP into the hidden pin field of the OTP dialog that is
        // already open.
        assertEquals(otp, ((EditText) otpDialog.findViewById(R.id.pin_hidden_edittext)).getText().toString());

        ShellTest.tap(otpDialog.findViewById(R.id.verifyBtn));
        FeedTestSupport.idle(20);
        // The phone field shows the number with a +91 prefix, while the cached user and the
        // backend keep the bare ten digits.
        assertEquals("+919123400000", ((EditText) activity.findViewById(R.id.phoneET)).getText().toString());
        assertEquals("9123400000", app.ui.util.AppPreferences.getInstance().getUser().getMobile());
        assertEquals("9123400000", backend.store().userById("1").get("mobile").getAsString());
    }
}
