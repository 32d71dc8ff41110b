package app.core.banking;

import android.content.Intent;
import android.view.View;

import com.fennotro.money_transfer.dmt.DMTMyEarning;
import com.fennotro.ui.MoneyTransferFragment;

/**
 * Banking tab tile: opens the DMT earnings.
 */
public class MoneyTransferDmtEarningListener implements View.OnClickListener {
    public final MoneyTransferFragment fragment;

    public MoneyTransferDmtEarningListener(MoneyTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.requireContext(), DMTMyEarning.class);
        fragment.startActivity(intent);
    }
}
