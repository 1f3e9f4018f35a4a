/*
 * Represents one user both as a Gson-mapped JSON object and as a provisioning resource: the
 * attributes constructor parses a ResourceAttributes map into typed fields, and getCplUser turns
 * the fields back into a User resource. Status is stored as a platform status label but read and
 * written as "true" or "false" text, and the inactive label comes from inactiveStatusDefault. The
 * String overloads of the numeric and Boolean setters check their text through stringToLong and
 * stringToBoolean, which throw ResourceMalformedException naming the login. The setter order in
 * the constructor matters, because setStatus reads the inactive default and the parsers read the
 * login.
 */
package com.teltatec.saas.wrapper.box;

import com.teltatec.integrations.provisioner.box.ApplicationMessage;
import com.teltatec.integrations.provisioner.box.ResourceFieldKey;
import com.teltatec.integrations.provisioner.box.StatusStateKey;
import com.teltatec.io.cpl.box.exception.ResourceException;
import com.teltatec.io.cpl.box.exception.ResourceMalformedException;
import com.teltatec.io.cpl.box.resource.ResourceAttributes;
import com.teltatec.io.cpl.box.resource.ResourceUniqueId;
import com.teltatec.io.cpl.box.resource.User;
import com.teltatec.saas.definition.box.SaasUser;
import com.teltatec.saas.wrapper.box.http_service.serialization.SerializationConstants;

import com.google.gson.annotations.SerializedName;

public class UserProfile implements SaasUser, SerializationConstants {

  @SerializedName("id")
  private String id;

  @SerializedName("name")
  private String name;

  @SerializedName("login")
  private String login;

  @SerializedName("status")
  private String status;

  private String inactiveStatusDefault;

  @SerializedName("language")
  private String language;

  @SerializedName("space_amount")
  private Long spaceAmount;

  @SerializedName("job_title")
  private String jobTitle;

  @SerializedName("phone")
  private String phone;

  @SerializedName("address")
  private String address;

  @SerializedName("role")
  private String role;

  @SerializedName("can_see_managed_users")
  private Boolean canSeeManagedUsers;

  @SerializedName("timezone")
  private String timezone;

  @SerializedName("is_sync_enabled")
  private Boolean isSyncEnabled;

  @SerializedName("is_exempt_from_device_limits")
  private Boolean isExemptFromDeviceLimits;

  @SerializedName("is_exempt_from_login_verification")
  private Boolean isExemptFromLoginVerification;

  @SerializedName("is_external_collab_restricted")
  private Boolean isExternalCollabRestricted;

  public UserProfile() {
    super();
  }

  /**
   * Every attribute is read as text and routed to the String overloads, so a malformed number or
   * Boolean aborts construction with ResourceException. Login is set before the parsed fields so
   * their errors can carry it. The inactive default is set before status so that a non-true status
   * picks up the supplied default rather than the built-in INACTIVE_STATUS label.
   */
  public UserProfile(ResourceAttributes attrs) throws ResourceException {
    super();
    setId(attrs.getValueOf(ResourceFieldKey.ID.getLabel()));
    setLogin(attrs.getValueOf(ResourceFieldKey.LOGIN.getLabel()));
    setInactiveStatusDefault(attrs.getValueOf(ResourceFieldKey.INACTIVE_STATUS_DEFAULT.getLabel()));
    setStatus(attrs.getValueOf(ResourceFieldKey.STATUS.getLabel()));
    setName(attrs.getValueOf(ResourceFieldKey.NAME.getLabel()));
    setLanguage(attrs.getValueOf(ResourceFieldKey.LANGUAGE.getLabel()));
    setSpaceAmount(attrs.getValueOf(ResourceFieldKey.SPACE_AMOUNT.getLabel()));
    setJobTitle(attrs.getValueOf(ResourceFieldKey.JOB_TITLE.getLabel()));
    setPhone(attrs.getValueOf(ResourceFieldKey.PHONE.getLabel()));
    setAddress(attrs.getValueOf(ResourceFieldKey.ADDRESS.getLabel()));
    setRole(attrs.getValueOf(ResourceFieldKey.ROLE.getLabel()));
    setCanSeeManagedUsers(attrs.getValueOf(ResourceFieldKey.CAN_SEE_MANAGED_USERS.getLabel()));
    setTimezone(attrs.getValueOf(ResourceFieldKey.TIMEZONE.getLabel()));
    setIsSyncEnabled(attrs.getValueOf(ResourceFieldKey.IS_SYNC_ENABLED.getLabel()));
    setIsExemptFromDeviceLimits(attrs.getValueOf(ResourceFieldKey.IS_EXEMPT_FROM_DEVICE_LIMITS.getLabel()));
    setIsExemptFromLoginVerification(attrs.getValueOf(ResourceFieldKey.IS_EXEMPT_FROM_LOGIN_VERIFICATION.getLabel()));
    setIsExternalCollabRestricted(attrs.getValueOf(ResourceFieldKey.IS_EXTERNAL_COLLAB_RESTRICTED.getLabel()));
  }

