/*
 * Lists mobile plans in a ListView and returns the tapped plan's amount to the hosting activity.
 * The plan list travels in the fragment's arguments Bundle, and onCreateView reads it back to feed
 * the inner PlanAdapter. Each row the adapter builds sets an Amount extra as the activity's
 * RESULT_OK result and finishes the activity when clicked. An empty view is shown when the list
 * has no plans.
 */
package app.recharge.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fennotro.RechargeBillPayment.MobileActivity;
import com.fennotro.quick_payee.R;

import app.api.Plan;
import app.api.ViewUtils;

import java.util.ArrayList;

public class PlansFragment extends Fragment {

    public ListView plansList;
    public ArrayList<Plan> plans;

    /**
     * The no-argument constructor leaves the arguments unset, so this form works only when
     * arguments are supplied separately.
     */
    public PlansFragment() {
    }

    /**
     * The list is also stored in a Bundle, so a fragment re-created by its no-argument constructor
     * can still rebuild its list.
     */
    public PlansFragment(ArrayList<Plan> plans) {
        this.plans = plans;
        Bundle arguments = new Bundle();
        arguments.putSerializable("plans", plans);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mobile_plans, container, false);
        // requireArguments throws if no arguments were set; a Bundle without plans gives null
        // here, which the adapter then receives.
        plans = (ArrayList<Plan>) requireArguments().getSerializable("plans");
        plansList = (ListView) view.findViewById(R.id.lvPlans);
        PlanAdapter adapter = new PlanAdapter(requireContext(), R.layout.plan_view_1, plans);
        plansList.setAdapter(adapter);

        // The empty view is added to the activity's content with the list's layout params, and the
        // ListView switches to it whenever the adapter has no items.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_layout,null);
        requireActivity().addContentView(emptyView,plansList.getLayoutParams());
        plansList.setEmptyView(emptyView);

        return view;
    }

    /**
     * Adapts Plan items to rows of itemLayout; items is the same list handed to the ArrayAdapter,
     * so getCount and items.get agree.
     */
    public class PlanAdapter extends ArrayAdapter<Plan> {

        public Context context;
        public int itemLayout;
        public ArrayList<Plan> items;

        public PlanAdapter(Context context, int resource, ArrayList<Plan> objects) {
            super(context, resource, objects);
            this.context = context;
            this.items = objects;
            this.itemLayout = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so each row gets
            // its own views and listener.
            View v = LayoutInflater.from(context).inflate(itemLayout,null);
            TextView amountText = (TextView) v.findViewById(R.id.tvPlanAmount);
            TextView descText = (TextView) v.findViewById(R.id.tvDescription);
            TextView validityText = (TextView) v.findViewById(R.id.tvValidity);
            Plan item = items.get(position);
            descText.setText(item.description);
            amountText.setText(item.amount);
            validityText.setText("Validity: "+item.validity);

            // The handler reads the row's displayed amount text and reaches the activity through
            // the enclosing fragment's requireActivity.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MobileActivity.class);
                    intent.putExtra("Amount", amountText.getText().toString());
                    requireActivity().setResult(Activity.RESULT_OK,intent);
                    requireActivity().finish();
                }
            });

            ViewUtils.applyClickEffect(v);
            return v;
        }
    }
}
