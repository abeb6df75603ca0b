/* Stand-in for the bank-receipt platform, which loads this module and cannot be had here. */
package kd.ebg.receipt.business.receipt.atom;

public abstract class AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
}
