/*
 * Opens the FundTransfer screen from the money transfer fragment on click, with is_dmt_wallet set
 * to true. This matches the launch that the banking fragment's fund transfer listener makes.
 */
package app.banking;

import android.content.Intent;
import android.view.View;

import com.fennotro.HomeMenu.FundTransfer;
import com.fennotro.ui.MoneyTransferFragment;

public class MoneyTransferFundTransferListener implements View.OnClickListener {
    public final MoneyTransferFragment fragment;

    public MoneyTransferFundTransferListener(MoneyTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent fund_transfer = new Intent(fragment.requireContext(), FundTransfer.class);
        fund_transfer.putExtra("is_dmt_wallet", true);
        fragment.startActivity(fund_transfer);
    }
}
