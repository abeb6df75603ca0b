/* Stand-in for the bank-receipt platform, which loads this module and cannot be had here. */
package kd.ebg.receipt.common.framework.context;

import java.util.HashMap;
import java.util.Map;

/** Running parameters of the current request, one set per thread. */
public class RequestContextUtils {
    private static final ThreadLocal<Map<String, String>> PARAMS = ThreadLocal.withInitial(HashMap::new);

    public static String getRunningParam(String name) {
        return PARAMS.get().get(name);
    }

    public static void setRunningParam(String name, String value) {
        PARAMS.get().put(name, value);
    }
}
