/*
 * Shows the mobile plans passed in the Plans extra as tabs, one per list entry, each labelled with
 * its planName, above a ViewPager whose adapter receives the same list and the tab count. Pager
 * and tabs are linked both ways: swiping updates the selected tab through
 * TabLayoutOnPageChangeListener, and selecting a tab moves the pager. Without the extra the screen
 * has no tabs and no adapter.
 */
package com.fennotro.RechargeBillPayment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.fennotro.quick_payee.R;

import app.network.NetworkUtils;
import app.api.MobilePlan;
import app.api.MobilePlansPagerAdapter;

import java.util.ArrayList;

public class MobilePlansActivity extends AppCompatActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public LinearLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_plans);

        getSupportActionBar().setTitle(R.string.select_plan);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        rootLayout = findViewById(R.id.linearLayout);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        Intent intent = getIntent();
        if (intent.hasExtra("Plans")) {
            // The cast is unchecked because the extra is read back as Serializable. An empty list
            // gives no tabs and an adapter count of zero.
            @SuppressWarnings("unchecked") ArrayList<MobilePlan> plans = (ArrayList<MobilePlan>) intent.getSerializableExtra("Plans");
            for (int i = 0; i < plans.size(); i++) {
                MobilePlan p = plans.get(i);

                TabLayout.Tab newTab = tabLayout.newTab();
                newTab.setText(p.planName);
                tabLayout.addTab(newTab);
            }
            // Tabs are added before the adapter is built, so getTabCount() equals plans.size();
            // for example, 3 plans give 3 tabs and a count of 3.
            MobilePlansPagerAdapter adapter = new MobilePlansPagerAdapter(getSupportFragmentManager(), this, tabLayout.getTabCount(), plans);
            viewPager.setAdapter(adapter);

            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

            // Only selection changes anything; unselect and reselect are left empty.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume, so a lost connection is reported again when the user comes back
        // to this screen.
        if (!NetworkUtils.isConnected(this)) {
            Snackbar.make(rootLayout, R.string.no_internet, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
