/*
 * Robolectric tests that drive HomeActivity, its bottom-navigation tabs and the screens it opens,
 * plus a few screens opened directly. Each test first seeds state: shared preferences, or JSON in
 * server data files, which changes the replies. Then it builds the activity, clicks views, menu
 * items and grid tiles, and checks the intents recorded by ShadowActivity, the dialogs, the toasts
 * and the stored preferences. Replies arrive asynchronously, so tests wait with waitFor, and they
 * idle the main looper after clicks whose effects are posted. Static fields such as
 * HomeActivity.bottomNavigation, HomeActivity.isActive, CryptoUtils.customerDetails and
 * HomeFragment.services are read directly, so assertions depend on the activity built in the same
 * test.
 */
package com.fennotro;

import android.content.Context;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.ezypayaeps.AEPSPayment;
import com.fennotro.HomeMenu.PANApplication;
import com.fennotro.HomeMenu.PANApplicationReport;
import com.fennotro.RechargeBillPayment.DTHActivity;
import com.fennotro.RechargeBillPayment.DataCard;
import com.fennotro.Reports.MemberTransactionHistory;
import com.fennotro.HomeMenu.TransactionHistory;
import com.fennotro.HomeMenu.TransactionHistoryDetails;
import com.fennotro.RechargeBillPayment.Electricity;
import com.fennotro.money_transfer.aeps.AEPSBeneficiaries;
import com.fennotro.money_transfer.dmt.DMTCharges;
import com.fennotro.offline_services.NewPANCard;
import com.fennotro.offline_services.ShopActLicense;
import com.fennotro.ui.HomeFragment;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.CryptoUtils;
import app.api.NotificationItem;
import app.api.RequestType;
import app.core.api.KycStatus;
import app.core.api.PermissionRequestTask;
import app.core.api.SettlementType;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.view.MenuItem;

import com.fennotro.quick_payee.R;
import com.google.android.material.badge.BadgeDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import app.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * loginAs, context, waitFor and server come from AppTestCase; tests that edit server data do it
 * before opening the screen, so the first reply already carries the change.
 */
public class HomeTest extends AppTestCase {

    @Test
    public void homeOpensWithNavigationAndBadge() throws Exception {
        // The two seeded notifications differ only in is_read, so the badge count must come from
        // the unread one alone.
        loginAs("9876543210", "secret1");
        context().getSharedPreferences("notif_pref", Context.MODE_PRIVATE).edit().putString("notif",
                "[{\"notif_title\":\"a\",\"notif_body\":\"b\",\"notif_date\":\"01/02/2026 10:00:00 AM\",\"is_read\":false,\"image_url\":\"\"},"
                        + "{\"notif_title\":\"c\",\"notif_body\":\"d\",\"notif_date\":\"01/02/2026 11:00:00 AM\",\"is_read\":true,\"image_url\":\"\"}]").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // For this customer the second bottom-navigation item must be hidden.
        MenuItem hidden = HomeActivity.bottomNavigation.getMenu().getItem(1);
        assertFalse(hidden.isVisible());
        // A badge number of 1 means two stored entries with one unread are counted by is_read, not
        // by list size.
        BadgeDrawable badge = HomeActivity.bottomNavigation.getBadge(R.id.navigation_notifications);
        assertTrue(badge.isVisible());
        assertEquals(1, badge.getNumber());

        // Both seeded entries fall on the same day, so the notifications tab shows a single day
        // group, and viewing it clears the badge.
        home.findViewById(R.id.navigation_notifications).performClick();
        // The tab switch is posted to the main looper, so without idling the list layout would not
        // exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.LinearLayout list = home.findViewById(R.id.linearLayout);
        assertEquals(1, list.getChildCount());
        assertFalse(badge.isVisible());
    }

