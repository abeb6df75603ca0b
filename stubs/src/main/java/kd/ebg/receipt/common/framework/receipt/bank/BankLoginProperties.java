/* Stand-in for the bank-receipt platform, which loads this module and cannot be had here. */
package kd.ebg.receipt.common.framework.receipt.bank;

import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;

/** Where a bank login's front-end server is. */
public class BankLoginProperties {
    @EBConfigMark(name = "ip")
    private String ip;

    @EBConfigMark(name = "exchangePort", defaultValue = "0")
    private int port;

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
