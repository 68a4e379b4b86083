/*
 * Stand-in for the host platform's data entity: one row, its fields by name without regard to case.
 */
package kd.bos.dataentity.entity;

import java.util.Map;
import java.util.TreeMap;

public class DynamicObject {

    private final Map<String, Object> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public void set(String name, Object value) {
        fields.put(name, value);
    }

    public int getInt(String name) {
        Object value = fields.get(name);
        return value == null ? 0 : ((Number) value).intValue();
    }

    public long getLong(String name) {
        Object value = fields.get(name);
        return value == null ? 0L : ((Number) value).longValue();
    }
}
