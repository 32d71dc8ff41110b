/*
 * Fixed Integer codes, one per document choice, numbered 1 to 5 without gaps; compare the boxed
 * values with equals.
 */
package app.core.api;

/**
 * Server codes of the address proof document (GST registration).
 */
public class AddressProofType {
    public static final Integer ELECTRICITY_BILL = 1;
    public static final Integer LEGAL_OWNERSHIP_DOCUMENT = 2;
    public static final Integer TAX_PAID_RECEIPT = 3;
    public static final Integer RENT_LEASE_AGREEMENT = 4;
    public static final Integer MUNICIPAL_KHATA_COPY = 5;
}
