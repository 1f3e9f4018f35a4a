package com.teltatec.integrations.provisioner.metadata.enhancement.box;

import java.util.Arrays;
import java.util.List;

/**
 * What Box offers beyond users, groups and memberships: personal folders for new users, email
 * aliases for login changes, and moving a deleted user's content to another account.
 */
public class BoxEnhancementBuilder implements EnhancementBuilder {

    @Override
    public List<String> build() {
        return Arrays.asList("PERSONAL_FOLDERS", "EMAIL_ALIASES", "CONTENT_TRANSFER_ON_DELETE");
    }
}
