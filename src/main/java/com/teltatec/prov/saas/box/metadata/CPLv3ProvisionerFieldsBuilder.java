package com.teltatec.prov.saas.box.metadata;

import com.teltatec.io.cpl.box.metadata.Attribute;
import com.teltatec.io.cpl.box.metadata.Attributes;
import com.teltatec.provisioner.sdk.SaasPluginFieldInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One host field per user attribute, then per group attribute: its code, label, whether it is
 * required on create, its default and the values to pick from.
 */
public class CPLv3ProvisionerFieldsBuilder {

    public List<SaasPluginFieldInfo> build(Attributes userAttributes, Attributes groupAttributes) {
        List<SaasPluginFieldInfo> fields = new ArrayList<SaasPluginFieldInfo>();
        List<Attribute> attributes = new ArrayList<Attribute>(userAttributes);
        attributes.addAll(groupAttributes);
        for (Attribute attribute : attributes) {
            List<String> options = attribute.getPicklistValues() == null ? new ArrayList<String>()
                    : Arrays.asList(attribute.getPicklistValues());
            fields.add(new SaasPluginFieldInfo(attribute.getName(), attribute.getDisplayName(),
                    attribute.isRequiredOnCreate(), attribute.getDefaultValue(), options));
        }
        return fields;
    }
}
