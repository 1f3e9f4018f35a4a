/*
 * Holds a Box group membership as Gson reads it, where the group and user arrive as nested
 * objects, and converts it to and from ResourceAttributes using only the three ids. The attributes
 * constructor stores the group and user ids through setGroupId and setUserId, which create the
 * nested profiles on demand. getCplMembership reads them back through null-safe getters, so an
 * absent group or user yields a null id rather than an exception.
 */
package com.teltatec.saas.wrapper.box;

import com.teltatec.integrations.provisioner.box.ResourceFieldKey;
import com.teltatec.io.cpl.box.resource.Membership;
import com.teltatec.io.cpl.box.resource.ResourceAttributes;
import com.teltatec.io.cpl.box.resource.ResourceType;
import com.teltatec.io.cpl.box.resource.ResourceUniqueId;
import com.teltatec.saas.definition.box.SaasMembership;

import com.google.gson.annotations.SerializedName;

public class MembershipProfile implements SaasMembership
{
	@SerializedName("id")
	private String id; 
	
	@SerializedName("group")
	private GroupProfile group;
	
	@SerializedName("user")
	private UserProfile user;
	
	public MembershipProfile(){};
	
	/**
	 * The nested profiles built here carry only an id; a group's name and provenance stay null.
	 */
	public MembershipProfile(ResourceAttributes resourceAttributes)
	{
		setId(resourceAttributes.getValueOf(ResourceFieldKey.ID.getLabel()));
		setGroupId(resourceAttributes.getValueOf(ResourceFieldKey.GROUP_ID.getLabel()));
		setUserId(resourceAttributes.getValueOf(ResourceFieldKey.USER_ID.getLabel()));
	}
	
	@Override
	public Membership getCplMembership() 
	{
		// The membership, group and user ids each become a ResourceUniqueId and also an attribute,
		// so both views hold the same values.
		ResourceUniqueId membershipId = new ResourceUniqueId(this.getId());
		ResourceUniqueId groupId = new ResourceUniqueId(this.getGroupId());
		ResourceUniqueId userMemberId = new ResourceUniqueId(this.getUserId());

		ResourceAttributes membershipAttributes = new ResourceAttributes();
		membershipAttributes.add(ResourceFieldKey.ID.getLabel(), membershipId.getId());
		membershipAttributes.add(ResourceFieldKey.GROUP_ID.getLabel(), groupId.getId());
		membershipAttributes.add(ResourceFieldKey.USER_ID.getLabel(), userMemberId.getId());

		// The member type is always USER; no other member type is produced here.
		return new Membership(membershipAttributes, membershipId, groupId, userMemberId, ResourceType.USER);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public GroupProfile getGroup() {
		return group;
	}

	public void setGroup(GroupProfile group) {
		this.group = group;
	}
	
	/**
	 * Returns null when no group has been set, so getCplMembership never dereferences a missing
	 * group.
	 */
	public String getGroupId() {
		if(this.getGroup() == null)
		{
			return null;
		}
		
		return this.getGroup().getId();
	}

	/**
	 * Creates an empty GroupProfile on first use, so setting an id never needs a group to be
	 * present first.
	 */
	public void setGroupId(String groupId) {
		if(this.getGroup() == null)
		{
			this.setGroup(new GroupProfile());
		}
		
		this.getGroup().setId(groupId);;
	}

	public UserProfile getUser() {
		return user;
	}

	public void setUser(UserProfile user) {
		this.user = user;
	}
	
	/**
	 * Returns null when no user has been set, as getGroupId does for the group.
	 */
	public String getUserId() {
		if(this.getUser() == null)
		{
			return null;
		}
		
		return this.getUser().getId();
	}

	/**
	 * Creates an empty UserProfile on first use, so a membership built from attributes always has
	 * a user holding only an id.
	 */
	public void setUserId(String userId) {
		if(this.getUser() == null)
		{
			this.setUser(new UserProfile());
		}
		
		this.getUser().setId(userId);
	}
}
