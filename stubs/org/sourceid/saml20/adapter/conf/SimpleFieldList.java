// Stand-in for the provisioning host's admin types: the fields of a filled-in form.
package org.sourceid.saml20.adapter.conf;

import java.util.ArrayList;
import java.util.List;

public class SimpleFieldList {

    private final List<Field> fields = new ArrayList<Field>();

    public void addField(Field field) {
        fields.add(field);
    }

    public List<Field> getFields() {
        return fields;
    }

    public boolean isEmpty() {
        return fields.isEmpty();
    }

    /**
     * @return The first field of that name, or null.
     */
    public Field getField(String name) {
        for (Field field : fields) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    public String getFieldValue(String name) {
        Field field = getField(name);
        return field == null ? null : field.getValue();
    }

    public byte[] getFileFieldValueAsByteArray(String name) {
        Field field = getField(name);
        return field == null ? null : field.getFileValue();
    }
}
