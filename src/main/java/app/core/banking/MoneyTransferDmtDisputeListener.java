package app.core.banking;

import android.content.Intent;
import android.view.View;

import com.fennotro.HomeMenu.DisputeSummary;
import com.fennotro.ui.MoneyTransferFragment;

/**
 * Banking tab tile: opens the DMT disputes.
 */
public class MoneyTransferDmtDisputeListener implements View.OnClickListener {
    public final MoneyTransferFragment fragment;

    public MoneyTransferDmtDisputeListener(MoneyTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.requireContext(), DisputeSummary.class);
        intent.putExtra("isDMT", true);
        fragment.startActivity(intent);
    }
}