    @Test
    public void optionsMenuLogoutBackAndUpdateDialog() throws Exception {
        loginAs("9876543210", "secret1");
        // This flag in frc_activated is what makes the home screen raise the update dialog on
        // start.
        context().getSharedPreferences("frc_activated", Context.MODE_PRIVATE).edit().putString("app_update_available", "true").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The update dialog appears only after setup, so the test waits for it instead of reading
        // it at once.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.app_update_available), shadowOf(update).getMessage().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens the store listing through a market URI for the app's package.
        assertEquals("market://details?id=com.fennotro.quick_payee", shadowOf(home).getNextStartedActivity().getDataString());

        ShadowActivity shadow = shadowOf(home);
        // Each row pairs a menu item id with the activity class it must start.
        // getNextStartedActivity consumes the intent, so each check sees only the intent from its
        // own click.
        Object[][] items = {{R.id.miAppSettings, AppSettings.class}, {R.id.miSupport, Support.class}, {R.id.miFAQ, FAQ.class}, {R.id.miHelp, Help.class}};
        for (Object[] item : items) {
            shadow.clickMenuItem((Integer) item[0]);
            assertEquals(((Class<?>) item[1]).getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        // Privacy policy opens a URL from AppConfig rather than an activity class, so its data
        // string is compared instead of its component.
        shadow.clickMenuItem(R.id.miPrivacyPolicy);
        assertEquals(AppConfig.privacyPolicyUrl, shadow.getNextStartedActivity().getDataString());

        // Back does not finish at once; it asks first, and the negative button must leave the
        // activity running.
        home.onBackPressed();
        android.app.AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.are_you_sure_you_want_to_exit), shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());

        // notif_pref is given an entry first, so the empty check after logout proves that logout
        // cleared it and does not pass only because nothing was there.
        context().getSharedPreferences("notif_pref", Context.MODE_PRIVATE).edit().putString("notif", "[]").commit();
        // Logout is confirmed with the positive button. It must start LoginActivity and empty both
        // login_pref and notif_pref.
        shadow.clickMenuItem(R.id.miLogout);
        android.app.AlertDialog logout = ShadowAlertDialog.getLatestAlertDialog();
        logout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.fennotro.LoginActivity", shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(context().getSharedPreferences("login_pref", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(context().getSharedPreferences("notif_pref", Context.MODE_PRIVATE).getAll().isEmpty());
        // The server drops the customer's token only when the logout request arrives, which
        // happens after the UI has moved on, so this is waited for.
        waitFor(() -> !server.customerBy("mobile", "9876543210").has("token"));
    }

