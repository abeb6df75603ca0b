/* Stand-in for the bank-receipt platform, which loads this module and cannot be had here. */
package kd.ebg.receipt.common.utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Base64;

import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

public class FileCommonUtils {

    /** Writes the decoded Base64 text to the path; false where the text is no Base64 or the write fails. */
    public static boolean base64ToFile(String base64, String path) {
        try {
            byte[] content = Base64.getDecoder().decode(base64.replaceAll("\\s", ""));
            Path file = Paths.get(path).toAbsolutePath();
            Files.createDirectories(file.getParent());
            Files.write(file, content);
            return true;
        } catch (IllegalArgumentException | IOException e) {
            return false;
        }
    }

    public static File getFileByPath(String path) {
        return new File(path);
    }

    /** Moves the file into the folder under the new name, replacing a file of that name. */
    public static void moveFile(File file, String folder, String newName) {
        try {
            Files.move(file.toPath(), Paths.get(folder, newName), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new ReceiptException("Cannot move " + file + " to " + folder + ": " + e, e);
        }
    }
}
