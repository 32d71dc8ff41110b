/*
 * Serializable plan category holding either a flat list of plans or plans grouped under headings;
 * grouped tells MobilePlansPagerAdapter which list to use.
 */
package app.api;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A plan category: either its plans directly, or (grouped) its plans under headings.
 */
public class MobilePlan implements Serializable {
    public String planName;
    public ArrayList<Plan> plans;
    /**
     * Must be set, because it is unboxed when the page is built.
     */
    public Boolean grouped;
    public ArrayList<PlanGroup> groups;

    public MobilePlan(String planName, ArrayList<Plan> plans, Boolean grouped, ArrayList<PlanGroup> groups) {
        this.planName = planName;
        this.plans = plans;
        this.grouped = grouped;
        this.groups = groups;
    }
}
