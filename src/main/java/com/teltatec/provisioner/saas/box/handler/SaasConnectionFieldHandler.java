package com.teltatec.provisioner.saas.box.handler;

import com.teltatec.provisioner.saas.SaasException;

import java.util.Map;

/**
 * Keeps the connection's OAuth credentials and token expiry times between operations.
 */
public interface SaasConnectionFieldHandler {

    /**
     * @return The stored fields of that client id; empty, never null, when none are stored.
     */
    Map<String, String> load(String location, String clientId) throws SaasException;

    /**
     * Writes the given fields and keeps the other stored ones.
     */
    void store(String location, Map<String, String> fields) throws SaasException;
}
