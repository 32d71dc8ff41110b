/*
 * Turns the bank list reply into GPBankItem objects and wires them into the GP add-beneficiary
 * screen. The reply must be a JSON array of bank objects, and each one is read key by key into one
 * item, in array order. The listener must itself be that screen, because it is cast to reach
 * bankList and txtBank. After parsing, the list backs a new adapter on txtBank, and a click
 * listener is attached so that a pick fills the bank id and code.
 */
package app.dmt.beneficiary.gp.banklist;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.fennotro.money_transfer.dmt.go_processing.GPAddBeneficiary;
import com.fennotro.quick_payee.R;

import app.api.ApiResponseListener;
import app.dmt.beneficiary.gp.GPBeneficiaryItemClickListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GPBankListCallback implements ApiResponseListener {
    public Context context;
    public GPBankListener listener;

    public GPBankListCallback(Context context, GPBankListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onResponse(String response, boolean error) {
        // On error nothing changes, so any earlier list and adapter stay in place.
        if (!error) {
            ArrayList<GPBankItem> items = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // getString throws if any of these keys is missing, which stops the loop at
                    // that entry.
                    String bank_id = jsonObject.getString("bank_id");
                    String bank_name = jsonObject.getString("bank_name");
                    String bank_code = jsonObject.getString("bank_code");
                    String bank_type = jsonObject.getString("bank_type");
                    String bank_website = jsonObject.getString("bank_website");
                    String ifsc_code_count = jsonObject.getString("ifsc_code_count");
                    String is_sponsored_bank = jsonObject.getString("is_sponsored_bank");
                    String sponsored_bank_code = jsonObject.getString("sponsored_bank_code");
                    String sponsored_bank_name = jsonObject.getString("sponsored_bank_name");
                    String is_imps = jsonObject.getString("is_imps");
                    String is_neft = jsonObject.getString("is_neft");
                    String is_rtgs = jsonObject.getString("is_rtgs");
                    String is_verification = jsonObject.getString("is_verification");
                    String is_without_ifsc = jsonObject.getString("is_without_ifsc");
                    String is_aeps = jsonObject.getString("is_aeps");
                    String is_nach = jsonObject.getString("is_nach");
                    String is_net_banking = jsonObject.getString("is_net_banking");
                    items.add(new GPBankItem(bank_id, bank_name, bank_code, bank_type, bank_website,
                            ifsc_code_count, is_sponsored_bank, sponsored_bank_code, sponsored_bank_name,
                            is_imps, is_neft, is_rtgs, is_verification, is_without_ifsc, is_aeps, is_nach, is_net_banking));
                }
            } catch (Exception e) {
                // Parse errors are only logged, and items read before the failure are still
                // applied below. For example, if the third of five entries lacks bank_code, only
                // the first two are shown.
                e.printStackTrace();
            }

            // This throws ClassCastException if the listener is any other GPBankListener.
            GPAddBeneficiary addBeneficiary = (GPAddBeneficiary) this.listener;
            addBeneficiary.bankList = items;
            // The adapter shows each item in list_item's txt view, using that item's toString.
            ArrayAdapter adapter = new ArrayAdapter(addBeneficiary, R.layout.list_item, R.id.txt, addBeneficiary.bankList);
            addBeneficiary.txtBank.setAdapter(adapter);
            addBeneficiary.txtBank.setOnItemClickListener(new GPBeneficiaryItemClickListener(addBeneficiary));
        }
    }
}
