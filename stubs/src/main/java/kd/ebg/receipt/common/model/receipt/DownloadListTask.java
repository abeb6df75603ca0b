/* Stand-in for the bank-receipt platform, which loads this module and cannot be had here. */
package kd.ebg.receipt.common.model.receipt;

import java.time.LocalDate;

/** A receipt task: one account's receipts of one day. */
public class DownloadListTask {
    private final long id;
    private final String accNo;
    private final LocalDate transDate;

    public DownloadListTask(long id, String accNo, LocalDate transDate) {
        this.id = id;
        this.accNo = accNo;
        this.transDate = transDate;
    }

    public long getId() {
        return id;
    }

    public String getAccNo() {
        return accNo;
    }

    public LocalDate getTransDate() {
        return transDate;
    }
}
