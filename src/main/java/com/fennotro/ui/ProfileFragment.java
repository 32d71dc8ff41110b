/*
 * Shows the name, display id and mobile number from CryptoUtils.customerDetails above a three-row
 * menu of profile, change-password and change-PIN entries. onCreate marks the host activity's
 * window secure. onCreateView inflates the layout, fills in the header, builds a MenuAdapter over
 * parallel title and icon lists and installs a listener that starts one activity for each row
 * position.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fennotro.ChangePIN;
import com.fennotro.ChangePassword;
import com.fennotro.Profile;
import com.fennotro.quick_payee.R;

import app.api.CryptoUtils;
import app.api.MenuAdapter;

import java.util.ArrayList;

public class ProfileFragment extends Fragment {

    /**
     * Assigned in onCreateView and not cleared in onDestroyView, so they still point at the last
     * inflated views after it runs.
     */
    public TextView memberName, displayId, mobileNumber;
    public ListView listView;

    public ProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Nothing in this class clears the flag, so FLAG_SECURE stays on the activity window after
     * this fragment is replaced.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE on the host activity's window keeps the member's details out of screenshots,
        // screen recording and the recents preview.
        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        memberName = view.findViewById(R.id.tvMemberName);
        displayId = view.findViewById(R.id.tvDisplayID);
        mobileNumber = view.findViewById(R.id.tvMobileNumber);

        listView = view.findViewById(R.id.listView);

        // CryptoUtils.customerDetails must already be loaded before this view is created, or these reads
        // throw.
        memberName.setText(CryptoUtils.customerDetails.firstName + " " + CryptoUtils.customerDetails.lastName);
        // The name line above joins firstName and lastName with one space; Java string
        // concatenation turns a null part into the text null.
        displayId.setText(CryptoUtils.customerDetails.customerDisplayId);
        mobileNumber.setText(CryptoUtils.customerDetails.mobile);

        // The order of these rows fixes positions 0 to 2, which the click switch relies on; icons
        // are added in the same order, three of each.
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getResources().getString(R.string.profile));
        titles.add(getResources().getString(R.string.change_password));
        titles.add(getResources().getString(R.string.change_security_access_pin));

        ArrayList<Integer> icons = new ArrayList<>();
        icons.add(R.drawable.ic_account_circle_purple_40dp);
        icons.add(R.drawable.ic_lock_purple_40dp);
        icons.add(R.drawable.ic_lock_outline_purple_40dp);

        MenuAdapter adapter = new MenuAdapter(requireContext(), titles, icons);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;

                // Only positions 0, 1 and 2 start an activity; any other position matches no case
                // and does nothing.
                switch (position) {
                    case 0:
                        intent = new Intent(requireContext(), Profile.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(requireContext(), ChangePassword.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(requireContext(), ChangePIN.class);
                        startActivity(intent);
                        break;
                }
            }
        });

        return view;
    }

    /**
     * Both overrides only delegate to Fragment.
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
