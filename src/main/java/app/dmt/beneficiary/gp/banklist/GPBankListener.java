/*
 * An empty marker type; GPBankListCallback casts its instance to GPAddBeneficiary.
 */
package app.dmt.beneficiary.gp.banklist;

public interface GPBankListener {
}
