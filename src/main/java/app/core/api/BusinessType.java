/*
 * Fixed Integer codes for enterprise types, numbered 1 to 7. They differ from BusinessConstitution
 * for the same names: LIMITED_LIABILITY_PARTNERSHIP is 5 here and 3 there.
 */
package app.core.api;

/**
 * Server codes of the enterprise type (shop act licence).
 */
public class BusinessType {
    public static final Integer PROPRIETORSHIP = 1;
    public static final Integer PARTNERSHIP = 2;
    public static final Integer PRIVATE_LIMITED_COMPANY = 3;
    public static final Integer PUBLIC_LIMITED_COMPANY = 4;
    public static final Integer LIMITED_LIABILITY_PARTNERSHIP = 5;
    public static final Integer TRUST = 6;
    public static final Integer COOPERATIVE_SOCIETY = 7;
}
