/*
 * Exposes a Box user result as a User resource through getCplUser.
 */
package com.teltatec.saas.definition.box;

import com.teltatec.io.cpl.box.resource.User;

public interface SaasUser {

	User getCplUser();

}
