// Stand-in for the provisioning host's SDK: one target attribute the host can map directory attributes to.
package com.teltatec.provisioner.sdk;

import java.util.List;

public class SaasPluginFieldInfo {

    private final String code;
    private final String label;
    private final boolean required;
    private final String defaultValue;
    private final List<String> options;

    public SaasPluginFieldInfo(String code, String label, boolean required, String defaultValue, List<String> options) {
        this.code = code;
        this.label = label;
        this.required = required;
        this.defaultValue = defaultValue;
        this.options = options;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    public boolean isRequired() {
        return required;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * @return The values to pick from, empty when any value is allowed.
     */
    public List<String> getOptions() {
        return options;
    }
}
