/*
 * Reuses TransactionHistory and sets isReport so it acts as the report.
 */
package com.fennotro.Reports;

import com.fennotro.HomeMenu.TransactionHistory;

/**
 * The transaction list of TransactionHistory as a report: its rows open the details as a report view.
 */
public class TransactionReport extends TransactionHistory {

    /**
     * The framework builds activities with this no-arg constructor, so isReport is set before
     * onCreate.
     */
    public TransactionReport() {
        isReport = true;
    }
}
