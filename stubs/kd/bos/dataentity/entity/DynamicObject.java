// Stand-in for the business platform's data record (DynamicObject): named values in memory.
package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * A record of one entity. "a.b" reads b of the record referenced by a; "x_id", when not set
 * itself, reads the id of the record referenced by x.
 */
public class DynamicObject {

    private final String entityName;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public DynamicObject(String entityName) {
        this.entityName = entityName;
    }

    public String getEntityName() {
        return entityName;
    }

    /**
     * @return the values set on this record, by field name, in the order they were first set
     */
    public Map<String, Object> getValues() {
        return values;
    }

    public Object get(String name) {
        if (values.containsKey(name)) {
            return values.get(name);
        }
        int dot = name.indexOf('.');
        String reference = dot > 0 ? name.substring(0, dot)
                : name.endsWith("_id") ? name.substring(0, name.length() - 3) : null;
        DynamicObject referenced = reference == null ? null : getDynamicObject(reference);
        return referenced == null ? null : referenced.get(dot > 0 ? name.substring(dot + 1) : "id");
    }

    public String getString(String name) {
        return Objects.toString(get(name), null);
    }

    /**
     * @return the value as a long, 0 when unset
     */
    public long getLong(String name) {
        Object value = get(name);
        return value == null ? 0L : ((Number) value).longValue();
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) get(name);
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }
}
