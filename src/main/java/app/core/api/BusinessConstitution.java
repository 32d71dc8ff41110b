/*
 * Fixed Integer codes for the constitution choices, numbered 1 to 6 without gaps; compare the
 * boxed values with equals.
 */
package app.core.api;

/**
 * Server codes of the constitution of business (GST registration).
 */
public class BusinessConstitution {
    public static final Integer PROPRIETORSHIP = 1;
    public static final Integer PARTNERSHIP_FIRM = 2;
    public static final Integer LIMITED_LIABILITY_PARTNERSHIP = 3;
    public static final Integer PRIVATE_LIMITED = 4;
    public static final Integer SOCIETY_TRUST_CLUB_AOP = 5;
    public static final Integer GOVERNMENT_DEPARTMENT = 6;
}
