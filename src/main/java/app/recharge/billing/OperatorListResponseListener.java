/*
 * Fills the EMI screen's operator spinner from a JSON response. When the launching intent carries
 * Number, Operator and Amount extras, it also prefills the number and amount and selects the
 * operator with the matching name. The progress dialog is closed first, so it goes away even if
 * parsing fails. Every JSON read happens before the adapter is set, so malformed JSON is only
 * printed and leaves the spinner unchanged.
 */
package app.recharge.billing;

import android.content.Intent;
import android.graphics.Bitmap;

import com.android.volley.Response;
import com.fennotro.RechargeBillPayment.EMI;

import app.api.Operator;
import app.api.OperatorAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OperatorListResponseListener implements Response.Listener {
    public final EMI.EmiContext contextRef;

    @Override
    public void onResponse(Object response) {
        String r = (String) response;
        contextRef.progressDialog.dismiss();

        EMI activity = contextRef.activity;
        try {
            ArrayList<Operator> operatorList = new ArrayList<>();
            // The body must be a JSON array of objects, each with operator_id and operator_name. A
            // missing key in any element throws and discards the whole list.
            JSONArray jsonArray = new JSONArray(r);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String id = jsonObject.getString("operator_id");
                String name = jsonObject.getString("operator_name");
                Operator op = new Operator(id, name);
                operatorList.add(op);
            }
            ArrayList<Bitmap> imageList = new ArrayList<>();
            final OperatorAdapter adapter = new OperatorAdapter(activity, operatorList, imageList);
            activity.operatorSpinner.setAdapter(adapter);

            Intent intent = activity.getIntent();
            // All three extras must be present; if any one is missing, nothing is prefilled.
            if (intent.hasExtra("Number") && intent.hasExtra("Operator") && intent.hasExtra("Amount")){
                activity.numberInput.setText(intent.getStringExtra("Number"));
                int position = -1;
                // The loop never breaks, so when several operators share a name the last match
                // wins. For example, names [A, B, A] with Operator A select position 2.
                for (int i = 0; i < operatorList.size(); i++) {
                    if (operatorList.get(i).operatorName.equals(intent.getStringExtra("Operator"))) {
                        position = i;
                    }
                }
                activity.operatorSpinner.setSelection(position);
                activity.amountInput.setText(intent.getStringExtra("Amount"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public OperatorListResponseListener(EMI.EmiContext contextRef) {
        this.contextRef = contextRef;
    }
}
