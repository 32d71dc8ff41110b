/*
 * Base for the detail screens. Subclasses call super.onCreate first, so the layout and
 * detailsLayout exist. They then call addRow once per field, in the order the rows should appear,
 * and call showIcon when there is an image.
 */
package com.fennotro.HomeMenu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.quick_payee.R;

import app.api.ImageLoadTask;

/**
 * A details screen: one label and value per row, under the operator icon where there is one.
 */
public class DetailsActivity extends AppCompatActivity {
    public LinearLayout detailsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        detailsLayout = findViewById(R.id.detailsLayout);
    }

    public void addRow(int label, String value) {
        // The row is inflated with the list as parent but not attached (false), so it gets the
        // list's layout params; addView then adds it below the earlier rows.
        View row = getLayoutInflater().inflate(R.layout.details_row, detailsLayout, false);
        ((TextView) row.findViewById(R.id.tvLabel)).setText(label);
        ((TextView) row.findViewById(R.id.tvValue)).setText(value);
        detailsLayout.addView(row);
    }

    /** Shows the icon at this URL above the rows. */
    public void showIcon(String url) {
        ImageView ivOperator = findViewById(R.id.ivOperator);
        ivOperator.setVisibility(View.VISIBLE);
        // The view is made visible before loading starts, so it stands empty until the task sets
        // the image.
        new ImageLoadTask(ivOperator).execute(url);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
