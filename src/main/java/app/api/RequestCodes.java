/*
 * Holds two integer constants, 1 and 2, named as request codes.
 */
package app.api;

public class RequestCodes {
    public static final Integer firstCode = 1;
    public static final Integer secondCode = 2;
}
