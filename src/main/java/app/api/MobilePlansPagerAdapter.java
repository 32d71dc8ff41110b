/*
 * Feeds a ViewPager one fragment per MobilePlan: a PlanSectionsFragment for grouped categories and
 * a PlansFragment for the others.
 */
package app.api;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import app.recharge.billing.PlanSectionsFragment;
import app.recharge.billing.PlansFragment;

/**
 * One page per plan category: grouped categories show their headings, the others a flat list.
 */
public class MobilePlansPagerAdapter extends FragmentPagerAdapter {
    public final Context context;
    public final int count;
    public final ArrayList<MobilePlan> plans;

    public MobilePlansPagerAdapter(FragmentManager fragmentManager, Context context, int count, ArrayList<MobilePlan> plans) {
        // Only the visible page's fragment is resumed; the other pages stay merely started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.count = count;
        this.plans = plans;
    }

    @Override
    public Fragment getItem(int position) {
        MobilePlan plan = plans.get(position);
        // grouped is unboxed here, so a null flag throws.
        return plan.grouped ? new PlanSectionsFragment(plan.groups) : new PlansFragment(plan.plans);
    }

    @Override
    public int getCount() {
        // The count is passed in separately from the list, so plans must hold at least count
        // entries or getItem fails for the last pages.
        return count;
    }
}
