/*
 * Builds the metadata that describes a user record as a collection of attribute definitions. The
 * single method creates a new Attributes object, then builds seventeen attributes one after
 * another: each is constructed from a ResourceFieldKey label and configured through setters
 * covering creation, update, value count, nillability, uniqueness, case handling, length bounds,
 * defaults, picklists and links to shared reference attributes and standards. Each attribute is
 * added to the collection once it is configured. Nothing is kept between calls, so every call
 * returns a separate collection and callers may change it without affecting later results.
 */
package com.teltatec.integrations.provisioner.metadata.attribute.box;

import com.teltatec.integrations.provisioner.box.ResourceFieldKey;
import com.teltatec.integrations.provisioner.box.StatusStateKey;
import com.teltatec.io.cpl.box.metadata.Attributes;
import com.teltatec.io.cpl.box.metadata.BooleanAttribute;
import com.teltatec.io.cpl.box.metadata.ReferenceAttribute;
import com.teltatec.io.cpl.box.metadata.Standard;
import com.teltatec.io.cpl.box.metadata.StringAttribute;

/**
 * The box user attribute builder
 *
 */
public class BoxUserAttributeBuilder implements AttributeBuilder {

    /**
     * Creates the collection fresh on each call and fills it with seventeen attributes, thirteen
     * of them StringAttribute and four BooleanAttribute; for each, the label and the display name
     * both come from the same ResourceFieldKey constant.
     */
    @Override
    public Attributes build() {
        Attributes userAttributes = new Attributes();

        // The name attribute must be supplied on create (required, one value, not nillable, at
        // least 1 character) but not on update. It is one of two distinguishing attributes, with
        // login, yet it is not unique.
        StringAttribute name = new StringAttribute(ResourceFieldKey.NAME.getLabel());
        name.setCreatable(true);
        name.setDefaultedOnCreate(false);
        name.setDerived(false);
        name.setDisplayName(ResourceFieldKey.NAME.getDisplayLabel());
        name.setDistinguishingAttribute(true);
        name.setMaxNumberOfValues(1);
        name.setMinNumberOfValues(1);
        name.setNillable(false);
        name.setOrdered(false);
        // Name is linked to the USERNAME reference key; personalFolderName below links to the same
        // key, so two attributes here map to one reference attribute.
        name.setReferenceAttribute(ReferenceAttribute.USERNAME.getKey());
        name.setRequiredOnCreate(true);
        name.setRequiredOnUpdate(false);
        name.setSensitive(false);
        name.setUpdateable(true);
        name.setUnique(false);
        name.setCaseSensitive(false);
        name.setMinLength(1);
        // Name values are capped at 50 characters, half the 100 allowed for login.
        name.setMaxLength(50);
        userAttributes.add(name);

        // Login is configured like name except for its reference key, uniqueness and the longer
        // maximum length.
        StringAttribute login = new StringAttribute(ResourceFieldKey.LOGIN.getLabel());
        login.setCreatable(true);
        login.setDefaultedOnCreate(false);
        login.setDerived(false);
        login.setDisplayName(ResourceFieldKey.LOGIN.getDisplayLabel());
        login.setDistinguishingAttribute(true);
        login.setMaxNumberOfValues(1);
        login.setMinNumberOfValues(1);
        login.setNillable(false);
        login.setOrdered(false);
        // Login is linked to the WORK_EMAIL reference key.
        login.setReferenceAttribute(ReferenceAttribute.WORK_EMAIL.getKey());
        login.setRequiredOnCreate(true);
        login.setRequiredOnUpdate(false);
        login.setSensitive(false);
        login.setUpdateable(true);
        // Login is the only attribute here that is both unique and required on create. It is an
        // email address, so values that differ only in letter case are treated as equal.
        login.setUnique(true);
        login.setCaseSensitive(false);
        login.setMinLength(1);
        login.setMaxLength(100);
        userAttributes.add(login);

        // Status does not have to be given on create but is flagged as defaulted on create. It
        // still needs exactly one non-null value, and it sets no length bounds or default value
        // here.
        StringAttribute status = new StringAttribute(ResourceFieldKey.STATUS.getLabel());
        status.setCreatable(true);
        status.setDefaultedOnCreate(true);
        status.setDerived(false);
        status.setDisplayName(ResourceFieldKey.STATUS.getDisplayLabel());
        status.setDistinguishingAttribute(false);
        status.setMaxNumberOfValues(1);
        status.setMinNumberOfValues(1);
        status.setNillable(false);
        status.setOrdered(false);
        // Status is linked to the ACTIVE reference key.
        status.setReferenceAttribute(ReferenceAttribute.ACTIVE.getKey());
        status.setRequiredOnCreate(false);
        status.setRequiredOnUpdate(false);
        status.setSensitive(false);
        status.setUpdateable(true);
        status.setUnique(false);
        status.setCaseSensitive(false);
        userAttributes.add(status);

        // Language is optional on create and also carries an explicit default value.
        StringAttribute language = new StringAttribute(ResourceFieldKey.LANGUAGE.getLabel());
        language.setCreatable(true);
        language.setDefaultedOnCreate(false);
        language.setDerived(false);
        language.setDisplayName(ResourceFieldKey.LANGUAGE.getDisplayLabel());
        language.setDistinguishingAttribute(false);
        language.setMaxNumberOfValues(1);
        language.setMinNumberOfValues(1);
        language.setNillable(false);
        language.setOrdered(false);
        language.setReferenceAttribute(ReferenceAttribute.LANGUAGE.getKey());
        language.setRequiredOnCreate(false);
        language.setRequiredOnUpdate(false);
        language.setSensitive(false);
        // Tying language to ISO 639-1 goes with the fixed length of exactly 2 set below, since
        // codes in that standard are two letters.
        language.setStandard(Standard.ISO_639_1.getKey());
        language.setUpdateable(true);
        language.setUnique(false);
        language.setCaseSensitive(false);
        // The default "en" has length 2, so it fits the 2..2 bounds.
        language.setDefaultValue("en");
        language.setMinLength(2);
        language.setMaxLength(2);
        userAttributes.add(language);

        // Space amount is kept as a StringAttribute holding a number as text. It has no reference
        // attribute, no case-sensitivity setting and no length bounds, and only its default value
        // gives its scale.
        StringAttribute spaceAmount = new StringAttribute(ResourceFieldKey.SPACE_AMOUNT.getLabel());
        spaceAmount.setCreatable(true);
        spaceAmount.setDefaultedOnCreate(true);
        spaceAmount.setDerived(false);
        spaceAmount.setDisplayName(ResourceFieldKey.SPACE_AMOUNT.getDisplayLabel());
        spaceAmount.setDistinguishingAttribute(false);
        spaceAmount.setMaxNumberOfValues(1);
        spaceAmount.setMinNumberOfValues(1);
        spaceAmount.setNillable(false);
        spaceAmount.setOrdered(false);
        spaceAmount.setRequiredOnCreate(false);
        spaceAmount.setRequiredOnUpdate(false);
        spaceAmount.setSensitive(false);
        spaceAmount.setUpdateable(true);
        spaceAmount.setUnique(false);
        // The long literals keep the product in 64-bit arithmetic: 10 × 1024 × 1024 × 1024 =
        // 10,737,418,240, which is above the int maximum of 2,147,483,647, so the same product in
        // int arithmetic would overflow. The default is therefore the string "10737418240".
        spaceAmount.setDefaultValue(Long.toString(10L * 1024L * 1024L * 1024L));  //10GB
        userAttributes.add(spaceAmount);

        // Job title is fully optional: zero values are allowed, it is nillable, and an empty
        // string passes the minimum length of 0. Unlike the identity attributes above, it compares
        // case-sensitively.
        StringAttribute jobTitle = new StringAttribute(ResourceFieldKey.JOB_TITLE.getLabel());
        jobTitle.setCreatable(true);
        jobTitle.setDefaultedOnCreate(false);
        jobTitle.setDerived(false);
        jobTitle.setDisplayName(ResourceFieldKey.JOB_TITLE.getDisplayLabel());
        jobTitle.setDistinguishingAttribute(false);
        jobTitle.setMaxNumberOfValues(1);
        jobTitle.setMinNumberOfValues(0);
        jobTitle.setNillable(true);
        jobTitle.setOrdered(false);
        // Job title is linked to the TITLE reference key.
        jobTitle.setReferenceAttribute(ReferenceAttribute.TITLE.getKey());
        jobTitle.setRequiredOnCreate(false);
        jobTitle.setRequiredOnUpdate(false);
        jobTitle.setSensitive(false);
        jobTitle.setUpdateable(true);
        jobTitle.setUnique(false);
        jobTitle.setCaseSensitive(true);
        jobTitle.setMinLength(0);
        jobTitle.setMaxLength(100);
        userAttributes.add(jobTitle);

        // Phone has the same optional, case-sensitive settings as job title, including the 0..100
        // length range.
        StringAttribute phone = new StringAttribute(ResourceFieldKey.PHONE.getLabel());
        phone.setCreatable(true);
        phone.setDefaultedOnCreate(false);
        phone.setDerived(false);
        phone.setDisplayName(ResourceFieldKey.PHONE.getDisplayLabel());
        phone.setDistinguishingAttribute(false);
        phone.setMaxNumberOfValues(1);
        phone.setMinNumberOfValues(0);
        phone.setNillable(true);
        phone.setOrdered(false);
        // Phone is linked to the WORK_PHONE reference key.
        phone.setReferenceAttribute(ReferenceAttribute.WORK_PHONE.getKey());
        phone.setRequiredOnCreate(false);
        phone.setRequiredOnUpdate(false);
        phone.setSensitive(false);
        phone.setUpdateable(true);
        phone.setUnique(false);
        phone.setCaseSensitive(true);
        phone.setMinLength(0);
        phone.setMaxLength(100);
        userAttributes.add(phone);

        // Address follows the same optional pattern but allows up to 255 characters for the
        // formatted text.
        StringAttribute address = new StringAttribute(ResourceFieldKey.ADDRESS.getLabel());
        address.setCreatable(true);
        address.setDefaultedOnCreate(false);
        address.setDerived(false);
        address.setDisplayName(ResourceFieldKey.ADDRESS.getDisplayLabel());
        address.setDistinguishingAttribute(false);
        address.setMaxNumberOfValues(1);
        address.setMinNumberOfValues(0);
        address.setNillable(true);
        address.setOrdered(false);
        // Address is linked to the WORK_FORMATTED_ADDRESS reference key.
        address.setReferenceAttribute(ReferenceAttribute.WORK_FORMATTED_ADDRESS.getKey());
        address.setRequiredOnCreate(false);
        address.setRequiredOnUpdate(false);
        address.setSensitive(false);
        address.setUpdateable(true);
        address.setUnique(false);
        address.setCaseSensitive(true);
        address.setMinLength(0);
        address.setMaxLength(255);
        userAttributes.add(address);

        // Role is limited to a two-entry picklist, defaulted on create and compared
        // case-sensitively.
        StringAttribute role = new StringAttribute(ResourceFieldKey.ROLE.getLabel());
        role.setCreatable(true);
        role.setDefaultedOnCreate(true);
        role.setDerived(false);
        role.setDisplayName(ResourceFieldKey.ROLE.getDisplayLabel());
        role.setDistinguishingAttribute(false);
        role.setMaxNumberOfValues(1);
        role.setMinNumberOfValues(1);
        role.setNillable(false);
        role.setOrdered(false);
        // The length bounds set below are derived from these entries: "user" has 4 characters and
        // "coadmin" has 7, giving the 4..7 range. Adding a longer or shorter entry here means
        // changing those bounds as well.
        role.setPicklistValues(new String[] {"coadmin", "user"});
        role.setRequiredOnCreate(false);
        role.setRequiredOnUpdate(false);
        role.setSensitive(false);
        role.setUpdateable(true);
        role.setUnique(false);
        role.setCaseSensitive(true);
        // The default "user" is one of the picklist entries and is 4 characters long, within
        // bounds.
        role.setDefaultValue("user");
        role.setMinLength(4);
        role.setMaxLength(7);
        userAttributes.add(role);

        // Boolean attributes set no case sensitivity or length bounds. Each of them is defaulted
        // on create with exactly one non-null value; this one defaults to true.
        BooleanAttribute canSeeManagedUsers = new BooleanAttribute(ResourceFieldKey.CAN_SEE_MANAGED_USERS.getLabel());
        canSeeManagedUsers.setCreatable(true);
        canSeeManagedUsers.setDefaultedOnCreate(true);
        canSeeManagedUsers.setDerived(false);
        canSeeManagedUsers.setDisplayName(ResourceFieldKey.CAN_SEE_MANAGED_USERS.getDisplayLabel());
        canSeeManagedUsers.setDistinguishingAttribute(false);
        canSeeManagedUsers.setMaxNumberOfValues(1);
        canSeeManagedUsers.setMinNumberOfValues(1);
        canSeeManagedUsers.setNillable(false);
        canSeeManagedUsers.setOrdered(false);
        canSeeManagedUsers.setRequiredOnCreate(false);
        canSeeManagedUsers.setRequiredOnUpdate(false);
        canSeeManagedUsers.setSensitive(false);
        canSeeManagedUsers.setUpdateable(true);
        canSeeManagedUsers.setUnique(false);
        canSeeManagedUsers.setDefaultValue(true);
        userAttributes.add(canSeeManagedUsers);

        // Timezone is defaulted on create and compared case-insensitively, with no length bounds
        // set.
        StringAttribute timezone = new StringAttribute(ResourceFieldKey.TIMEZONE.getLabel());
        timezone.setCreatable(true);
        timezone.setDefaultedOnCreate(true);
        timezone.setDerived(false);
        timezone.setDisplayName(ResourceFieldKey.TIMEZONE.getDisplayLabel());
        timezone.setDistinguishingAttribute(false);
        timezone.setMaxNumberOfValues(1);
        timezone.setMinNumberOfValues(1);
        timezone.setNillable(false);
        timezone.setOrdered(false);
        timezone.setReferenceAttribute(ReferenceAttribute.TIMEZONE.getKey());
        timezone.setRequiredOnCreate(false);
        timezone.setRequiredOnUpdate(false);
        timezone.setSensitive(false);
        // Values are tied to the IANA time zone standard, so the default below uses its
        // region/city form.
        timezone.setStandard(Standard.IANA_TZ.getKey());
        timezone.setUpdateable(true);
        timezone.setUnique(false);
        timezone.setCaseSensitive(false);
        // The default "America/Los_Angeles" is an IANA zone identifier, matching the standard set
        // above.
        timezone.setDefaultValue("America/Los_Angeles");
        userAttributes.add(timezone);

        // Sync enabled defaults to true when no value is supplied on create.
        BooleanAttribute isSyncEnabled = new BooleanAttribute(ResourceFieldKey.IS_SYNC_ENABLED.getLabel());
        isSyncEnabled.setCreatable(true);
        isSyncEnabled.setDefaultedOnCreate(true);
        isSyncEnabled.setDerived(false);
        isSyncEnabled.setDisplayName(ResourceFieldKey.IS_SYNC_ENABLED.getDisplayLabel());
        isSyncEnabled.setDistinguishingAttribute(false);
        isSyncEnabled.setMaxNumberOfValues(1);
        isSyncEnabled.setMinNumberOfValues(1);
        isSyncEnabled.setNillable(false);
        isSyncEnabled.setOrdered(false);
        isSyncEnabled.setRequiredOnCreate(false);
        isSyncEnabled.setRequiredOnUpdate(false);
        isSyncEnabled.setSensitive(false);
        isSyncEnabled.setUpdateable(true);
        isSyncEnabled.setUnique(false);
        isSyncEnabled.setDefaultValue(true);
        userAttributes.add(isSyncEnabled);

        // Both exemption flags, this one and the login verification flag below, default to false.
        BooleanAttribute isExemptFromDeviceLimits = new BooleanAttribute(ResourceFieldKey.IS_EXEMPT_FROM_DEVICE_LIMITS.getLabel());
        isExemptFromDeviceLimits.setCreatable(true);
        isExemptFromDeviceLimits.setDefaultedOnCreate(true);
        isExemptFromDeviceLimits.setDerived(false);
        isExemptFromDeviceLimits.setDisplayName(ResourceFieldKey.IS_EXEMPT_FROM_DEVICE_LIMITS.getDisplayLabel());
        isExemptFromDeviceLimits.setDistinguishingAttribute(false);
        isExemptFromDeviceLimits.setMaxNumberOfValues(1);
        isExemptFromDeviceLimits.setMinNumberOfValues(1);
        isExemptFromDeviceLimits.setNillable(false);
        isExemptFromDeviceLimits.setOrdered(false);
        isExemptFromDeviceLimits.setRequiredOnCreate(false);
        isExemptFromDeviceLimits.setRequiredOnUpdate(false);
        isExemptFromDeviceLimits.setSensitive(false);
        isExemptFromDeviceLimits.setUpdateable(true);
        isExemptFromDeviceLimits.setUnique(false);
        isExemptFromDeviceLimits.setDefaultValue(false);
        userAttributes.add(isExemptFromDeviceLimits);

        // The login verification exemption uses the same settings as the device limit exemption,
        // including the default of false.
        BooleanAttribute isExemptFromLoginVerification = new BooleanAttribute(ResourceFieldKey.IS_EXEMPT_FROM_LOGIN_VERIFICATION.getLabel());
        isExemptFromLoginVerification.setCreatable(true);
        isExemptFromLoginVerification.setDefaultedOnCreate(true);
        isExemptFromLoginVerification.setDerived(false);
        isExemptFromLoginVerification.setDisplayName(ResourceFieldKey.IS_EXEMPT_FROM_LOGIN_VERIFICATION.getDisplayLabel());
        isExemptFromLoginVerification.setDistinguishingAttribute(false);
        isExemptFromLoginVerification.setMaxNumberOfValues(1);
        isExemptFromLoginVerification.setMinNumberOfValues(1);
        isExemptFromLoginVerification.setNillable(false);
        isExemptFromLoginVerification.setOrdered(false);
        isExemptFromLoginVerification.setRequiredOnCreate(false);
        isExemptFromLoginVerification.setRequiredOnUpdate(false);
        isExemptFromLoginVerification.setSensitive(false);
        isExemptFromLoginVerification.setUpdateable(true);
        isExemptFromLoginVerification.setUnique(false);
        isExemptFromLoginVerification.setDefaultValue(false);
        userAttributes.add(isExemptFromLoginVerification);

        // The value of this attribute must be one of three StatusStateKey labels. It is required
        // to hold one value but can be left out on create because it is defaulted.
        StringAttribute inactiveStatusDefault = new StringAttribute(ResourceFieldKey.INACTIVE_STATUS_DEFAULT.getLabel());
        inactiveStatusDefault.setCreatable(true);
        inactiveStatusDefault.setDefaultedOnCreate(true);
        inactiveStatusDefault.setDerived(false);
        inactiveStatusDefault.setDisplayName(ResourceFieldKey.INACTIVE_STATUS_DEFAULT.getDisplayLabel());
        inactiveStatusDefault.setDistinguishingAttribute(false);
        inactiveStatusDefault.setMaxNumberOfValues(1);
        inactiveStatusDefault.setMinNumberOfValues(1);
        inactiveStatusDefault.setNillable(false);
        inactiveStatusDefault.setOrdered(false);
        // The picklist entries come from StatusStateKey labels instead of literals, so the 8..25
        // length bounds set below must cover every label these constants return.
        inactiveStatusDefault.setPicklistValues(new String[] {StatusStateKey.INACTIVE_STATUS.getLabel(),
                                                              StatusStateKey.CANNOT_DELETE_EDIT_STATUS.getLabel(),
                                                              StatusStateKey.CANNOT_DELETE_EDIT_UPLOAD_STATUS.getLabel()});
        inactiveStatusDefault.setRequiredOnCreate(false);
        inactiveStatusDefault.setRequiredOnUpdate(false);
        inactiveStatusDefault.setSensitive(false);
        inactiveStatusDefault.setUpdateable(true);
        inactiveStatusDefault.setUnique(false);
        inactiveStatusDefault.setCaseSensitive(false);
        inactiveStatusDefault.setMinLength(8);
        inactiveStatusDefault.setMaxLength(25);
        // The default is the first picklist entry, the INACTIVE_STATUS label, so a defaulted value
        // is always one of the allowed entries.
        inactiveStatusDefault.setDefaultValue(StatusStateKey.INACTIVE_STATUS.getLabel());
        userAttributes.add(inactiveStatusDefault);

        // External collaboration restriction defaults to true when no value is supplied on create.
        BooleanAttribute isExternalCollabRestricted = new BooleanAttribute(ResourceFieldKey.IS_EXTERNAL_COLLAB_RESTRICTED.getLabel());
        isExternalCollabRestricted.setCreatable(true);
        isExternalCollabRestricted.setDefaultedOnCreate(true);
        isExternalCollabRestricted.setDerived(false);
        isExternalCollabRestricted.setDisplayName(ResourceFieldKey.IS_EXTERNAL_COLLAB_RESTRICTED.getDisplayLabel());
        isExternalCollabRestricted.setDistinguishingAttribute(false);
        isExternalCollabRestricted.setMaxNumberOfValues(1);
        isExternalCollabRestricted.setMinNumberOfValues(1);
        isExternalCollabRestricted.setNillable(false);
        isExternalCollabRestricted.setOrdered(false);
        isExternalCollabRestricted.setRequiredOnCreate(false);
        isExternalCollabRestricted.setRequiredOnUpdate(false);
        isExternalCollabRestricted.setSensitive(false);
        isExternalCollabRestricted.setUpdateable(true);
        isExternalCollabRestricted.setUnique(false);
        isExternalCollabRestricted.setDefaultValue(true);
        userAttributes.add(isExternalCollabRestricted);

        // The personal folder name is the only attribute here that can be set on create but not
        // updated afterwards. It is optional and nillable, and empty values pass its minimum
        // length of 0.
        StringAttribute personalFolderName = new StringAttribute(ResourceFieldKey.PERSONAL_FOLDER_NAME.getLabel());
        personalFolderName.setCreatable(true);
        personalFolderName.setDefaultedOnCreate(false);
        personalFolderName.setDerived(false);
        personalFolderName.setDisplayName(ResourceFieldKey.PERSONAL_FOLDER_NAME.getDisplayLabel());
        personalFolderName.setDistinguishingAttribute(false);
        personalFolderName.setMaxNumberOfValues(1);
        personalFolderName.setMinNumberOfValues(0);
        personalFolderName.setNillable(true);
        personalFolderName.setOrdered(false);
        personalFolderName.setReferenceAttribute(ReferenceAttribute.USERNAME.getKey());
        personalFolderName.setRequiredOnCreate(false);
        personalFolderName.setRequiredOnUpdate(false);
        personalFolderName.setSensitive(false);
        personalFolderName.setUpdateable(false);
        // Unlike login, this unique attribute compares case-sensitively, so two values that differ
        // only in letter case count as distinct.
        personalFolderName.setUnique(true);
        personalFolderName.setCaseSensitive(true);
        personalFolderName.setMinLength(0);
        personalFolderName.setMaxLength(255);
        userAttributes.add(personalFolderName);

        // The populated collection is handed back without any further processing.
        return userAttributes;
    }

}
