/*
 * Declares an empty interface with no methods or constants.
 */
package com.teltatec.provisioner.saas.box;

public interface BoxPluginWorkerFactory {
}
