/*
 * Gson target for a Box collaboration listing, whose array arrives under the "entries" field.
 */
package com.teltatec.saas.wrapper.box;

import com.google.gson.annotations.SerializedName;

public class CollaborationContainer {
	@SerializedName("entries")
	private Collaboration[] collaborations;

	public Collaboration[] getCollaborations() {
		return collaborations;
	}

	public void setCollaborations(Collaboration[] collaborations) {
		this.collaborations = collaborations;
	}
}
