/*
 * Shows mobile plans grouped under headings and returns the tapped plan's amount to the hosting
 * activity. The group list travels in the fragment's arguments Bundle, and onCreateView reads it
 * back from there. For each PlanGroup, a heading view is inflated and filled with one row per
 * Plan. Tapping any row sets an Amount extra as the activity's RESULT_OK result and finishes the
 * activity.
 */
package app.recharge.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fennotro.RechargeBillPayment.MobileActivity;
import com.fennotro.quick_payee.R;

import app.api.Plan;
import app.api.PlanGroup;
import app.api.ViewUtils;

import java.util.ArrayList;

/**
 * The planGroups field is overwritten from the arguments in onCreateView, so the Bundle is the
 * source the views are built from.
 */
public class PlanSectionsFragment extends Fragment {

    public ArrayList<PlanGroup> planGroups;
    public LinearLayout plansLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mobile_plans1, container, false);
        // requireArguments throws if no arguments were set; if they lack planGroups, the cast
        // yields null and size() below throws. The list constructor, or arguments set by hand,
        // must therefore come first.
        planGroups = (ArrayList<PlanGroup>) requireArguments().getSerializable("planGroups");
        plansLayout = (LinearLayout) view.findViewById(R.id.plansLayout);
        // Clearing both containers keeps only freshly built rows in the layout.
        plansLayout.removeAllViews();

        for(int i =0;i<planGroups.size();i++) {
            PlanGroup planGroup = planGroups.get(i);
            // Views are inflated without a parent, and addView attaches them afterwards.
            View v = getLayoutInflater().inflate(R.layout.plan_heading_view,null);
            TextView headingText = (TextView) v.findViewById(R.id.tvHeading);
            LinearLayout planView = (LinearLayout) v.findViewById(R.id.planView);
            headingText.setText(planGroup.heading);

            planView.removeAllViews();
            for(int j =0;j<planGroup.plans.size();j++) {
                Plan item = planGroup.plans.get(j);
                final View plansView = getLayoutInflater().inflate(R.layout.plan_view_1,null);
                // It is final so the click handler can read the amount as shown on the row.
                final TextView amountText = (TextView) plansView.findViewById(R.id.tvPlanAmount);
                TextView descText = (TextView) plansView.findViewById(R.id.tvDescription);
                TextView validityText = (TextView) plansView.findViewById(R.id.tvValidity);
                descText.setText(item.description);
                amountText.setText(item.amount);
                validityText.setText("Validity: "+item.validity);

                plansView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The result carries only the amount text; MobileActivity is merely the
                        // component named in the Intent, and the activity is not started here.
                        Intent intent = new Intent(requireContext(), MobileActivity.class);
                        intent.putExtra("Amount", amountText.getText().toString());
                        requireActivity().setResult(Activity.RESULT_OK,intent);
                        requireActivity().finish();
                    }
                });

                ViewUtils.applyClickEffect(plansView);
                planView.addView(plansView);
            }
            plansLayout.addView(v);
        }

        return view;
    }

    /**
     * The no-argument constructor leaves the arguments unset, so this form works only when
     * arguments are supplied separately.
     */
    public PlanSectionsFragment() {
    }

    /**
     * The list is also stored in a Bundle, so a fragment re-created by its no-argument constructor
     * can still rebuild its views.
     */
    public PlanSectionsFragment(ArrayList<PlanGroup> planGroups) {
        this.planGroups = planGroups;
        Bundle arguments = new Bundle();
        arguments.putSerializable("planGroups", planGroups);
        setArguments(arguments);
    }
}
