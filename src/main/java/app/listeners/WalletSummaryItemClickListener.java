/*
 * Opens the wallet summary details screen for the tapped row of the wallet list. The whole
 * WalletItem is passed as a single "Wallet" extra, which needs WalletItem to be Serializable or
 * Parcelable for this putExtra call to compile.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fennotro.HomeMenu.WalletSummary;
import com.fennotro.HomeMenu.WalletSummaryDetails;

import app.api.WalletItem;

public class WalletSummaryItemClickListener implements AdapterView.OnItemClickListener {

    private final WalletSummary summary;

    public WalletSummaryItemClickListener(WalletSummary summary) {
        this.summary = summary;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(summary, WalletSummaryDetails.class);
        // The cast assumes the adapter of walletList holds only WalletItem entries.
        WalletItem wallet = (WalletItem) summary.walletList.getAdapter().getItem(position);
        intent.putExtra("Wallet", wallet);
        summary.startActivity(intent);
    }

}
