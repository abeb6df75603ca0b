/* Stand-in for the bank-receipt platform, which loads this module and cannot be had here. */
package kd.ebg.receipt.common.framework.receipt.bank;

/** A bank login's FTP settings; this module reads none of them. */
public class BankFtpProperties {
}
