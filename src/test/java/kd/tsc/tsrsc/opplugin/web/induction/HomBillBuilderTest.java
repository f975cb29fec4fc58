/*
 * Checks HomBillBuilder.buildAndSaveHomBill case by case. putInputRecords saves source records and
 * registers mappings before each test. Each test then adds or changes records, calls build, and
 * asserts on the hom_onbrdinfo record loaded by the returned id or on the bill count. The cases
 * cover a first hire, a re-entry found through a former employee, a missing change action, salary
 * flags, validation only, and certificate and job-scheme fallbacks. Bill counts are compared
 * before and after a build, not against a fixed number.
 */
package kd.tsc.tsrsc.opplugin.web.induction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.sdk.hr.hom.common.enums.ViewTypeEnum;
import kd.tsc.tsrbd.common.util.StringUtil;

/**
 * HomBillBuilder 各作业测试：输入数据放入替身存储，断言存储中保存的入职单
 */
class HomBillBuilderTest {

    /**
     * These fields start empty for each test, since JUnit Jupiter creates a new test instance per
     * method by default.
     */
    private final Map<String, String> selectFields = new HashMap<>();
    private final Map<String, Map<String, String>> fieldMaps = new HashMap<>();
    private final DynamicObject induction = new DynamicObject("tsrsc_induction");
    /**
     * Kept so tests can link new records to them and compare the bill's references by identity
     * with assertSame.
     */
    private DynamicObject appFile;
    private DynamicObject candidate;
    private DynamicObject idCard;
    private DynamicObject hcfCandidate;
    private DynamicObject jobScm;
    private DynamicObject reEntryAction;
    private DynamicObject onboardAction;
    private DynamicObject appConfig;

    @BeforeEach
    void putInputRecords() {
        // The current org is the saved bos_org's id, and the salary config is saved under the same
        // org.
        long orgId = save("bos_org").getLong("id");
        RequestContext.get().setOrgId(orgId);
        appConfig = save("hpfs_appconfig", "org", orgId, "salary_comp_onbrd", true, "salary_nocomp_onbrd", false);
        DynamicObject channel = save("tsrbd_recruchnlnm", "resacqmthd", "campus");
        appFile = save("tsrsc_appfilesocial", "applchannel", channel, "name", "Li Lei");
        candidate = save("tsrsc_candidate", "appfileid", appFile.get("id"), "gender", "male");
        save("tsrsc_cancontactinfo", "candidate", candidate, "phone", "13800000000");
        idCard = save("hbss_credentialstype");
        hcfCandidate = save("hcf_candidate");
        jobScm = save("hbjm_jobscmhr");
        DynamicObject laborRelType = save("hbss_laborreltype");
        DynamicObject laborRelStatus = save("hbss_laborrelstatus");
        // Both change actions match the same labor type and status and differ only by change
        // category number. The chosen category is what tells a first hire from a re-entry below.
        reEntryAction = save("hpfs_chgaction", "laborreltype", laborRelType, "laborrelstatus", laborRelStatus,
                "chgcategory", save("hpfs_chgcategory", "number", "103010_S"));
        onboardAction = save("hpfs_chgaction", "laborreltype", laborRelType, "laborrelstatus", laborRelStatus,
                "chgcategory", save("hpfs_chgcategory", "number", "1010_S"));
        induction.set("offer", save("tsrsc_offer", "number", "OF-1").get("id"));
        // The job's first scheme entry points at jobScm and a second entry follows; the
        // single-entry test expects ajobscm to be null instead.
        induction.set("job", job(jobScm, save("hbjm_jobscmhr")));
        induction.set("laborreltype", laborRelType);
        induction.set("laborrelstatus", laborRelStatus);
        map("tsrsc_offer", "offernumber", "number");
        map("tsrsc_induction", "ba_e_laborreltype", "laborreltype", "ba_e_laborrelstatus", "laborrelstatus");
        map("tsrsc_appfilesocial", "name", "name");
        map("tsrsc_candidate", "gender", "gender");
        map("tsrsc_cancontactinfo", "phone", "phone");
        // Only the certificate number is mapped, so certificatenumber is the one certificate field
        // these tests check.
        map("tsrsc_cancre", "certificatenumber", "number");
    }

    @Test
    void regularHireSavesMappedAndDerivedValues() {
        // Both certificates are ID cards; the bill is expected to take the first saved, ID-FIRST.
        saveCertificates("ID-FIRST", "ID-SECOND");
        Long billId = build(false);
        DynamicObject bill = BusinessDataServiceHelper.loadSingle(billId, "hom_onbrdinfo", "");
        assertEquals(billId, bill.get("id"));
        assertEquals("OF-1", bill.get("offernumber"));
        // assertSame requires the very record set on the induction, not a copy.
        assertSame(induction.get("laborreltype"), bill.get("ba_e_laborreltype"));
        assertEquals("Li Lei", bill.get("name"));
        assertEquals("male", bill.get("gender"));
        assertEquals("13800000000", bill.get("phone"));
        assertEquals("ID-FIRST", bill.get("certificatenumber"));
        // recruitsource is not mapped; campus comes from resacqmthd on the application file's
        // channel.
        assertEquals("campus", bill.get("recruitsource"));
        assertSame(jobScm, bill.get("ajobscm"));
        // candidate must be the hcf_candidate record whose id was passed to build, not the
        // tsrsc_candidate.
        assertSame(hcfCandidate, bill.get("candidate"));
        assertEquals("1", bill.get("datasource"));
        assertEquals(ViewTypeEnum.ROUTINE.getCode(), bill.get("viewtype"));
        assertSame(onboardAction, bill.get("affaction"));
    }

