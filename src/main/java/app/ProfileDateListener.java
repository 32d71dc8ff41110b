/*
 * Date picker callback for the Profile screen. It turns the picked day, month and year into a
 * dd/MM/yyyy string and writes that string into the activity's date-of-birth field.
 */
package app;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.Profile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ProfileDateListener implements DatePickerDialog.OnDateSetListener {

    public final Profile profile;

    public ProfileDateListener(Profile profile) {
        this.profile = profile;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int date) {
        Date selectedDate;
        try {
            // DatePicker months start at 0, so 5 January 1990 arrives as month 0 and is parsed
            // from the string 5/1/1990.
            selectedDate = new SimpleDateFormat("dd/MM/yyyy").parse(date + "/" + (month + 1) + "/" + year);
        } catch (ParseException e) {
            selectedDate = AppUtils.handleParseError(e);
        }
        String dateOfBirth = AppUtils.formatDate("dd/MM/yyyy", selectedDate);
        profile.dateOfBirthField.setText(dateOfBirth);
    }
}
