/*
 * Holds the paging field names limit, offset and total_count, each returned by getKey.
 */
package com.teltatec.saas.wrapper.box;

public enum PageFieldsKey 
{
	LIMIT("limit"), OFFSET("offset"), COUNT("total_count");
	
	private final String key;
	
	private PageFieldsKey(String key)
	{
		this.key = key;
	}
	
	public String getKey()
	{
		return key;
	}
}
