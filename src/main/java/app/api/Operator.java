/*
 * Serializable operator id and name; toString returns the name so adapters and spinners can show
 * it.
 */
package app.api;

import java.io.Serializable;

/**
 * An operator of a service; toString gives the name for list display.
 */
public class Operator implements Serializable {
    public String operatorId, operatorName;

    public Operator(String operatorId, String operatorName) {
        this.operatorId = operatorId;
        this.operatorName = operatorName;
    }

    @Override
    public String toString() {
        return operatorName;
    }
}
