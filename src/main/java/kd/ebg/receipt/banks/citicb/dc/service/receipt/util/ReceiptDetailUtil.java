package kd.ebg.receipt.banks.citicb.dc.service.receipt.util;

import kd.ebg.receipt.banks.citicb.dc.constants.CiticbDcConstants;

/**
 * Joins account number, bill type and receipt number into the file link stored on a listed
 * receipt, and takes them back when the receipt is downloaded.
 */
public class ReceiptDetailUtil {

    /**
     * The parts are joined in the order that getPart reads them back: account, bill type, receipt
     * number.
     */
    public static String getMixReceiptInfo(String accNo, String billType, String receiptNo) {
        return accNo + CiticbDcConstants.SEPERATOR + billType + CiticbDcConstants.SEPERATOR + receiptNo;
    }

    public static String getAccNo(String fileLink) {
        return getPart(fileLink, 0);
    }

    public static String getBusiType(String fileLink) {
        return getPart(fileLink, 1);
    }

    public static String getReciptNo(String fileLink) {
        return getPart(fileLink, 2);
    }

    // The receipt number is the rest of the link, so a separator inside it is kept.
    private static String getPart(String fileLink, int index) {
        // split treats SEPERATOR as a regular expression. A separator inside accNo or billType
        // shifts the parts. A link with fewer than three parts throws
        // ArrayIndexOutOfBoundsException.
        return fileLink.split(CiticbDcConstants.SEPERATOR, 3)[index];
    }
}
