/*
 * Holds the descriptive metadata for the Box provisioner in a single enum constant: key BOX, a
 * display name, a version, an image URL and three flags. Unlike the other key enums, its fields
 * have public setters, so any caller can change this one JVM-wide instance, and every later reader
 * sees the change. Each boolean has both an is and a get accessor that return the same field.
 */
package com.teltatec.integrations.provisioner.box;

public enum ProvisionerInformationKey {
	/**
	 * The flags mark the provisioner as an identity provider that needs no base URL but does
	 * require connection information.
	 */
	PROVISIONER_INFORMATION("BOX", "Box Connector", "2.0", "http://www.ohsu.edu/blogs/researchnews/files/2014/12/box.net_app_icon.jpg", true, false, true);
	
	private String key;
	private String displayName;
	private String version;
	private String imageUrl;
	private boolean identityProvider;
	private boolean baseURLRequired;
	private boolean connectionInformationRequired;
	
    private ProvisionerInformationKey(String key, String displayName, String version, String imageUrl, boolean identityProvider, boolean baseURLRequired, boolean connectionInformationRequired) {
		this.key = key;
		this.displayName = displayName;
		this.version = version;
		this.imageUrl = imageUrl;
		this.identityProvider = identityProvider;
		this.baseURLRequired = baseURLRequired;
		this.connectionInformationRequired = connectionInformationRequired;
	}

	public String getKey() {
        return key;
    }

    /**
     * Values already copied elsewhere, such as BoxTemplate's static constants, keep the old key
     * after this runs.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isIdentityProvider() {
        return identityProvider;
    }
    
    public boolean getIdentityProvider() {
        return identityProvider;
    }
    
    public void setIdentityProvider(boolean identityProvider) {
        this.identityProvider = identityProvider;
    }
    
	public boolean isBaseURLRequired() {
		return baseURLRequired;
	}
	
    public boolean getBaseURLRequired() {
		return baseURLRequired;
	}
	
    public void setBaseURLRequired(boolean baseURLRequired) {
		this.baseURLRequired = baseURLRequired;
	}

    public boolean isConnectionInformationRequired() {
		return connectionInformationRequired;
	}

    public boolean getConnectionInformationRequired() {
		return connectionInformationRequired;
	}

    public void setConnectionInformationRequired(boolean connectionInformationRequired) {
		this.connectionInformationRequired = connectionInformationRequired;
	}
}
