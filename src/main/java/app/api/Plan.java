/*
 * Serializable holder for one plan; the constructor stores its three strings as given, so the
 * price and the validity stay text.
 */
package app.api;

import java.io.Serializable;

/**
 * One mobile plan: what it gives, its price and how long it lasts.
 */
public class Plan implements Serializable {
    public String description, amount, validity;

    public Plan(String description, String amount, String validity) {
        this.description = description;
        this.amount = amount;
        this.validity = validity;
    }
}
