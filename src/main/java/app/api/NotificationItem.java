/*
 * Pairs a service code with its active flag; isServiceActive scans a list for an entry with that
 * code that is switched on.
 */
package app.api;

import java.util.ArrayList;

/**
 * One service of the customer (its code and whether it is active), as the customer details reply
 * lists them.
 */
public class NotificationItem {
    public String code;
    public Boolean active;

    public NotificationItem(String code, Boolean active) {
        this.code = code;
        this.active = active;
    }

    /** True when the list holds the service and it is active. */
    public static boolean isServiceActive(String code, ArrayList<NotificationItem> services) {
        for (NotificationItem item : services) {
            // Any matching active entry counts, even if another entry with the same code is off; a
            // null flag on a matching code throws when it is unboxed.
            if (item.code.equals(code) && item.active) {
                return true;
            }
        }
        return false;
    }
}
