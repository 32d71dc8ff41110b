package app.api;

import java.io.Serializable;

/**
 * One transaction row of a history or report list; handed whole to the details screen.
 */
public class Transaction implements Serializable {
    public String image, name, amount, transactionId, date, reason, status;
}
