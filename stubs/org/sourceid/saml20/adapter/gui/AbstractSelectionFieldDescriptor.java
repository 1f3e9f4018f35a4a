// Stand-in for the provisioning host's admin types: a field whose value is picked from a list.
package org.sourceid.saml20.adapter.gui;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractSelectionFieldDescriptor extends FieldDescriptor {

    private static final long serialVersionUID = 1L;

    private final List<OptionValue> optionValues;

    public AbstractSelectionFieldDescriptor(String name, String description, List<OptionValue> optionValues) {
        super(name, description);
        this.optionValues = optionValues;
    }

    public List<OptionValue> getOptionValues() {
        return optionValues;
    }

    /**
     * One choice: the name shown and the value stored.
     */
    public static class OptionValue implements Serializable {

        private static final long serialVersionUID = 1L;

        private final String name;
        private final String value;

        public OptionValue(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
