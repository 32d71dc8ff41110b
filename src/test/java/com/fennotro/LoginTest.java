/*
 * Robolectric tests that drive the app's launch, login, password-reset and registration screens
 * the way a user would: they build activities, type into fields, click views and then check
 * started intents, toasts, dialogs, field errors, saved preferences and customer records.
 * Multi-screen flows are chained by next, which takes the intent a screen started last and builds
 * the screen it names, so extras such as the verified mobile number travel as in the app.
 * screenText, loginScreen, locationReady, enterCode and logsIn hold the setup and reading steps
 * the tests repeat. The tests rely on the context, server, waitFor and loginAs that AppTestCase
 * supplies.
 */
package com.fennotro;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.PhoneAuthProvider;

import com.fennotro.quick_payee.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.CryptoUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {

    /** All the text the activity's window shows now. */
    static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        // isShown is false when this view or any ancestor is hidden, so text in hidden branches is
        // left out even though the recursion below still walks them; the newline after each text
        // keeps two neighbouring texts from joining into a false match for contains.
        if (view instanceof TextView && view.isShown()) {
            text.append(((TextView) view).getText()).append('\n');
        }
        // A TextView can never be a ViewGroup, so for any one view at most one of the two branches
        // adds text; a tree with no shown TextView gives an empty string.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /**
     * setupActivity takes the screen through resume before the fields are typed into; nothing is
     * clicked, so each caller chooses when onLoginClick runs.
     */
    private LoginActivity loginScreen(String mobile, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.txtLoginID)).setText(mobile);
        ((EditText) activity.findViewById(R.id.txtPassword)).setText(password);
        return activity;
    }

    /**
     * Both location permissions are granted on the application, and GPS and network are switched
     * together, so with providerOn false no provider is left at all.
     */
    private void locationReady(boolean providerOn) {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, providerOn);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, providerOn);
    }

    /**
     * A null active network means no connection: MainActivity must show no_internet in its own
     * window and start no other screen.
     */
    @Test
    public void startWithoutNetworkOnlyShowsNoInternet() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(screenText(activity.getWindow().getDecorView()).contains(activity.getString(R.string.no_internet)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void remoteFlagTurnsTheAppOff() {
        // commit writes the flag before the activity is built, so MainActivity already sees it
        // when it is created; the dialog it shows must not be cancelable, must show system_down
        // and must keep any further screen from starting.
        context().getSharedPreferences("frc_activated", Context.MODE_PRIVATE).edit().putString("turn_app_off", "true").commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(screenText(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.system_down)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * With no stored login, MainActivity starts StartActivity; that screen is built from the very
     * intent it was sent, and btnStart must lead on to LoginActivity.
     */
    @Test
    public void firstStartLeadsThroughStartToLogin() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        start.findViewById(R.id.btnStart).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginChecksItsFieldsInOrder() {
        // Each click stops at the first failing check and sets that field's error: an empty
        // mobile, then five digits, then a password of one space, which is refused the same way an
        // empty one is.
        LoginActivity activity = loginScreen("", "x");
        activity.onLoginClick(null);
        assertEquals(activity.getString(R.string.please_enter_mobile_number), activity.mobileInput.getError().toString());
        activity.mobileInput.setText("98765");
        activity.onLoginClick(null);
        assertEquals(activity.getString(R.string.please_enter_valid_mobile_number), activity.mobileInput.getError().toString());
        activity.mobileInput.setText("9876543210");
        activity.passwordInput.setText(" ");
        activity.onLoginClick(null);
        assertEquals(activity.getString(R.string.enter_password), activity.passwordInput.getError().toString());
    }

    @Test
    public void loginAsksForLocationAndNeedsAProvider() {
        LoginActivity activity = loginScreen("9876543210", "secret1");
        // With valid fields the screen asks for location permission with request code 101;
        // answering -1, the value of PERMISSION_DENIED, gives the permission_denied toast.
        activity.onLoginClick(null);
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{-1});
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());

        // Permissions are now granted but both providers are off, so the next click stops at the
        // GPS toast instead of asking for permission again.
        locationReady(false);
        activity.onLoginClick(null);
        assertEquals("GPS is not enabled. Please enable it.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginRepliesShowTheirMessages() throws Exception {
        locationReady(true);
        // Each row holds the mobile, the password and the name of the string resource expected;
        // getIdentifier turns that name into its id at run time, so one loop covers an unknown
        // number, a deactivated account and a wrong password.
        String[][] cases = {{"9999999999", "x", "mobile_number_not_found"}, {"9876500002", "secret3", "account_deactive"},
                {"9876543210", "wrong", "please_enter_valid_password"}};
        for (String[] c : cases) {
            // A new screen per case keeps one case's field errors and started intents out of the
            // next one.
            final LoginActivity activity = loginScreen(c[0], c[1]);
            final String message = activity.getString(activity.getResources().getIdentifier(c[2], "string", activity.getPackageName()));
            activity.onLoginClick(null);
            waitFor(() -> screenText(activity.getWindow().getDecorView()).contains(message));
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void loginStoresTheSessionAndOpensHome() throws Exception {
        locationReady(true);
        final LoginActivity activity = loginScreen("9876543210", "secret1");
        activity.onLoginClick(null);
        // peek leaves the intent queued, so the next line can still take it with
        // getNextStartedActivity, which removes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(context().getString(R.string.login_successful), ShadowToast.getTextOfLatestToast());
        // On success the customer id from the reply is kept in CryptoUtils, and both credentials
        // are saved encrypted in login_pref; decrypt must give back exactly what was typed.
        assertEquals("101", CryptoUtils.customerId);
        android.content.SharedPreferences login = context().getSharedPreferences("login_pref", Context.MODE_PRIVATE);
        assertEquals("9876543210", CryptoUtils.decrypt(login.getString("username", "")));
        assertEquals("secret1", CryptoUtils.decrypt(login.getString("password", "")));
        // The login also has to leave a non-empty firebase_token on customer 101's record.
        assertTrue(server.customerBy("customer_id", "101").getString("firebase_token").length() > 0);
    }

    @Test
    public void loginScreenKeepsNoLocationListenerOnceDone() {
        locationReady(true);
        // The controller is kept so that the screen can be destroyed at the end of the test.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        activity.mobileInput.setText("9876543210");
        activity.passwordInput.setText("wrong");
        // A wrong password keeps the screen open, so a second click can follow; two clicks must
        // still leave exactly one location listener, and destroy must remove it.
        activity.onLoginClick(null);
        activity.onLoginClick(null);
        LocationManager locationManager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners().size());
        controller.destroy();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void automaticLoginOpensThePinScreen() throws Exception {
        // With the account logged in by loginAs, MainActivity is expected to skip the login screen
        // and open EnterPIN with isLogin set to true.
        loginAs("9876543210", "secret1");
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnterPIN.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isLogin", false));
    }

    @Test
    public void automaticLoginWithAChangedPasswordGoesToLogin() throws Exception {
        // The password given to loginAs does not match the account, so MainActivity falls back to
        // LoginActivity and shows the refused-password message in its own window.
        loginAs("9876543210", "old-password");
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screenText(activity.getWindow().getDecorView()).contains(activity.getString(R.string.please_enter_valid_password)));
    }

    @Test
    public void loginScreenButtonsOpenTheirScreens() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // buttons and screens are parallel arrays: button i is clicked and must start screens[i];
        // both contact buttons lead to Support, and only btnEmail adds the email extra.
        int[] buttons = {R.id.btnContact, R.id.btnEmail, R.id.btnFAQ, R.id.tvForgotPassword, R.id.btnRegister};
        Class<?>[] screens = {Support.class, Support.class, FAQ.class, VerifyMobile.class, CustomerMobileVerification.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent, so each round of the loop sees only the
            // intent from its own click.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (buttons[i] == R.id.btnEmail) {
                assertEquals("email", next.getStringExtra("email"));
            }
        }
        // Back asks for confirmation; the negative button closes the dialog, idling the main
        // looper lets the dismissal run before the checks, and the activity must keep running.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    /** The app's first start, as far as the login screen. */
    private static LoginActivity loginFromStart() {
        // From a fresh state MainActivity sends the user to StartActivity, as
        // firstStartLeadsThroughStartToLogin shows; any other first screen fails the assertion
        // inside next.
        StartActivity start = next(Robolectric.setupActivity(MainActivity.class), StartActivity.class);
        start.findViewById(R.id.btnStart).performClick();
        return next(start, LoginActivity.class);
    }

    /** Opens the screen that this one started last, which must be of this class. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // The intent is taken off the queue; if the screen started nothing, intent is null and the
        // next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the started intent hands its extras, such as the mobile number, on to the
        // new screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Types the code that the phone-auth stand-in sent to the number, and waits for the screen to go on. */
    private void enterCode(OtpScreen otp) throws Exception {
        // Idling first runs the posted work that sends the code, so the lookup finds it; the key
        // is the screen's mobileNumber with +91 in front, for example +919876543210.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) otp.findViewById(R.id.txtOTP)).setText(PhoneAuthProvider.outbox.get("+91" + otp.mobileNumber));
        otp.findViewById(R.id.btnVerify).performClick();
        waitFor(otp::isFinishing);
    }

    /** Logs in on the screen: true when home opens, false when the password is refused. */
    private boolean logsIn(final LoginActivity activity, String mobile, String password) throws Exception {
        activity.mobileInput.setText(mobile);
        activity.passwordInput.setText(password);
        activity.onLoginClick(null);
        final String refused = activity.getString(R.string.please_enter_valid_password);
        // The condition holds as soon as either outcome appears: some screen has been started, or
        // the window shows the refused-password text.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || screenText(activity.getWindow().getDecorView()).contains(refused));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A refused password starts nothing, so next is null and the result is false; a started
        // screen other than HomeActivity also gives false.
        return next != null && next.getComponent().getClassName().equals(HomeActivity.class.getName());
    }

    @Test
    public void forgotPasswordSetsANewPasswordThatLogsInInPlaceOfTheOldOne() throws Exception {
        locationReady(true);
        LoginActivity login = loginFromStart();
        login.findViewById(R.id.tvForgotPassword).performClick();
        VerifyMobile forgot = next(login, VerifyMobile.class);
        // VerifyMobile checks its field the same way the login screen does: an empty value and
        // then five digits each get their own error, and only ten digits open VerifyOTP.
        forgot.findViewById(R.id.btnContinue).performClick();
        assertEquals(forgot.getString(R.string.please_enter_mobile_number), forgot.mobileInput.getError().toString());
        forgot.mobileInput.setText("98765");
        forgot.findViewById(R.id.btnContinue).performClick();
        assertEquals(forgot.getString(R.string.please_enter_valid_mobile_number), forgot.mobileInput.getError().toString());
        forgot.mobileInput.setText("9876543210");
        forgot.findViewById(R.id.btnContinue).performClick();
        VerifyOTP otp = next(forgot, VerifyOTP.class);
        enterCode(otp);

        // The reset screen shows the number it received from VerifyOTP; submitting with no
        // password sets an error on the field before anything is sent.
        final ForgotPassword reset = next(otp, ForgotPassword.class);
        assertTrue(screenText(reset.getWindow().getDecorView()).contains("9876543210"));
        reset.findViewById(R.id.btnSubmit).performClick();
        assertEquals(reset.getString(R.string.please_enter_password), reset.passwordInput.getError().toString());
        reset.passwordInput.setText("newSecret");
        reset.findViewById(R.id.btnSubmit).performClick();
        waitFor(reset::isFinishing);
        assertEquals(reset.getString(R.string.password_changed_successfully), ShadowToast.getTextOfLatestToast());
        // After the reset the old password is refused on the LoginActivity the reset screen
        // started, and the new password logs in on a newly built one.
        assertFalse(logsIn(next(reset, LoginActivity.class), "9876543210", "secret1"));
        assertTrue(logsIn(Robolectric.setupActivity(LoginActivity.class), "9876543210", "newSecret"));

        // Opened directly for a number with no account, the reset shows mobile_number_not_found
        // and the screen stays open.
        final ForgotPassword unknown = Robolectric.buildActivity(ForgotPassword.class,
                new Intent(context(), ForgotPassword.class).putExtra("MobileNumber", "9999999999")).setup().get();
        unknown.passwordInput.setText("x");
        unknown.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> screenText(unknown.getWindow().getDecorView()).contains(unknown.getString(R.string.mobile_number_not_found)));
        assertFalse(unknown.isFinishing());
    }

    @Test
    public void registerMakesACustomerUnderTheReferrerWhoThenLogsIn() throws Exception {
        locationReady(true);
        LoginActivity login = loginFromStart();
        login.findViewById(R.id.btnRegister).performClick();
        CustomerMobileVerification register = next(login, CustomerMobileVerification.class);
        register.mobileInput.setText("9812345678");
        // RT1001 is the referral code; the finished customer record is expected to name 101 as its
        // upline.
        register.referCodeInput.setText("RT1001");
        register.findViewById(R.id.btnContinue).performClick();
        CustomerVerifyMobileOTP otp = next(register, CustomerVerifyMobileOTP.class);
        enterCode(otp);
        MobileNumberVerified verified = next(otp, MobileNumberVerified.class);
        verified.findViewById(R.id.btnNext).performClick();

        final Registration1 form = next(verified, Registration1.class);
        // The form checks one thing per click, in order: first name, an email with nothing after
        // the @, the birth date (by toast) and last the password.
        form.findViewById(R.id.btnRegister).performClick();
        assertEquals(form.getString(R.string.please_enter_first_name), form.firstNameInput.getError().toString());
        form.firstNameInput.setText("Kiran");
        form.lastNameInput.setText("More");
        form.emailInput.setText("kiran@");
        form.findViewById(R.id.btnRegister).performClick();
        assertEquals(form.getString(R.string.please_enter_valid_email_id), form.emailInput.getError().toString());
        form.emailInput.setText("kiran@example.com");
        form.findViewById(R.id.btnRegister).performClick();
        assertEquals(form.getString(R.string.please_enter_birth_date), ShadowToast.getTextOfLatestToast());
        form.dateOfBirth.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so the 2 passed here appears as 03 in the stored
        // date_of_birth.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's callback write the date into dateOfBirth before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.btnRegister).performClick();
        assertEquals(form.getString(R.string.please_enter_password), form.passwordInput.getError().toString());
        form.passwordInput.setText("kiran1");
        form.findViewById(R.id.btnRegister).performClick();
        waitFor(form::isFinishing);
        assertEquals(form.getString(R.string.registration_successful), ShadowToast.getTextOfLatestToast());
        org.json.JSONObject customer = server.customerBy("mobile", "9812345678");
        // The three fields are joined with spaces: the customer type, the referrer's id 101 as
        // upline, and the birth date stored as year-month-day.
        assertEquals("Customer 101 1990-03-05", customer.getString("customer_type") + " " + customer.getString("upline_id") + " " + customer.getString("date_of_birth"));
        assertTrue(logsIn(next(form, LoginActivity.class), "9812345678", "kiran1"));

        // A second registration for the same mobile, with the birth date typed straight in as
        // day/month/year, must end in registration_failed.
        final Registration1 again = Robolectric.buildActivity(Registration1.class, new Intent(context(), Registration1.class)
                .putExtra("MobileNumber", "9812345678").putExtra("ReferCode", "")).setup().get();
        again.firstNameInput.setText("Kiran");
        again.lastNameInput.setText("More");
        again.emailInput.setText("kiran@example.com");
        again.dateOfBirth.setText("05/03/1990");
        again.passwordInput.setText("kiran1");
        again.findViewById(R.id.btnRegister).performClick();
        waitFor(() -> screenText(again.getWindow().getDecorView()).contains(again.getString(R.string.registration_failed)));
    }
}
