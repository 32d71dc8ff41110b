package com.fennotro;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.app.DatePickerDialog;
import android.widget.TextView;

import com.fennotro.HomeMenu.FundRequest;
import com.fennotro.HomeMenu.FundTransfer;
import com.fennotro.HomeMenu.FundTransferRequest;
import com.fennotro.HomeMenu.MemberRegistration;
import com.fennotro.HomeMenu.MobileVerification;
import com.fennotro.data.MyReceiver;
import com.fennotro.quick_payee.R;

import org.json.JSONObject;
import org.junit.Test;

import app.api.CryptoUtils;
import app.api.CustomerDetails;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends AppTestCase {

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(context(), screen)).setup().get();
    }

    /** True when a view under root shows this text (a Snackbar's, a field's...). */
    private static boolean shows(View root, String text) {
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
        return context().getString(text).equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void f2AddMoneyByBankSendsTheFundRequestOnce() throws Exception {
        loginAs("9876543210", "secret1");
        FundRequest screen = start(FundRequest.class, new Intent().putExtra("type", "BANK"));
        waitFor(() -> screen.txtFromBank.getAdapter() != null);
        assertEquals("Axis Bank", screen.txtFromBank.getAdapter().getItem(0).toString());
        screen.txtFromBank.setText("Axis Bank", false);
        screen.txtFromBank.getOnItemClickListener().onItemClick(null, null, 0, 0);
        screen.spToBank.setSelection(1);
        screen.txtPaymentDate.setText("01/12/2026");
        screen.spPaymentMode.setSelection(3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(context().getString(R.string.bank_utr_number), screen.tvTransactionNumber.getText().toString());
        screen.txtTransactionNumber.setText("UTR77");
        screen.txtRemark.setText("top up");
        screen.txtAmount.setText("50");
        screen.btnSendRequest.performClick();
        assertEquals("Minimum amount to be added to wallet is ₹ 100", screen.txtAmount.getError().toString());
        screen.txtAmount.setText("150");
        screen.btnSendRequest.performClick();
        waitFor(screen::isFinishing);
        assertTrue(toasted(R.string.fund_request_sent_successfully));
        JSONObject request = server.<JSONObject>data("menu.json").getJSONArray("fund_requests").getJSONObject(0);
        assertEquals("HDFC Bank 150.00 2026-12-01 Pending", request.getString("to_bank") + " " + request.getString("amount")
                + " " + request.getString("payment_date") + " " + request.getString("status"));

        screen.onSendRequestClick(null);
        String exists = context().getString(R.string.fund_request_already_exists, context().getString(R.string.bank_utr_number));
        waitFor(() -> shows(screen.getWindow().getDecorView(), exists));
    }

    @Test
    public void f2WithoutBankAccountsOpensAddBank() throws Exception {
        loginAs("9876500001", "secret2");
        FundRequest screen = start(FundRequest.class, new Intent().putExtra("type", "BANK").putExtra("isDMT", true));
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent addBank = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.fennotro.AddBank", addBank.getComponent().getClassName());
        assertTrue(addBank.getBooleanExtra("isFundRequest", false));
    }

    @Test
    public void f3AddMoneyByUpiCreditsTheWallet() throws Exception {
        loginAs("9876543210", "secret1");
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        FundRequest screen = start(FundRequest.class, new Intent().putExtra("type", "UPI"));
        waitFor(() -> ((TextView) screen.findViewById(R.id.text11)).length() > 0);
        screen.txtUPIAmount.setText("200");
        screen.btnPayAmount.performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent pay = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("quickpayee@upi", pay.getData().getQueryParameter("pa"));
        assertEquals("200.00", pay.getData().getQueryParameter("am"));
        assertEquals(screen.txn_note, pay.getData().getQueryParameter("tn"));

        new MyReceiver().onReceive(screen, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.upi.app", "Pay")));
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=T9&responseCode=00&Status=SUCCESS&txnRef=R9&ApprovalRefNo=AP9"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), context().getString(R.string.money_added_to_wallet_successfully)));
        assertEquals("700.00", server.customerBy("customer_id", "101").getString("balance"));
        JSONObject request = server.<JSONObject>data("menu.json").getJSONArray("fund_requests").getJSONObject(0);
        assertEquals("UPI com.upi.app AP9 Approved", request.getString("from_bank") + " " + request.getString("transaction_number") + " " + request.getString("status"));
    }

    @Test
    public void f5FundTransferCreditsTheDownlineMember() throws Exception {
        loginAs("9876500001", "secret2");
        FundTransfer list = start(FundTransfer.class, new Intent());
        waitFor(() -> list.transferList.getAdapter() != null);
        list.searchView.setQuery("nobody", false);
        waitFor(() -> list.transferList.getAdapter().getCount() == 0);
        list.searchView.setQuery("asha", false);
        waitFor(() -> list.transferList.getAdapter().getCount() == 1);
        list.transferList.performItemClick(null, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals("RT1001 500.00", open.getStringExtra("DisplayID") + " " + open.getStringExtra("Balance"));

        FundTransferRequest request = start(FundTransferRequest.class, open);
        request.spSelectFunding.setSelection(2);
        request.txtAmount.setText("600");
        request.btnSubmit.performClick();
        waitFor(() -> shows(request.getWindow().getDecorView(), context().getString(R.string.amount_should_be_less_than_or_equal_to_balance)));
        request.spSelectFunding.setSelection(1);
        request.txtAmount.setText("100");
        request.btnSubmit.performClick();
        waitFor(request::isFinishing);
        Intent result = shadowOf(request).getResultIntent();
        assertEquals("SUCCESS", result.getStringExtra("Response"));
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, result);
        assertTrue(toasted(R.string.fund_transferred_successfully));
        assertEquals("2400.00 600.00", server.customerBy("customer_id", "102").getString("balance") + " " + server.customerBy("customer_id", "101").getString("balance"));
    }

    @Test
    public void f4MemberRegistrationAddsTheMemberToTheDownline() throws Exception {
        loginAs("9876500001", "secret2");
        CryptoUtils.customerDetails = new CustomerDetails();
        CryptoUtils.customerDetails.customerDisplayId = "DT2001";
        MobileVerification verification = start(MobileVerification.class, new Intent());
        ((EditText) verification.findViewById(R.id.txtMobileNumber)).setText("9876500099");
        ((EditText) verification.findViewById(R.id.txtEmailID)).setText("new@example.com");
        verification.findViewById(R.id.btnContinue).performClick();
        MemberRegistration screen = start(MemberRegistration.class, shadowOf(verification).getNextStartedActivity());
        assertEquals(2, screen.txtAccountType.getAdapter().getCount());
        assertFalse(screen.txtMobileNumber.isEnabled());
        waitFor(() -> screen.packages.size() == 2);
        screen.txtPackage.performClick();
        ListView packages = (ListView) shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getView();
        packages.performItemClick(null, 1, 1);
        assertEquals("Gold 2", screen.txtPackage.getText() + " " + screen.tvPackageID.getText());
        screen.txtBirthDate.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 2, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "05/03/1990".equals(screen.txtBirthDate.getText().toString()));
        screen.txtAccountType.setText(context().getString(R.string.retailer), false);
        screen.txtFirstName.setText("Nita");
        screen.txtLastName.setText("Rao");
        screen.txtAddress.setText("12 Main Road");
        screen.villageInput.setText("Shivajinagar");
        screen.txtPincode.setText("411001");
        waitFor(() -> "Pune".equals(screen.districtInput.getText().toString()));
        screen.btnRegister.performClick();
        waitFor(screen::isFinishing);
        assertTrue(toasted(R.string.registration_successful));
        JSONObject member = server.customerBy("mobile", "9876500099");
        assertEquals("102 RT 1990-03-05", member.getString("upline_id") + " " + member.getString("display_id").substring(0, 2) + " " + member.getString("date_of_birth"));
    }
}
