package com.teltatec.io.cpl.box.resource;

/**
 * A member (of the given type) in a group. The membership's own id is known only once the
 * membership exists in the target.
 */
public class Membership extends Resource {

    private final ResourceUniqueId groupId;
    private final ResourceUniqueId memberId;
    private final ResourceType memberType;

    public Membership(ResourceAttributes resourceAttributes, ResourceUniqueId groupId, ResourceUniqueId memberId,
            ResourceType memberType) {
        this(resourceAttributes, null, groupId, memberId, memberType);
    }

    public Membership(ResourceAttributes resourceAttributes, ResourceUniqueId resourceUniqueId,
            ResourceUniqueId groupId, ResourceUniqueId memberId, ResourceType memberType) {
        super(resourceAttributes, resourceUniqueId);
        this.groupId = groupId;
        this.memberId = memberId;
        this.memberType = memberType;
    }

    public ResourceUniqueId getGroupId() {
        return groupId;
    }

    public ResourceUniqueId getMemberId() {
        return memberId;
    }

    public ResourceType getMemberType() {
        return memberType;
    }
}
