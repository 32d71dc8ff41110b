package app.banking;

import android.content.Intent;
import android.view.View;

import com.fennotro.HomeMenu.FundRequest;
import com.fennotro.ui.BankingFragment;

public class BankingFundRequestClickListener implements View.OnClickListener {
    public final BankingFragment fragment;

    public BankingFundRequestClickListener(BankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.requireContext(), FundRequest.class);
        // FundRequest reads both extras by key, so the names and the value "BANK" must match
        // there.
        intent.putExtra("type", "BANK");
        intent.putExtra("isDMT", true);
        fragment.startActivity(intent);
    }
}
