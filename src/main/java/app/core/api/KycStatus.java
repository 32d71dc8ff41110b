/*
 * Enum.valueOf needs the exact mixed-case names, such as Pending.
 */
package app.core.api;

/**
 * The customer's KYC state as the customer details reply gives it (kyc_status).
 */
public enum KycStatus {
    Pending, Verified, Rejected
}