    @Test
    void reEntryHireTakesFormerEmployeeCertificateAndReEntryAction() {
        saveCertificates("ID-FIRST", "ID-FORMER");
        // A former employee with the same credential type and number ID-FORMER makes this a
        // re-entry. Its number replaces ID-FIRST even though ID-FORMER was saved second.
        save("hom_formeremployee", "credentialstype", idCard, "number", "ID-FORMER", "name", "Li Lei");
        DynamicObject bill = BusinessDataServiceHelper.loadSingle(build(false), "hom_onbrdinfo", "");
        assertEquals(ViewTypeEnum.AGAIN.getCode(), bill.get("viewtype"));
        assertSame(reEntryAction, bill.get("affaction"));
        assertEquals("ID-FORMER", bill.get("certificatenumber"));
    }

    @Test
    void noChangeOperationStopsTheBuildWithoutSaving() {
        // A new labor status matches neither change action, so build must throw and no bill may be
        // added.
        induction.set("laborrelstatus", save("hbss_laborrelstatus"));
        int billCount = billCount();
        KDBizException exception = assertThrows(KDBizException.class, () -> build(false));
        // The exact message text is compared, so changing it breaks this test.
        assertEquals("没有匹配的“变动操作”，请联系入职管理员维护。", exception.getMessage());
        assertEquals(billCount, billCount());
    }

    @Test
    void salaryFlagsFollowTheOrgParameters() {
        // Each row is {salary_comp_onbrd, salary_nocomp_onbrd}. {true,false} and {false,true}
        // expect TRUE on both bill flags; {false,false} expects null rather than FALSE.
        boolean[][] compAndNocomp = {{true, false}, {false, true}, {false, false}};
        for (boolean[] params : compAndNocomp) {
            appConfig.set("salary_comp_onbrd", params[0]);
            appConfig.set("salary_nocomp_onbrd", params[1]);
            // The config is resaved before each build, and each pass saves another bill.
            SaveServiceHelper.save(new DynamicObject[]{appConfig});
            DynamicObject bill = BusinessDataServiceHelper.loadSingle(build(false), "hom_onbrdinfo", "");
            Object expected = params[0] || params[1] ? Boolean.TRUE : null;
            assertEquals(expected, bill.get("isshowsalary"));
            assertEquals(expected, bill.get("ishandlesalary"));
        }
    }

    @Test
    void validateOnlySavesNothing() {
        int billCount = billCount();
        // Validation only returns null and adds no bill.
        assertNull(build(true));
        assertEquals(billCount, billCount());
    }

    @Test
    void singleJobScmEntryAndCertificateFallback() {
        induction.set("job", job(jobScm));
        DynamicObject passport = save("hbss_credentialstype");
        // Saved in order: an ID card with an empty number, one with no type, a passport
        // PASSPORT-1, and an ID card ID-LAST. PASSPORT-1 is expected as the first that has both a
        // type and a non-empty number.
        save("tsrsc_cancre", "candidate", candidate, "credentialstype", idCard, "number", "");
        save("tsrsc_cancre", "candidate", candidate, "number", "NO-TYPE");
        save("tsrsc_cancre", "candidate", candidate, "credentialstype", passport, "number", "PASSPORT-1");
        saveCertificates("ID-LAST");
        DynamicObject bill = BusinessDataServiceHelper.loadSingle(build(false), "hom_onbrdinfo", "");
        assertNull(bill.get("ajobscm"));
        assertEquals("PASSPORT-1", bill.get("certificatenumber"));
    }

    private Long build(boolean onlyValidate) {
        return HomBillBuilder.buildAndSaveHomBill(new InductionOpHelper.FieldMappingResult(selectFields, fieldMaps),
                induction, appFile.getLong("id"), hcfCandidate.getLong("id"), onlyValidate);
    }

    private static int billCount() {
        // An empty filter array matches every stored bill.
        return BusinessDataServiceHelper.load("hom_onbrdinfo", "id", new QFilter[0]).length;
    }

    private void saveCertificates(String... numbers) {
        for (String number : numbers) {
            save("tsrsc_cancre", "candidate", candidate, "credentialstype", idCard, "number", number);
        }
    }

    private static DynamicObject job(DynamicObject... jobScmRecords) {
        DynamicObjectCollection entries = new DynamicObjectCollection();
        for (DynamicObject jobScmRecord : jobScmRecords) {
            // Entries are saved as jobscm records here, while the example only creates them.
            entries.add(save("jobscm", "fbasedataid", jobScmRecord));
        }
        return save("hbjm_jobhr", "jobscm", entries);
    }

    private void map(String sourceEntity, String... targetAndSourceFields) {
        Map<String, String> fieldMap = new HashMap<>();
        for (int i = 0; i < targetAndSourceFields.length; i += 2) {
            fieldMap.put(targetAndSourceFields[i], targetAndSourceFields[i + 1]);
        }
        String key = StringUtil.appendStr(sourceEntity, "hom_onbrdinfo");
        fieldMaps.put(key, fieldMap);
        selectFields.put(key, String.join(",", fieldMap.values()));
    }

    private static DynamicObject save(String entityName, Object... fieldsAndValues) {
        DynamicObject record = new DynamicObject(entityName);
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            record.set((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        return SaveServiceHelper.save(new DynamicObject[]{record})[0];
    }
}
