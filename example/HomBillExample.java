/*
 * Builds and saves one onboarding bill (hom_onbrdinfo) from sample recruiting data, then prints
 * it. main first saves the source records through save. These are an offer, a channel, an
 * application file, a candidate with a contact and two certificates, a job with two job-scheme
 * entries, a labor relation type and status, two change actions, and the org's salary parameters.
 * It then fills an induction record and registers field mappings with map. The two static maps
 * reach HomBillBuilder.buildAndSaveHomBill inside a FieldMappingResult, so the map calls have to
 * come before the build.
 */
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.tsc.tsrbd.common.util.StringUtil;
import kd.tsc.tsrsc.opplugin.web.induction.HomBillBuilder;
import kd.tsc.tsrsc.opplugin.web.induction.InductionOpHelper;

/**
 * 入职单构建示例：做报到登记操作的那一部分，将输入数据放入替身存储，构建并保存入职单后打印其字段
 */
public final class HomBillExample {

    /**
     * The key is the source entity name with hom_onbrdinfo appended, e.g.
     * tsrsc_offerhom_onbrdinfo. The value is that entity's source fields joined by commas, such as
     * number and salary, in HashMap order.
     */
    private static final Map<String, String> SELECT_FIELDS = new HashMap<>();
    /**
     * Same keys; each value maps a hom_onbrdinfo field to the source field read for it.
     */
    private static final Map<String, Map<String, String>> FIELD_MAPS = new HashMap<>();

    private HomBillExample() {
    }

    public static void main(String[] args) {
        // Org 1001 matches the org saved on hpfs_appconfig below.
        RequestContext.get().setOrgId(1001L);
        DynamicObject offer = save("tsrsc_offer", "number", "OF-2026-001", "salary", 18000);
        DynamicObject channel = save("tsrbd_recruchnlnm", "number", "CH-CAMPUS", "resacqmthd", "campus");
        DynamicObject appFile = save("tsrsc_appfilesocial", "applchannel", channel, "name", "Li Lei");
        // appfileid holds the application file's id value, while the other links here hold the
        // referenced records.
        DynamicObject candidate = save("tsrsc_candidate", "appfileid", appFile.get("id"), "gender", "male");
        save("tsrsc_cancontactinfo", "candidate", candidate, "phone", "13800000000");
        DynamicObject idCard = save("hbss_credentialstype", "number", "ID-CARD");
        DynamicObject passport = save("hbss_credentialstype", "number", "PASSPORT");
        save("tsrsc_cancre", "candidate", candidate, "credentialstype", idCard, "number", "110101199001011234");
        save("tsrsc_cancre", "candidate", candidate, "credentialstype", passport, "number", "E12345678");
        DynamicObject hcfCandidate = save("hcf_candidate", "number", "HCF-001");
        DynamicObjectCollection jobScm = new DynamicObjectCollection();
        for (String number : new String[]{"SCM-DEV", "SCM-OPS"}) {
            // Entry rows are only created, not saved; each points at a saved hbjm_jobscmhr record
            // through fbasedataid.
            DynamicObject entry = new DynamicObject("jobscm");
            entry.set("fbasedataid", save("hbjm_jobscmhr", "number", number));
            jobScm.add(entry);
        }
        DynamicObject job = save("hbjm_jobhr", "number", "JOB-DEV", "jobscm", jobScm);
        DynamicObject laborRelType = save("hbss_laborreltype", "number", "EMPLOYEE");
        DynamicObject laborRelStatus = save("hbss_laborrelstatus", "number", "ON-PROBATION");
        // Both change actions carry the same labor relation type and status and differ only in
        // change category. The tests expect a first hire to get the 1010_S action and a re-entry
        // the 103010_S one.
        save("hpfs_chgaction", "number", "REENTRY", "laborreltype", laborRelType, "laborrelstatus", laborRelStatus,
                "chgcategory", save("hpfs_chgcategory", "number", "103010_S"));
        save("hpfs_chgaction", "number", "ONBOARD", "laborreltype", laborRelType, "laborrelstatus", laborRelStatus,
                "chgcategory", save("hpfs_chgcategory", "number", "1010_S"));
        save("hpfs_appconfig", "org", 1001L, "salary_comp_onbrd", true, "salary_nocomp_onbrd", false);

        DynamicObject induction = new DynamicObject("tsrsc_induction");
        // offer holds the offer's id, not the record.
        induction.set("offer", offer.get("id"));
        induction.set("job", job);
        induction.set("laborreltype", laborRelType);
        induction.set("laborrelstatus", laborRelStatus);
        induction.set("effectdate", "2027-01-04");
        // Pairs are target field then source field: offernumber on the bill comes from number on
        // tsrsc_offer.
        map("tsrsc_offer", "offernumber", "number", "salary", "salary");
        map("tsrsc_induction", "ba_e_laborreltype", "laborreltype", "ba_e_laborrelstatus", "laborrelstatus",
                "effectdate", "effectdate");
        map("tsrsc_appfilesocial", "name", "name");
        map("tsrsc_candidate", "gender", "gender");
        map("tsrsc_cancontactinfo", "phone", "phone");
        map("tsrsc_cancre", "certificatetype", "credentialstype", "certificatenumber", "number");

        // false asks for a real save, so a bill id comes back; the test expects null when only
        // validating.
        Long billId = HomBillBuilder.buildAndSaveHomBill(
                new InductionOpHelper.FieldMappingResult(SELECT_FIELDS, FIELD_MAPS), induction,
                appFile.getLong("id"), hcfCandidate.getLong("id"), false);
        DynamicObject bill = BusinessDataServiceHelper.loadSingle(billId, "hom_onbrdinfo", "");
        System.out.println("hom_onbrdinfo saved, id = " + billId);
        // TreeMap prints fields sorted by name; referenced records print by number, or by id when
        // number is null.
        new TreeMap<>(bill.getValues()).forEach((field, value) -> System.out.println(field + " = "
                + (value instanceof DynamicObject ? shown((DynamicObject) value) : value)));
    }

    /**
     * 新建 entityName 数据，按"字段, 值"成对赋值后保存
     */
    private static DynamicObject save(String entityName, Object... fieldsAndValues) {
        DynamicObject record = new DynamicObject(entityName);
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            // Arguments alternate name and value. An odd count throws
            // ArrayIndexOutOfBoundsException at i + 1, and a non-String name throws
            // ClassCastException.
            record.set((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        return SaveServiceHelper.save(new DynamicObject[]{record})[0];
    }

    /**
     * 登记 sourceEntity → hom_onbrdinfo 的字段映射，按"目标字段, 源字段"成对给出
     */
    private static void map(String sourceEntity, String... targetAndSourceFields) {
        String key = StringUtil.appendStr(sourceEntity, "hom_onbrdinfo");
        Map<String, String> fieldMap = new HashMap<>();
        for (int i = 0; i < targetAndSourceFields.length; i += 2) {
            fieldMap.put(targetAndSourceFields[i], targetAndSourceFields[i + 1]);
        }
        // A second map call for the same entity replaces the earlier mapping in both maps.
        FIELD_MAPS.put(key, fieldMap);
        SELECT_FIELDS.put(key, String.join(",", fieldMap.values()));
    }

    private static Object shown(DynamicObject record) {
        return record.get("number") != null ? record.get("number") : record.get("id");
    }
}
