package app.core.banking;

import android.content.Intent;
import android.view.View;

import com.fennotro.HomeMenu.FundRequest;
import com.fennotro.ui.MoneyTransferFragment;

/**
 * Banking tab tile: opens the DMT wallet's add-money request (FundRequest by bank transfer).
 */
public class MoneyTransferDmtAddMoneyListener implements View.OnClickListener {
    public final MoneyTransferFragment fragment;

    public MoneyTransferDmtAddMoneyListener(MoneyTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.requireContext(), FundRequest.class);
        intent.putExtra("type", "BANK");
        intent.putExtra("isDMT", true);
        fragment.startActivity(intent);
    }
}
