/*
 * Wraps BusinessDataServiceHelper for one entity name fixed at construction, so callers pass only
 * the select list and filters. The domain service interfaces' getInstance methods expose queryOne
 * of such an instance by method reference.
 */
package kd.tsc.tsrbd.business.domain;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * 通用领域查询：按实体名查询单条或多条数据
 */
public class CommonDomain {

    private final String entityName;

    public CommonDomain(String entityName) {
        this.entityName = entityName;
    }

    /**
     * @return 第一条满足全部过滤条件的数据，无则为 null
     */
    public DynamicObject queryOne(String selectFields, QFilter[] filters) {
        return BusinessDataServiceHelper.loadSingle(entityName, selectFields, filters);
    }

    /**
     * @return 满足全部过滤条件的数据，无则为空数组
     */
    public DynamicObject[] query(String selectFields, QFilter[] filters) {
        return BusinessDataServiceHelper.load(entityName, selectFields, filters);
    }
}
