/* Stand-in for the bank-receipt platform, which loads this module and cannot be had here. */
package kd.ebg.receipt.business.receipt.bank.task.reconciliation;

import java.time.LocalDate;

import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;

/** A statement task; it carries the same task fields as a receipt task. */
public class BankReconciliationHandleRequest extends BankReceiptHandleRequest {

    public BankReconciliationHandleRequest(long taskId, Integer taskStatus, String accNo, LocalDate transDate,
                                           String bankLoginId) {
        super(taskId, taskStatus, accNo, transDate, bankLoginId);
    }
}
