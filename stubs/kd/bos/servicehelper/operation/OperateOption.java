// Stand-in for the business platform's operation option: named string variables.
package kd.bos.servicehelper.operation;

import java.util.HashMap;
import java.util.Map;

/**
 * The variables an operation is run with.
 */
public final class OperateOption {

    /** "true" runs the operation's checks only and saves nothing. */
    public static final String ONLY_VALIDATE = "onlyvalidate";

    private final Map<String, String> variables = new HashMap<>();

    private OperateOption() {
    }

    public static OperateOption create() {
        return new OperateOption();
    }

    public void setVariableValue(String name, String value) {
        variables.put(name, value);
    }

    public String getVariableValue(String name) {
        return variables.get(name);
    }
}
