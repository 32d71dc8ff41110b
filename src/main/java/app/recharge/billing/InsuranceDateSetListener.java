/*
 * Puts the date chosen in a DatePickerDialog into the Insurance screen's date field as dd-MM-yyyy
 * text.
 */
package app.recharge.billing;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.RechargeBillPayment.Insurance;

import app.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InsuranceDateSetListener implements  DatePickerDialog.OnDateSetListener {

    public final Insurance insurance;

    public InsuranceDateSetListener(Insurance insurance) {
        this.insurance = insurance;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        Date selDate;
        try {
            // DatePicker months start at 0, so 1 is added. Day and month are joined without zero
            // padding, which the dd and MM fields of SimpleDateFormat still parse.
            selDate = sdf.parse(day + "-" + (month + 1) + "-" + year);
        } catch (ParseException e) {
            // If parsing fails, the date from AppUtils.handleParseError is shown instead.
            selDate = AppUtils.handleParseError(e);
        }
        // The parsed Date, or the fallback from handleParseError, is formatted with the same
        // pattern before it is shown.
        String date = AppUtils.formatDate("dd-MM-yyyy", selDate);
        insurance.date.setText(date);
    }
}
