package app.core.banking;

import android.content.Intent;
import android.view.View;

import com.fennotro.money_transfer.dmt.DMTCharges;
import com.fennotro.ui.MoneyTransferFragment;

/**
 * Banking tab tile: opens the DMT charges.
 */
public class MoneyTransferDmtChargesListener implements View.OnClickListener {
    public final MoneyTransferFragment fragment;

    public MoneyTransferDmtChargesListener(MoneyTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.requireContext(), DMTCharges.class);
        fragment.startActivity(intent);
    }
}
