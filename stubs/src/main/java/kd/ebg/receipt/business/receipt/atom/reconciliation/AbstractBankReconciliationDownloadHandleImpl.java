/* Stand-in for the bank-receipt platform, which loads this module and cannot be had here. */
package kd.ebg.receipt.business.receipt.atom.reconciliation;

public abstract class AbstractBankReconciliationDownloadHandleImpl implements IBankReconciliationHandle {
}
