/*
 * Filters the fund transfer list on each change of the search text. The holder's TransferFilter is
 * created on the first change and reused for every later one.
 */
package app.listeners;

import android.widget.SearchView;

import com.fennotro.HomeMenu.FundTransfer;

public class FundTransferSearchListener implements SearchView.OnQueryTextListener {

    final private FundTransfer.FundTransferHolder transferHolder;

    public FundTransferSearchListener(FundTransfer transfer, FundTransfer.FundTransferHolder transferHolder) {
        this.transferHolder = transferHolder;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        if (transferHolder.transferFilter == null) {
            transferHolder.transferFilter = transferHolder.new TransferFilter();
        }
        transferHolder.transferFilter.filter(text);
        // Returning false leaves the SearchView to do its default handling for the change.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) { return false; }

}
