/*
 * Boxed Integer codes; compare them with equals rather than by reference.
 */
package app.api;

/**
 * The money-transfer service a request is about, sent as its number.
 */
public class RequestType {
    public static final Integer DMT = 1;
    public static final Integer AEPS = 2;
    public static final Integer DMT_AND_AEPS = 3;
}
