/*
 * Robolectric tests for the wallet, fund-request, fund-transfer, report, member-registration and
 * PAN screens, mostly run as a customer logged in through loginAs. start builds each screen from
 * any intent, whether new or taken from the screen before, so a flow can pass its extras along;
 * activity results are delivered by hand with receiveResult or onActivityResult, standing in for
 * the screens that would reply. Outcomes are read from views, toasts, dialogs and the JSON records
 * that server returns, whose balances and list indexes give the expected numbers. shows, toasted,
 * tapFirstRow, row, payByUpi and fillPanForm hold the lookups and inputs the tests repeat.
 */
package com.fennotro;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.app.DatePickerDialog;
import android.widget.TextView;

import com.fennotro.HomeMenu.DetailsActivity;
import com.fennotro.HomeMenu.FundRequest;
import com.fennotro.HomeMenu.FundRequestDetails;
import com.fennotro.HomeMenu.FundTransfer;
import com.fennotro.HomeMenu.FundRequestSummary;
import com.fennotro.HomeMenu.FundTransferRequest;
import com.fennotro.HomeMenu.MyEarning;
import com.fennotro.HomeMenu.MyEarningDetails;
import com.fennotro.HomeMenu.TransactionHistory;
import com.fennotro.HomeMenu.TransactionHistoryDetails;
import com.fennotro.HomeMenu.WalletSummary;
import com.fennotro.HomeMenu.WalletSummaryDetails;
import com.fennotro.Reports.MemberProfitReport;
import com.fennotro.Reports.MemberReport;
import com.fennotro.Reports.MemberTransactionHistory;
import com.fennotro.HomeMenu.MemberRegistration;
import com.fennotro.HomeMenu.PANApplication;
import com.fennotro.HomeMenu.MobileVerification;
import com.fennotro.data.MyReceiver;
import com.fennotro.offline_services.NewPANCard;
import com.fennotro.quick_payee.R;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;

