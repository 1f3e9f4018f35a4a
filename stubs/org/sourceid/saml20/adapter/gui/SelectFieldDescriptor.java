// Stand-in for the provisioning host's admin types: a drop-down list.
package org.sourceid.saml20.adapter.gui;

import java.util.ArrayList;
import java.util.List;

public class SelectFieldDescriptor extends AbstractSelectionFieldDescriptor {

    private static final long serialVersionUID = 1L;

    /**
     * Each value is shown as it is stored.
     */
    public SelectFieldDescriptor(String name, String description, String[] values) {
        super(name, description, new ArrayList<OptionValue>());
        for (String value : values) {
            getOptionValues().add(new OptionValue(value, value));
        }
    }

    public SelectFieldDescriptor(String name, String description, List<OptionValue> optionValues) {
        super(name, description, optionValues);
    }
}
