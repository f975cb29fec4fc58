/*
 * Assembles the field values of an onboarding bill (hom_onbrdinfo) from an offer, a check-in
 * record, an application file, and a candidate with its contacts and certificates, then passes the
 * map to InductionOpHelper.executeOperate to save it. buildAndSaveHomBill is the only entry point.
 * Each private fill step reads or queries one source and puts entries into one shared HashMap, so
 * a later step overwrites any key an earlier step set. The steps must keep their order.
 * fillCanCreFields stores the former-employee flag through ThreadLocalUtil, and fillAffActionField
 * and the viewtype choice both read it afterwards. fillAffActionField also relies on the labor
 * relation fields that the earlier mapping steps put into the map.
 */
package kd.tsc.tsrsc.opplugin.web.induction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.hr.hbp.common.constants.HRBaseConstants;
import kd.hr.hbp.common.util.HRArrayUtils;
import kd.hr.hbp.common.util.HRCollUtil;
import kd.hr.hbp.common.util.HRMapUtils;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sdk.hr.hom.business.helper.onbrd.HOMServiceHelper;
import kd.sdk.hr.hom.common.enums.ViewTypeEnum;
import kd.tsc.tsrbd.business.domain.CommonDomain;
import kd.tsc.tsrbd.common.util.StringUtil;
import kd.tsc.tsrbd.common.util.ThreadLocalUtil;
import kd.tsc.tsrsc.business.domain.offer.service.IOfferDomainService;
import kd.tsc.tsrsc.business.domain.resume.service.ICandidateDomainService;
import kd.tsc.tsrsc.common.constants.induction.InductionConstants;

/**
 * 入职单构建与保存工具
 * <p>
 * 按字段映射从 offer、报到登记表、应聘者、候选人、候选人联系方式及证件取值，
 * 补充岗位 jobscm、来源、变动操作、薪资参数、候选人、数据来源与入职类型后，
 * 调用 InductionOpHelper.executeOperate 保存入职单(hom_onbrdinfo)。
 * </p>
 */
public final class HomBillBuilder implements InductionConstants, HRBaseConstants {

    private static final Log LOG = LogFactory.getLog(HomBillBuilder.class);

    // ThreadLocal Key：是否入职再续（由 fillCanCreFields 写入，供 fillAffActionField 与入职类型读取）
    private static final String TL_IS_FORMER_EMPLOYEE = "isFormerEmployee";
    // 记录命中的证件类型ID（离职人员证件命中时写入）
    private static final String TL_HIT_CRE_TYPE_ID = "hitCreTypeId";
    // 记录命中的证件号码（离职人员证件命中时写入）
    private static final String TL_HIT_CRE_NUMBER = "hitCreNumber";

    // 入职再续变动类别编码
    private static final String ONBRD_AGAIN_CODE = "103010_S";

    // 变动类别字段名
    private static final String KEY_CHGCATEGORY = "chgcategory";

    // 数据来源字段名，固定赋值"1"
    private static final String KEY_DATASOURCE = "datasource";
    // 入职类型（视图方案）字段名：入职再续人员为 ViewTypeEnum.AGAIN，否则为 ViewTypeEnum.ROUTINE
    private static final String KEY_VIEWTYPE = "viewtype";

    /**
     * The constructor is private and the class is final, so there are no instances. Every method
     * is static.
     */
    private HomBillBuilder() {
    }

