// Stand-in for the business platform's remote service dispatch; answers the HR services from the in-memory store.
package kd.bos.servicehelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;

/**
 * Answers IHPFSNewChgService from hpfs_chgaction and IHPFSAppConfigService from hpfs_appconfig.
 */
public final class DispatchServiceHelper {

    private DispatchServiceHelper() {
    }

    public static Object invokeBizService(String cloudId, String appId, String serviceName, String methodName,
                                          Object... params) {
        String call = serviceName + "." + methodName;
        // This stub answers only these two calls, from stored records, and ignores cloudId and
        // appId. The platform's invokeBizService calls any service of the named cloud and app.
        if ("IHPFSNewChgService.queryOnbrdChangeOperateByLabTypeAndLabStatus".equals(call)) {
            DynamicObject[] changeActions = BusinessDataServiceHelper.load("hpfs_chgaction", "id,chgcategory",
                    new QFilter[]{new QFilter("laborreltype", "=", params[0]),
                        new QFilter("laborrelstatus", "=", params[1])});
            return Collections.singletonMap("data", Arrays.asList(changeActions));
        }
        if ("IHPFSAppConfigService.querySalaryMaintainParams".equals(call)) {
            DynamicObject config = BusinessDataServiceHelper.loadSingle("hpfs_appconfig",
                    "salary_comp_onbrd,salary_nocomp_onbrd", new QFilter[]{new QFilter("org", "=", params[0])});
            Map<String, Boolean> salaryParams = new HashMap<>();
            if (config != null) {
                salaryParams.put("salary_comp_onbrd", (Boolean) config.get("salary_comp_onbrd"));
                salaryParams.put("salary_nocomp_onbrd", (Boolean) config.get("salary_nocomp_onbrd"));
            }
            return salaryParams;
        }
        throw new KDBizException("No such service: " + cloudId + "/" + appId + "/" + call);
    }
}
