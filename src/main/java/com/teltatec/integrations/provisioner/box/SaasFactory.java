/*
 * Abstracts creation of a SaasUserGroupApi from a logger; BoxWorkerFactory implements it.
 */
package com.teltatec.integrations.provisioner.box;

import com.teltatec.saas.definition.box.SaasUserGroupApi;
import com.teltatec.shadedbox.common.adptlogger.AdptLogger;

public interface SaasFactory {
    SaasUserGroupApi make(AdptLogger logger);
}
