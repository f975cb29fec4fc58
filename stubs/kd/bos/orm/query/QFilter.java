// Stand-in for the business platform's query filter (QFilter); only "=" is supported.
package kd.bos.orm.query;

import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * One condition "property compare value" on a record.
 */
public class QFilter {

    private final String property;
    private final String compare;
    private final Object value;

    public QFilter(String property, String compare, Object value) {
        this.property = property;
        this.compare = compare;
        this.value = value;
    }

    /**
     * @return whether the record's property equals the value; a referenced record is compared by its id
     */
    public boolean matches(DynamicObject record) {
        Object actual = record.get(property);
        if (actual instanceof DynamicObject) {
            actual = ((DynamicObject) actual).get("id");
        }
        return "=".equals(compare) && Objects.equals(actual, value);
    }
}
