/*
 * Five server statuses, plus two aliases that pick the statuses leading to the history.
 */
package app.api;

/**
 * Status of a recorded transaction, as the server sends it. HISTORY_PRIMARY and HISTORY_SECONDARY
 * are the two statuses whose records open the transaction history (the others open the report).
 */
public enum TransactionType {
    SUCCESS,
    FAILED,
    PENDING,
    REFUND,
    REQUEST;

    /**
     * The aliases point at existing constants, so values() still lists five entries and == matches
     * SUCCESS itself.
     */
    public static final TransactionType HISTORY_PRIMARY = SUCCESS;
    public static final TransactionType HISTORY_SECONDARY = FAILED;
}
