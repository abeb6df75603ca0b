/* Stand-in for the bank-receipt platform, which loads this module and cannot be had here. */
package kd.ebg.receipt.business.receipt.query;

import kd.ebg.egf.common.framework.bank.api.IBankService;

/** The platform's own statement-file service; it does its work inside the platform. */
public class FileReconciliationImpl implements IBankService {

    public String getDeveloper() {
        return null;
    }

    public String getBizCode() {
        return "FileReconciliation";
    }

    public String getBizDesc() {
        return "";
    }
}
