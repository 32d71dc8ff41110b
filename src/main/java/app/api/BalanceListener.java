/*
 * Receives the formatted balance string once a balance fetch succeeds.
 */
package app.api;

public interface BalanceListener {
    void onBalance(String balance);
}
