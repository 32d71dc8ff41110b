package app.api;

/**
 * Marks the screen a BeneficiaryListCallback fills (DMTAddBeneficiary).
 */
public interface BeneficiaryView {
}
