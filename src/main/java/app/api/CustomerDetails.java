/*
 * Plain record of the logged-in customer's profile fields; CryptoUtils.customerDetails holds the
 * current one.
 */
package app.api;

/**
 * The logged-in customer, as the customer details reply gives it.
 */
public class CustomerDetails {
    public String firstName, lastName, customerDisplayId, mobile, customerType, email;
    /** kyc_status: a KycStatus name. */
    public String kycStatus;
}
