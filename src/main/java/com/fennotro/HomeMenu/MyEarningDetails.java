/*
 * Builds the screen only from intent extras, with no request. showIcon comes first so the icon
 * sits above the rows, then nine rows follow in a fixed order.
 */
package com.fennotro.HomeMenu;

import android.content.Intent;
import android.os.Bundle;

import com.fennotro.quick_payee.R;

/**
 * One earning, from the extras MyEarning and MemberProfitReport put; the operator icon on top.
 */
public class MyEarningDetails extends DetailsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.my_earning);
        Intent intent = getIntent();
        // showIcon makes the icon visible for any value, including a missing extra.
        showIcon(intent.getStringExtra("OperatorImage"));
        addRow(R.string.mobile_number, intent.getStringExtra("MobileNumber"));
        addRow(R.string.recharge_amount, intent.getStringExtra("RechargeAmount"));
        addRow(R.string.operator_id, intent.getStringExtra("OperatorID"));
        addRow(R.string.transaction_id, intent.getStringExtra("TransactionID"));
        // Commission is shown as the raw string from the extra, without the "+" the list row puts
        // in front of it.
        addRow(R.string.commission, intent.getStringExtra("Commission"));
        addRow(R.string.operator, intent.getStringExtra("OperatorName"));
        addRow(R.string.service_type, intent.getStringExtra("ServiceType"));
        addRow(R.string.transaction_date, intent.getStringExtra("TransactionDate"));
        addRow(R.string.customer_name, intent.getStringExtra("CustomerName"));
    }
}
