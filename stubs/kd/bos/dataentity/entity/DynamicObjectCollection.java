// Stand-in for the business platform's entry collection (DynamicObjectCollection).
package kd.bos.dataentity.entity;

import java.util.ArrayList;

/**
 * The entry rows of a record, as a list.
 */
public class DynamicObjectCollection extends ArrayList<DynamicObject> {
}
