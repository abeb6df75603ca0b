/* Stand-in for the bank-receipt platform, which loads this module and cannot be had here. */
package kd.ebg.receipt.common.framework.receipt.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

/** The platform's storage folders, under the root named by system property ebg.storage. */
public class FileStorageUtil {

    public static String getFileBakPathByAccNoAndDate(String bankVersion, String accNo, String date) {
        return folder("receipt", bankVersion, accNo, date);
    }

    public static String getReconciliationFileBakPathByAccNoAndDate(String bankVersion, String accNo, String date) {
        return folder("reconciliation", bankVersion, accNo, date);
    }

    private static String folder(String kind, String bankVersion, String accNo, String date) {
        Path folder = Paths.get(System.getProperty("ebg.storage", "storage"), kind, bankVersion, accNo, date);
        try {
            return Files.createDirectories(folder).toString();
        } catch (IOException e) {
            throw new ReceiptException("Cannot make the storage folder " + folder + ": " + e, e);
        }
    }
}
