package kd.ebg.receipt.banks.citicb.dc;

import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

/**
 * Business settings of CITIC_DC as handed to the platform; the settings this module reads are
 * declared on CITICBDCCommConfig.
 */
public class BankBusinessConfig extends BankPropertyConfig {
}
