/* Stand-in for the bank-receipt platform, which loads this module and cannot be had here. */
package kd.ebg.egf.common.model.bank.login;

import java.util.List;

/** One bank-login setting that the platform offers: key, shown name, default and allowed values. */
public class BankLoginConfig {
    private final String key;
    private final String name;
    private final String defaultValue;
    private final List<String> optionValues;

    public BankLoginConfig(String key, String name, String defaultValue, List<String> optionValues) {
        this.key = key;
        this.name = name;
        this.defaultValue = defaultValue;
        this.optionValues = optionValues;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public List<String> getOptionValues() {
        return optionValues;
    }
}
