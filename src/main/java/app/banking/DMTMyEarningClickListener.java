package app.banking;

import android.content.Intent;
import android.view.View;

import com.fennotro.money_transfer.dmt.DMTMyEarning;
import com.fennotro.ui.BankingFragment;

/**
 * Opens DMTMyEarning through the fragment, which must still be attached.
 */
public class DMTMyEarningClickListener implements View.OnClickListener {
    public final BankingFragment fragment;

    public DMTMyEarningClickListener(BankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.requireContext(), DMTMyEarning.class);
        fragment.startActivity(intent);
    }
}
