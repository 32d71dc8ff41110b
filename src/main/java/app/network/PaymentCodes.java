package app.network;

/**
 * The txn_type of a payment order: adding money to the wallet, or paying a recharge or bill.
 * These are boxed Integers, so compare with equals or unbox them.
 */
public class PaymentCodes {
    public static final Integer ADD_MONEY = 1;
    public static final Integer RECHARGE_BILL_PAYMENT = 2;
}
