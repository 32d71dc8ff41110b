/*
 * Fixed Integer codes for the certificate types, numbered 1 to 5 without gaps; compare the boxed
 * values with equals.
 */
package app.core.api;

/**
 * Server codes of the digital signature certificate types.
 */
public class DscType {
    public static final Integer CLASS_2_SIGNING = 1;
    public static final Integer CLASS_2_SIGNING_ENCRYPTION = 2;
    public static final Integer CLASS_2_SIGNING_ORGANIZATION = 3;
    public static final Integer CLASS_2_SIGNING_ENCRYPTION_ORGANIZATION = 4;
    public static final Integer CLASS_3 = 5;
}
