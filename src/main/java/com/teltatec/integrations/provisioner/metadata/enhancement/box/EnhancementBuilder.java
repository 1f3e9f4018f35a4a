package com.teltatec.integrations.provisioner.metadata.enhancement.box;

import java.util.List;

/**
 * Supplies what a target offers beyond the common operations.
 */
public interface EnhancementBuilder {
    List<String> build();
}
