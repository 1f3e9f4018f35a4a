package com.teltatec.io.cpl.box.resource;

/**
 * A member in a group; in Box every member is a user. The membership's own id is known only once the
 * membership exists in the target.
 */
public class Membership extends Resource {

    private final ResourceUniqueId groupId;
    private final ResourceUniqueId memberId;

    public Membership(ResourceAttributes resourceAttributes, ResourceUniqueId groupId, ResourceUniqueId memberId,
            ResourceType memberType) {
        this(resourceAttributes, null, groupId, memberId, memberType);
    }

    public Membership(ResourceAttributes resourceAttributes, ResourceUniqueId resourceUniqueId,
            ResourceUniqueId groupId, ResourceUniqueId memberId, ResourceType memberType) {
        super(resourceAttributes, resourceUniqueId);
        this.groupId = groupId;
        this.memberId = memberId;
    }

    public ResourceUniqueId getGroupId() {
        return groupId;
    }

    public ResourceUniqueId getMemberId() {
        return memberId;
    }
}
