/*
 * Opens the FundTransfer screen from the banking fragment on click and passes is_dmt_wallet as
 * true on the intent. requireContext throws if the fragment is detached at that moment.
 */
package app.banking;

import android.content.Intent;
import android.view.View;

import com.fennotro.HomeMenu.FundTransfer;
import com.fennotro.ui.BankingFragment;

public class BankingFundTransferClickListener implements View.OnClickListener {
    public final BankingFragment fragment;

    public BankingFundTransferClickListener(BankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.requireContext(), FundTransfer.class);
        intent.putExtra("is_dmt_wallet", true);
        fragment.startActivity(intent);
    }
}