import app.api.CryptoUtils;
import app.api.CustomerDetails;
import app.api.WalletItem;
import app.core.api.PanApplicationData;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends AppTestCase {

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass overwrites the intent's component in place, so a bare new Intent() or an intent
        // that was started for another screen can be reused; setup takes the screen through resume
        // before it is returned.
        return Robolectric.buildActivity(screen, intent.setClass(context(), screen)).setup().get();
    }

    /** True when a view under root shows this text (a Snackbar's, a field's...). */
    private static boolean shows(View root, String text) {
        // Unlike screenText this needs the whole text to match and does not check visibility; a
        // root that is neither a TextView nor a ViewGroup gives false.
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

    private boolean toasted(int text) {
        // Compares the resource's text with the latest toast, so a toast shown earlier in the same
        // test can still satisfy it.
        return context().getString(text).equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addMoneyByBankSendsTheFundRequestOnce() throws Exception {
        loginAs("9876543210", "secret1");
        // type BANK opens the bank-transfer form; its source-bank list is filled only after a
        // reply, hence the wait on the adapter.
        FundRequest screen = start(FundRequest.class, new Intent().putExtra("type", "BANK"));
        waitFor(() -> screen.txtFromBank.getAdapter() != null);
        assertEquals("Axis Bank", screen.txtFromBank.getAdapter().getItem(0).toString());
        // setText with false does not filter the suggestions and does not fire the item listener,
        // so the listener is called by hand for row 0.
        screen.txtFromBank.setText("Axis Bank", false);
        screen.txtFromBank.getOnItemClickListener().onItemClick(null, null, 0, 0);
        screen.spToBank.setSelection(1);
        screen.txtPaymentDate.setText("01/12/2026");
        screen.spPaymentMode.setSelection(3);
        // Spinner selections reach their listener through the main looper; idling applies payment
        // mode 3, which renames the transaction-number label to bank_utr_number.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(context().getString(R.string.bank_utr_number), screen.tvTransactionNumber.getText().toString());
        screen.txtTransactionNumber.setText("UTR77");
        screen.txtRemark.setText("top up");
        screen.txtAmount.setText("50");
        screen.btnSendRequest.performClick();
        // 50 is below the minimum of 100, so the amount field gets the error and nothing is sent;
        // 150 passes.
        assertEquals("Minimum amount to be added to wallet is ₹ 100", screen.txtAmount.getError().toString());
        screen.txtAmount.setText("150");
        screen.btnSendRequest.performClick();
        waitFor(screen::isFinishing);
        assertTrue(toasted(R.string.fund_request_sent_successfully));
        // The new request is index 1 because one request is already stored at index 0: to_bank is
        // spinner entry 1, the amount gains two decimals, the day/month/year date is stored as
        // year-month-day, and status starts as Pending.
        JSONObject request = server.<JSONObject>data("menu.json").getJSONArray("fund_requests").getJSONObject(1);
        assertEquals("HDFC Bank 150.00 2026-12-01 Pending", request.getString("to_bank") + " " + request.getString("amount")
                + " " + request.getString("payment_date") + " " + request.getString("status"));

        // Sending the same form again repeats the UTR, so the reply is a refusal whose text names
        // the field through its format argument.
        screen.onSendRequestClick(null);
        String exists = context().getString(R.string.fund_request_already_exists, context().getString(R.string.bank_utr_number));
        waitFor(() -> shows(screen.getWindow().getDecorView(), exists));
    }

    @Test
    public void withoutBankAccountsOpensAddBankThenReloads() throws Exception {
        loginAs("9876500001", "secret2");
        // Customer 102 has no bank account, so with isDMT the screen starts AddBank for a result
        // instead of filling the list.
        FundRequest screen = start(FundRequest.class, new Intent().putExtra("type", "BANK").putExtra("isDMT", true));
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent addBank = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.fennotro.AddBank", addBank.getComponent().getClassName());
        assertTrue(addBank.getBooleanExtra("isFundRequest", false));
        // What AddBank's add_bank does on the server, then its RESULT_OK: the screen reloads the accounts.
        server.<JSONObject>data("menu.json").getJSONArray("bank_accounts").put(new JSONObject().put("customer_id", "102").put("bank_id", "13").put("name", "HDFC Bank"));
        shadowOf(screen).receiveResult(addBank, Activity.RESULT_OK, new Intent());
        waitFor(() -> screen.txtFromBank.getAdapter().getCount() == 1);
    }

    /** Enters 200 on the UPI screen and pays: returns the chooser the screen starts. */
    private Intent payByUpi(FundRequest screen) throws Exception {
        // An activity is registered for ACTION_CHOOSER so the package manager can resolve the
        // chooser the screen wraps around its payment intent.
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        // The amount is entered only after text11 has some text.
        waitFor(() -> ((TextView) screen.findViewById(R.id.text11)).length() > 0);
        screen.txtUPIAmount.setText("200");
        screen.btnPayAmount.performClick();
        // The chooser is started for a result; the returned intent holds the payment intent as its
        // EXTRA_INTENT.
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    @Test
    public void addMoneyByUpiCreditsTheWallet() throws Exception {
        loginAs("9876543210", "secret1");
        FundRequest screen = start(FundRequest.class, new Intent().putExtra("type", "UPI"));
        Intent started = payByUpi(screen);
        // The payment URI carries the payee, the amount with two decimals (200 gives 200.00) and
        // the screen's txn_note as query parameters.
        Intent pay = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("quickpayee@upi", pay.getData().getQueryParameter("pa"));
        assertEquals("200.00", pay.getData().getQueryParameter("am"));
        assertEquals(screen.txn_note, pay.getData().getQueryParameter("tn"));

        // MyReceiver gets the chosen app's component as the chooser would deliver it; that package
        // later shows up in the stored request.
        new MyReceiver().onReceive(screen, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.upi.app", "Pay")));
        // The reply is one string of key=value pairs joined by &; with Status SUCCESS the credit
        // is recorded and ApprovalRefNo AP9 is kept on the request.
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=T9&responseCode=00&Status=SUCCESS&txnRef=R9&ApprovalRefNo=AP9"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), context().getString(R.string.money_added_to_wallet_successfully)));
        // Customer 101's balance goes from 500.00 to 700.00, the 200 paid, and the request at
        // index 1 is Approved.
        assertEquals("700.00", server.customerBy("customer_id", "101").getString("balance"));
        JSONObject request = server.<JSONObject>data("menu.json").getJSONArray("fund_requests").getJSONObject(1);
        assertEquals("UPI com.upi.app AP9 Approved", request.getString("from_bank") + " " + request.getString("transaction_number") + " " + request.getString("status"));
    }

    @Test
    public void fundTransferCreditsTheDownlineMember() throws Exception {
        loginAs("9876500001", "secret2");
        FundTransfer list = start(FundTransfer.class, new Intent());
        // The search text filters the list: a text matching no member leaves no rows, and the next
        // one leaves exactly one.
        waitFor(() -> list.transferList.getAdapter() != null);
        list.searchView.setQuery("nobody", false);
        waitFor(() -> list.transferList.getAdapter().getCount() == 0);
        list.searchView.setQuery("asha", false);
        waitFor(() -> list.transferList.getAdapter().getCount() == 1);
        // Clicking row 0 starts FundTransferRequest for a result, carrying the member's display id
        // and balance as extras.
        list.transferList.performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals("RT1001 500.00", open.getStringExtra("DisplayID") + " " + open.getStringExtra("Balance"));

        FundTransferRequest request = start(FundTransferRequest.class, open);
        // With funding option 2, 600 exceeds the member's 500.00 and is refused on the screen
        // itself; option 1 with 100 is sent.
        request.spSelectFunding.setSelection(2);
        request.txtAmount.setText("600");
        request.btnSubmit.performClick();
        waitFor(() -> shows(request.getWindow().getDecorView(), context().getString(R.string.amount_should_be_less_than_or_equal_to_balance)));
        request.spSelectFunding.setSelection(1);
        request.txtAmount.setText("100");
        request.btnSubmit.performClick();
        waitFor(request::isFinishing);
        // The request screen finishes with a result whose Response is SUCCESS; handing that result
        // to the list produces the toast.
        Intent result = shadowOf(request).getResultIntent();
        assertEquals("SUCCESS", result.getStringExtra("Response"));
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, result);
        assertTrue(toasted(R.string.fund_transferred_successfully));
        // The 100 moves from transferer 102, 2500.00 to 2400.00, to member 101, 500.00 to 600.00.
        assertEquals("2400.00 600.00", server.customerBy("customer_id", "102").getString("balance") + " " + server.customerBy("customer_id", "101").getString("balance"));
    }

    @Test
    public void memberRegistrationAddsTheMemberToTheDownline() throws Exception {
        loginAs("9876500001", "secret2");
        // customerDisplayId decides which account types are offered: this id gives 2, while the
        // one in memberRegistrationReportsAnUnknownPincode gives 3.
        CryptoUtils.customerDetails = new CustomerDetails();
        CryptoUtils.customerDetails.customerDisplayId = "DT2001";
        MobileVerification verification = start(MobileVerification.class, new Intent());
        ((EditText) verification.findViewById(R.id.txtMobileNumber)).setText("9876500099");
        ((EditText) verification.findViewById(R.id.txtEmailID)).setText("new@example.com");
        verification.findViewById(R.id.btnContinue).performClick();
        // MemberRegistration is built from the intent MobileVerification started, so the mobile
        // number arrives already filled in and the field is disabled.
        MemberRegistration screen = start(MemberRegistration.class, shadowOf(verification).getNextStartedActivity());
        assertEquals(2, screen.txtAccountType.getAdapter().getCount());
        assertFalse(screen.txtMobileNumber.isEnabled());
        waitFor(() -> screen.packages.size() == 2);
        screen.txtPackage.performClick();
        // The package choice opens an AlertDialog whose view is a ListView; clicking position 1
        // picks the second package, which is shown with its id 2.
        ListView packages = (ListView) shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getView();
        packages.performItemClick(null, 1, 1);
        assertEquals("Gold 2", screen.txtPackage.getText() + " " + screen.tvPackageID.getText());
        screen.txtBirthDate.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so the 2 appears as 03 in the day/month/year text.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "05/03/1990".equals(screen.txtBirthDate.getText().toString()));
        // Choosing retailer is what makes the new member's display id start with RT.
        screen.txtAccountType.setText(context().getString(R.string.retailer), false);
        screen.txtFirstName.setText("Nita");
        screen.txtLastName.setText("Rao");
        screen.txtAddress.setText("12 Main Road");
        screen.villageInput.setText("Shivajinagar");
        screen.txtPincode.setText("411001");
        // The pincode fills districtInput from a lookup, so registering waits until the district
        // has arrived.
        waitFor(() -> "Pune".equals(screen.districtInput.getText().toString()));
        screen.btnRegister.performClick();
        waitFor(screen::isFinishing);
        assertTrue(toasted(R.string.registration_successful));
        JSONObject member = server.customerBy("mobile", "9876500099");
        // The new member is stored under upline 102, the customer logged in, with the birth date
        // as year-month-day.
        assertEquals("102 RT 1990-03-05", member.getString("upline_id") + " " + member.getString("display_id").substring(0, 2) + " " + member.getString("date_of_birth"));
    }

    private Intent tapFirstRow(Activity screen, ListView list) throws Exception {
        // Waits for the adapter, clicks row 0 and returns the intent it started, which takes it
        // off the queue.
        waitFor(() -> list.getAdapter() != null);
        list.performItemClick(null, 0, 0);
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void summariesOpenTheirDetailsAndReportsFilter() throws Exception {
        loginAs("9876543210", "secret1");
        FundRequestSummary summary = start(FundRequestSummary.class, new Intent());
        Intent details = tapFirstRow(summary, summary.summaryList);
        // replaceAll drops everything up to the last dot, so a name such as
        // com.fennotro.HomeMenu.FundRequestDetails compares as FundRequestDetails.
        assertEquals("FundRequestDetails UTR11 NEFT Approved", details.getComponent().getShortClassName().replaceAll(".*\\.", "") + " "
                + details.getStringExtra("TransactionNumber") + " " + details.getStringExtra("PaymentMode") + " " + details.getStringExtra("Status"));
        MyEarning earning = start(MyEarning.class, new Intent());
        assertEquals("2.50", tapFirstRow(earning, earning.earningList).getStringExtra("Commission"));
        WalletSummary wallet = start(WalletSummary.class, new Intent());
        Intent entry = tapFirstRow(wallet, wallet.walletList);
        assertEquals("Recharge 9876500011", ((WalletItem) entry.getSerializableExtra("Wallet")).particulars);

        // The member reports run as customer 102, after the screens above have been checked as
        // customer 101.
        loginAs("9876500001", "secret2");
        MemberProfitReport profit = start(MemberProfitReport.class, new Intent());
        Intent profitDetails = tapFirstRow(profit, profit.reportList);
        // A row of the profit report opens MyEarningDetails, with that row's commission as an
        // extra.
        assertEquals("MyEarningDetails 0.50", profitDetails.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + profitDetails.getStringExtra("Commission"));
        MemberReport members = start(MemberReport.class, new Intent());
        waitFor(() -> members.reportList.getAdapter() != null);
        members.searchView.setQuery("nobody", false);
        waitFor(() -> members.reportList.getAdapter().getCount() == 0);
        // Searching for display id RT1001 leaves exactly one member row.
        members.searchView.setQuery("RT1001", false);
        waitFor(() -> members.reportList.getAdapter().getCount() == 1);
        MemberTransactionHistory history = start(MemberTransactionHistory.class, new Intent());
        // The history starts with one row, and searching for transfer leaves none.
        waitFor(() -> history.historyList.getAdapter() != null && history.historyList.getAdapter().getCount() == 1);
        history.searchView.setQuery("transfer", false);
        waitFor(() -> history.historyList.getAdapter().getCount() == 0);
    }

    /** The label and value of the details screen's row i (after the icon). */
    private static String row(DetailsActivity screen, int i) {
        // The offset of one skips the icon at child 0; each row must be a ViewGroup whose first
        // two children are TextViews, or the casts throw.
        ViewGroup row = (ViewGroup) screen.detailsLayout.getChildAt(i + 1);
        return ((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText();
    }

    @Test
    public void detailsScreensShowOneRowPerFieldTheyAreHanded() throws Exception {
        loginAs("9876543210", "secret1");
        FundRequestSummary summary = start(FundRequestSummary.class, new Intent());
        DetailsActivity fund = start(FundRequestDetails.class, tapFirstRow(summary, summary.summaryList));
        // 11 children are the icon plus ten rows, so row 9 is the last one.
        assertEquals(11, fund.detailsLayout.getChildCount());
        assertEquals("Transaction number UTR11", row(fund, 0));
        assertEquals("Payment date 2026-11-30", row(fund, 9));
        MyEarning earning = start(MyEarning.class, new Intent());
        DetailsActivity earned = start(MyEarningDetails.class, tapFirstRow(earning, earning.earningList));
        assertEquals("Commission 2.50", row(earned, 4));
        assertEquals("Customer name Asha Patil", row(earned, 8));
        // The earning details load an operator image into ivOperator after the screen has opened.
        ImageView icon = earned.findViewById(R.id.ivOperator);
        waitFor(() -> icon.getDrawable() != null);
        WalletSummary wallet = start(WalletSummary.class, new Intent());
        DetailsActivity entry = start(WalletSummaryDetails.class, tapFirstRow(wallet, wallet.walletList));
        assertEquals("Particulars Recharge 9876500011", row(entry, 2));
        assertEquals("Balance 500.00", row(entry, 5));
        TransactionHistory history = start(TransactionHistory.class, new Intent());
        waitFor(() -> history.transactionList.getAdapter() != null);
        // The transaction list reacts to a click on the row view itself, so row 1's view is built
        // from the adapter and clicked.
        history.transactionList.getAdapter().getView(1, null, history.transactionList).performClick();
        DetailsActivity transaction = start(TransactionHistoryDetails.class, shadowOf(history).getNextStartedActivity());
        assertEquals("Name Tata Power", row(transaction, 0));
        assertEquals("Status SUCCESS", row(transaction, 5));
    }

    @Test
    public void newPanCardCityGivesAoCodesThatFillTheFields() throws Exception {
        loginAs("9876543210", "secret1");
        NewPANCard screen = start(NewPANCard.class, new Intent());
        // The first city's area code PNE appears once its AO codes arrive; choosing AO code 1
        // fills type, range code and number, here C, 12 and 3.
        waitFor(() -> "PNE".equals(screen.txtAreaCode.getText().toString()));
        screen.aoCodeSpinner.setSelection(1);
        waitFor(() -> "C 12 3".equals(screen.txtAOType.getText() + " " + screen.txtRangeCode.getText() + " " + screen.txtAONumber.getText()));
        // City 1 brings its own area code MUM and a single AO code.
        screen.citySpinner.setSelection(1);
        waitFor(() -> "MUM".equals(screen.txtAreaCode.getText().toString()));
        assertEquals(1, screen.aoCodeSpinner.getCount());
    }

    @Test
    public void newPanCardCityWithoutAoCodesLeavesTheFieldsEmpty() throws Exception {
        loginAs("9876543210", "secret1");
        NewPANCard screen = start(NewPANCard.class, new Intent());
        waitFor(() -> "PNE".equals(screen.txtAreaCode.getText().toString()));
        // State 1 offers no AO codes, so all four fields are emptied and their joined text is the
        // empty string.
        screen.stateSpinner.setSelection(1);
        waitFor(() -> screen.aoCodeSpinner.getCount() == 0);
        assertEquals("", screen.txtAreaCode.getText() + "" + screen.txtAOType.getText() + screen.txtRangeCode.getText() + screen.txtAONumber.getText());
    }

    @Test
    public void mobileVerificationHoldsBackWhatRegistrationRefuses() {
        // No login is needed: both checks happen on the screen, and neither a five-digit mobile
        // nor an email without a dot after the @ may open the next screen or finish this one.
        MobileVerification verification = start(MobileVerification.class, new Intent());
        EditText mobile = verification.findViewById(R.id.txtMobileNumber), email = verification.findViewById(R.id.txtEmailID);
        mobile.setText("98765");
        email.setText("new@example.com");
        verification.findViewById(R.id.btnContinue).performClick();
        assertEquals(context().getString(R.string.please_enter_valid_mobile_number), mobile.getError().toString());
        mobile.setText("9876500099");
        email.setText("new@example");
        verification.findViewById(R.id.btnContinue).performClick();
        assertEquals(context().getString(R.string.please_enter_valid_email_id), email.getError().toString());
        assertTrue(shadowOf(verification).getNextStartedActivity() == null && !verification.isFinishing());
    }

    /** Fills the PAN form's text fields with a valid applicant (the PAN, birth date and images aside). */
    private void fillPanForm(PANApplication screen) throws Exception {
        // Nine name and address fields share one text; the PAN, birth date and images are left to
        // each test.
        for (EditText field : new EditText[]{screen.firstName, screen.middleName, screen.lastName, screen.fatherFirstName,
                screen.fatherMiddleName, screen.fatherLastName, screen.plotNo, screen.postOffice, screen.policeStation}) {
            field.setText("Asha");
        }
        screen.emailId.setText("asha@example.com");
        screen.contactNumber.setText("9876543210");
        screen.aadhaarNumber.setText("123412341234");
        screen.pincode.setText("411001");
        // The helper returns only once the pincode lookup has filled district.
        waitFor(() -> "Pune".equals(screen.district.getText().toString()));
    }

    @Test
    public void panApplicationIsValidatedAndSubmittedWithItsFourImages() throws Exception {
        loginAs("9876543210", "secret1");
        // Read permission is granted up front so picking from the gallery does not stop at a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PANApplication screen = start(PANApplication.class, new Intent());
        // The two operators load as radio buttons: the second shows operator id 129 and hides the
        // PAN field, and the first is checked again so the PAN check below applies.
        waitFor(() -> screen.operatorGroup.getChildCount() == 2);
        ((RadioButton) screen.operatorGroup.getChildAt(1)).setChecked(true);
        assertEquals("129 " + View.GONE, screen.operatorIdText.getText() + " " + screen.panLayout.getVisibility());
        ((RadioButton) screen.operatorGroup.getChildAt(0)).setChecked(true);
        screen.panNumber.setText("abcde12");
        screen.submitButton.performClick();
        assertEquals(context().getString(R.string.please_enter_valid_pan_number), screen.panNumber.getError().toString());
        screen.panNumber.setText("ABCDE1234F");
        fillPanForm(screen);
        screen.birthDate.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A recent birth date is picked and refused by birth_date_validation; the older date typed
        // next passes.
        picker.updateDate(2015, 0, 1);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "01/01/2015".equals(screen.birthDate.getText().toString()));
        screen.submitButton.performClick();
        assertTrue(toasted(R.string.birth_date_validation));
        screen.birthDate.setText("05/03/1990");
        screen.submitButton.performClick();
        // With no images the first missing one is reported, and the screen switches to tab 2.
        assertTrue(toasted(R.string.please_upload_front_side_of_aadhaar_card) && screen.tabHost.getCurrentTab() == 2);

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Every bitmap decoded from this URI reports 800x300, so each upload yields a known source
        // size.
        ShadowBitmapFactory.provideWidthAndHeightHints(picked, 800, 300);
        // Each upload opens a dialog whose tvSelectImage starts ACTION_PICK for a result, answered
        // here with the URI.
        for (Button upload : new Button[]{screen.uploadAadhaarFrontButton, screen.uploadAadhaarBackButton, screen.uploadPhotoButton, screen.uploadSignatureButton}) {
            upload.performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tvSelectImage).performClick();
            Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        }
        Bitmap aadhaar = ((BitmapDrawable) screen.aadhaarFrontImage.getDrawable()).getBitmap();
        Bitmap photo = ((BitmapDrawable) screen.photoImage.getDrawable()).getBitmap();
        // From the same 800x300 source the Aadhaar side comes out 400x200 and the photo 200x200.
        assertEquals("400x200 200x200", aadhaar.getWidth() + "x" + aadhaar.getHeight() + " " + photo.getWidth() + "x" + photo.getHeight());

        // Tapping an uploaded image opens a dialog: removing the signature makes submit stop at
        // please_upload_signature, and tvChangeImage leads back to the same picker.
        screen.signatureImage.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRemoveImage).performClick();
        screen.submitButton.performClick();
        assertTrue(toasted(R.string.please_upload_signature));
        screen.signatureImage.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvChangeImage).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSelectImage).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));

        screen.submitButton.performClick();
        waitFor(screen::isFinishing);
        assertTrue(toasted(R.string.application_submitted_successfully));
        // The application is stored at index 1, after the one already at index 0; the birth date
        // is stored as year-month-day, and the signature's file name must be among the uploads.
        JSONObject stored = server.<JSONObject>data("menu.json").getJSONArray("pan_applications").getJSONObject(1);
        assertEquals("ABCDE1234F 1990-03-05 Pune", stored.getString("pan_no") + " " + stored.getString("birth_date") + " " + stored.getString("district"));
        assertNotNull(server.uploads.get(stored.getString("signature")));
    }

    @Test
    public void panEditUpdatesTheApplicationWithItsStoredImages() throws Exception {
        loginAs("9876543210", "secret1");
        // Edit mode takes a PanApplicationData with application id 1 and a file name for each of
        // the four images, which the screen loads into its image views.
        PanApplicationData data = new PanApplicationData();
        data.applicationId = "1";
        data.operatorId = "128";
        data.operatorName = "PAN Correction";
        data.panNumber = "ABCDE1234F";
        data.birthDate = "05/03/1990";
        data.aadhaarFront = data.aadhaarBack = data.photo = data.signature = "pan_sample.png";
        PANApplication screen = start(PANApplication.class, new Intent().putExtra("isEdit", true).putExtra("PANApplication", data));
        waitFor(() -> screen.signatureImage.getDrawable() != null && screen.aadhaarFrontImage.getDrawable() != null
                && screen.aadhaarBackImage.getDrawable() != null && screen.photoImage.getDrawable() != null);
        // In edit mode the service choice is hidden and the PAN number is filled from the data.
        assertEquals(View.GONE, screen.serviceLayout.getVisibility());
        assertEquals("ABCDE1234F", screen.panNumber.getText().toString());
        fillPanForm(screen);
        screen.firstName.setText("Asha Rani");
        screen.submitButton.performClick();
        waitFor(screen::isFinishing);
        assertTrue(toasted(R.string.application_updated_successfully));
        // The update changes record 0 instead of adding a new one, and the stored photo name
        // carries the application id.
        JSONObject stored = server.<JSONObject>data("menu.json").getJSONArray("pan_applications").getJSONObject(0);
        assertEquals("Asha Rani pan_1_photo.jpg", stored.getString("first_name") + " " + stored.getString("passport_photo").replace("passport_", ""));
    }

    @Test
    public void failedUpiPaymentIsReportedAndLeavesTheWallet() throws Exception {
        loginAs("9876543210", "secret1");
        FundRequest screen = start(FundRequest.class, new Intent().putExtra("type", "UPI"));
        Intent started = payByUpi(screen);
        // A reply with Status FAILURE and no responseCode is reported as a failed transaction.
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("response", "txnId=T9&Status=FAILURE&txnRef=R9"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Transaction failed. Please try again."));
        // The balance stays at 500.00, and the request is stored with txn_note as its transaction
        // number and status Failed.
        assertEquals("500.00", server.customerBy("customer_id", "101").getString("balance"));
        JSONObject request = server.<JSONObject>data("menu.json").getJSONArray("fund_requests").getJSONObject(1);
        assertEquals(screen.txn_note + " Failed", request.getString("transaction_number") + " " + request.getString("status"));
    }

    @Test
    public void creditBeyondTheTransferersBalanceIsRefused() throws Exception {
        loginAs("9876500001", "secret2");
        FundTransfer list = start(FundTransfer.class, new Intent());
        // The extras are built by hand with a member balance of 500.00; under option 1 the 5000 is
        // not stopped on the screen, so it is the transferer's own 2500.00 that refuses it.
        Intent open = new Intent().putExtra("ID", "101").putExtra("FirstName", "Asha").putExtra("LastName", "Patil")
                .putExtra("Balance", "500.00").putExtra("DisplayID", "RT1001").putExtra("is_dmt_wallet", false);
        FundTransferRequest request = start(FundTransferRequest.class, open);
        request.spSelectFunding.setSelection(1);
        request.txtAmount.setText("5000");
        request.btnSubmit.performClick();
        waitFor(request::isFinishing);
        // The result goes to the list directly with request code 555; the list must show
        // low_wallet_balance, and 102's balance stays unchanged.
        list.onActivityResult(555, Activity.RESULT_OK, shadowOf(request).getResultIntent());
        waitFor(() -> shows(list.getWindow().getDecorView(), context().getString(R.string.low_wallet_balance)));
        assertEquals("2500.00", server.customerBy("customer_id", "102").getString("balance"));
    }

    @Test
    public void panCameraNeedsItsPermissionAndScalesThePhoto() throws Exception {
        loginAs("9876543210", "secret1");
        PANApplication screen = start(PANApplication.class, new Intent());
        screen.uploadPhotoButton.performClick();
        // Take photo asks for CAMERA first; a denied answer to request 6874 shows
        // permission_denied.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTakePhoto).performClick();
        screen.onRequestPermissionsResult(6874, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> shows(screen.getWindow().getDecorView(), context().getString(R.string.permission_denied)));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.camera";
        camera.activityInfo.name = "Camera";
        // With CAMERA granted and an activity registered for ACTION_IMAGE_CAPTURE, the capture
        // intent can be resolved and is started for a result.
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        screen.uploadPhotoButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvTakePhoto).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        // EXTRA_OUTPUT is a content URI under the app's file provider; everything after the
        // authority is cut off before comparing.
        assertEquals("content://com.fennotro.quick_payee.fileprovider", capture.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().replaceAll("(fileprovider)/.*", "$1"));
        // The picture is read from photoPath, so the size hint goes on that file's URI and the
        // result needs no data intent: a 600x500 picture becomes 200x200.
        ShadowBitmapFactory.provideWidthAndHeightHints(Uri.fromFile(new File(screen.photoPath)), 600, 500);
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        Bitmap photo = ((BitmapDrawable) screen.photoImage.getDrawable()).getBitmap();
        assertEquals("200x200", photo.getWidth() + "x" + photo.getHeight());
    }

    @Test
    public void panReplyOfAChangedPasswordLogsOut() throws Exception {
        loginAs("9876543210", "secret1");
        PANApplication screen = start(PANApplication.class, new Intent());
        waitFor(() -> screen.operatorGroup.getChildCount() == 2);
        screen.panNumber.setText("ABCDE1234F");
        fillPanForm(screen);
        screen.birthDate.setText("05/03/1990");
        // The images are set directly to skip the upload dialogs; only their presence matters
        // here.
        for (ImageView image : new ImageView[]{screen.aadhaarFrontImage, screen.aadhaarBackImage, screen.photoImage, screen.signatureImage}) {
            image.setImageBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        }
        // Changing the stored password makes the saved login stale, so the reply to submit is
        // invalid_password.
        server.customerBy("customer_id", "101").put("password", "changed");
        screen.submitButton.performClick();
        waitFor(() -> toasted(R.string.invalid_password));
        assertEquals("com.fennotro.LoginActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The screen returns to LoginActivity and removes the saved password from login_pref; mode
        // 0 is MODE_PRIVATE.
        assertFalse(context().getSharedPreferences("login_pref", 0).contains("password"));
    }

    @Test
    public void memberRegistrationReportsAnUnknownPincode() throws Exception {
        loginAs("9876500001", "secret2");
        CryptoUtils.customerDetails = new CustomerDetails();
        CryptoUtils.customerDetails.customerDisplayId = "MD3001";
        MemberRegistration screen = start(MemberRegistration.class, new Intent());
        // This display id offers three account types; pincode 999999 is unknown, so the lookup
        // shows invalid_pincode.
        assertEquals(3, screen.txtAccountType.getAdapter().getCount());
        screen.txtPincode.setText("999999");
        waitFor(() -> shows(screen.getWindow().getDecorView(), context().getString(R.string.invalid_pincode)));
    }
}
