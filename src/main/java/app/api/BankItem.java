package app.api;

import java.util.ArrayList;

/**
 * One bank of a bank drop-down: its id and name.
 */
public class BankItem {
    public String id, name;

    public BankItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        // List adapters display this name.
        return this.name;
    }

    /** True when an entry has this id and this name, i.e. the typed bank was picked from the list. */
    public static boolean isValidBank(String id, String name, ArrayList<BankItem> banks) {
        for (BankItem bank : banks) {
            if (bank.id.equals(id) && bank.name.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
