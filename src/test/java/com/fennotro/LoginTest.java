package com.fennotro;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
        if (view instanceof TextView && view.isShown()) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private LoginActivity loginScreen(String mobile, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.txtLoginID)).setText(mobile);
        ((EditText) activity.findViewById(R.id.txtPassword)).setText(password);
        return activity;
    }

    private void locationReady(boolean providerOn) {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, providerOn);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, providerOn);
    }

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
        context().getSharedPreferences("frc_activated", Context.MODE_PRIVATE).edit().putString("turn_app_off", "true").commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(screenText(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.system_down)));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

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
        activity.onLoginClick(null);
        assertEquals(101, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{-1});
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());

        locationReady(false);
        activity.onLoginClick(null);
        assertEquals("GPS is not enabled. Please enable it.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginRepliesShowTheirMessages() throws Exception {
        locationReady(true);
        String[][] cases = {{"9999999999", "x", "mobile_number_not_found"}, {"9876500002", "secret3", "account_deactive"},
                {"9876543210", "wrong", "please_enter_valid_password"}};
        for (String[] c : cases) {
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
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(context().getString(R.string.login_successful), ShadowToast.getTextOfLatestToast());
        assertEquals("101", CryptoUtils.customerId);
        android.content.SharedPreferences login = context().getSharedPreferences("login_pref", Context.MODE_PRIVATE);
        assertEquals("9876543210", CryptoUtils.decrypt(login.getString("username", "")));
        assertEquals("secret1", CryptoUtils.decrypt(login.getString("password", "")));
        assertTrue(server.customerBy("customer_id", "101").getString("firebase_token").length() > 0);
    }

    @Test
    public void automaticLoginOpensThePinScreen() throws Exception {
        loginAs("9876543210", "secret1");
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EnterPIN.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isLogin", false));
    }

    @Test
    public void automaticLoginWithAChangedPasswordGoesToLogin() throws Exception {
        loginAs("9876543210", "old-password");
        final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screenText(activity.getWindow().getDecorView()).contains(activity.getString(R.string.please_enter_valid_password)));
    }

    @Test
    public void loginScreenButtonsOpenTheirScreens() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        int[] buttons = {R.id.btnContact, R.id.btnEmail, R.id.btnFAQ, R.id.tvForgotPassword, R.id.btnRegister};
        Class<?>[] screens = {Support.class, Support.class, FAQ.class, VerifyMobile.class, CustomerMobileVerification.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (buttons[i] == R.id.btnEmail) {
                assertEquals("email", next.getStringExtra("email"));
            }
        }
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forgotPasswordAndRegisterTakeTheMobileNumberOnToTheirOtpScreens() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tvForgotPassword).performClick();
        VerifyMobile forgot = Robolectric.buildActivity(VerifyMobile.class, shadowOf(login).getNextStartedActivity()).setup().get();
        forgot.findViewById(R.id.btnContinue).performClick();
        assertEquals(forgot.getString(R.string.please_enter_mobile_number), forgot.mobileInput.getError().toString());
        forgot.mobileInput.setText("98765");
        forgot.findViewById(R.id.btnContinue).performClick();
        assertEquals(forgot.getString(R.string.please_enter_valid_mobile_number), forgot.mobileInput.getError().toString());
        assertNull(shadowOf(forgot).getNextStartedActivity());
        forgot.mobileInput.setText("9876543210");
        forgot.findViewById(R.id.btnContinue).performClick();
        Intent otp = shadowOf(forgot).getNextStartedActivity();
        assertEquals(VerifyOTP.class.getName() + " 9876543210", otp.getComponent().getClassName() + " " + otp.getStringExtra("MobileNumber"));

        login.findViewById(R.id.btnRegister).performClick();
        CustomerMobileVerification register = Robolectric.buildActivity(CustomerMobileVerification.class, shadowOf(login).getNextStartedActivity()).setup().get();
        register.mobileInput.setText("9812345678");
        register.referCodeInput.setText("RT1001");
        register.findViewById(R.id.btnContinue).performClick();
        otp = shadowOf(register).getNextStartedActivity();
        assertEquals(CustomerVerifyMobileOTP.class.getName() + " 9812345678 RT1001",
                otp.getComponent().getClassName() + " " + otp.getStringExtra("MobileNumber") + " " + otp.getStringExtra("ReferCode"));
    }}
