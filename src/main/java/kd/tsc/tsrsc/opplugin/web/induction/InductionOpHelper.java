/*
 * Turns mapped source data into a new platform bill. FieldMappingResult carries the select lists
 * and the target-to-source field maps under one shared key per source entity. buildFieldValues
 * reads one source record through the map for a key. executeOperate creates the bill, sets those
 * values and runs a platform operation on it.
 */
package kd.tsc.tsrsc.opplugin.web.induction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.OperateOption;
import kd.bos.servicehelper.operation.OperationResult;
import kd.bos.servicehelper.operation.OperationServiceHelper;

/**
 * 报到登记操作辅助：按字段映射取值，并对单据执行平台操作
 */
public final class InductionOpHelper {

    private InductionOpHelper() {
    }

    /**
     * 字段映射结果，两张表的 key 均为 StringUtil.appendStr(源实体, 目标实体)
     */
    public static class FieldMappingResult {

        // key → 源实体查询字段列表
        private final Map<String, String> tsrscFieldMap;
        // key → (目标字段 → 源字段)
        private final Map<String, Map<String, String>> thirdToTsrscFieldMap;

        public FieldMappingResult(Map<String, String> tsrscFieldMap,
                                  Map<String, Map<String, String>> thirdToTsrscFieldMap) {
            // Both maps are kept as passed, not copied, so later changes by the caller show
            // through the getters.
            this.tsrscFieldMap = tsrscFieldMap;
            this.thirdToTsrscFieldMap = thirdToTsrscFieldMap;
        }

        public Map<String, String> getTsrscFieldMap() {
            return tsrscFieldMap;
        }

        public Map<String, Map<String, String>> getThirdToTsrscFieldMap() {
            return thirdToTsrscFieldMap;
        }
    }

    /**
     * 按 key 的映射从源数据取值
     *
     * @return 目标字段 → 源字段值；key 无映射时为空 map
     */
    public static Map<String, Object> buildFieldValues(Map<String, Map<String, String>> thirdToTsrscFieldMap,
                                                       String key, DynamicObject source) {
        Map<String, Object> fieldValues = new HashMap<>(16);
        Map<String, String> fieldMap = thirdToTsrscFieldMap.get(key);
        if (fieldMap != null) {
            // Every target field is put even when source.get gives null; e.g. {offernumber→number}
            // on an offer numbered OF-1 yields {offernumber→OF-1}.
            fieldMap.forEach((targetField, sourceField) -> fieldValues.put(targetField, source.get(sourceField)));
        }
        return fieldValues;
    }

    /**
     * 新建 entityName 单据，赋值后执行操作 operationKey
     *
     * @param onlyValidate 为 true 时只校验不保存
     * @return 保存后的单据ID；只校验时为 null
     * @throws KDBizException 操作失败时，带操作返回的信息
     */
    public static Long executeOperate(String entityName, Map<String, Object> fieldValues, String operationKey,
                                      boolean onlyValidate) {
        DynamicObject bill = BusinessDataServiceHelper.newDynamicObject(entityName);
        fieldValues.forEach(bill::set);
        OperateOption option = OperateOption.create();
        // The flag is passed as the string "true" or "false".
        option.setVariableValue(OperateOption.ONLY_VALIDATE, String.valueOf(onlyValidate));
        OperationResult result = OperationServiceHelper.executeOperate(operationKey, entityName,
                new DynamicObject[]{bill}, option);
        if (!result.isSuccess()) {
            // A failure throws with the operation's message, so callers never get an id for an
            // unsaved bill.
            throw new KDBizException(result.getMessage());
        }
        List<Object> pkIds = result.getSuccessPkIds();
        // One bill was sent, so only the first id matters. An empty list, as when only validating,
        // gives null, and a non-Long id throws ClassCastException.
        return pkIds.isEmpty() ? null : (Long) pkIds.get(0);
    }
}
