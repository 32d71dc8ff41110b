/*
 * Writes the date picked in the date dialog into the PAN application birth date field as
 * dd/MM/yyyy text. PANApplicationRequest later parses that same pattern to build the birth_date
 * value it sends.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.fennotro.HomeMenu.PANApplication;

import app.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PANApplicationDateSetListener implements DatePickerDialog.OnDateSetListener {

    private final PANApplication application;

    public PANApplicationDateSetListener(PANApplication application) {
        this.application = application;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Date date;
        try {
            // Adds 1 because DatePicker months are zero-based: month 11 and day 3 parse as the 3rd
            // of December.
            date = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (month + 1) + "/" + year);
        } catch (ParseException e) {
            date = AppUtils.handleParseError(e);
        }
        // This pattern has to stay dd/MM/yyyy, because PANApplicationRequest parses the field with
        // it; with any other pattern the request sends an empty birth date.
        String selectedDate = AppUtils.formatDate("dd/MM/yyyy", date);
        application.birthDate.setText(selectedDate);
    }

}
