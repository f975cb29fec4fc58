// Stand-in for the business platform's operation service: runs "save" over the in-memory store.
package kd.bos.servicehelper.operation;

import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Runs an operation on records. Only "save" is known; any other operation key fails.
 */
public final class OperationServiceHelper {

    private OperationServiceHelper() {
    }

    public static OperationResult executeOperate(String operationKey, String entityName, DynamicObject[] records,
                                                 OperateOption option) {
        if (!"save".equals(operationKey)) {
            return new OperationResult(false, Collections.emptyList(),
                    "Unknown operation " + operationKey + " on " + entityName);
        }
        if (Boolean.parseBoolean(option.getVariableValue(OperateOption.ONLY_VALIDATE))) {
            return new OperationResult(true, Collections.emptyList(), "validated");
        }
        return new OperationResult(true, Arrays.stream(SaveServiceHelper.save(records))
                .map(record -> record.get("id")).collect(Collectors.toList()), "saved");
    }
}
