// Stand-in for the business platform's data service (BusinessDataServiceHelper): an in-memory store.
package kd.bos.servicehelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

/**
 * Records kept by entity name and id. The select lists are ignored: a load gives back the whole
 * stored record.
 */
public final class BusinessDataServiceHelper {

    private static final Map<String, Map<Object, DynamicObject>> STORE = new HashMap<>();

    private BusinessDataServiceHelper() {
    }

    /**
     * Puts a record with an id under its entity, replacing the one with the same id.
     */
    public static void store(DynamicObject record) {
        STORE.computeIfAbsent(record.getEntityName(), entityName -> new LinkedHashMap<>())
                .put(record.get("id"), record);
    }

    public static DynamicObject newDynamicObject(String entityName) {
        return new DynamicObject(entityName);
    }

    public static DynamicObject loadSingle(Object pk, String entityName, String selectProperties) {
        return loadSingle(entityName, selectProperties, new QFilter[]{new QFilter("id", "=", pk)});
    }

    /**
     * @return the first stored record that all filters match, or null
     */
    public static DynamicObject loadSingle(String entityName, String selectProperties, QFilter[] filters) {
        DynamicObject[] records = load(entityName, selectProperties, filters);
        return records.length == 0 ? null : records[0];
    }

    /**
     * @return the stored records that all filters match, in the order they were first stored
     */
    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        return STORE.getOrDefault(entityName, Collections.emptyMap()).values().stream()
                .filter(record -> Arrays.stream(filters).allMatch(filter -> filter.matches(record)))
                .toArray(DynamicObject[]::new);
    }
}
