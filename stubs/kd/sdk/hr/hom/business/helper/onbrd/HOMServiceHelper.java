// Stand-in for the onboarding SDK's service helper: the former-employee check, answered from the in-memory store.
package kd.sdk.hr.hom.business.helper.onbrd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * Onboarding services.
 */
public final class HOMServiceHelper {

    private HOMServiceHelper() {
    }

    /**
     * @return each number asked, to the values of the hom_formeremployee record with that credential
     *     type and number, or to an empty map when there is none
     */
    public static Map<String, Map<String, Object>> isFormerEmployeeByCreNumberAndCreType(List<String> numbers,
                                                                                      Long credentialsTypeId) {
        Map<String, Map<String, Object>> result = new HashMap<>();
        for (String number : numbers) {
            DynamicObject formerEmployee = BusinessDataServiceHelper.loadSingle("hom_formeremployee", "",
                    new QFilter[]{new QFilter("credentialstype", "=", credentialsTypeId),
                        new QFilter("number", "=", number)});
            result.put(number, formerEmployee == null ? new HashMap<>() : new HashMap<>(formerEmployee.getValues()));
        }
        return result;
    }
}
