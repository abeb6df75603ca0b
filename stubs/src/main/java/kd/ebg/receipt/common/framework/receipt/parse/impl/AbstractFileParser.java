/* Stand-in for the bank-receipt platform, which loads this module and cannot be had here. */
package kd.ebg.receipt.common.framework.receipt.parse.impl;

import java.time.LocalDate;
import java.util.regex.Pattern;

/** Reads a receipt's details back from its file name, whose parts a bank module's separator divides. */
public abstract class AbstractFileParser {
    private String fileName;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** The index-th part of the file name less its extension; "" past the last part. */
    public String getParsedString(int index) {
        int dot = fileName.lastIndexOf('.');
        String[] parts = (dot < 0 ? fileName : fileName.substring(0, dot)).split(Pattern.quote(getFileSplit()));
        return index < parts.length ? parts[index] : "";
    }

    public abstract String getAccNo();

    public abstract LocalDate getDate();

    public abstract String getReceiptNo();

    public abstract String getAmount();

    public abstract String getOppAccNo();

    public abstract String getFileSplit();

    public abstract String getBankVersion();
}
