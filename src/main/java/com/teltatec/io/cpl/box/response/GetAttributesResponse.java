/*
 * Carries the attribute metadata a worker reports. The field stays null until setAttributeMetadata
 * is called, because no constructor sets it.
 */
package com.teltatec.io.cpl.box.response;

import com.teltatec.io.cpl.box.metadata.AttributeMetadata;

public class GetAttributesResponse extends Response {

    private AttributeMetadata attributeMetadata;

    public AttributeMetadata getAttributeMetadata() {
        return attributeMetadata;
    }

    public void setAttributeMetadata(AttributeMetadata attributeMetadata) {
        this.attributeMetadata = attributeMetadata;
    }
}
