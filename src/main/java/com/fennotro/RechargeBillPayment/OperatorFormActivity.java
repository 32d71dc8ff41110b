/*
 * Shared base for forms whose operator is picked from a list. setUpForm installs the layout, the
 * title, rootLayout and the Proceed click. pickOperatorOn makes a field open the operator list in
 * a dialog, loadOperators requests that list, and onResponse appends it to operators. A subclass
 * must call setUpForm before looking up its own views or showing any Snackbar, since rootLayout is
 * set there. After the confirm screen returns, showPaymentResult shows either the submitted dialog
 * with the subclass's reset listener or a Snackbar with the reply's message.
 */
package com.fennotro.RechargeBillPayment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.quick_payee.R;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;

import app.AppUtils;
import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.Operator;
import app.api.OperatorAdapter;
import app.api.ResponseCode;

/**
 * A recharge or bill form whose operator is picked from a list loaded from the server: the DTH,
 * data card, gas and insurance screens. It sets up the screen and its Proceed button, loads and
 * shows the operator list, and shows the outcome of the payment; the subclass checks and sends
 * the form and makes the listeners that fill and reset its own fields.
 */
public abstract class OperatorFormActivity extends AppCompatActivity implements ApiResponseListener {

    public LinearLayout rootLayout;
    /**
     * Empty until onResponse fills it; every picker dialog shows this same list.
     */
    public ArrayList<Operator> operators = new ArrayList<>();

    /** Checks the form and, if it is complete, sends it on. */
    public abstract void onProceedClick();

    /** The listener that copies the operator picked in listView into the form and closes dialog. */
    protected abstract AdapterView.OnItemClickListener operatorPickedListener(ListView listView, AlertDialog dialog);

    /** The listener on the OK button of the request-submitted dialog, which clears the form. */
    protected abstract View.OnClickListener resetListener(AlertDialog dialog);

    /** Shows layoutId under the title titleId and makes its Proceed button call onProceedClick. */
    protected void setUpForm(int layoutId, int titleId) {
        setContentView(layoutId);
        getSupportActionBar().setTitle(titleId);
        rootLayout = findViewById(R.id.linearLayout);
        findViewById(R.id.btnProceed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProceedClick();
            }
        });
    }

    /** Makes a click on field open the operator list in a dialog titled titleId. */
    protected void pickOperatorOn(View field, final int titleId) {
        field.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListView listView = new ListView(OperatorFormActivity.this);
                // The adapter is given an empty icon list.
                listView.setAdapter(new OperatorAdapter(OperatorFormActivity.this, operators, new ArrayList<>()));
                AlertDialog dialog = showPicker(listView, titleId);
                // The listener is made after the dialog is shown, so the subclass's listener can
                // close it.
                listView.setOnItemClickListener(operatorPickedListener(listView, dialog));
            }
        });
    }

    /** Shows listView, its adapter already set, in a dialog titled titleId. */
    protected AlertDialog showPicker(ListView listView, int titleId) {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(titleId).setView(listView).create();
        dialog.show();
        return dialog;
    }

    /** Asks url for the operator list; onResponse receives it. */
    protected void loadOperators(String url) {
        // The request has no parameters, and this activity receives the reply in onResponse.
        new ApiRequestTask(this, url, new HashMap<String, String>(), this, Boolean.TRUE).execute();
    }

    /** The operator list. */
    @Override
    public void onResponse(String response, boolean isError) {
        // Error replies are ignored, and the list stays as it was.
        if (isError) {
            return;
        }
        try {
            JSONArray list = new JSONArray(response);
            for (int i = 0; i < list.length(); i++) {
                // Each entry needs operator_id and operator_name; a missing key throws and stops
                // the loop.
                operators.add(new Operator(list.getJSONObject(i).getString("operator_id"), list.getJSONObject(i).getString("operator_name")));
            }
        } catch (Exception e) {
            // Any parse failure, e.g. a reply that is not a JSON array, shows this notice; entries
            // added before the failure remain.
            Snackbar.make(rootLayout, R.string.package_not_assigned_please_contact_admin, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * A submitted request shows messageId with the number, operator and amount in a dialog whose OK
     * button resets the form; any other response shows its message.
     */
    protected void showPaymentResult(String response, int messageId, String number, String operator, String amount) {
        // Calling equals on the constant means a null response falls through to the else branch.
        if (ResponseCode.REQUEST_SUBMITTED.toString().equals(response)) {
            View view = AppUtils.submittedDialogView(this, messageId, number, operator, amount);
            // The dialog is not cancelable, so only OK, which carries the reset listener, closes
            // it.
            AlertDialog dialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
            dialog.show();
            view.findViewById(R.id.btnOk).setOnClickListener(resetListener(dialog));
        } else {
            Snackbar.make(rootLayout, AppUtils.responseMessage(response), Snackbar.LENGTH_LONG).show();
        }
    }
}
