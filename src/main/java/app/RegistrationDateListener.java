/*
 * Date-picker callback that writes the chosen date into the date-of-birth field of the
 * registration screen.
 */
package app;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.Registration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RegistrationDateListener implements DatePickerDialog.OnDateSetListener {

    public final Registration registration;

    public RegistrationDateListener(Registration registration) {
        this.registration = registration;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Date d;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            // DatePicker months run from 0 to 11, hence month + 1. For example, day 5, month 0,
            // year 1990 is parsed from 5/1/1990 and then formatted back with the same pattern. If
            // parsing fails, AppUtils.handleParseError supplies the date.
            d = simpleDateFormat.parse(day + "/" + (month + 1) + "/" + year);
        } catch (ParseException e) {
            d = AppUtils.handleParseError(e);
        }
        String NewDate = AppUtils.formatDate("dd/MM/yyyy", d);
        registration.dateOfBirth.setText(NewDate);
    }
}
