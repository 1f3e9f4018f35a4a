/*
 * Exposes a Box group result as a Group resource through getCplGroup.
 */
package com.teltatec.saas.definition.box;

import com.teltatec.io.cpl.box.resource.Group;

public interface SaasGroup {

	Group getCplGroup();
	
}
