/*
 * Built in two ways. The empty constructor leaves every field null, to be filled in by the caller.
 * The JSON constructor copies the server keys into fields with optString, so a missing key becomes
 * an empty string. Only the birth date is reformatted; every other value is stored as received.
 * toString gives a two-line summary.
 */
package app.core.api;

import org.json.JSONObject;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * A stored PAN application, handed to PANApplication for editing: its fields as entered (birth date
 * as dd/MM/yyyy) and the file names of its four images ("" when there is none).
 */
public class PanApplicationData implements Serializable {
    public String applicationId, operatorId, operatorName, panNumber, firstName, middleName, lastName, birthDate, emailId,
            contactNumber, aadhaarNumber, fatherFirstName, fatherMiddleName, fatherLastName, plotNo, postOffice, policeStation,
            pincode, district, state, aadhaarFront, aadhaarBack, photo, signature;

    /**
     * Every field stays null until the caller sets it.
     */
    public PanApplicationData() {
    }

    /** An application as the server lists it (birth date as yyyy-MM-dd). */
    public PanApplicationData(JSONObject application) {
        applicationId = application.optString("application_id");
        operatorId = application.optString("operator_id");
        operatorName = application.optString("operator_name");
        panNumber = application.optString("pan_no");
        firstName = application.optString("first_name");
        middleName = application.optString("middle_name");
        lastName = application.optString("last_name");
        try {
            // Reads year-month-day and writes day/month/year with slashes. parse uses only the
            // leading date, so any text after it, such as a time, is ignored.
            birthDate = new SimpleDateFormat("dd/MM/yyyy").format(new SimpleDateFormat("yyyy-MM-dd").parse(application.optString("birth_date")));
        } catch (ParseException e) {
            // A missing or empty birth_date arrives as "" from optString and fails to parse, so
            // the field is set to empty and no exception reaches the caller.
            birthDate = "";
        }
        emailId = application.optString("email_id");
        contactNumber = application.optString("contact_no");
        aadhaarNumber = application.optString("aadhaar_no");
        fatherFirstName = application.optString("father_first_name");
        fatherMiddleName = application.optString("father_middle_name");
        fatherLastName = application.optString("father_last_name");
        plotNo = application.optString("plot_ward_no_village");
        postOffice = application.optString("post_office");
        policeStation = application.optString("police_station");
        pincode = application.optString("pincode");
        district = application.optString("district");
        state = application.optString("state");
        aadhaarFront = application.optString("aadhaar_front");
        aadhaarBack = application.optString("aadhaar_back");
        photo = application.optString("passport_photo");
        signature = application.optString("signature");
    }

    @Override
    public String toString() {
        // The first line holds the operator and the PAN, the second the first and last name; the
        // middle name is left out.
        return operatorName + "  " + panNumber + "\n" + firstName + " " + lastName;
    }
}
