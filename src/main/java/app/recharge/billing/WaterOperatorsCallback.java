/*
 * Fills the water screen's operator spinner from a JSON array response. If the launching Intent
 * carries a prefill, it also restores the number, operator and amount. Each array entry becomes an
 * Operator built from its operator_id and operator_name. The list goes into an OperatorAdapter
 * with an empty logo list. The WaterRequestContext supplies both the dialog to close and the Water
 * screen to update.
 */
package app.recharge.billing;

import android.content.Intent;
import android.graphics.Bitmap;

import com.fennotro.RechargeBillPayment.Water;

import app.api.Operator;
import app.api.OperatorAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaterOperatorsCallback implements com.android.volley.Response.Listener {

    public final Water.WaterRequestContext owner;

    public WaterOperatorsCallback(Water.WaterRequestContext owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {
        String result = (String) response;
        // The dialog closes first, so it is gone even when parsing fails below.
        owner.dialog.dismiss();
        Water waterScreen = owner.water;

        try {
            ArrayList<Operator> operators = new ArrayList<>();
            // A malformed array, or any entry missing either key, throws JSONException before
            // setAdapter; the spinner then keeps its previous adapter and the error is only
            // printed.
            JSONArray list = new JSONArray(result);
            for (int i = 0; i < list.length(); i++) {
                JSONObject entry = list.getJSONObject(i);
                String id = entry.getString("operator_id");
                String name = entry.getString("operator_name");

                Operator operator = new Operator(id, name);
                operators.add(operator);
            }
            ArrayList<Bitmap> logoList = new ArrayList<>();
            // no logos are added, the list stays empty
            OperatorAdapter adapter = new OperatorAdapter(waterScreen, operators, logoList);
            waterScreen.operatorSpinner.setAdapter(adapter);

            Intent intent = waterScreen.getIntent();
            // Prefill runs only when all three extras are present; if any one is missing, the
            // fields are left as they are.
            if (intent.hasExtra("Number") && intent.hasExtra("Operator") && intent.hasExtra("Amount")) {
                waterScreen.numberInput.setText(intent.getStringExtra("Number"));
                // The loop does not stop at a match, so if several operators share the name the
                // last one is selected; with no match the spinner keeps its default selection.
                for (int i = 0; i < operators.size(); i++) {
                    if (operators.get(i).operatorName.equals(intent.getStringExtra("Operator"))) {
                        waterScreen.operatorSpinner.setSelection(i);
                    }
                }
                waterScreen.amountInput.setText(intent.getStringExtra("Amount"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
