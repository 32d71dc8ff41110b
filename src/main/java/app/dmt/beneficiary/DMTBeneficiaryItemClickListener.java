/*
 * Fills the DMT add-beneficiary form from a picked entry. It copies the entry's id and bank code
 * into the form fields, then shows or hides the account verification and IFSC sections according
 * to the entry's flags.
 */
package app.dmt.beneficiary;

import android.view.View;
import android.widget.AdapterView;

import com.fennotro.money_transfer.dmt.DMTAddBeneficiary;

import app.api.Beneficiary;

public class DMTBeneficiaryItemClickListener implements AdapterView.OnItemClickListener {
    public final DMTAddBeneficiary beneficiary;

    public DMTBeneficiaryItemClickListener(DMTAddBeneficiary beneficiary) {
        this.beneficiary = beneficiary;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Beneficiary item = (Beneficiary) beneficiary.beneficiaryView.getAdapter().getItem(position);
        beneficiary.txtBankId.setText(item.id);
        beneficiary.txtBankCode.setText(item.bankCode);
        // Only the exact string "1" shows a section. "0", an empty string or any other value hides
        // it, and a null flag throws.
        if(item.acVerification.equals("1")){
            beneficiary.verificationLayout.setVisibility(View.VISIBLE);
        }else {
            beneficiary.verificationLayout.setVisibility(View.GONE);
        }

        if(item.ifscRequired.equals("1")){
            beneficiary.ifscLayout.setVisibility(View.VISIBLE);
        }else {
            beneficiary.ifscLayout.setVisibility(View.GONE);
        }
    }
}
