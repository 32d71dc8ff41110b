/*
 * Fixed Integer codes for designations, numbered 1 to 4; compare them with equals.
 */
package app.core.api;

/**
 * Server codes of the applicant's designation (GST registration).
 */
public class Designation {
    public static final Integer PROPRIETOR = 1;
    public static final Integer PARTNER = 2;
    public static final Integer DIRECTOR = 3;
    public static final Integer OTHER = 4;
}
