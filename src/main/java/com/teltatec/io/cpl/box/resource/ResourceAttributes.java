package com.teltatec.io.cpl.box.resource;

import java.util.HashMap;

/**
 * Attribute name to its values. Adding a name again replaces its values.
 */
public class ResourceAttributes extends HashMap<String, Values> {

    private static final long serialVersionUID = 1L;

    /**
     * A null value is kept as a list holding null, so the name is present with no usable value.
     */
    public void add(String name, String value) {
        Values values = new Values();
        values.add(value);
        put(name, values);
    }

    public void add(String name, Values values) {
        put(name, values);
    }

    /**
     * @return The first value, or null when the name is absent or holds no value.
     */
    public String getValueOf(String name) {
        Values values = get(name);
        if (values == null || values.isEmpty()) {
            return null;
        }
        return values.get(0);
    }
}
