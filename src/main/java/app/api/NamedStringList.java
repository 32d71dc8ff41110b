/*
 * Pairs a name with a list of strings; the constructor stores the caller's list reference and does
 * not copy it.
 */
package app.api;

import java.util.ArrayList;

public class NamedStringList {
    public String name;
    public ArrayList<String> values;

    public NamedStringList(String name, ArrayList<String> values) {
        this.name = name;
        this.values = values;
    }
}
