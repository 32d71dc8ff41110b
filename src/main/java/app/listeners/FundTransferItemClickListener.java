/*
 * Opens the transfer request screen for the tapped row of the fund transfer list. It passes the
 * row's id, names, balance and display id, plus the screen-wide isDmtWallet flag, and starts it
 * for a result.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fennotro.HomeMenu.FundTransfer;
import com.fennotro.HomeMenu.FundTransferRequest;

public class FundTransferItemClickListener implements AdapterView.OnItemClickListener {

    private final FundTransfer transfer;

    public FundTransferItemClickListener(FundTransfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        FundTransfer.FundTransferItem item = (FundTransfer.FundTransferItem) transfer.transferList.getAdapter().getItem(position);
        Intent intent = new Intent(transfer, FundTransferRequest.class);
        intent.putExtra("ID", item.id);
        intent.putExtra("FirstName", item.firstName);
        intent.putExtra("LastName", item.lastName);
        intent.putExtra("Balance", item.balance);
        intent.putExtra("DisplayID", item.displayId);
        // Comes from the FundTransfer screen rather than the row, so every row gets the same
        // value.
        intent.putExtra("is_dmt_wallet", transfer.isDmtWallet);
        // Request code 555 is handed back with the result, which lets the FundTransfer screen tell
        // this launch apart.
        transfer.startActivityForResult(intent, 555);
    }

}
