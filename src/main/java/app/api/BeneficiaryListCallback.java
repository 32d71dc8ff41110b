/*
 * Builds Beneficiary objects from the server's JSON array and binds them to the DMTAddBeneficiary
 * screen's list view. Item clicks on that list go to DMTBeneficiaryItemClickListener.
 */
package app.api;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.fennotro.money_transfer.dmt.DMTAddBeneficiary;
import com.fennotro.quick_payee.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.dmt.beneficiary.DMTBeneficiaryItemClickListener;

public class BeneficiaryListCallback implements ApiResponseListener {
    public BeneficiaryView view;
    public Context context;

    public BeneficiaryListCallback(Context context, BeneficiaryView beneficiarysView) {
        this.context = context;
        this.view = beneficiarysView;
    }

    @Override
    public void onResponse(String response, boolean error) {
        // On an error response nothing is bound, and the screen keeps its previous list.
        if(!error) {
            ArrayList<Beneficiary> beneficiaries = new ArrayList<>();

            try {
                JSONArray array = new JSONArray(response);
                for(int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);

                    String id = object.getString("id");
                    String name = object.getString("name");
                    String bankCode = object.getString("bank_code");
                    String acVerification = object.getString("ac_verification");
                    String ifscRequired = object.getString("ifsc_required");
                    Beneficiary beneficiary = new Beneficiary(id, name, bankCode, acVerification, ifscRequired);
                    beneficiaries.add(beneficiary);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The cast requires the BeneficiaryView passed in to be a DMTAddBeneficiary; any other
            // implementation throws ClassCastException here.
            DMTAddBeneficiary list = (DMTAddBeneficiary) this.view;
            list.beneficiaryList = beneficiaries;
            // The adapter wraps the same list that is stored on the screen. Each row shows the
            // item's toString, which is the name, in R.id.txt of list_item.
            ArrayAdapter arrayAdapter = new ArrayAdapter<>(list, R.layout.list_item, R.id.txt, list.beneficiaryList);
            list.beneficiaryView.setAdapter(arrayAdapter);
            list.beneficiaryView.setOnItemClickListener(new DMTBeneficiaryItemClickListener(list));
        }
    }
}
