/* Stand-in for the bank-receipt platform, which loads this module and cannot be had here. */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankBatchSeqIDCreator extends IBankService {
}
