/* Stand-in for the bank-receipt platform, which loads this module and cannot be had here. */
package kd.ebg.receipt.common.framework.receipt.util;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.mark.EBConfigMark;

/**
 * Fills a settings class from a bank login's settings: file {@code <ebg.config>/<bankLoginId>.properties},
 * one entry per {@link EBConfigMark} name, else the mark's default value.
 */
public class EBConfigBuilder {
    private static final EBConfigBuilder INSTANCE = new EBConfigBuilder();

    public static EBConfigBuilder getInstance() {
        return INSTANCE;
    }

    public <T> T buildConfig(Class<T> type, String bankLoginId) {
        Properties settings = new Properties();
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("ebg.config", "config"),
                bankLoginId + ".properties"))) {
            settings.load(in);
            T config = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                EBConfigMark mark = field.getAnnotation(EBConfigMark.class);
                if (mark != null) {
                    String value = settings.getProperty(mark.name(), mark.defaultValue()).trim();
                    field.setAccessible(true);
                    field.set(config, field.getType() == int.class ? (Object) Integer.parseInt(value) : value);
                }
            }
            return config;
        } catch (IOException | ReflectiveOperationException e) {
            throw new ReceiptException("Cannot read the settings of bank login " + bankLoginId + ": " + e, e);
        }
    }
}
