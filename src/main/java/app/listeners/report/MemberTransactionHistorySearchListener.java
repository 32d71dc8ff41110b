/*
 * Filters the member transaction history list on each change of the search text. The holder's
 * HistoryFilter is created on the first change and reused for every later one.
 */
package app.listeners.report;

import android.widget.SearchView;

import com.fennotro.Reports.MemberTransactionHistory;

public class MemberTransactionHistorySearchListener implements SearchView.OnQueryTextListener {

    final private MemberTransactionHistory.MemberTransactionHistoryHolder historyHolder;

    public MemberTransactionHistorySearchListener(MemberTransactionHistory history, MemberTransactionHistory.MemberTransactionHistoryHolder historyHolder) {
        this.historyHolder = historyHolder;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // The filter is an inner-class instance tied to this holder, so it is built once per
        // holder with holder.new.
        if (historyHolder.historyFilter == null) {
            historyHolder.historyFilter = historyHolder.new HistoryFilter();
        }
        historyHolder.historyFilter.filter(text);
        return false;
    }

    /**
     * Returning false on submit leaves the SearchView to do its default action for the query.
     */
    @Override
    public boolean onQueryTextSubmit(String query) { return false; }

}
