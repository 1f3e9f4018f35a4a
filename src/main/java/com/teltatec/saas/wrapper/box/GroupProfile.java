/*
 * Holds a Box group as Gson reads it from JSON (name, id, provenance) and converts it to and from
 * the generic ResourceAttributes form. The attributes constructor copies ID, GROUP_NAME and
 * GROUP_PROVENANCE into the fields, and getCplGroup writes the same three keys back, so a round
 * trip keeps exactly these values.
 */
package com.teltatec.saas.wrapper.box;

import com.teltatec.integrations.provisioner.box.ResourceFieldKey;
import com.teltatec.io.cpl.box.resource.Group;
import com.teltatec.io.cpl.box.resource.ResourceAttributes;
import com.teltatec.io.cpl.box.resource.ResourceUniqueId;
import com.teltatec.saas.definition.box.SaasGroup;
import com.teltatec.saas.wrapper.box.http_service.serialization.SerializationConstants;

import com.google.gson.annotations.SerializedName;

public class GroupProfile implements SaasGroup, SerializationConstants
{
	@SerializedName("name")
	private String name;
	
	@SerializedName("id")
	private String id;
	
	@SerializedName("provenance")
	private String provenance;
	
	/**
	 * The no-arg constructor leaves all fields null; MembershipProfile uses it to create a group
	 * that holds only an id.
	 */
	public GroupProfile(){};
	
	/**
	 * Each field is set from the attribute of the matching key; no other attribute is carried
	 * over.
	 */
	public GroupProfile(ResourceAttributes resourceAttributes)
	{
		setId(resourceAttributes.getValueOf(ResourceFieldKey.ID.getLabel()));
		setName(resourceAttributes.getValueOf(ResourceFieldKey.GROUP_NAME.getLabel()));
		setProvenance(resourceAttributes.getValueOf(ResourceFieldKey.GROUP_PROVENANCE.getLabel()));

	}
	
	@Override
	public Group getCplGroup() 
	{
		ResourceAttributes attributes = new ResourceAttributes();
		attributes.add(ResourceFieldKey.ID.getLabel(), this.getId());
		attributes.add(ResourceFieldKey.GROUP_NAME.getLabel(), this.getName());
		attributes.add(ResourceFieldKey.GROUP_PROVENANCE.getLabel(), this.getProvenance());
		
		// The same id serves both as the ID attribute and as the group's ResourceUniqueId.
		return new Group(attributes, new ResourceUniqueId(this.getId()));
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvenance() {
		return provenance;
	}

	public void setProvenance(String provenance) {
		this.provenance = provenance;
	}
}
