/*
 * When a bank is picked in the GP add-beneficiary list, copies that bank's id and bank code into
 * the form's id and code fields.
 */
package app.dmt.beneficiary.gp;

import android.view.View;
import android.widget.AdapterView;

import com.fennotro.money_transfer.dmt.go_processing.GPAddBeneficiary;

import app.dmt.beneficiary.gp.banklist.GPBankItem;

public class GPBeneficiaryItemClickListener implements AdapterView.OnItemClickListener {
    public final GPAddBeneficiary beneficiary;

    public GPBeneficiaryItemClickListener(GPAddBeneficiary beneficiary) {
        this.beneficiary = beneficiary;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is looked up by position in txtBank's adapter, which GPBankListCallback fills
        // with GPBankItem objects.
        GPBankItem item = (GPBankItem) beneficiary.txtBank.getAdapter().getItem(position);
        beneficiary.txtBankId.setText(item.bankId);
        beneficiary.txtBankCode.setText(item.bankCode);
    }
}