    /**
     * 构建入职单字段值并保存
     *
     * @param fieldMappingResult 字段映射结果
     * @param inductionObj       报到登记表数据
     * @param appFileId          应聘者ID
     * @param hcfCandidateId     hcf_candidate 候选人ID
     * @param onlyValidate       传给 executeOperate；为 true 时不填充薪资相关字段
     * @return InductionOpHelper.executeOperate 的返回结果
     */
    public static Long buildAndSaveHomBill(InductionOpHelper.FieldMappingResult fieldMappingResult,
                                                    DynamicObject inductionObj, Long appFileId, Long hcfCandidateId,
                                                    boolean onlyValidate) {
        // 入职单字段值
        Map<String, Object> homFieldValues = new HashMap<>(16);
        // The try covers every step, so the finally block runs even when a step throws. Examples
        // are the KDBizException from fillAffActionField when no change operation matches, or a
        // failure inside executeOperate.
        try {
            // ---- offer(tsrsc_offer)基础数据 → hom_onbrdinfo ----
            fillOfferFields(homFieldValues, inductionObj, fieldMappingResult);

            // ---- 报到登记表(tsrsc_induction)基础数据 → hom_onbrdinfo ----
            fillInductionFields(homFieldValues, inductionObj, fieldMappingResult);

            // ---- 岗位(job)的 jobscm → ajobscm ----
            fillJobScmField(homFieldValues, inductionObj);

            // ---- 应聘者(appfilesocial)：按招聘渠道取来源，其余按映射取值 ----
            fillAppFileFields(homFieldValues, appFileId, fieldMappingResult);

            // ---- 候选人(candidate)基础数据 → hom_onbrdinfo ----
            fillCandidateFields(homFieldValues, appFileId, fieldMappingResult);

            // ---- 候选人联系方式(cancontact) + 证件(cancre) → hom_onbrdinfo ----
            fillContactAndCertFields(homFieldValues, appFileId, fieldMappingResult);

            // ---- 按劳动关系类型与状态查询变动操作，赋值至入职单变动操作 ----
            fillAffActionField(homFieldValues);

            // ---- 薪酬相关字段赋值 ----
            if (!onlyValidate) {
                // With onlyValidate true the salary flags are never written here. isshowsalary and
                // ishandlesalary then keep whatever the mapping steps put there, if anything.
                fillSalaryConfigFields(homFieldValues);
            }

            // ---- 入职单候选人：按 hcfCandidateId 查询 hcf_candidate ----
            homFieldValues.put("candidate", new CommonDomain("hcf_candidate").queryOne("", new QFilter[]{new QFilter("id", "=", hcfCandidateId)}));
            // This is written after all mapping steps, so a datasource value that came from a
            // mapping is always replaced by this fixed one.
            homFieldValues.put(KEY_DATASOURCE, "1");

            // ---- 入职类型（viewtype）：入职再续人员为 AGAIN，其余为 ROUTINE ----
            // 由 fillCanCreFields 阶段的离职人员证件命中结果决定
            Boolean isOnbrdAgain = (Boolean) ThreadLocalUtil.get(TL_IS_FORMER_EMPLOYEE);
            // A null flag counts as not re-entering, so the bill gets ROUTINE. The flag is null
            // when no candidate or no certificate was found, because fillCanCreFields then never
            // stored it.
            homFieldValues.put(KEY_VIEWTYPE, Boolean.TRUE.equals(isOnbrdAgain) ? ViewTypeEnum.AGAIN.getCode() : ViewTypeEnum.ROUTINE.getCode());

            // ---- 调用 executeOperate 执行保存 ----
            return InductionOpHelper.executeOperate("hom_onbrdinfo", homFieldValues, "save", onlyValidate);
        } finally {
            // 清理 ThreadLocal，防止线程池复用时污染
            ThreadLocalUtil.clear();
        }
    }

    // ======================== 操作结果内部类 ========================

    /**
     * 保存/提交操作结果
     * <p>包含操作是否成功 & 操作后单据主键ID</p>
     */
    public static class OperateResult {

        /**
         * This is an immutable pair of a primary key and a success flag. Both are set once, in the
         * constructor.
         */
        private final Long pkId;
        private final boolean success;

        public OperateResult(Long pkId, boolean success) {
            this.pkId = pkId;
            this.success = success;
        }

