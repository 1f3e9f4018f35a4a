/*
 * Lists the status values as lowercase labels, each fixed at construction and read through
 * getLabel.
 */
package com.teltatec.integrations.provisioner.box;

public enum StatusStateKey {
    
    ACTIVE_STATUS("active"),
    INACTIVE_STATUS("inactive"),
    CANNOT_DELETE_EDIT_STATUS("cannot_delete_edit"),
    CANNOT_DELETE_EDIT_UPLOAD_STATUS("cannot_delete_edit_upload");
    
    StatusStateKey(String label) {
    	this.label = label;
    }
    
    private final String label;

	public String getLabel() {
		return label;
	}
    
}
