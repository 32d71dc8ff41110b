/*
 * Reacts to a pick in the AEPS add-beneficiary bank list by writing the chosen bank's id into that
 * screen's bank id field.
 */
package app.aeps.beneficiary;

import android.view.View;
import android.widget.AdapterView;

import com.fennotro.money_transfer.aeps.AEPSAddBeneficiary;

import app.api.BankItem;

public class AEPSBeneficiaryItemClickListener implements AdapterView.OnItemClickListener {
    public final AEPSAddBeneficiary beneficiary;

    public AEPSBeneficiaryItemClickListener(AEPSAddBeneficiary beneficiary) {
        this.beneficiary = beneficiary;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read back from txtBank's adapter by position, and any entry that is not a
        // BankItem makes this cast throw.
        BankItem item = (BankItem) beneficiary.txtBank.getAdapter().getItem(position);
        beneficiary.txtBankId.setText(item.id);
    }
}
