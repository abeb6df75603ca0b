/* Stand-in for the bank-receipt platform, which loads this module and cannot be had here. */
package kd.ebg.receipt.common.framework.services.receipt;

/** The platform's store of receipt details; this module calls none of it. */
public class EBCReceiptInfoJsonService {
}