  /**
   * Text fields are added even when null, while the Long and Boolean fields are added as strings
   * only when set, so an unset flag is left out rather than written. Status goes through
   * getStatus, so the resource sees "true" or "false" rather than the stored label. The unique id
   * comes from the raw id field.
   */
  @Override
  public User getCplUser() {
    ResourceAttributes attributes = new ResourceAttributes();
    attributes.add(ResourceFieldKey.ID.getLabel(), getId());
    attributes.add(ResourceFieldKey.LOGIN.getLabel(), getLogin());
    attributes.add(ResourceFieldKey.INACTIVE_STATUS_DEFAULT.getLabel(), getInactiveStatusDefault());
    attributes.add(ResourceFieldKey.STATUS.getLabel(), getStatus());
    attributes.add(ResourceFieldKey.NAME.getLabel(), getName());
    attributes.add(ResourceFieldKey.LANGUAGE.getLabel(), getLanguage());
    Long spaceAmount = getSpaceAmount();
    if (spaceAmount != null) {
      attributes.add(ResourceFieldKey.SPACE_AMOUNT.getLabel(), Long.toString(spaceAmount));
    }
    attributes.add(ResourceFieldKey.JOB_TITLE.getLabel(), getJobTitle());
    attributes.add(ResourceFieldKey.PHONE.getLabel(), getPhone());
    attributes.add(ResourceFieldKey.ADDRESS.getLabel(), getAddress());
    attributes.add(ResourceFieldKey.ROLE.getLabel(), getRole());
    Boolean canSeeManagedUsers = getCanSeeManagedUsers();
    if (canSeeManagedUsers != null) {
      attributes.add(ResourceFieldKey.CAN_SEE_MANAGED_USERS.getLabel(), Boolean.toString(canSeeManagedUsers));
    }
    attributes.add(ResourceFieldKey.TIMEZONE.getLabel(), getTimezone());
    Boolean isSyncEnabled = getIsSyncEnabled();
    if (isSyncEnabled != null) {
      attributes.add(ResourceFieldKey.IS_SYNC_ENABLED.getLabel(), Boolean.toString(isSyncEnabled));
    }
    Boolean isExemptFromDeviceLimits = getIsExemptFromDeviceLimits();
    if (isExemptFromDeviceLimits != null) {
      attributes.add(ResourceFieldKey.IS_EXEMPT_FROM_DEVICE_LIMITS.getLabel(), Boolean.toString(isExemptFromDeviceLimits));
    }
    Boolean isExemptFromLoginVerification = getIsExemptFromLoginVerification();
    if (isExemptFromLoginVerification != null) {
      attributes.add(ResourceFieldKey.IS_EXEMPT_FROM_LOGIN_VERIFICATION.getLabel(), Boolean.toString(isExemptFromLoginVerification));
    }
    Boolean isExternalCollabRestricted = getIsExternalCollabRestricted();
    if (isExternalCollabRestricted != null) {
      attributes.add(ResourceFieldKey.IS_EXTERNAL_COLLAB_RESTRICTED.getLabel(), Boolean.toString(isExternalCollabRestricted));
    }
    return new User(attributes, new ResourceUniqueId(id));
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

  public String getLogin() {
    return login;
  }

  public void setLogin(String login) {
    this.login = login;
  }

  /**
   * Maps the stored label back to Boolean text. The ACTIVE_STATUS label gives "true", and any
   * other stored value gives "false", including an empty string or a custom inactive default.
   */
  public String getStatus() {
    if (status == null) {
      return null;
    }
    if (this.status.equals(StatusStateKey.ACTIVE_STATUS.getLabel())) {
      return Boolean.TRUE.toString();
    } else {
      return Boolean.FALSE.toString();
    }
  }

  /**
   * Null and empty input are stored as given, and "true" in any case becomes the ACTIVE_STATUS
   * label. Every other value, such as "false" or "yes", becomes getInactiveStatusDefault(). For
   * example, setStatus("TRUE") stores the active label, and getStatus() then returns "true".
   */
  public void setStatus(String status) {
    if ((status == null) || (status.isEmpty())) {
      this.status = status;
    } else if (status.equalsIgnoreCase(Boolean.TRUE.toString())) {
      this.status = StatusStateKey.ACTIVE_STATUS.getLabel();
    } else {
      this.status = getInactiveStatusDefault();
    }
  }

  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public Long getSpaceAmount() {
    return spaceAmount;
  }

  /**
   * The Long overload does no checking, and passing null clears the value, unlike the String
   * overload.
   */
  public void setSpaceAmount(Long spaceAmount) {
    this.spaceAmount = spaceAmount;
  }

  /**
   * A null argument leaves the current value unchanged rather than clearing it, and the same holds
   * for every String overload of the Boolean setters. For example, "1024" stores 1024, while
   * "10GB" throws ResourceMalformedException.
   */
  public void setSpaceAmount(String spaceAmount) throws ResourceException {
    if (spaceAmount != null) {
      this.spaceAmount = stringToLong(ResourceFieldKey.SPACE_AMOUNT.getLabel(), spaceAmount);
    }
  }

  public String getJobTitle() {
    return jobTitle;
  }

  public void setJobTitle(String jobTitle) {
    this.jobTitle = jobTitle;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getRole() {
    return role;
  }

  public void setRole(String role) {
    this.role = role;
  }

  public Boolean getCanSeeManagedUsers() {
    return canSeeManagedUsers;
  }

  public void setCanSeeManagedUsers(Boolean canSeeManagedUsers) {
    this.canSeeManagedUsers = canSeeManagedUsers;
  }

  /**
   * Accepts only "true" or "false" in any case, so "TRUE" stores Boolean.TRUE but "1" throws
   * ResourceMalformedException.
   */
  public void setCanSeeManagedUsers(String canSeeManagedUsers) throws ResourceException {
    if (canSeeManagedUsers != null) {
      this.canSeeManagedUsers = stringToBoolean(ResourceFieldKey.CAN_SEE_MANAGED_USERS.getLabel(), canSeeManagedUsers);
    }
  }

  public String getTimezone() {
    return timezone;
  }

  public void setTimezone(String timezone) {
    this.timezone = timezone;
  }

  public Boolean getIsSyncEnabled() {
    return isSyncEnabled;
  }

  public void setIsSyncEnabled(Boolean isSyncEnabled) {
    this.isSyncEnabled = isSyncEnabled;
  }

  public void setIsSyncEnabled(String isSyncEnabled) throws ResourceException {
    if (isSyncEnabled != null) {
      this.isSyncEnabled = stringToBoolean(ResourceFieldKey.IS_SYNC_ENABLED.getLabel(), isSyncEnabled);
    }
  }

  public Boolean getIsExemptFromDeviceLimits() {
    return isExemptFromDeviceLimits;
  }

  public void setIsExemptFromDeviceLimits(Boolean isExemptFromDeviceLimits) {
    this.isExemptFromDeviceLimits = isExemptFromDeviceLimits;
  }

  public void setIsExemptFromDeviceLimits(String isExemptFromDeviceLimits) throws ResourceException {
    if (isExemptFromDeviceLimits != null) {
      this.isExemptFromDeviceLimits = stringToBoolean(ResourceFieldKey.IS_EXEMPT_FROM_DEVICE_LIMITS.getLabel(), isExemptFromDeviceLimits);
    }
  }

  public Boolean getIsExemptFromLoginVerification() {
    return isExemptFromLoginVerification;
  }

  public void setIsExemptFromLoginVerification(Boolean isExemptFromLoginVerification) {
    this.isExemptFromLoginVerification = isExemptFromLoginVerification;
  }

  public void setIsExemptFromLoginVerification(String isExemptFromLoginVerification) throws ResourceException {
    if (isExemptFromLoginVerification != null) {
      this.isExemptFromLoginVerification =
          stringToBoolean(ResourceFieldKey.IS_EXEMPT_FROM_LOGIN_VERIFICATION.getLabel(), isExemptFromLoginVerification);
    }
  }

  /**
   * Fills in the INACTIVE_STATUS label on first read when none was set. Setting null therefore
   * restores the built-in default, and setStatus never stores null for a non-true input.
   */
  public String getInactiveStatusDefault() {
    if (inactiveStatusDefault == null) {
      inactiveStatusDefault = StatusStateKey.INACTIVE_STATUS.getLabel();
    }
    return inactiveStatusDefault;
  }

  public void setInactiveStatusDefault(String inactiveStatusDefault) {
    this.inactiveStatusDefault = inactiveStatusDefault;
  }

  public Boolean getIsExternalCollabRestricted() {
    return isExternalCollabRestricted;
  }

  public void setIsExternalCollabRestricted(Boolean isExternalCollabRestricted) {
    this.isExternalCollabRestricted = isExternalCollabRestricted;
  }

  public void setIsExternalCollabRestricted(String isExternalCollabRestricted) throws ResourceException {
    if (isExternalCollabRestricted != null) {
      this.isExternalCollabRestricted = stringToBoolean(ResourceFieldKey.IS_EXTERNAL_COLLAB_RESTRICTED.getLabel(), isExternalCollabRestricted);
    }
  }

  /**
   * Checks the text against "true" and "false" before parsing, because Boolean.parseBoolean alone
   * would silently turn any other text into false. The error message joins the malformed-resource
   * code, the value and the field label. The exception carries the current login, which may still
   * be null if this runs before setLogin.
   */
  private Boolean stringToBoolean(String label, String value) throws ResourceException {
    if (!(value.equalsIgnoreCase(Boolean.FALSE.toString()) || (value.equalsIgnoreCase(Boolean.TRUE.toString())))) {
      String msg = String.format("%s The value [%s] of [%s] is not valid.", ApplicationMessage.ERR_RESOURCE_MALFORMED.getCode(), value, label);
      throw new ResourceMalformedException(null, msg, getLogin());
    }
    return Boolean.parseBoolean(value);
  }

  /**
   * Long.parseLong rejects empty text, non-digits such as "10GB", and values outside the long
   * range. Each such NumberFormatException is rethrown as ResourceMalformedException, with the
   * same message layout as stringToBoolean.
   */
  private Long stringToLong(String label, String value) throws ResourceException {
    try {
      return Long.parseLong(value);
    } catch (NumberFormatException e) {
      String msg = String.format("%s The value [%s] of [%s] is not valid.", ApplicationMessage.ERR_RESOURCE_MALFORMED.getCode(), value, label);
      throw new ResourceMalformedException(null, msg, getLogin());
    }
  }

}
