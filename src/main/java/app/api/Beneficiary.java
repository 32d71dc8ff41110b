/*
 * Holds one entry of the beneficiary list, and its toString returns the name.
 */
package app.api;

import java.util.ArrayList;

public class Beneficiary {
    public String id, name, bankCode, acVerification, ifscRequired;

    public Beneficiary(String id, String name, String bankCode, String acVerification, String ifscRequired) {
        this.id = id;
        this.name = name;
        this.bankCode = bankCode;
        this.acVerification = acVerification;
        this.ifscRequired = ifscRequired;
    }

    @Override
    public String toString() {
        return this.name;
    }

    /**
     * Returns true when some entry's trimmed name equals name and its id equals beneficiaryId.
     * Only the stored name is trimmed, so the caller must pass an already trimmed name. An empty
     * list gives false.
     */
    public static Boolean hasBeneficiary(String beneficiaryId, String name, ArrayList<Beneficiary> beneficiaries) {
        Boolean available = false;
        for(int i = 0; i < beneficiaries.size(); i++) {
            Beneficiary beneficiary = beneficiaries.get(i);
            if(beneficiary.name.trim().equals(name)) {
                if(beneficiary.id.equals(beneficiaryId)) {
                    available = true;
                }
            }
        }
        return available;
    }
}
