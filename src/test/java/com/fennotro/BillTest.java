/*
 * Tests the recharge and bill forms end to end against the stub server. A form loads its
 * operators, the user picks one and enters a number and amount, a confirm screen built from the
 * form's intent pays from the wallet, and the result goes back to the form, whose success dialog
 * closes it. The seeded customer 101 starts at 500.00, so each expected balance is 500.00 minus
 * the amount paid. Robolectric doesn't launch started activities, so the helpers build each
 * confirm screen from the recorded intent and hand its result back by hand.
 */
package com.fennotro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.fennotro.RechargeBillPayment.Broadband;
import com.fennotro.RechargeBillPayment.CreditCard;
import com.fennotro.RechargeBillPayment.CreditCardConfirm;
import com.fennotro.RechargeBillPayment.DTHActivity;
import com.fennotro.RechargeBillPayment.DTHCustomerInfo;
import com.fennotro.RechargeBillPayment.DataCard;
import com.fennotro.RechargeBillPayment.EMI;
import com.fennotro.RechargeBillPayment.EMIConfirm;
import com.fennotro.RechargeBillPayment.Gas;
import com.fennotro.RechargeBillPayment.GasBillConfirm;
import com.fennotro.RechargeBillPayment.Insurance;
import com.fennotro.RechargeBillPayment.InsuranceConfirm;
import com.fennotro.RechargeBillPayment.Water;
import com.fennotro.RechargeBillPayment.WaterConfirm;
import com.fennotro.quick_payee.R;
import com.fennotro.razorpay.AddMoney;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.recharge.billing.InsuranceDateSetListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BillTest extends AppTestCase {

    /**
     * Turning off validate_pin makes confirm screens pay without the PIN screen. The test that
     * checks the PIN hand-off logs in without this.
     */
    private void login() throws Exception {
        loginAs("9876543210", "secret1");
        context().getSharedPreferences("pin_pref", Context.MODE_PRIVATE).edit().putBoolean("validate_pin", false).commit();
    }

    private static String balance() {
        // Read from the server's record after payment, as a string such as 350.00.
        return server.customerBy("customer_id", "101").optString("balance");
    }

    /**
     * Searches depth-first, the root itself included, and returns the first view of the type, or
     * null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row of the latest picker dialog. */
    private void pick(int row) {
        // The dialog's first ListView holds the rows.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // performItemClick runs the list's click listener as a tap on that row would.
        shadowOf(list).performItemClick(row);
    }

    /** Runs the confirm screen started by the form, pays from the wallet, and hands the result back. */
    private void payFromWallet(Activity form, Class<? extends Activity> confirmType) throws Exception {
        // The wallet row appears only once the payment dialog is built, so the test waits for it.
        // After paying, the confirm screen's own result intent is handed to the form against the
        // intent that started it.
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity confirm = Robolectric.buildActivity(confirmType, started).setup().get();
        confirm.findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rlWallet) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.rlWallet).performClick();
        waitFor(confirm::isFinishing);
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
    }

    /** Taps OK on the success dialog, which closes the form. */
    private void closeSuccessDialog(Activity form) {
        // The OK button both dismisses the dialog and finishes the form, which the assertion
        // checks at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void dthLooksUpTheSubscriberAndPaysFromTheWallet() throws Exception {
        login();
        DTHActivity dth = Robolectric.setupActivity(DTHActivity.class);
        waitFor(() -> dth.operators.size() == 2);
        dth.operatorName.performClick();
        // Row 0 is the first of the two loaded DTH operators.
        pick(0);
        dth.number.setText("1234567890");
        dth.amount.setText("150");
        dth.findViewById(R.id.btnProceed).performClick();
        // Proceed starts the subscriber lookup at once, so loading is already true. 150 from
        // 500.00 leaves 350.00, and success resets the operator id to 0.
        assertTrue(dth.loading);
        waitFor(() -> !dth.loading);
        payFromWallet(dth, DTHCustomerInfo.class);
        assertEquals("350.00", balance());
        closeSuccessDialog(dth);
        assertEquals("0", dth.operatorId.getText().toString());
    }

    @Test
    public void dataCardPaysForOperatorAndCircle() throws Exception {
        login();
        DataCard card = Robolectric.setupActivity(DataCard.class);
        // Both operators and at least one circle must load before picking. This form pays without
        // a confirm screen, so its success dialog appears on the form itself, and 99 leaves
        // 401.00.
        waitFor(() -> card.operators.size() == 2 && !card.circles.isEmpty());
        card.operatorName.performClick();
        pick(1);
        card.circleName.performClick();
        pick(0);
        card.number.setText("9000011111");
        card.amount.setText("99");
        card.findViewById(R.id.btnProceed).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnOk) != null);
        assertEquals("401.00", balance());
        closeSuccessDialog(card);
    }

    @Test
    public void gasBillIsPaidFromTheWalletAndListedAsRecent() throws Exception {
        login();
        Gas gas = Robolectric.setupActivity(Gas.class);
        waitFor(() -> gas.operators.size() == 2);
        gas.providerInput.performClick();
        pick(0);
        // Picking the first gas provider puts its id, 71, in the form; 120.50 leaves 379.50.
        assertEquals("71", gas.operatorIdView.getText().toString());
        gas.consumerNumberInput.setText("GC-7788");
        gas.mobileInput.setText("9876543210");
        gas.amountInput.setText("120.50");
        gas.findViewById(R.id.btnProceed).performClick();
        payFromWallet(gas, GasBillConfirm.class);
        assertEquals("379.50", balance());
        closeSuccessDialog(gas);
        // A fresh gas form shows the payment just made as its one recent entry.
        Gas again = Robolectric.setupActivity(Gas.class);
        waitFor(() -> again.recentRechargeLayout.getChildCount() == 1);
    }

    @Test
    public void insurancePremiumCarriesThePolicyDate() throws Exception {
        login();
        Insurance insurance = Robolectric.setupActivity(Insurance.class);
        waitFor(() -> insurance.operators.size() == 2);
        insurance.operatorName.performClick();
        pick(1);
        insurance.policyNumber.setText("POL-42");
        insurance.customerName.setText("Asha Patil");
        // The date listener is called directly with no picker. Month 2 is March, so the field
        // reads 05-03-1990.
        new InsuranceDateSetListener(insurance).onDateSet((DatePicker) null, 1990, 2, 5);
        assertEquals("05-03-1990", insurance.date.getText().toString());
        insurance.amountInput.setText("200");
        insurance.findViewById(R.id.btnProceed).performClick();
        payFromWallet(insurance, InsuranceConfirm.class);
        // 200 from 500.00 leaves 300.00.
        assertEquals("300.00", balance());
        closeSuccessDialog(insurance);
    }

    @Test
    public void confirmScreenHandsItsOwnServiceToThePinScreen() throws Exception {
        // Plain loginAs keeps the PIN check on, so confirming opens EnterPIN, whose title is the
        // confirm screen's service, Gas.
        loginAs("9876543210", "secret1");
        Gas gas = Robolectric.setupActivity(Gas.class);
        waitFor(() -> gas.operators.size() == 2);
        gas.providerInput.performClick();
        pick(0);
        gas.consumerNumberInput.setText("GC-7788");
        gas.mobileInput.setText("9876543210");
        gas.amountInput.setText("120.50");
        gas.findViewById(R.id.btnProceed).performClick();
        Activity confirm = Robolectric.buildActivity(GasBillConfirm.class, shadowOf(gas).getNextStartedActivityForResult().intent).setup().get();
        confirm.findViewById(R.id.btnConfirm).performClick();
        Intent pin = shadowOf(confirm).getNextStartedActivityForResult().intent;
        assertEquals("Gas", Robolectric.buildActivity(EnterPIN.class, pin).setup().get().getTitle().toString());
    }

    @Test
    public void broadbandNoticeClosesTheScreen() {
        // The notice shows as soon as the screen opens, and its OK closes both the dialog and the
        // screen.
        Broadband screen = Robolectric.setupActivity(Broadband.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
    }

    /** The water, credit card and EMI screens: operators load into the spinner, confirm pays. */
    private void payPlainForm(Class<? extends Activity> formType, Class<? extends Activity> confirmType, String remaining) throws Exception {
        login();
        Activity form = Robolectric.setupActivity(formType);
        Spinner spinner = form.findViewById(R.id.spOperator);
        // An adapter holding two items means the operators have loaded.
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 2);
        ((EditText) form.findViewById(R.id.txtNumber)).setText("AC-5001");
        ((EditText) form.findViewById(R.id.txtAmount)).setText("75");
        form.findViewById(R.id.btnProceed).performClick();
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity confirm = Robolectric.buildActivity(confirmType, started).setup().get();
        confirm.findViewById(R.id.btnConfirm).performClick();
        // No wallet dialog is tapped here: confirming alone finishes the screen, and 75 from
        // 500.00 leaves 425.00.
        waitFor(confirm::isFinishing);
        assertEquals(remaining, balance());
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        closeSuccessDialog(form);
    }

    @Test
    public void waterBillIsPaid() throws Exception {
        payPlainForm(Water.class, WaterConfirm.class, "425.00");
    }

    @Test
    public void creditCardBillIsPaid() throws Exception {
        payPlainForm(CreditCard.class, CreditCardConfirm.class, "425.00");
    }

    @Test
    public void emiIsPaid() throws Exception {
        payPlainForm(EMI.class, EMIConfirm.class, "425.00");
    }

    /** Opens the form with Number, Operator (its name) and Amount extras and checks it shows them. */
    private void assertPrefilled(Class<? extends Activity> formType, String operator) throws Exception {
        // The Operator extra is the operator's name. Once the list loads, the spinner must select
        // the item whose text matches it.
        Intent intent = new Intent(context(), formType).putExtra("Number", "AC-5001").putExtra("Operator", operator).putExtra("Amount", "75");
        Activity form = Robolectric.buildActivity(formType, intent).setup().get();
        Spinner spinner = form.findViewById(R.id.spOperator);
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 2);
        assertEquals(operator, String.valueOf(spinner.getSelectedItem()));
        assertEquals("AC-5001", ((EditText) form.findViewById(R.id.txtNumber)).getText().toString());
        assertEquals("75", ((EditText) form.findViewById(R.id.txtAmount)).getText().toString());
    }

    @Test
    public void plainFormsOpenFilledFromTheirExtras() throws Exception {
        // Logs in once. Each form reads the same extras, Number AC-5001 and Amount 75, with its
        // own operator name.
        login();
        assertPrefilled(CreditCard.class, "RuPay Card Bill");
        assertPrefilled(EMI.class, "Two Wheeler Finance");
        assertPrefilled(Water.class, "Mumbai Water Board");
    }

    @Test
    public void walletShortOfTheAmountOpensTopUpForTheDifference() throws Exception {
        login();
        // 650 against a 500.00 wallet opens the top-up screen for the 150 difference, and nothing
        // is taken from the balance.
        Intent intent = new Intent(context(), GasBillConfirm.class).putExtra("OperatorID", "71").putExtra("Number", "GC-1").putExtra("Amount", "650");
        GasBillConfirm confirm = Robolectric.buildActivity(GasBillConfirm.class, intent).setup().get();
        confirm.findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rlWallet) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.rlWallet).performClick();
        Intent topUp = shadowOf(confirm).getNextStartedActivityForResult().intent;
        assertEquals(AddMoney.class.getName(), topUp.getComponent().getClassName());
        // The top-up amount travels as a string extra.
        assertEquals("150", topUp.getStringExtra("amount"));
        assertEquals("500.00", balance());
    }

    @Test
    public void unknownDthSubscriberIsReportedAndNothingOpens() throws Exception {
        login();
        DTHActivity dth = Robolectric.setupActivity(DTHActivity.class);
        waitFor(() -> dth.operators.size() == 2);
        // Operator id 42 is set by hand, bypassing the picker. The lookup fails, an error dialog
        // shows, and no screen is started.
        dth.operatorId.setText("42");
        dth.number.setText("1234567890");
        dth.amount.setText("150");
        dth.findViewById(R.id.btnProceed).performClick();
        waitFor(() -> !dth.loading);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A null next started activity means the customer-info screen never opened.
        assertEquals(null, shadowOf(dth).getNextStartedActivity());
    }
}
