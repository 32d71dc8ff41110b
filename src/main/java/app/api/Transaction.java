/*
 * Builds one row from a JSON entry with optString, so a missing key gives an empty string instead
 * of an exception. Every field is a String, which keeps the object serializable as a whole.
 */
package app.api;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One transaction row of a history or report list; handed whole to the details screen.
 */
public class Transaction implements Serializable {
    public String image, name, amount, transactionId, date, reason, status;

    public Transaction(JSONObject entry) {
        image = entry.optString("image");
        name = entry.optString("name");
        amount = entry.optString("amount");
        transactionId = entry.optString("transaction_id");
        date = entry.optString("date");
        reason = entry.optString("reason");
        status = entry.optString("status");
    }
}