    @Test
    public void notificationScreenGroupsByDayAndMarksRead() throws Exception {
        // Three unread entries: one on an earlier day, two on a later day, and only the middle one
        // carries an image URL.
        context().getSharedPreferences("notif_pref", Context.MODE_PRIVATE).edit().putString("notif",
                "[{\"notif_title\":\"old\",\"notif_body\":\"b\",\"notif_date\":\"01/02/2026 10:00:00 AM\",\"is_read\":false,\"image_url\":\"\"},"
                        + "{\"notif_title\":\"new\",\"notif_body\":\"d\",\"notif_date\":\"03/02/2026 11:00:00 AM\",\"is_read\":false,\"image_url\":\"" + AppConfig.IMAGE_BASE_URL + "slider1.png\"},"
                        + "{\"notif_title\":\"newest\",\"notif_body\":\"e\",\"notif_date\":\"03/02/2026 12:00:00 PM\",\"is_read\":false,\"image_url\":\"\"}]").commit();
        // Picasso takes its context from this provider, so it must be set up before any image
        // loads.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // No login is needed here; the screen reads only notif_pref.
        NotificationActivity screen = Robolectric.setupActivity(NotificationActivity.class);
        LinearLayout list = screen.findViewById(R.id.linearLayout);
        // Children of linearLayout are day groups, so three entries over two days give two groups,
        // and the later day comes first.
        assertEquals(2, list.getChildCount());
        // The day header shows the day, full month name, a comma and the year.
        assertEquals("03 February, 2026", ((TextView) list.getChildAt(0).findViewById(R.id.txtDate)).getText().toString());
        LinearLayout day = list.getChildAt(0).findViewById(R.id.linear);
        // Inside a day, entries are newest first, so the later of the two same-day entries leads
        // and the imaged one is second.
        assertEquals("newest", ((TextView) day.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
        ImageView image = day.getChildAt(1).findViewById(R.id.imageView);
        // The main looper is advanced in 100 ms steps until the downloaded image is set on the
        // second row's view.
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); return image.getDrawable() != null; });
        // Opening the screen rewrites the stored list with every entry marked read. The check
        // relies on no title or body containing the text false.
        assertFalse(context().getSharedPreferences("notif_pref", Context.MODE_PRIVATE).getString("notif", "").contains("false"));
    }

    @Test
    public void helpMenuLeadsToHelpScreensThatRenderHtmlLines() throws Exception {
        loginAs("9876543210", "secret1");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.miHelp);
        // The Help screen is built from the intent HomeActivity actually started, so any extras it
        // passed are kept.
        Help help = Robolectric.buildActivity(Help.class, shadowOf(home).getNextStartedActivity()).setup().get();
        help.findViewById(R.id.btnBillPayment).performClick();
        HelpBillPayment bill = Robolectric.buildActivity(HelpBillPayment.class, shadowOf(help).getNextStartedActivity()).setup().get();
        ListView sections = bill.findViewById(R.id.lvBillPayment);
        // The bill-payment help has five sections; the first one's text is split into eight line
        // views.
        assertEquals(5, sections.getAdapter().getCount());
        // The adapter is called directly with a null convertView, which inflates a fresh row
        // without needing the ListView laid out.
        View first = sections.getAdapter().getView(0, null, sections);
        LinearLayout lines = first.findViewById(R.id.linear);
        assertEquals(8, lines.getChildCount());
        CharSequence last = ((TextView) lines.getChildAt(7)).getText();
        // The last line must end with the app name and a period, and carry no literal b tag, which
        // shows the HTML markup was rendered rather than displayed.
        assertTrue(last.toString().endsWith(bill.getString(R.string.app_name) + "."));
        assertFalse(last.toString().contains("<b>"));
        help.findViewById(R.id.btnRecharge).performClick();
        HelpRecharge recharge = Robolectric.buildActivity(HelpRecharge.class, shadowOf(help).getNextStartedActivity()).setup().get();
        assertEquals(2, ((ListView) recharge.findViewById(R.id.lvRecharge)).getAdapter().getCount());
    }

    /**
     * Opening home is treated as done only once glOthers has tiles. That means the home reply has
     * been handled, and clickTile calls depend on it.
     */
    private HomeActivity openHome(String mobile, String password) throws Exception {
        loginAs(mobile, password);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> ((GridLayout) home.findViewById(R.id.glOthers)).getChildCount() > 0);
        return home;
    }

    /**
     * Finds a tile by the label in its textView, not by position, so a change in tile order or
     * hidden tiles does not break callers.
     */
    private void clickTile(HomeActivity home, int grid, int label) {
        GridLayout layout = home.findViewById(grid);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (((TextView) layout.getChildAt(i).findViewById(R.id.textView)).getText().toString().equals(home.getString(label))) {
                layout.getChildAt(i).performClick();
                return;
            }
        }
        // Failing with the label text makes a missing tile show up as a clear assertion rather
        // than a click on the wrong view.
        throw new AssertionError("no tile " + home.getString(label));
    }

    @Test
    public void homeTabFillsTheRecordAndOpensScreens() throws Exception {
        HomeActivity home = openHome("9876543210", "secret1");
        // The wallet balance appears only after the customer reply, shown with a rupee sign and
        // two decimals.
        waitFor(() -> ((TextView) home.findViewById(R.id.tvWalletBalance)).getText().toString().equals("\u20B9 500.00"));
        // The customer reply also fills the static CryptoUtils.customerDetails record that other
        // screens read.
        assertEquals("RT1001", CryptoUtils.customerDetails.customerDisplayId);
        // Landline is not active in the service list HomeFragment keeps statically.
        assertFalse(NotificationItem.isServiceActive("Landline", HomeFragment.services));
        // Waits for the static HomeActivity.isActive flag to clear before the slider and news
        // checks.
        waitFor(() -> !HomeActivity.isActive);
        ViewPager pager = home.findViewById(R.id.viewPager);
        // The image slider is filled by a separate reply, so its page count is waited for.
        waitFor(() -> pager.getAdapter().getCount() == 2);
        TextView news = home.findViewById(R.id.tvNews);
        assertTrue(news.getText().toString().startsWith("Welcome to Quick Payee."));
        news.performClick();
        // Tapping the news ticker opens a dialog listing the news items, two here.
        assertEquals(2, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvNewsList)).getAdapter().getCount());

        ShadowActivity shadow = shadowOf(home);
        // Prepaid is told apart by its ServiceType extra rather than by its target class, so it is
        // checked on its own.
        clickTile(home, R.id.gridLayout, R.string.prepaid);
        assertEquals("Prepaid-Mobile", shadow.getNextStartedActivity().getStringExtra("ServiceType"));
        // Each row gives the grid that holds the tile, the tile label and the activity the click
        // must start.
        Object[][] tiles = {{R.id.gridLayout, R.string.dth, DTHActivity.class}, {R.id.glBillPayment, R.string.electricity, Electricity.class},
                {R.id.glOthers, R.string.refer_and_earn, ReferAndEarn.class}, {R.id.glOthers, R.string.add_bank, CustomerBanks.class},
                {R.id.glOfflineServices, R.string.gst_registration, com.fennotro.offline_services.GSTRegistration.class},
                {R.id.glOfflineServices, R.string.shop_act_license, ShopActLicense.class},
                {R.id.glOfflineServices, R.string.new_food_license, com.fennotro.offline_services.NewFoodLicense.class},
                {R.id.glOfflineServices, R.string.digital_signature_certificate, com.fennotro.offline_services.DigitalSignatureCertificate.class},
                {R.id.glOfflineServices, R.string.new_pan_card, NewPANCard.class}};
        for (Object[] tile : tiles) {
            clickTile(home, (Integer) tile[0], (Integer) tile[1]);
            assertEquals(((Class<?>) tile[2]).getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        // The commission tile must never be shown for this customer in glOthers.
        GridLayout others = home.findViewById(R.id.glOthers);
        for (int i = 0; i < others.getChildCount(); i++) {
            assertNotEquals(home.getString(R.string.my_commission), ((TextView) others.getChildAt(i).findViewById(R.id.textView)).getText().toString());
        }
        home.findViewById(R.id.cvAddMoney).performClick();
        // The add-money dialog's bank-transfer option passes type BANK to the screen it starts.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rlBankTransfer).performClick();
        assertEquals("BANK", shadow.getNextStartedActivity().getStringExtra("type"));
        home.findViewById(R.id.grocery_layout).performClick();
        // The grocery banner starts its screen with a Category extra of 4.
        assertEquals(4, shadow.getNextStartedActivity().getIntExtra("Category", 0));
    }

    @Test
    public void panApplicationTileListsTheApplicationsToEditAndAddTo() throws Exception {
        ((JSONObject) server.data("home.json")).getJSONObject("money_transfer").getJSONObject("101").put("pan", "1");
        // The pan flag set just above in home.json is what makes the PAN application tile appear;
        // clickTile would throw without it.
        HomeActivity home = openHome("9876543210", "secret1");
        clickTile(home, R.id.glOthers, R.string.pan_application);
        PANApplicationReport report = Robolectric.buildActivity(PANApplicationReport.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> report.applicationList.getAdapter() != null);
        // Each list item reads application type, two spaces and the PAN, then a newline and the
        // applicant's name.
        assertEquals("PAN Correction  ABCDE1234F\nAsha Patil", report.applicationList.getAdapter().getItem(0).toString());
        // Tapping an application starts PANApplication for a result, and that same intent is
        // reused to build the form in edit mode.
        shadowOf(report.applicationList).performItemClick(0);
        Intent edit = shadowOf(report).getNextStartedActivityForResult().intent;
        PANApplication form = Robolectric.buildActivity(PANApplication.class, edit).setup().get();
        // The form loads four stored images; it is used only after all have drawables.
        waitFor(() -> form.signatureImage.getDrawable() != null && form.aadhaarFrontImage.getDrawable() != null
                && form.aadhaarBackImage.getDrawable() != null && form.photoImage.getDrawable() != null);
        assertEquals("05/03/1990 Pune", form.birthDate.getText() + " " + form.district.getText());
        form.lastName.setText("Pawar");
        form.submitButton.performClick();
        waitFor(form::isFinishing);
        // The form's result is handed to the report manually, since separately built activities do
        // not pass results to each other.
        shadowOf(report).receiveResult(edit, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // The report reloads after the result, so the first item ends with the new last name.
        waitFor(() -> report.applicationList.getAdapter().getItem(0).toString().endsWith("Asha Pawar"));

        report.findViewById(R.id.btnNewApplication).performClick();
        Intent add = shadowOf(report).getNextStartedActivityForResult().intent;
        assertEquals(PANApplication.class.getName(), add.getComponent().getClassName());
        // A new application is started without the isEdit extra, which keeps the form out of edit
        // mode.
        assertFalse(add.hasExtra("isEdit"));
    }

    @Test
    public void bankingTabBalancesSettlementAndAeps() throws Exception {
        // This second customer has money-transfer services active, so the banking tab shows the
        // dashboard instead of the activation form.
        HomeActivity home = openHome("9876500001", "secret2");
        home.findViewById(R.id.navigation_banking).performClick();
        // The balance and the service status come in separate replies; the tiles work once the dashboard shows.
        waitFor(() -> home.findViewById(R.id.tvAEPSWalletBalance) != null && home.findViewById(R.id.activated_layout).getVisibility() == View.VISIBLE
                && ((TextView) home.findViewById(R.id.tvAEPSWalletBalance)).getText().toString().equals("\u20B9 250.50"));
        assertEquals("\u20B9 1500.00", ((TextView) home.findViewById(R.id.tvDMTWalletBalance)).getText().toString());
        // DMT fund transfer must be visible for this customer.
        assertEquals(View.VISIBLE, home.findViewById(R.id.dmt_fund_transfer).getVisibility());
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.dmt_charges).performClick();
        assertEquals(DMTCharges.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.aeps_settlement).performClick();
        // The first settlement tap for an unregistered customer shows a dialog with a register
        // button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnRegister) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRegister).performClick();
        // Registering shows a confirmation toast and then opens AEPSBeneficiaries.
        waitFor(() -> "Registered for AePS settlement.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(AEPSBeneficiaries.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Once registered, a second tap shows a choice of settlement types instead of the register
        // dialog.
        home.findViewById(R.id.aeps_settlement).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.recharge_layout) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.recharge_layout).performClick();
        // The recharge option passes SettlementType.RECHARGE as a serializable extra.
        assertEquals(SettlementType.RECHARGE, shadow.getNextStartedActivity().getSerializableExtra("SettlementType"));

        home.findViewById(R.id.aeps).performClick();
        // A one-element array carries the match out of the lambda; each poll consumes one started
        // intent, so any earlier intents are skipped until the AEPSPayment one appears.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadow.getNextStartedActivity()) != null && started[0].getComponent().getClassName().equals(AEPSPayment.class.getName()));
        Intent aeps = started[0];
        // The payment intent carries the merchant id and Mpin taken from the customer's server
        // data.
        assertEquals("EZ-M-2001", aeps.getStringExtra("Merchantid"));
        assertEquals("2", aeps.getStringExtra("Mpin"));
        // An empty ezypay_response_inner in an OK result is reported as no transaction done.
        shadow.receiveResult(aeps, Activity.RESULT_OK, new Intent().putExtra("ezypay_response_inner", ""));
        assertEquals(home.getString(R.string.no_transaction_done_yet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bankingActivationAsksForKycThenSubmits() throws Exception {
        // Granting every permission in PermissionRequestTask.PERMISSIONS first keeps a permission
        // prompt from interrupting the KYC flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionRequestTask.PERMISSIONS);
        HomeActivity home = openHome("9876543210", "secret1");
        home.findViewById(R.id.navigation_banking).performClick();
        // The DMT checkbox label includes its charge, which arrives with the reply, so the test
        // waits for that text.
        waitFor(() -> home.findViewById(R.id.cbDMT) != null && ((CheckBox) home.findViewById(R.id.cbDMT)).getText().toString().contains("199.00"));
        CheckBox dmt = home.findViewById(R.id.cbDMT);
        dmt.setChecked(true);
        // Proceeding while KYC is not verified raises a dialog, and its positive button leads to
        // ProfileNew.
        home.findViewById(R.id.btnProceed).performClick();
        AlertDialog kyc = (AlertDialog) ShadowDialog.getLatestDialog();
        kyc.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent profile = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ProfileNew.class.getName(), profile.getComponent().getClassName());
        // ProfileNew is told which service is being requested through request_type, here
        // RequestType.DMT as an int.
        assertEquals(RequestType.DMT.intValue(), profile.getIntExtra("request_type", 0));
        // A result with SERVICE_REQUEST_SUBMITTED and RequestType 1 makes the tab show the DMT
        // submitted message.
        shadowOf(home).receiveResult(profile, Activity.RESULT_OK, new Intent().putExtra("Response", "SERVICE_REQUEST_SUBMITTED").putExtra("RequestType", 1));
        TextView message = home.findViewById(R.id.textMessage);
        assertEquals(home.getString(R.string.dmt_activation_request_submitted_successfully), message.getText().toString());

        // Marking both documents as uploaded for customer 101 lets the next customer reply report
        // KYC as Verified.
        JSONObject documents = new JSONObject().put("aadhar_file", true).put("pan_file", true);
        ((JSONObject) server.data("account.json")).getJSONObject("profiles").put("101", documents);
        // Going back to the home tab refetches the customer, which updates kycStatus in
        // CryptoUtils.customerDetails.
        home.findViewById(R.id.navigation_home).performClick();
        waitFor(() -> KycStatus.Verified.toString().equals(CryptoUtils.customerDetails.kycStatus));
        home.findViewById(R.id.navigation_banking).performClick();
        waitFor(() -> home.findViewById(R.id.cbDMT) != null && ((CheckBox) home.findViewById(R.id.cbDMT)).getText().toString().contains("199.00"));
        ((CheckBox) home.findViewById(R.id.cbDMT)).setChecked(true);
        ((CheckBox) home.findViewById(R.id.cbAEPS)).setChecked(true);
        // With KYC verified, proceeding with both services checked submits straight away without
        // the KYC dialog.
        home.findViewById(R.id.btnProceed).performClick();
        String submitted = home.getString(R.string.money_transfer_service_request_submitted_successfully);
        waitFor(() -> ((TextView) home.findViewById(R.id.textMessage)).getText().toString().equals(submitted));
        // After submitting, the miActivateAEPS menu item must leave the DMT checkbox hidden.
        shadowOf(home).clickMenuItem(R.id.miActivateAEPS);
        assertEquals(View.GONE, home.findViewById(R.id.cbDMT).getVisibility());
    }

    @Test
    public void bankingTabShowsARequestAlreadyMade() throws Exception {
        ((JSONObject) server.data("account.json")).getJSONArray("service_requests")
                .put(new JSONObject().put("customer_id", "101").put("request_type", "3").put("status", "Pending"));
        // The pending request of type 3 added just above makes the banking tab show the
        // already-submitted message instead of the form.
        HomeActivity home = openHome("9876543210", "secret1");
        home.findViewById(R.id.navigation_banking).performClick();
        String already = home.getString(R.string.money_transfer_service_request_already_submitted);
        waitFor(() -> home.findViewById(R.id.textMessage) != null && ((TextView) home.findViewById(R.id.textMessage)).getText().toString().equals(already));
        // The instructions are hidden when a request is already pending.
        assertEquals(View.GONE, home.findViewById(R.id.instructions_layout).getVisibility());
    }

    @Test
    public void notificationsTabWithNothingStoredSaysSo() throws Exception {
        HomeActivity home = openHome("9876543210", "secret1");
        home.findViewById(R.id.navigation_notifications).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no stored notifications the list is hidden and a toast says so.
        assertEquals(View.GONE, home.findViewById(R.id.linearLayout).getVisibility());
        assertEquals(home.getString(R.string.no_notifications), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileAndReportsTabsFollowTheCustomer() throws Exception {
        HomeActivity home = openHome("9876500001", "secret2");
        home.findViewById(R.id.navigation_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The profile tab sets FLAG_SECURE on the window; the reports tab checks it again below.
        assertTrue(isSecure(home));
        assertEquals("Ravi Kulkarni", ((TextView) home.findViewById(R.id.tvMemberName)).getText().toString());
        assertEquals("DT2001", ((TextView) home.findViewById(R.id.tvDisplayID)).getText().toString());
        ListView menu = home.findViewById(R.id.listView);
        // The third profile menu item opens ChangePIN.
        shadowOf(menu).performItemClick(2);
        assertEquals(ChangePIN.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.navigation_reports).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(isSecure(home));
        // Both tabs use the same listView id, so it is looked up again after the switch to get the
        // reports list.
        ListView reports = home.findViewById(R.id.listView);
        assertEquals(12, reports.getAdapter().getCount());
        // Of the twelve report entries, index 10 opens MemberTransactionHistory.
        shadowOf(reports).performItemClick(10);
        assertEquals(MemberTransactionHistory.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * True only when the FLAG_SECURE bit is set in the window's layout flags, regardless of any
     * other flags.
     */
    private static boolean isSecure(Activity screen) {
        return (screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    @Test
    public void tabSliderTimersStopWithTheirViews() throws Exception {
        // Threads left by earlier tests are counted first, so only the change caused by this test
        // is checked.
        long timers = timerThreads();
        loginAs("9876500001", "secret2");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        waitFor(() -> ((GridLayout) home.findViewById(R.id.glOthers)).getChildCount() > 0);
        home.findViewById(R.id.navigation_banking).performClick();
        waitFor(() -> home.findViewById(R.id.tvDMTWalletBalance) != null);
        // Opening the banking tab must add exactly one timer thread.
        waitFor(() -> timerThreads() == timers + 1);
        controller.pause().stop().destroy();
        // Destroying the activity must stop that thread, bringing the count back to the starting
        // figure.
        waitFor(() -> timerThreads() == timers);
    }

    @Test
    public void closingHomeWhileThePopupImageLoadsShowsNoPopup() throws Exception {
        // Background work runs only when the test lets it: up to the customer reply, which starts
        // the popup image's download, and after the user has closed the home screen.
        PausedExecutorService background = new PausedExecutorService();
        // AsyncTask work now goes to the paused executor and runs only when background.runAll is
        // called.
        ShadowPausedAsyncTask.overrideExecutor(background);
        loginAs("9876543210", "secret1");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Queued background tasks run only until customerDetails is set, which marks the point
        // where the customer reply has been handled.
        waitFor(() -> {
            if (CryptoUtils.customerDetails != null) {
                return true;
            }
            background.runAll();
            return false;
        });
        // A task is still queued at that point: the popup image download started by the customer
        // reply.
        assertTrue(background.hasQueuedTasks());
        controller.pause().stop().destroy();
        // The download runs only after the activity is destroyed, so no popup dialog may be shown
        // at all.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void transactionHistoryListsTheRecordedTransactionsNewestFirst() throws Exception {
        HomeActivity home = openHome("9876543210", "secret1");
        home.findViewById(R.id.navigation_reports).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first reports entry opens TransactionHistory.
        shadowOf((ListView) home.findViewById(R.id.listView)).performItemClick(0);
        TransactionHistory history = Robolectric.buildActivity(TransactionHistory.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> history.transactionList.getAdapter() != null);
        // Four recorded transactions are listed, and row 0 is the newest.
        assertEquals(4, history.transactionList.getAdapter().getCount());
        View row = history.transactionList.getAdapter().getView(0, null, history.transactionList);
        // The six row texts are joined with a bar so a single assertion shows the whole row when
        // it fails.
        String[] texts = new String[6];
        int[] ids = {R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4, R.id.txt5, R.id.txt6};
        for (int i = 0; i < ids.length; i++) {
            texts[i] = ((TextView) row.findViewById(ids[i])).getText().toString();
        }
        assertEquals("Airtel Landline|Failed|\u20B9 650|Tx. ID 5004|14-12-2026 18:30|Recharge 22-24567890", String.join("|", texts));
        row.performClick();
        Intent details = shadowOf(history).getNextStartedActivity();
        assertEquals(TransactionHistoryDetails.class.getName(), details.getComponent().getClassName());
        // The default passed is true, so this passes only if isReportView is present and false.
        assertFalse(details.getBooleanExtra("isReportView", true));
    }

    @Test
    public void rechargeMenuOpensTheRechargeScreens() {
        // The recharge menu needs no login.
        MenuRechargeBillPayment menu = Robolectric.setupActivity(MenuRechargeBillPayment.class);
        GridView grid = menu.findViewById(R.id.gvMenu);
        // Six grid items: index 1 starts a screen with ServiceType Postpaid-Mobile, and index 3
        // opens DataCard.
        assertEquals(6, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(1);
        Intent postpaid = shadowOf(menu).getNextStartedActivity();
        assertEquals("Postpaid-Mobile", postpaid.getStringExtra("ServiceType"));
        shadowOf(grid).performItemClick(3);
        assertEquals(DataCard.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
