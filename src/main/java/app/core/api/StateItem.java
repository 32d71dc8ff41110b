/*
 * Pairs a state's server id with its name; toString returns the name, which is the text an
 * ArrayAdapter displays.
 */
package app.core.api;

/**
 * One state of the state list; the spinners show its name.
 */
public class StateItem {
    public String id;
    public String name;

    public StateItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
