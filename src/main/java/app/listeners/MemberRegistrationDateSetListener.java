/*
 * Writes the date picked in the date dialog into the member registration birth date field as
 * dd/MM/yyyy text.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.HomeMenu.MemberRegistration;

import app.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MemberRegistrationDateSetListener implements DatePickerDialog.OnDateSetListener {

    private final MemberRegistration registration;

    public MemberRegistrationDateSetListener(MemberRegistration registration) {
        this.registration = registration;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Date date;
        try {
            // DatePicker months are zero-based, hence the +1: month 0 and day 5 build
            // "5/1/<year>", which parses as the 5th of January.
            date = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (month + 1) + "/" + year);
        } catch (ParseException e) {
            date = AppUtils.handleParseError(e);
        }
        // Formatting back pads day and month to two digits, so "5/1/<year>" is shown as
        // "05/01/<year>".
        String selectedDate = AppUtils.formatDate("dd/MM/yyyy", date);
        registration.txtBirthDate.setText(selectedDate);
    }

}
