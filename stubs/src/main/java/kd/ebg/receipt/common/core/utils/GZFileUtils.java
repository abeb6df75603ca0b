/* Stand-in for the bank-receipt platform, which loads this module and cannot be had here. */
package kd.ebg.receipt.common.core.utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class GZFileUtils {

    /** Unpacks the ZIP file into the folder; false where it is no ZIP or cannot be written. */
    public static boolean unZipFiles(String zipPath, String folder) {
        try (InputStream in = Files.newInputStream(Paths.get(zipPath));
             ZipInputStream zip = new ZipInputStream(in)) {
            Path target = Files.createDirectories(Paths.get(folder));
            ZipEntry entry = zip.getNextEntry();
            if (entry == null) {
                return false;
            }
            for (; entry != null; entry = zip.getNextEntry()) {
                Path file = target.resolve(entry.getName());
                if (entry.isDirectory()) {
                    Files.createDirectories(file);
                } else {
                    Files.createDirectories(file.getParent());
                    Files.copy(zip, file, StandardCopyOption.REPLACE_EXISTING);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
