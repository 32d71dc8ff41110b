/*
 * Pairs an id with a name; toString returns the name because ArrayAdapter shows each item's
 * toString.
 */
package app.core.api;

/**
 * One district of a state; the spinners show its name.
 */
public class DistrictItem {
    public String id;
    public String name;

    public DistrictItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
