/*
 * Five title codes numbered 1 to 5; no constant holds 0.
 */
package app.core.api;

/**
 * Server codes of the salutation (shop act licence).
 */
public class Salutation {
    public static final Integer MR = 1;
    public static final Integer MRS = 2;
    public static final Integer MISS = 3;
    public static final Integer DR = 4;
    public static final Integer ADV = 5;
}
