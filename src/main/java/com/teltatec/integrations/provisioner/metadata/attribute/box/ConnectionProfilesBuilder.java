/*
 * Contract for producing a ConnectionProfiles object through a single, argument-free build method.
 */
package com.teltatec.integrations.provisioner.metadata.attribute.box;

import com.teltatec.io.cpl.box.metadata.ConnectionProfiles;

/**
 * Interface for building ConnectionProfiles
 *
 */
public interface ConnectionProfilesBuilder {

    ConnectionProfiles build();

}
