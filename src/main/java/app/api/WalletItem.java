/*
 * Holds one wallet row read with optString, so missing keys become empty strings, and renders it
 * as two lines.
 */
package app.api;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One entry of the wallet summary; WalletSummaryDetails gets it whole.
 */
public class WalletItem implements Serializable {
    public String transactionId, date, particulars, credit, debit, balance;

    public WalletItem(JSONObject entry) {
        transactionId = entry.optString("txn_id");
        date = entry.optString("date");
        particulars = entry.optString("particulars");
        credit = entry.optString("credit");
        debit = entry.optString("debit");
        balance = entry.optString("balance");
    }

    @Override
    public String toString() {
        // With credit 0, debit 10 and balance 90, the second line reads "+0  -10  ₹ 90"; the signs
        // are added here and are not taken from the data.
        return date + "  " + particulars + "\n+" + credit + "  -" + debit + "  ₹ " + balance;
    }
}
