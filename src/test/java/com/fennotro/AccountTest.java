/*
 * Drives the account screens (PIN entry, OTP check, profile forms, bank picking and referral
 * sharing) end to end in Robolectric against the stub server from AppTestCase. Each test logs in a
 * seeded customer where the screen needs one and acts through small helpers that type, click, pick
 * images or dates and run the main looper. It then checks the screen's result intent, dialogs or
 * toasts, and the data the server stored. Server replies arrive on other threads, so every wait
 * goes through waitFor rather than a single looper idle.
 */
package com.fennotro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthProvider;
import com.fennotro.quick_payee.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.ProfileErrorCallback;
import app.ProfileResponseCallback;
import app.ReferralLinkHandler;
import app.ReferralShareTarget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestCase {

    /**
     * setClass changes the caller's intent in place and returns it. setup runs create through
     * resume, so the returned activity is already showing.
     */
    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(context(), screen)).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * True if any toast with exactly this text was shown during the test, not only the latest one.
     */
    private boolean toasted(String text) {
        return ShadowToast.showedToast(text);
    }

    /**
     * Advances the main looper's clock by this many milliseconds and runs the delayed posts that
     * fall due, such as countdown ticks, without real waiting.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** True when a view under root shows this text (a Snackbar's, a field's...). */
    private static boolean shows(View root, String text) {
        // Matches whole texts only and searches the children depth-first.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Picks a picture of this size from the "gallery" for the tapped image view. */
    private void pickImage(Activity activity, int imageId, int width, int height) throws Exception {
        click(activity, imageId);
        // The tap must start a for-result intent. The picked file goes back against that same
        // intent, so the request code matches.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A real file in the test's cache dir gives the screen a readable file URI with a known
        // pixel size.
        File file = File.createTempFile("pick", ".png", context().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private static void pickDate(int year, int month, int day) {
        // Months are zero-based, so (1990, 2, 5) is 5 March 1990, which the profile tests find
        // stored as 1990-03-05.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void enterPinChecksThePinAndReturnsStatusToThePaymentScreen() throws Exception {
        // 9999 must be refused and 1234 accepted as this customer's PIN. The extras mark a
        // landline recharge, and the screen finishes with RESULT_OK and Status true.
        loginAs("9876543210", "secret1");
        EnterPIN pin = start(EnterPIN.class, new Intent().putExtra("isRecharge", true).putExtra("ServiceType", "Landline"));
        type(pin, R.id.txtPIN, "9999");
        click(pin, R.id.btnSubmit);
        waitFor(() -> pin.pinField.getError() != null);
        assertEquals(pin.getString(R.string.invalid_pin), pin.pinField.getError().toString());
        type(pin, R.id.txtPIN, "1234");
        click(pin, R.id.btnSubmit);
        waitFor(pin::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        assertTrue(shadowOf(pin).getResultIntent().getBooleanExtra("Status", false));
    }

    @Test
    public void enterPinAfterLoginLeadsHomeAndItsLogoutClearsTheLogin() throws Exception {
        loginAs("9876543210", "secret1");
        EnterPIN pin = start(EnterPIN.class, new Intent().putExtra("isLogin", true));
        type(pin, R.id.txtPIN, "1234");
        click(pin, R.id.btnSubmit);
        waitFor(pin::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(pin).getNextStartedActivity().getComponent().getClassName());

        // A second PIN screen checks both dialog exits. Back asks first and Cancel keeps the
        // screen open, while logout's positive button drops the stored password and opens the
        // login screen.
        EnterPIN again = start(EnterPIN.class, new Intent().putExtra("isLogin", true));
        again.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        click(again, R.id.tvLogout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(context().getSharedPreferences("login_pref", Context.MODE_PRIVATE).contains("password"));
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void verifyOtpCountsDownThenAWrongCodeIsRefusedAndTheRightOneGoesOn() throws Exception {
        VerifyOTP otp = start(VerifyOTP.class, new Intent().putExtra("MobileNumber", "9876543210"));
        // The first idle starts the countdown. After one second of test clock the progress is
        // between 51 and 59, and the label shows the same number.
        shadowOf(Looper.getMainLooper()).idle();
        idleFor(1000);
        int secondsLeft = otp.progressBar.getProgress();
        assertTrue(secondsLeft > 50 && secondsLeft < 60);
        assertEquals(String.valueOf(secondsLeft), otp.timerText.getText().toString());
        // Sixty more seconds end the countdown and swap the timer for the resend row.
        idleFor(60000);
        assertEquals(View.GONE, otp.timerLayout.getVisibility());
        assertEquals(View.VISIBLE, otp.resendLayout.getVisibility());

        // The stub keeps each sent code under the number with +91 in front. The wrong code is
        // chosen to differ from it: 111111 when the real one is 000000, otherwise 000000.
        String code = PhoneAuthProvider.outbox.get("+919876543210");
        type(otp, R.id.txtOTP, code.equals("000000") ? "111111" : "000000");
        click(otp, R.id.btnVerify);
        waitFor(() -> toasted("Invalid code."));
        type(otp, R.id.txtOTP, code);
        click(otp, R.id.btnVerify);
        waitFor(otp::isFinishing);
        Intent next = shadowOf(otp).getNextStartedActivity();
        assertEquals(ForgotPassword.class.getName(), next.getComponent().getClassName());
        assertEquals("9876543210", next.getStringExtra("MobileNumber"));
    }

    @Test
    public void profileSendsItsFieldsAndImagesAndClosesOnSuccess() throws Exception {
        loginAs("9876543210", "secret1");
        Profile profile = start(Profile.class, new Intent());
        type(profile, R.id.txtFirstName, "Asha");
        type(profile, R.id.txtLastName, "Patil");
        type(profile, R.id.txtPincode, "411001");
        click(profile, R.id.txtDOB);
        pickDate(1990, 2, 5);
        pickImage(profile, R.id.imgAadhaar, 400, 300);
        pickImage(profile, R.id.imgPhoto, 200, 200);
        click(profile, R.id.btnSubmit);
        waitFor(profile::isFinishing);
        assertTrue(toasted(profile.getString(R.string.profile_updated_successfully)));
        // The picked date and the pincode must reach the stored profile of customer 101.
        JSONObject stored = ((JSONObject) server.data("account.json")).getJSONObject("profiles").getJSONObject("101");
        assertEquals("1990-03-05", stored.getString("date_of_birth"));
        assertEquals("411001", stored.getString("pincode"));
        // The photo upload starts with 0xFF 0xD8, the JPEG start marker, so the picked PNG is
        // re-encoded before sending. No PAN file goes up, since none was picked.
        byte[] photo = server.uploads.get("profile_update/101/photo_file");
        assertTrue(photo[0] == (byte) 0xFF && photo[1] == (byte) 0xD8);
        assertFalse(server.uploads.containsKey("profile_update/101/pan_file"));
    }

    @Test
    public void profileShowsTheSizeRuleOfARefusedImage() throws Exception {
        loginAs("9876543210", "secret1");
        Profile profile = start(Profile.class, new Intent());
        type(profile, R.id.txtFirstName, "Asha");
        type(profile, R.id.txtLastName, "Patil");
        // A 900 by 700 photo is refused before any success: the alert names the photo rule with
        // 600 and 200 KB, the submit button comes back, and the screen stays open.
        pickImage(profile, R.id.imgPhoto, 900, 700);
        click(profile, R.id.btnSubmit);
        waitFor(() -> profile.submitButton.getVisibility() == View.VISIBLE);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message.startsWith(profile.getString(R.string.photo_image_msg)));
        assertTrue(message.contains("600") && message.contains("200 KB"));
        assertEquals(View.VISIBLE, profile.submitButton.getVisibility());
        assertFalse(profile.isFinishing());
    }

    @Test
    public void profileOfADeactivatedAccountLogsOutAndTransportOrUnreadableRepliesAreReported() throws Exception {
        // 9876500002 is the seeded deactivated account; submitting logs it out and removes the
        // stored password.
        loginAs("9876500002", "secret3");
        Profile profile = start(Profile.class, new Intent());
        type(profile, R.id.txtFirstName, "Meena");
        click(profile, R.id.btnSubmit);
        waitFor(() -> toasted(profile.getString(R.string.your_account_has_been_deactivated)));
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertFalse(context().getSharedPreferences("login_pref", Context.MODE_PRIVATE).contains("password"));

        // Hiding the button first makes its return by the error callback observable. The callbacks
        // are then called directly, first with a no-connection error and then with a plain reply
        // body that isn't encrypted.
        profile.submitButton.setVisibility(View.GONE);
        new ProfileErrorCallback(new Profile.UpdateTask(profile)).onErrorResponse(new NoConnectionError());
        assertEquals(View.VISIBLE, profile.submitButton.getVisibility());
        assertTrue(toasted(profile.getString(R.string.no_internet)));
        new ProfileResponseCallback(new Profile.UpdateTask(profile)).onResponse(new NetworkResponse("not encrypted".getBytes()));
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The error text sits somewhere in the dialog's view tree, so it is found with shows.
        assertTrue(shows(dialog.getWindow().getDecorView(), profile.getString(R.string.error_msg)));
    }

    @Test
    public void profileNewUploadsKycThenRequestsTheServiceAndReturnsTheResponse() throws Exception {
        loginAs("9876543210", "secret1");
        // With is_kyc_view, request_type 1 and is_fragment, the screen uploads both Aadhaar sides
        // and the PAN, then files a service request and returns its response and the request type.
        ProfileNew profile = start(ProfileNew.class, new Intent().putExtra("is_kyc_view", true).putExtra("request_type", Integer.valueOf(1))
                .putExtra("is_fragment", true));
        type(profile, R.id.txtFirstName, "Asha");
        type(profile, R.id.txtLastName, "Patil");
        click(profile, R.id.txtDOB);
        pickDate(1990, 2, 5);
        pickImage(profile, R.id.imgAadhaar, 400, 300);
        pickImage(profile, R.id.imgAadhaarBack, 400, 300);
        pickImage(profile, R.id.imgPan, 400, 300);
        click(profile, R.id.btnSubmit);
        waitFor(profile::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        Intent result = shadowOf(profile).getResultIntent();
        assertEquals("SERVICE_REQUEST_SUBMITTED", result.getStringExtra("Response"));
        assertEquals(1, result.getIntExtra("RequestType", 0));
        JSONObject stored = ((JSONObject) server.data("account.json")).getJSONObject("profiles").getJSONObject("101");
        assertEquals("1990-03-05", stored.getString("date_of_birth"));
        assertTrue(server.uploads.containsKey("profile_update/101/aadhaar_back_file"));
        assertEquals("1", ((JSONObject) server.data("account.json")).getJSONArray("service_requests").getJSONObject(0).getString("request_type"));
    }

    @Test
    public void addBankSearchesTheBankAndReturnsIt() throws Exception {
        loginAs("9876543210", "secret1");
        AddBank addBank = start(AddBank.class, new Intent().putExtra("isFundRequest", true));
        waitFor(() -> addBank.bankSearch.getAdapter() != null);
        ArrayAdapter<?> banks = (ArrayAdapter<?>) addBank.bankSearch.getAdapter();
        // Index 2 is HDFC Bank in the stub bank list. The click listener is called directly, with
        // no parent or view.
        int hdfc = 2;
        assertEquals("HDFC Bank", banks.getItem(hdfc).toString());
        addBank.bankSearch.getOnItemClickListener().onItemClick(null, null, hdfc, hdfc);
        assertEquals("HDFC Bank", addBank.bankName.getText().toString());
        click(addBank, R.id.btnAdd);
        waitFor(addBank::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(addBank).getResultCode());
        // The chosen bank's id, 13, comes back in the result and is saved among the server's bank
        // accounts.
        assertEquals("13", shadowOf(addBank).getResultIntent().getStringExtra("bank_id"));
        assertTrue(((JSONObject) server.data("menu.json")).getJSONArray("bank_accounts").toString().contains("\"bank_id\":\"13\""));
    }

    @Test
    public void referAndEarnSharesTheReferralPictureWithTheShortLink() throws Exception {
        loginAs("9876543210", "secret1");
        ReferAndEarn refer = start(ReferAndEarn.class, new Intent());
        // A set referLink marks the link reply as handled.
        waitFor(() -> refer.referLink != null);
        click(refer, R.id.btnShare);
        // A one-slot array lets the lambda keep the chooser intent, since a lambda can't assign a
        // local. Each round moves the clock 250 ms, so delayed work before the chooser can run.
        Intent[] chooser = new Intent[1];
        waitFor(() -> {
            idleFor(250);
            return (chooser[0] = shadowOf(refer).getNextStartedActivity()) != null;
        });
        // The chooser wraps the share intent in EXTRA_INTENT.
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(refer.referText) && text.contains("RT1001"));
        // The short link the link service makes of the customer's referral link.
        assertTrue(text.endsWith("\n" + ReferAndEarn.LINK_DOMAIN + "/6k9msq"));
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture is shared through the app's FileProvider authority rather than as a raw file
        // URI.
        assertEquals("com.fennotro.quick_payee.fileprovider", picture.getAuthority());
    }

    @Test
    public void referralFailuresAreShown() throws Exception {
        loginAs("9876543210", "secret1");
        ReferAndEarn refer = start(ReferAndEarn.class, new Intent());
        android.app.Dialog progress = new android.app.Dialog(refer);
        // The handler is given an already failed task and the share target a failed image load,
        // each called directly. The first shows its message in the activity's view tree, the
        // second as a toast.
        new ReferralLinkHandler(refer, progress).onComplete(Tasks.forException(new FirebaseException("offline")));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(refer.getWindow().getDecorView(), refer.getString(R.string.failed_to_create_referral_link)));
        new ReferralShareTarget(refer, "https://quickpayee.page.link/x").onBitmapFailed(new Exception("404"), null);
        assertTrue(toasted(refer.getString(R.string.failed_to_fetch_image)));
    }
}
