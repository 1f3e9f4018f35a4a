package com.teltatec.integrations.provisioner.metadata.capability.box;

import java.util.List;

/**
 * Supplies the operations a target supports.
 */
public interface CapabilityBuilder {
    List<String> build();
}
