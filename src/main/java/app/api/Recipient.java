/*
 * Serializable id and name pair whose toString returns the name.
 */
package app.api;

import java.io.Serializable;

public class Recipient implements Serializable {
    public String id, name;

    @Override
    public String toString() {
        return name;
    }
}
