/*
 * Drives the recharge, bill payment, wallet top-up and recent-recharge screens under Robolectric
 * and checks what they show and what they change on the server, mostly the customer's wallet
 * balance. Every test starts logged in with a fresh customer record and PIN checks switched off,
 * unless the test clears the PIN preference itself. Screens are started with start() and moved by
 * clicks. Server replies arrive asynchronously, so every check that depends on one goes through
 * waitFor. A handoff between screens is followed by taking the intent one screen started and
 * either starting the next screen with it or passing its result back through onActivityResult or
 * receiveResult.
 */
package com.fennotro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fennotro.HomeMenu.TransactionHistory;
import com.fennotro.RechargeBillPayment.Electricity;
import com.fennotro.RechargeBillPayment.ElectricityBill;
import com.fennotro.RechargeBillPayment.Landline;
import com.fennotro.RechargeBillPayment.LandlineBillConfirm;
import com.fennotro.RechargeBillPayment.MobileActivity;
import com.fennotro.RechargeBillPayment.MobilePlansActivity;
import com.fennotro.RechargeBillPayment.MobileRechargeConfirm;
import com.fennotro.Reports.TransactionReport;
import com.fennotro.quick_payee.R;
import com.fennotro.razorpay.AddMoney;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.CryptoUtils;
import app.api.CustomerDetails;
import app.api.Transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RechargeTest extends AppTestCase {
    /**
     * Passed to Checkout.payNext before a payment the test expects to succeed; without that call
     * the assertions expect the gateway to report a cancelled payment.
     */
    private static final String KEY_SECRET = "stub-razorpay-secret";

    /**
     * Runs before every test. The customer record is replaced so state left in the static field by
     * another test cannot leak in. validate_pin is written as false so confirm screens go straight
     * to the payment choice; confirmRechargeAsksPinAndTopsUpAShortWallet clears the preference to
     * get the PIN step back. commit() writes synchronously, so the flag is in place before any
     * screen reads it.
     */
    @Before
    public void login() throws Exception {
        loginAs("9876543210", "secret1");
        CryptoUtils.customerDetails = new CustomerDetails();
        context().getSharedPreferences("pin_pref", Context.MODE_PRIVATE).edit().putBoolean("validate_pin", false).commit();
    }

    /**
     * setup() takes the activity through creation, start and resume and makes it visible, so its
     * views exist and its first server requests are already sent when this returns.
     */
    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private Intent intent(Class<?> screen) {
        return new Intent(context(), screen);
    }

    /** The view showing exactly this text under root, or null. */
    private static View find(View root, String text) {
        // Depth-first search in child order, so the first match wins; the whole text must be
        // equal, so a search for 299 does not match a view reading ₹ 299.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Resolves the string resource against the activity and searches the whole window; callers
     * wrap it in waitFor because the messages they look for appear only after a server reply.
     */
    private static boolean shows(Activity activity, int text) {
        return find(activity.getWindow().getDecorView(), activity.getString(text)) != null;
    }

    /**
     * Dialogs are waited for instead of being read straight after the click that opens them, so
     * this also covers dialogs that open only once a reply has arrived.
     */
    private Dialog latestDialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Selects a row the way a tap would: the first ListView in the dialog is found, the row's view
     * is built from its adapter, and the position doubles as the row id. Throws
     * NullPointerException if the dialog holds no ListView.
     */
    private static void pick(Dialog dialog, int position) {
        ListView list = (ListView) find(dialog.getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Same depth-first walk as the text search, but it matches by type, so a subclass of the
     * requested class also matches.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Reads the wallet balance straight from the server's record for the logged-in number, as a
     * two-decimal string; tests start from 500.00, as addMoneyTopsUpOnlyAfterAVerifiedPayment
     * shows.
     */
    private String balance() throws Exception {
        return server.customerBy("mobile", "9876543210").getString("balance");
    }

    /**
     * Order matters here: the circles list must be loaded before the number is typed, and the
     * plans button turning visible shows that the operator lookup and plan download for that
     * number have finished.
     */
    private MobileActivity prepaidWithPlans(String number) throws Exception {
        MobileActivity mobile = start(MobileActivity.class, intent(MobileActivity.class).putExtra("ServiceType", "Prepaid-Mobile"));
        waitFor(() -> mobile.circles.size() == 2);
        mobile.mobileInput.setText(number);
        waitFor(() -> mobile.plansButton.getVisibility() == View.VISIBLE);
        return mobile;
    }

    /**
     * Builds the confirm intent MobileActivity would send, so confirm screens can be tested alone;
     * only the amount varies, and it decides whether the 500.00 wallet covers the payment.
     */
    private Intent mobileConfirm(String amount) {
        return intent(MobileRechargeConfirm.class).putExtra("MobileNumber", "9876543210").putExtra("Operator", "Airtel")
                .putExtra("Circle", "Maharashtra").putExtra("Amount", amount).putExtra("ServiceType", "Prepaid-Mobile")
                .putExtra("OperatorID", "1").putExtra("CircleID", "10").putExtra("ServiceTypeID", "1").putExtra("OperatorImage", "");
    }

    /**
     * The lookup returns the number's operator and circle, and typing an amount that matches a
     * loaded plan shows that plan's description. The proceed click must then pass the ids, not the
     * names, to the confirm screen.
     */
    @Test
    public void mobileRechargeLooksUpOperatorAndPlansThenOpensConfirm() throws Exception {
        MobileActivity mobile = prepaidWithPlans("9876543210");
        assertEquals("Airtel", mobile.operatorInput.getText().toString());
        assertEquals("Maharashtra", mobile.circleInput.getText().toString());
        mobile.amountInput.setText("299");
        assertEquals("Truly unlimited - 1.5 GB/day\nValidity: 28 days", mobile.planText.getText().toString());

        mobile.findViewById(R.id.btnProceed).performClick();
        Intent confirm = shadowOf(mobile).getNextStartedActivity();
        assertEquals(MobileRechargeConfirm.class.getName(), confirm.getComponent().getClassName());
        assertEquals("1", confirm.getStringExtra("ServiceTypeID"));
        assertEquals("10", confirm.getStringExtra("CircleID"));
        assertEquals("299", confirm.getStringExtra("Amount"));
    }

    @Test
    public void mobilePickersAndContactPermission() throws Exception {
        // Postpaid skips the plan lookup, so the operator and circle are picked by hand from the
        // dialogs the two fields open.
        MobileActivity mobile = start(MobileActivity.class, intent(MobileActivity.class).putExtra("ServiceType", "Postpaid-Mobile"));
        waitFor(() -> mobile.circles.size() == 2);
        mobile.operatorInput.performClick();
        pick(latestDialog(), 0);
        // Picking row 0 stores the operator's id, not its name, in operatorIdText.
        assertEquals("11", mobile.operatorIdText.getText().toString());
        mobile.circleInput.performClick();
        pick(latestDialog(), 1);
        assertEquals("Delhi", mobile.circleInput.getText().toString());

        // The first tap only asks for READ_CONTACTS. The denial is delivered by hand as -1, which
        // is PackageManager.PERMISSION_DENIED, with the request code the screen checks. After the
        // grant a second tap opens the contact picker directly.
        mobile.contactButton.performClick();
        assertEquals(android.Manifest.permission.READ_CONTACTS, shadowOf(mobile).getLastRequestedPermission().requestedPermissions[0]);
        mobile.onRequestPermissionsResult(6571, new String[]{android.Manifest.permission.READ_CONTACTS}, new int[]{-1});
        waitFor(() -> shows(mobile, R.string.permission_denied));
        shadowOf(mobile.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        mobile.contactButton.performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(mobile).getNextStartedActivity().getAction());
    }

    @Test
    public void unknownNumberClearsOperatorAndProceedValidatesInOrder() throws Exception {
        MobileActivity mobile = start(MobileActivity.class, intent(MobileActivity.class).putExtra("ServiceType", "Prepaid-Mobile"));
        waitFor(() -> mobile.circles.size() == 2);
        mobile.operatorInput.setText("Jio");
        mobile.mobileInput.setText("1234567890");
        waitFor(() -> shows(mobile, R.string.record_not_found));
        assertEquals("", mobile.operatorInput.getText().toString());

        mobile.findViewById(R.id.btnProceed).performClick();
        waitFor(() -> shows(mobile, R.string.please_select_operator));
        mobile.mobileInput.setText("12345");
        mobile.findViewById(R.id.btnProceed).performClick();
        assertEquals(mobile.getString(R.string.please_enter_valid_mobile_number), mobile.mobileInput.getError().toString());
        assertEquals(null, shadowOf(mobile).getNextStartedActivity());
    }

    @Test
    public void browsePlansReturnsTheTappedAmountAndSurvivesRecreation() throws Exception {
        MobileActivity mobile = prepaidWithPlans("9876543210");
        mobile.plansButton.performClick();
        Intent plansIntent = shadowOf(mobile).getNextStartedActivity();
        ActivityController<MobilePlansActivity> controller = Robolectric.buildActivity(MobilePlansActivity.class, plansIntent).setup();
        // recreate() destroys the plans screen and rebuilds it from the same intent, so the two
        // tabs and the plan rows must come back without user input.
        controller.recreate();
        MobilePlansActivity plans = controller.get();
        assertEquals(2, plans.tabLayout.getTabCount());
        ((View) find(plans.getWindow().getDecorView(), "299").getParent()).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(plans).getResultCode());

        // Hands the plans screen's result back to the screen that started it, as the framework
        // would, and the amount field picks up 299.
        shadowOf(mobile).receiveResult(plansIntent, Activity.RESULT_OK, shadowOf(plans).getResultIntent());
        assertEquals("299", mobile.amountInput.getText().toString());
    }

    @Test
    public void flatPlanReplyIsGroupedByCategory() throws Exception {
        MobileActivity mobile = prepaidWithPlans("7000012345");
        assertEquals(2, mobile.planCategories.size());
        assertFalse(mobile.planCategories.get(0).grouped);
        assertEquals("19", mobile.planCategories.get(0).plans.get(0).amount);
    }

    @Test
    public void confirmRechargePaysFromWalletAndMobileShowsSubmitted() throws Exception {
        MobileRechargeConfirm confirm = start(MobileRechargeConfirm.class, mobileConfirm("299"));
        confirm.findViewById(R.id.btnConfirm).performClick();
        latestDialog().findViewById(R.id.rlWallet).performClick();
        waitFor(confirm::isFinishing);
        Intent result = shadowOf(confirm).getResultIntent();
        assertEquals("REQUEST_SUBMITTED", result.getStringExtra("Response"));
        assertEquals("201.00", balance());

        MobileActivity mobile = start(MobileActivity.class, intent(MobileActivity.class).putExtra("ServiceType", "Prepaid-Mobile"));
        waitFor(() -> mobile.circles.size() == 2);
        mobile.onActivityResult(2001, Activity.RESULT_OK, result);
        Dialog submitted = latestDialog();
        assertNotNull(find(submitted.getWindow().getDecorView(), mobile.getString(R.string.recharge_request_submitted)));
        submitted.findViewById(R.id.btnOk).performClick();
        assertTrue(mobile.isFinishing());
    }

    @Test
    public void confirmRechargeAsksPinAndTopsUpAShortWallet() throws Exception {
        // Clearing the preference removes the validate_pin false flag set in login, so the confirm
        // click opens EnterPIN first; its result carries Status true, which lets the payment
        // choice through. 650 exceeds the 500.00 wallet, so choosing the wallet starts AddMoney
        // for the 150 shortfall.
        context().getSharedPreferences("pin_pref", Context.MODE_PRIVATE).edit().clear().commit();
        MobileRechargeConfirm confirm = start(MobileRechargeConfirm.class, mobileConfirm("650"));
        confirm.findViewById(R.id.btnConfirm).performClick();
        Intent pin = shadowOf(confirm).getNextStartedActivity();
        assertEquals(EnterPIN.class.getName(), pin.getComponent().getClassName());
        shadowOf(confirm).receiveResult(pin, Activity.RESULT_OK, new Intent().putExtra("Status", true));
        latestDialog().findViewById(R.id.rlWallet).performClick();
        Intent topUp = shadowOf(confirm).getNextStartedActivity();
        assertEquals(AddMoney.class.getName(), topUp.getComponent().getClassName());
        assertEquals("150", topUp.getStringExtra("amount"));
    }

    @Test
    public void confirmRechargeThroughGatewayIsVerified() throws Exception {
        MobileRechargeConfirm confirm = start(MobileRechargeConfirm.class, mobileConfirm("299"));
        confirm.findViewById(R.id.btnConfirm).performClick();
        latestDialog().findViewById(R.id.rlPayment).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error: Payment cancelled.", ShadowToast.getTextOfLatestToast());
        assertEquals("29900", Checkout.lastOptions.getString("amount"));

        Checkout.payNext(KEY_SECRET);
        confirm.findViewById(R.id.btnConfirm).performClick();
        latestDialog().findViewById(R.id.rlPayment).performClick();
        waitFor(confirm::isFinishing);
        assertEquals("REQUEST_SUBMITTED", shadowOf(confirm).getResultIntent().getStringExtra("Response"));
        JSONArray recharges = server.data("recharges.json");
        assertEquals("SUCCESS", recharges.getJSONObject(recharges.length() - 1).getString("status"));
        assertEquals("500.00", balance());
    }

    @Test
    public void electricityBillNeedsBillingUnitForOperator45AndPaysFromWallet() throws Exception {
        Electricity electricity = start(Electricity.class, intent(Electricity.class));
        waitFor(() -> electricity.operators.size() == 2 && electricity.recentRechargeLayout.getChildCount() == 1);
        electricity.providerInput.performClick();
        pick(latestDialog(), 0);
        assertEquals(View.VISIBLE, electricity.billingUnitLayout.getVisibility());
        electricity.consumerNumberInput.setText("170012345678");
        electricity.mobileInput.setText("9876543210");
        electricity.amountInput.setText("450");
        electricity.proceedButton.performClick();
        assertEquals(electricity.getString(R.string.please_enter_billing_unit), electricity.billingUnitInput.getError().toString());
        electricity.billingUnitInput.setText("0019");
        electricity.proceedButton.performClick();
        Intent billIntent = shadowOf(electricity).getNextStartedActivity();
        assertEquals("0019", billIntent.getStringExtra("BillingUnit"));

        ElectricityBill bill = start(ElectricityBill.class, billIntent);
        bill.findViewById(R.id.btnConfirm).performClick();
        latestDialog().findViewById(R.id.rlWallet).performClick();
        waitFor(bill::isFinishing);
        assertEquals("50.00", balance());
        electricity.onActivityResult(4001, Activity.RESULT_OK, shadowOf(bill).getResultIntent());
        Dialog submitted = latestDialog();
        assertNotNull(find(submitted.getWindow().getDecorView(), "₹ 450"));
        submitted.findViewById(R.id.btnOk).performClick();
        assertTrue(electricity.isFinishing());
    }

    @Test
    public void landlineBillWithPromocodePaysFromWallet() throws Exception {
        Landline landline = start(Landline.class, intent(Landline.class));
        waitFor(() -> landline.operators.size() == 2 && landline.recentRechargeLayout.getChildCount() == 1);
        landline.operatorName.performClick();
        pick(latestDialog(), 0);
        assertEquals(View.VISIBLE, landline.accountLayout.getVisibility());
        landline.stdCode.setText("022");
        landline.number.setText("24567890");
        landline.accountNumber.setText("ACC77");
        landline.amount.setText("300");
        landline.findViewById(R.id.btnProceed).performClick();
        Intent confirmIntent = shadowOf(landline).getNextStartedActivity();
        assertNotNull(confirmIntent.getByteArrayExtra("OperatorImage"));

        LandlineBillConfirm confirm = start(LandlineBillConfirm.class, confirmIntent);
        confirm.applyPromocodeText.performClick();
        SelectPromocode select = start(SelectPromocode.class, shadowOf(confirm).getNextStartedActivity());
        waitFor(() -> select.promocodes.size() == 1);
        select.lvPromocodes.performItemClick(null, 0, 0);
        confirm.onActivityResult(1234, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("LAND10", confirm.promocodeText.getText().toString());

        confirm.findViewById(R.id.btnConfirm).performClick();
        latestDialog().findViewById(R.id.rlWallet).performClick();
        // The confirm screen finishes as soon as the wallet is chosen, before the server has
        // answered, so the balance of 500.00 less 300 is waited for rather than read once.
        assertTrue(confirm.isFinishing());
        waitFor(() -> balance().equals("200.00"));
        JSONArray recharges = server.data("recharges.json");
        assertEquals("7", recharges.getJSONObject(recharges.length() - 1).getString("promocode_id"));
        assertEquals("ACC77", recharges.getJSONObject(recharges.length() - 1).getString("other_value"));

        landline.onActivityResult(5001, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        latestDialog().findViewById(R.id.btnOk).performClick();
        assertTrue(landline.isFinishing());
    }

    @Test
    public void landlineGatewayPaymentChargesThePaiseAmountAndIsVerified() throws Exception {
        Intent intent = intent(LandlineBillConfirm.class).putExtra("Operator", "Airtel Landline").putExtra("STDCode", "022")
                .putExtra("LandlineNumber", "24567890").putExtra("Amount", "300").putExtra("AccountNumber", "")
                .putExtra("OperatorID", "52").putExtra("OperatorImage", new byte[0]);
        LandlineBillConfirm confirm = start(LandlineBillConfirm.class, intent);
        Checkout.payNext(KEY_SECRET);
        confirm.findViewById(R.id.btnConfirm).performClick();
        latestDialog().findViewById(R.id.rlPayment).performClick();
        waitFor(confirm::isFinishing);
        assertEquals("30000", Checkout.lastOptions.getString("amount"));
        JSONArray recharges = server.data("recharges.json");
        waitFor(() -> recharges.getJSONObject(recharges.length() - 1).getString("status").equals("SUCCESS"));
        assertEquals("22-24567890", recharges.getJSONObject(recharges.length() - 1).getString("number"));
    }

    @Test
    public void addMoneyTopsUpOnlyAfterAVerifiedPayment() throws Exception {
        AddMoney addMoney = start(AddMoney.class, intent(AddMoney.class));
        addMoney.addAmountButton.performClick();
        assertEquals(addMoney.getString(R.string.please_enter_amount), addMoney.amountField.getError().toString());

        addMoney.amountField.setText("100");
        addMoney.addAmountButton.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error: Payment cancelled.", ShadowToast.getTextOfLatestToast());
        assertEquals("500.00", balance());

        Checkout.payNext(KEY_SECRET);
        addMoney.addAmountButton.performClick();
        waitFor(addMoney::isFinishing);
        assertEquals(addMoney.getString(R.string.amount_added_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(addMoney).getResultCode());
        assertEquals("600.00", balance());
    }

    @Test
    public void forgedPaymentSignatureIsRefused() throws Exception {
        AddMoney addMoney = start(AddMoney.class, intent(AddMoney.class).putExtra("amount", "100"));
        addMoney.addAmountButton.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        addMoney.onPaymentSuccess("pay_x", new PaymentData("order_1001", "pay_x", "forged"));
        waitFor(() -> "Payment verification failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("500.00", balance());
    }

    @Test
    public void recentRechargeRowsOpenHistoryOrReport() throws Exception {
        MobileActivity mobile = start(MobileActivity.class, intent(MobileActivity.class).putExtra("ServiceType", "Prepaid-Mobile"));
        waitFor(() -> mobile.recentRechargeLayout.getChildCount() == 3);
        mobile.recentRechargeLayout.getChildAt(0).performClick();
        Intent pending = shadowOf(mobile).getNextStartedActivity();
        assertEquals(TransactionReport.class.getName(), pending.getComponent().getClassName());
        assertEquals("5002", pending.getStringExtra("recharge_id"));
        TransactionReport report = start(TransactionReport.class, pending);
        waitFor(() -> report.transactionList.getAdapter() != null);
        assertEquals(1, report.transactionList.getAdapter().getCount());
        report.transactionList.getAdapter().getView(0, null, report.transactionList).performClick();
        Intent details = shadowOf(report).getNextStartedActivity();
        assertEquals("5002", ((Transaction) details.getSerializableExtra("Transaction")).transactionId);
        assertTrue(details.getBooleanExtra("isReportView", false));
        mobile.recentRechargeLayout.getChildAt(2).performClick();
        assertEquals(TransactionHistory.class.getName(), shadowOf(mobile).getNextStartedActivity().getComponent().getClassName());
    }
}
