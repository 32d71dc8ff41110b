package app.network;

/**
 * These are boxed Integers, so compare with equals or unbox them.
 */
public class PaymentCodes {
    public static final Integer CODE_ONE = 1;
    public static final Integer CODE_TWO = 2;
}
