/*
 * Reconfigures the electricity form each time the watched text changes. When the operator id view
 * reads 45, the consumer number field becomes numeric, is capped at 12 characters, and the billing
 * unit section is shown. For any other value the field takes free text with no length cap and the
 * billing unit section is hidden.
 */
package app.recharge.billing;

import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;

import com.fennotro.RechargeBillPayment.Electricity;

import app.AppUtils;

public class ElectricityTextWatcher implements TextWatcher {
    public final Electricity electricity;

    public ElectricityTextWatcher(Electricity electricity) {
        this.electricity = electricity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Cleared on every change, before either branch runs, so a billing unit typed under one
        // operator never carries over to another.
        electricity.billingUnitInput.setText("");
        if (AppUtils.textEquals(electricity.operatorIdView, "45")) {
            electricity.consumerNumberInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            electricity.consumerNumberInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            electricity.billingUnitLayout.setVisibility(View.VISIBLE);
        } else {
            electricity.consumerNumberInput.setInputType(InputType.TYPE_CLASS_TEXT);
            // An empty filter array removes the 12-character cap that the other branch may have
            // set earlier.
            electricity.consumerNumberInput.setFilters(new InputFilter[]{});
            electricity.billingUnitLayout.setVisibility(View.GONE);
        }
    }
}
