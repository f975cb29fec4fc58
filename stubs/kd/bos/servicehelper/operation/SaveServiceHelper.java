// Stand-in for the business platform's save service (SaveServiceHelper), over the in-memory store.
package kd.bos.servicehelper.operation;

import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * Saves records into BusinessDataServiceHelper's store.
 */
public final class SaveServiceHelper {

    private static final AtomicLong NEXT_ID = new AtomicLong(100000L);

    private SaveServiceHelper() {
    }

    /**
     * Stores each record under its entity, keeping an id already set and giving a new one otherwise.
     *
     * @return the records saved
     */
    public static DynamicObject[] save(DynamicObject[] records) {
        for (DynamicObject record : records) {
            if (record.get("id") == null) {
                record.set("id", NEXT_ID.incrementAndGet());
            }
            BusinessDataServiceHelper.store(record);
        }
        return records;
    }
}
