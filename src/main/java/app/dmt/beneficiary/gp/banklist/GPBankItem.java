/*
 * Holds one bank entry of a bank list reply; every value, including yes/no flags such as isImps
 * and isNeft, is kept as raw text, and toString makes the bank name the text an adapter shows.
 */
package app.dmt.beneficiary.gp.banklist;

/**
 * One bank of the Go-Processing bank list, with the 17 fields of its reply.
 */
public class GPBankItem {
    /**
     * The flags stay strings, so callers compare their text; nothing here parses them into
     * booleans.
     */
    public String bankId, bankName, bankCode, bankType, bankWebsite, ifscCodeCount, isSponsoredBank,
            sponsoredBankCode, sponsoredBankName, isImps, isNeft, isRtgs, isVerification, isWithoutIfsc,
            isAeps, isNach, isNetBanking;

    /**
     * Argument order matches the field order exactly; because all seventeen are Strings, swapping
     * two of them still compiles.
     */
    public GPBankItem(String bankId, String bankName, String bankCode, String bankType, String bankWebsite,
                      String ifscCodeCount, String isSponsoredBank, String sponsoredBankCode, String sponsoredBankName,
                      String isImps, String isNeft, String isRtgs, String isVerification, String isWithoutIfsc,
                      String isAeps, String isNach, String isNetBanking) {
        this.bankId = bankId;
        this.bankName = bankName;
        this.bankCode = bankCode;
        this.bankType = bankType;
        this.bankWebsite = bankWebsite;
        this.ifscCodeCount = ifscCodeCount;
        this.isSponsoredBank = isSponsoredBank;
        this.sponsoredBankCode = sponsoredBankCode;
        this.sponsoredBankName = sponsoredBankName;
        this.isImps = isImps;
        this.isNeft = isNeft;
        this.isRtgs = isRtgs;
        this.isVerification = isVerification;
        this.isWithoutIfsc = isWithoutIfsc;
        this.isAeps = isAeps;
        this.isNach = isNach;
        this.isNetBanking = isNetBanking;
    }

    @Override
    public String toString() {
        // The bank drop-down displays this name.
        return bankName;
    }
}
