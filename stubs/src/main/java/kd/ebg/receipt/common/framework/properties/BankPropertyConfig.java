/* Stand-in for the bank-receipt platform, which loads this module and cannot be had here. */
package kd.ebg.receipt.common.framework.properties;

/** A bank module's business settings, as its metadata hands them to the platform. */
public abstract class BankPropertyConfig {
}
