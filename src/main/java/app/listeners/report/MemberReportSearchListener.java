/*
 * Filters the member report list on each change of the search text. The holder's ReportFilter is
 * created on the first change and reused for every later one.
 */
package app.listeners.report;

import android.widget.SearchView;

import com.fennotro.Reports.MemberReport;

public class MemberReportSearchListener implements SearchView.OnQueryTextListener {

    final private MemberReport.MemberReportHolder reportHolder;

    public MemberReportSearchListener(MemberReport report, MemberReport.MemberReportHolder reportHolder) {
        this.reportHolder = reportHolder;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        if (reportHolder.reportFilter == null) {
            reportHolder.reportFilter = reportHolder.new ReportFilter();
        }
        reportHolder.reportFilter.filter(text);
        // Returning false leaves the SearchView to do its default handling for the change.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) { return false; }

}
