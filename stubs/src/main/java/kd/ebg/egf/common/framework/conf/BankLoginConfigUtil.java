/* Stand-in for the bank-receipt platform, which loads this module and cannot be had here. */
package kd.ebg.egf.common.framework.conf;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

/** Builds settings entries; the flags (required, read-only, hidden) only steer the platform's forms. */
public class BankLoginConfigUtil {

    public static BankLoginConfig getBankLoginConfig(String key, String name) {
        return new BankLoginConfig(key, name, null, null);
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String defaultValue) {
        return new BankLoginConfig(key, name, defaultValue, null);
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String defaultValue, boolean flag) {
        return new BankLoginConfig(key, name, defaultValue, null);
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String defaultValue,
                                                     boolean flag, boolean otherFlag) {
        return new BankLoginConfig(key, name, defaultValue, null);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
                                                       String defaultValue, boolean flag, boolean otherFlag) {
        return new BankLoginConfig(key, name.getText(), defaultValue, null);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
                                                       List<MultiLangEnumBridge> optionNames, List<String> optionValues,
                                                       String defaultValue, boolean flag, boolean otherFlag,
                                                       boolean thirdFlag) {
        return new BankLoginConfig(key, name.getText(), defaultValue, optionValues);
    }
}