        public Long getPkId() {
            return pkId;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    // ======================== 私有辅助方法 ========================

    /**
     * 填充 offer 字段 → 写入 homFieldValues（hom_onbrdinfo）
     * <p>按 map 映射表的字段值添加</p>
     */
    private static void fillOfferFields(Map<String, Object> homFieldValues, DynamicObject inductionObj,
                                        InductionOpHelper.FieldMappingResult fieldMappingResult) {
        // The key joins the source and target entity names. The same key selects the query field
        // list in getTsrscFieldMap and the target-to-source field map in getThirdToTsrscFieldMap.
        String key = StringUtil.appendStr("tsrsc_offer", "hom_onbrdinfo");
        DynamicObject offerObj = IOfferDomainService.getInstance().queryOne(
                fieldMappingResult.getTsrscFieldMap().get(key),
                new QFilter[]{new QFilter("id", "=", inductionObj.getLong("offer"))});
        // If no offer record is found, no offer fields are mapped. The later steps still run and
        // the save goes ahead without them.
        if (HRObjectUtils.isEmpty(offerObj)) {
            return;
        }
        // 按 map 映射表取值
        homFieldValues.putAll(InductionOpHelper.buildFieldValues(
                fieldMappingResult.getThirdToTsrscFieldMap(), key, offerObj));
    }

    /**
     * 填充报到登记表基础字段 → 写入 homFieldValues（hom_onbrdinfo）
     * <p>按 map 映射表的字段值添加</p>
     */
    private static void fillInductionFields(Map<String, Object> homFieldValues, DynamicObject inductionObj,
                                            InductionOpHelper.FieldMappingResult fieldMappingResult) {
        String key = StringUtil.appendStr("tsrsc_induction", "hom_onbrdinfo");
        // No query is made here; the values come straight from the inductionObj passed in by the
        // caller.
        homFieldValues.putAll(InductionOpHelper.buildFieldValues(
                fieldMappingResult.getThirdToTsrscFieldMap(), key, inductionObj));
    }

    /**
     * 取岗位(hbjm_jobhr)分录 jobscm 的第一条，填充入职单的 ajobscm 字段
     */
    private static void fillJobScmField(Map<String, Object> homFieldValues, DynamicObject inductionObj) {
        // Reads the job reference on the check-in record and reloads that job's jobscm entries
        // from hbjm_jobhr. It then loads the first entry's referenced record from hbjm_jobscmhr to
        // store as ajobscm.
        DynamicObject job = inductionObj.getDynamicObject("job");
        if (HRObjectUtils.isEmpty(job)) {
            return;
        }
        Long jobId = job.getLong("id");
        // A job reference with a null or non-positive id is ignored and ajobscm is left unset.
        if (jobId != null && jobId > 0){
            DynamicObject jobData = BusinessDataServiceHelper.loadSingle(jobId, "hbjm_jobhr", "jobscm");
            if (jobData == null) {
                return;
            }
            DynamicObjectCollection jobScmList = jobData.getDynamicObjectCollection("jobscm");
            // jobscm 为空或仅有一条时跳过
            if (jobScmList == null || jobScmList.isEmpty() || jobScmList.size() == 1) {
                // ajobscm is set only when the job has two or more jobscm entries. A single entry
                // is skipped just like an empty list and writes the same log line.
                LOG.info("fillJobScmField: jobId={} has no jobscm, skip ajobscm", jobId);
                return;
            }
            // Example: with three entries, only entry 0's fbasedataid_id is used. A null or
            // non-positive id in that entry leaves ajobscm unset, and the other entries are never
            // tried.
            Long firstJobScmId = jobScmList.get(0).getLong("fbasedataid_id");
            if (firstJobScmId != null && firstJobScmId > 0) {
                DynamicObject jobScmData = BusinessDataServiceHelper.loadSingle(firstJobScmId, "hbjm_jobscmhr", "id");
                if (jobScmData == null) {
                    return;
                }
                // The stored value is the loaded hbjm_jobscmhr object with only its id selected,
                // not the bare id.
                homFieldValues.put("ajobscm", jobScmData);
                LOG.info("fillJobScmField: jobId={}, jobScmCount={}, put ajobscm={}", jobId, jobScmList.size(), firstJobScmId);
            }
        }
    }

    /**
     * 填充 【来源】 字段值及应聘者映射字段
     */
    private static void fillAppFileFields(Map<String, Object> homFieldValues, Long appFileId,
                                          InductionOpHelper.FieldMappingResult fieldMappingResult) {
        // 先查询应聘者表单
        String key = StringUtil.appendStr("tsrsc_appfilesocial", "hom_onbrdinfo");
        DynamicObject appFile = new CommonDomain("tsrsc_appfilesocial").queryOne(
                fieldMappingResult.getTsrscFieldMap().get(key),
                new QFilter[]{new QFilter("id", "=", appFileId)});
        // When the application file is missing, the method returns early with a warning, so
        // neither recruitsource nor any mapped application field is written.
        if (HRObjectUtils.isEmpty(appFile)) {
            LOG.warn("fillAppFileFields: appFile not found, appFileId={}, skip", appFileId);
            return;
        }
        // 按招聘渠道(applchannel)的 resacqmthd 赋值来源(recruitsource)
        Long channelId = appFile.getLong("applchannel.id");
        // recruitsource takes the channel's resacqmthd value. A missing or non-positive channel
        // id, or a channel that is not found, leaves it unset with no fallback.
        if (channelId != null && channelId > 0) {
            DynamicObject channelObj = new CommonDomain("tsrbd_recruchnlnm").queryOne(null,
                    new QFilter[]{new QFilter("id", "=", channelId)});
            if (!HRObjectUtils.isEmpty(channelObj)) {
                homFieldValues.put("recruitsource", channelObj.get("resacqmthd"));
            } else {
                LOG.warn("fillAppFileFields: channel not found, channelId={}, skip recruitsource", channelId);
            }
        }
        // 按 map 映射表取值应聘者的其他字段
        // 移除 recruitsource：来源已按招聘渠道赋值，不再按映射覆盖
        Map<String, String> appFileFieldMap = fieldMappingResult.getThirdToTsrscFieldMap().get(key);
        if (appFileFieldMap != null) {
            // recruitsource is removed from the map taken from the mapping result before the loop,
            // so the loop never writes it, even when the channel lookup did not set it.
            appFileFieldMap.remove("recruitsource");
            // Values are copied entry by entry here, from source field to target field, instead of
            // through buildFieldValues as in the other steps.
            appFileFieldMap.forEach((targetField, sourceField) -> {
                homFieldValues.put(targetField, appFile.get(sourceField));
            });
        }
    }

    /**
     * 填充候选人(candidate)字段 → 写入 homFieldValues（hom_onbrdinfo）
     * <p>按 map 映射表的字段值添加</p>
     */
    private static void fillCandidateFields(Map<String, Object> homFieldValues, Long appFileId,
                                            InductionOpHelper.FieldMappingResult fieldMappingResult) {
        String key = StringUtil.appendStr("tsrsc_candidate", "hom_onbrdinfo");
        // If no select list is configured for the candidate key, the step is skipped without any
        // query.
        String selectFields = fieldMappingResult.getTsrscFieldMap().get(key);
        if (HRStringUtils.isEmpty(selectFields)) {
            return;
        }
        // 通过应聘者入参查候选人(candidate)
        DynamicObject candidate = new CommonDomain("tsrsc_candidate").queryOne(
                selectFields, new QFilter[]{new QFilter("appfileid", "=", appFileId)});
        // The candidate is looked up by appfileid. If none is found, the candidate mapping is
        // skipped and the contact and certificate step makes the same lookup again.
        if (HRObjectUtils.isEmpty(candidate)) {
            return;
        }
        // 按 map 映射表取值
        homFieldValues.putAll(InductionOpHelper.buildFieldValues(
                fieldMappingResult.getThirdToTsrscFieldMap(), key, candidate));
    }

    /**
     * 填充候选人联系方式(cancontactinfo) + 证件(cancre) 字段 → 写入 homFieldValues（hom_onbrdinfo）
     * <p>先通过应聘者id查询候选人，再通过候选人id查询联系方式与证件。</p>
     */
    private static void fillContactAndCertFields(Map<String, Object> homFieldValues, Long appFileId,
                                                 InductionOpHelper.FieldMappingResult fieldMappingResult) {
        // Only the candidate id is selected, and contacts and certificates are then queried by
        // that id. Both sub-steps are therefore skipped when no candidate is linked to the
        // application file.
        DynamicObject candidateObj = ICandidateDomainService.getInstance()
                .queryOne("id", new QFilter[]{new QFilter("appfileid", "=", appFileId)});
        if (HRObjectUtils.isEmpty(candidateObj)) {
            return;
        }
        Long candidateId = candidateObj.getLong("id");

        // 联系方式(cancontactinfo)取值 → 映射至 homFieldValues（hom_onbrdinfo）
        fillCancontactInfoFields(homFieldValues, "tsrsc_cancontactinfo", candidateId, fieldMappingResult);

        // 证件(cancre)取值 → 映射至 homFieldValues（hom_onbrdinfo）
        fillCanCreFields(homFieldValues, "tsrsc_cancre", candidateId, fieldMappingResult);

    }

    /**
     * 填充候选人联系方式(cancontactinfo) 字段 → 写入 homFieldValues（hom_onbrdinfo）
     * <p>按 map 映射表的字段值添加</p>
     */
    private static void fillCancontactInfoFields(Map<String, Object> homFieldValues, String tsrscEntityName,
                                                 Long candidateId, InductionOpHelper.FieldMappingResult fieldMappingResult) {
        // The key is built from the entity name passed in. Only one contact record is read, even
        // if the candidate has several.
        String key = StringUtil.appendStr(tsrscEntityName, "hom_onbrdinfo");
        // 通过候选人入参查候选人联系方式(cancontactinfo)，取一条
        DynamicObject subObj = new CommonDomain(tsrscEntityName).queryOne(
                fieldMappingResult.getTsrscFieldMap().get(key), new QFilter[]{new QFilter("candidate", "=", candidateId)});
        if (HRObjectUtils.isEmpty(subObj)) {
            return;
        }
        // 按 map 映射表取值
        homFieldValues.putAll(InductionOpHelper.buildFieldValues(
                fieldMappingResult.getThirdToTsrscFieldMap(), key, subObj));
    }

    /**
     * 填充候选人证件(cancre) 字段 → 写入 homFieldValues（hom_onbrdinfo）
     * <p>按证件类型分组查询证件号是否命中离职人员：命中则判定为入职再续人员，记录到 ThreadLocal 并使用命中的证件；
     * 未命中则取第一条证件类型与号码均有值的证件，找不到则取第一条。</p>
     */
    private static void fillCanCreFields(Map<String, Object> homFieldValues, String tsrscEntityName,
                                          Long candidateId, InductionOpHelper.FieldMappingResult fieldMappingResult) {
        String key = StringUtil.appendStr(tsrscEntityName, "hom_onbrdinfo");
        // All certificate records of the candidate are loaded, because both the former-employee
        // check and the fallback choice need to see every record.
        final DynamicObject[] canCreObjs = new CommonDomain(tsrscEntityName).query(
                fieldMappingResult.getTsrscFieldMap().get(key), new QFilter[]{new QFilter("candidate", "=", candidateId)});
        // With no certificates the former-employee flag is never stored, and the later readers
        // treat that as false.
        if (HRArrayUtils.isEmpty(canCreObjs)) {
            return;
        }
        // ========== 构建「证件类型 → 证件号码集合」的分组映射 ==========
        // 收集所有证件（按 credentialstype 分组，每组内聚合 number 到 Set，自动去重）
        final Map<Long, Set<String>> typeAndNumberMap = Arrays.stream(canCreObjs)
            .filter(dy -> dy.get("credentialstype") != null && HRStringUtils.isNotEmpty(dy.getString("number")))
            .collect(Collectors.groupingBy(
                dy -> dy.getLong("credentialstype_id"),
                // 内层收集器：把同一分组下的所有 number 聚合成 Set<String>
                Collectors.mapping(dy -> dy.getString("number"), Collectors.toSet())
            ));
        // 以 number 为 key 汇总各证件类型的查询结果
        Map<String, Map<String, Object>> allResultMap = new HashMap<>();
        // ========== 逐一检查每个证件类型下所有 number 是否命中离职人员 ==========
        typeAndNumberMap.forEach((typeId, numbers) -> {
            // There is one service call per credential type, with that type's distinct numbers.
            // The results are merged into a single map keyed by number only, so a number returned
            // for two types keeps just one of the entries. Example: types T1 with {A, B} and T2
            // with {C} make two calls, and a hit on B puts B with its former-employee info into
            // allResultMap.
            allResultMap.putAll(HOMServiceHelper.isFormerEmployeeByCreNumberAndCreType(new ArrayList<>(numbers), typeId));
        });
        // ========== 遍历证件，取第一个命中离职人员的证件 ==========
        boolean isFormerEmployee = false;
        DynamicObject subObj = null;
        // Certificates are scanned in query order, and the first one whose number maps to a
        // non-empty result wins. A number that is present but maps to an empty map does not count
        // as a hit.
        for (DynamicObject dy : canCreObjs) {
            final String number = dy.getString("number");
            if (HRStringUtils.isNotEmpty(number) && allResultMap.containsKey(number)) {
                Map<String, Object> formerInfo = allResultMap.get(number);
                if (HRMapUtils.isNotEmpty(formerInfo)) {
                    subObj = dy;
                    isFormerEmployee = true;
                    break;
                }
            }
        }
        // The flag is stored on every run that reaches this line, true or false, so
        // fillAffActionField and buildAndSaveHomBill see this call's result.
        ThreadLocalUtil.set(TL_IS_FORMER_EMPLOYEE, isFormerEmployee);
        // 记录命中时的证件类型ID和号码
        if (isFormerEmployee && subObj != null) {
            // The type id and number of the matched certificate are stored only when a match was
            // found.
            ThreadLocalUtil.set(TL_HIT_CRE_TYPE_ID, subObj.getLong("credentialstype_id"));
            ThreadLocalUtil.set(TL_HIT_CRE_NUMBER, subObj.getString("number"));
        }

        // 若离职检查未命中：找到第一个有效证件类型/号码的记录；找不到则取第一条
        if (subObj == null) {
            // Fallback order is the first certificate that has both a type and a number, otherwise
            // the first record loaded. Example: records [no number, type+number, type+number] pick
            // the second one.
            subObj = Arrays.stream(canCreObjs)
                .filter(dy -> dy.get("credentialstype") != null && HRStringUtils.isNotEmpty(dy.getString("number")))
                .findFirst().orElse(canCreObjs[0]);
        }

        if (HRObjectUtils.isEmpty(subObj)) {
            return;
        }
        // 按 map 映射表取值
        homFieldValues.putAll(InductionOpHelper.buildFieldValues(
                fieldMappingResult.getThirdToTsrscFieldMap(), key, subObj));
    }

    /**
     * 按入职后劳动关系类型与状态调用 IHPFSNewChgService 查询变动操作，赋值至入职单变动操作(affaction)
     */
    private static void fillAffActionField(Map<String, Object> homFieldValues) {
        // Both values are cast straight to DynamicObject from what the earlier mapping steps
        // stored. A value of another type under these keys would throw ClassCastException.
        DynamicObject laborTypeObj = (DynamicObject) homFieldValues.get("ba_e_laborreltype");
        DynamicObject laborstatusObj = (DynamicObject) homFieldValues.get("ba_e_laborrelstatus");

        // 安全校验：关键参数为空时直接返回，避免后续NPE
        if (laborTypeObj == null || laborstatusObj == null) {
            // A missing labor type or status skips the step without an error, so affaction keeps
            // whatever the mapping put there.
            LOG.warn("fillAffActionField: laborTypeObj or laborstatusObj is null, laborType={}, laborStatus={}, skip",
                    laborTypeObj, laborstatusObj);
            return;
        }

        // 调用接口获取变动操作
        Map<String, Object> result = (Map<String, Object>) DispatchServiceHelper.invokeBizService(
                "hr", "hpfs", "IHPFSNewChgService", "queryOnbrdChangeOperateByLabTypeAndLabStatus",
                new Object[]{laborTypeObj.getLong("id"), laborstatusObj.getLong("id")});
        // The service returns the candidate change operations under data. An empty list stops the
        // whole build with a KDBizException, so no bill is saved.
        List<DynamicObject> listObj = (List<DynamicObject>) result.get("data");
        if (HRCollUtil.isEmpty(listObj)) {
            // The message is loaded through ResManager under this resource key, so it can be shown
            // in the user's language.
            throw new KDBizException(ResManager.loadKDString("没有匹配的“变动操作”，请联系入职管理员维护。", "HomBillBuilder_0", "tsc-tsrsc-opplugin", new Object[0]));
        }

        // 获取id列表，打印日志
        List<Long> chgactionIds = listObj.stream().map(o -> o.getLong("id")).collect(Collectors.toList());
        LOG.info("调用入职提供的接口，获取变动操作：{}", chgactionIds);

        // 根据是否是入职再续人员选择变动操作候选列表中的值：
        // 1. 非再续人员：过滤掉变动类别(chgcategory)编码为"103010_S"（入职再续）的操作，选取剩余列表中的第一个；若无则兜底取第一个
        // 2. 入职再续人员（fillCanCreFields 命中离职检查）：从候选列表中选取 chgcategory.number = "103010_S"（入职再续）的变动操作；若无则兜底取第一个
        Boolean isFormerEmployee = (Boolean) ThreadLocalUtil.get(TL_IS_FORMER_EMPLOYEE);
        // Keeps the operations whose re-entry status matches the flag. Example: for [A with
        // chgcategory 103010_S, B with another category], a former employee gets [A] and picks A,
        // and anyone else gets [B] and picks B. An operation with no chgcategory counts as not
        // re-entry.
        List<DynamicObject> filteredList = listObj.stream()
                .filter(dy -> {
                    DynamicObject chgCategory = dy.getDynamicObject(KEY_CHGCATEGORY);
                    boolean isReEntryType = chgCategory != null && ONBRD_AGAIN_CODE.equals(chgCategory.getString("number"));
                    return Boolean.TRUE.equals(isFormerEmployee) == isReEntryType;
                })
                .collect(Collectors.toList());

        // If the filter removes everything, for example a former employee with no re-entry
        // operation, the first operation of the unfiltered list is used.
        DynamicObject affActionObj = HRCollUtil.isNotEmpty(filteredList) ? filteredList.get(0) : listObj.get(0);
        LOG.info("往入职单传递的变动操作信息为：{}", affActionObj.getLong("id"));
        // 赋值至入职单 affaction 变动操作
        homFieldValues.put("affaction", affActionObj);
    }

    /**
     * 按当前组织的薪资维护参数，设置入职单是否显示薪资、是否处理薪资
     */
    private static void fillSalaryConfigFields(Map<String, Object> homFieldValues) {
        try {
            // The organization comes from the current request context, not from the bill data.
            long orgId = RequestContext.get().getOrgId();
            Map<String, Boolean> result = (Map<String, Boolean>) DispatchServiceHelper.invokeBizService(
                    "hr", "hpfs", "IHPFSAppConfigService", "querySalaryMaintainParams", new Object[]{orgId});

            if (HRMapUtils.isNotEmpty(result)) {
                // 参数 salary_comp_onbrd
                Boolean compOnbrd = result.get("salary_comp_onbrd");
                // 参数 salary_nocomp_onbrd
                Boolean nocompOnbrd = result.get("salary_nocomp_onbrd");

                // Either parameter being TRUE enables salary handling. A null value counts as
                // false.
                boolean salaryEnabled = Boolean.TRUE.equals(compOnbrd) || Boolean.TRUE.equals(nocompOnbrd);

                // Only the enabled case writes the two flags. When both parameters are off,
                // nothing is written here, so any mapped value stays in place.
                if (salaryEnabled) {
                    homFieldValues.put("isshowsalary", salaryEnabled);
                    homFieldValues.put("ishandlesalary", salaryEnabled);
                }

                LOG.info("fillSalaryConfigFields orgId={}, salary_comp_onbrd={}, salary_nocomp_onbrd={}, enabled={}",
                        orgId, compOnbrd, nocompOnbrd, salaryEnabled);
            } else {
                LOG.warn("fillSalaryConfigFields querySalaryMaintainParams result is empty, orgId={}", orgId);
            }
        } catch (Exception e) {
            // Any exception from the service call or from reading the result is logged and
            // swallowed, so the salary settings never stop the save.
            LOG.error("fillSalaryConfigFields invokeBizService error", e);
        }
    }

}
