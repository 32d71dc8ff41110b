package app.core.api;

import java.io.Serializable;

/**
 * A stored PAN application, handed to PANApplication for editing: its fields as entered (birth date
 * as dd/MM/yyyy) and the file names of its four images ("" when there is none).
 */
public class PanApplicationData implements Serializable {
    public String applicationId, operatorId, operatorName, panNumber, firstName, middleName, lastName, birthDate, emailId,
            contactNumber, aadhaarNumber, fatherFirstName, fatherMiddleName, fatherLastName, plotNo, postOffice, policeStation,
            pincode, district, state, aadhaarFront, aadhaarBack, photo, signature;
}
