/*
 * Builds the reports menu as parallel lists of titles and icons and shows them through a
 * MenuAdapter, with extra member-report rows for DT and MD ids. onCreate marks the host activity's
 * window secure. onCreateView inflates the layout, fills both lists and installs a click listener.
 * The listener reads the tapped row's title and compares it against string resources to choose the
 * report activity to start, so dispatch depends on the title text, not the position.
 */
package com.fennotro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.fennotro.HomeMenu.CommissionReport;
import com.fennotro.HomeMenu.FundRequestSummary;
import com.fennotro.HomeMenu.MyEarning;
import com.fennotro.HomeMenu.TransactionHistory;
import com.fennotro.HomeMenu.WalletSummary;
import com.fennotro.Reports.MemberCreditDebit;
import com.fennotro.Reports.MemberReport;
import com.fennotro.Reports.MemberTransactionHistory;
import com.fennotro.Reports.RechargeReport;
import com.fennotro.Reports.TodaysSalesReport;
import com.fennotro.Reports.TransactionReport;
import com.fennotro.quick_payee.R;

import app.api.CryptoUtils;
import app.api.MenuAdapter;

import java.util.ArrayList;

public class ReportsFragment extends Fragment {

    public ListView listView;

    public ReportsFragment() {
        // Required empty public constructor
    }

    /**
     * Nothing in this class clears FLAG_SECURE, so it stays on the window after this fragment is
     * replaced.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set on the shared activity window, as in the profile screen, so the
        // reports stay out of screenshots and screen recording.
        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_reports, container, false);

        listView = view.findViewById(R.id.listView);

        // The first eight entries are always shown. Four more are appended only for DT or MD ids,
        // so indices 8 to 11 exist only for those users. The role checks need CryptoUtils.customerDetails
        // and its customerDisplayId to be non-null.
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.transaction_history));
        titles.add(getResources().getString(R.string.wallet_summary));
        titles.add(getResources().getString(R.string.my_earning));
        titles.add(getResources().getString(R.string.commission_report));
        titles.add(getResources().getString(R.string.payment_history));
        titles.add(getResources().getString(R.string.todays_sales_report));
        titles.add(getResources().getString(R.string.recharge_report));
        titles.add(getResources().getString(R.string.transaction_report));
        // Distributors and master distributors also get the member reports
        if(CryptoUtils.customerDetails.customerDisplayId.startsWith("DT") || CryptoUtils.customerDetails.customerDisplayId.startsWith("MD")) {
            titles.add(getResources().getString(R.string.member_credit_debit_report));
            titles.add(getResources().getString(R.string.member_report));
            titles.add(getResources().getString(R.string.member_transaction_history));
            titles.add(getResources().getString(R.string.member_profit_report));
        }

        ArrayList<Integer> icons = new ArrayList<>();
        icons.add(R.drawable.ic_format_list_bulleted_purple_40dp);
        icons.add(R.drawable.ic_account_balance_wallet_purple_40dp);
        icons.add(R.drawable.ic_assessment_purple_40dp);
        icons.add(R.drawable.ic_book_purple_40dp);
        icons.add(R.drawable.ic_assignment_turned_in_black_24dp);
        icons.add(R.drawable.ic_baseline_ballot_24);
        icons.add(R.drawable.ic_baseline_history_24);
        icons.add(R.drawable.ic_baseline_list_alt_24);
        // This test repeats the one for titles, so both lists hold 8 entries or both hold 12;
        // changing one condition without the other makes their lengths differ.
        if(CryptoUtils.customerDetails.customerDisplayId.startsWith("DT") || CryptoUtils.customerDetails.customerDisplayId.startsWith("MD")) {
            icons.add(R.drawable.ic_baseline_group_24);
            icons.add(R.drawable.ic_baseline_contact_phone_24);
            // The last two member rows reuse the icons of rows 0 and 2.
            icons.add(R.drawable.ic_format_list_bulleted_purple_40dp);
            icons.add(R.drawable.ic_assessment_purple_40dp);
        }

        MenuAdapter adapter = new MenuAdapter(requireContext(), titles, icons);
        listView.setAdapter(adapter);

        // The anonymous listener captures titles, which is effectively final, so it reads the same
        // list that was given to the adapter.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position comes from the adapter built on this list, so it indexes titles
                // directly; since the row is chosen by its text, reordering the rows needs no
                // change below.
                String selectedTitle = titles.get(position);

                Intent intent;
                // Each branch loads the string resource again and compares it with equals; the
                // first matching branch wins, and a title that matches none starts nothing.
                if(selectedTitle.equals(getResources().getString(R.string.transaction_history))) {
                    intent = new Intent(requireContext(), TransactionHistory.class);
                    startActivity(intent);
                } else if(selectedTitle.equals(getResources().getString(R.string.wallet_summary))) {
                    intent = new Intent(requireContext(), WalletSummary.class);
                    startActivity(intent);
                } else if(selectedTitle.equals(getResources().getString(R.string.my_earning))) {
                    intent = new Intent(requireContext(), MyEarning.class);
                    startActivity(intent);
                } else if(selectedTitle.equals(getResources().getString(R.string.commission_report))) {
                    intent = new Intent(requireContext(), CommissionReport.class);
                    startActivity(intent);
                } else if(selectedTitle.equals(getResources().getString(R.string.payment_history))) {
                    // The payment history row opens FundRequestSummary.
                    intent = new Intent(requireContext(), FundRequestSummary.class);
                    startActivity(intent);
                } else if(selectedTitle.equals(getResources().getString(R.string.todays_sales_report))) {
                    intent = new Intent(requireContext(), TodaysSalesReport.class);
                    startActivity(intent);
                } else if(selectedTitle.equals(getResources().getString(R.string.member_credit_debit_report))) {
                    intent = new Intent(requireContext(), MemberCreditDebit.class);
                    startActivity(intent);
                } else if(selectedTitle.equals(getResources().getString(R.string.member_report))) {
                    intent = new Intent(requireContext(), MemberReport.class);
                    startActivity(intent);
                } else if(selectedTitle.equals(getResources().getString(R.string.member_transaction_history))) {
                    intent = new Intent(requireContext(), MemberTransactionHistory.class);
                    startActivity(intent);
                } else if(selectedTitle.equals(getResources().getString(R.string.member_profit_report))) {
                    // The profit report has its own screen, MemberProfitReport.
                    intent = new Intent(requireContext(), com.fennotro.Reports.MemberProfitReport.class);
                    // Only this branch puts an extra on the intent: the boolean isProfitReport,
                    // set to true.
                    intent.putExtra("isProfitReport", true);
                    startActivity(intent);
                } else if(selectedTitle.equals(getResources().getString(R.string.recharge_report))) {
                    intent = new Intent(requireContext(), RechargeReport.class);
                    startActivity(intent);
                } else if(selectedTitle.equals(getResources().getString(R.string.transaction_report))) {
                    intent = new Intent(requireContext(), TransactionReport.class);
                    startActivity(intent);
                }
            }
        });

        return view;
    }

    /**
     * These overrides add nothing beyond the Fragment behaviour.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
