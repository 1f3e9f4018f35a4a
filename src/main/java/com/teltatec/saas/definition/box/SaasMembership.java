/*
 * Exposes a Box membership result as a Membership resource through getCplMembership.
 */
package com.teltatec.saas.definition.box;

import com.teltatec.io.cpl.box.resource.Membership;

public interface SaasMembership {

	Membership getCplMembership();

}
