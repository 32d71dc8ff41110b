/*
 * Holds a bank's id and name; toString gives the name for list adapters, and isValidBank checks a
 * selection against a loaded list.
 */
package app.api;

import java.util.ArrayList;

/**
 * A bank of a bank list: its id and name; the name is what a list shows.
 */
public class BankItem {
    public String id;
    public String name;

    public BankItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** True when the list holds a bank with this id and this name. */
    public static boolean isValidBank(String id, String name, ArrayList<BankItem> banks) {
        // The id and the name must both match on the same entry; an empty list gives false.
        for (BankItem bank : banks) {
            if (bank.id.equals(id) && bank.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return name;
    }
}
