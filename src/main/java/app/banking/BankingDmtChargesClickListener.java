package app.banking;

import android.content.Intent;
import android.view.View;

import com.fennotro.money_transfer.dmt.DMTCharges;
import com.fennotro.ui.BankingFragment;

/**
 * Opens DMTCharges through the fragment, which must still be attached when clicked.
 */
public class BankingDmtChargesClickListener implements View.OnClickListener {
    public final BankingFragment fragment;

    public BankingDmtChargesClickListener(BankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.requireContext(), DMTCharges.class);
        fragment.startActivity(intent);
    }
}
