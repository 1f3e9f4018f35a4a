package com.teltatec.provisioner.saas.box.handler;

import org.sourceid.saml20.adapter.conf.Field;

/**
 * Gives the handler for the token management datastore chosen on the connection.
 */
public interface SaasConnFieldHandlerFactory {

    SaasConnectionFieldHandler make(Field datastore);
}
