/*
 * Pairs a heading with its plans; the list is stored by reference, and Plan is itself
 * serializable, so a whole group can be serialized.
 */
package app.api;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The plans under one heading of a plan category.
 */
public class PlanGroup implements Serializable {
    public String heading;
    public ArrayList<Plan> plans;

    public PlanGroup(String heading, ArrayList<Plan> plans) {
        this.heading = heading;
        this.plans = plans;
    }
}
