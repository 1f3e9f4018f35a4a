/*
 * Holds the description of one attribute as mutable properties set one by one through setters;
 * only the name is fixed, by the protected constructor. Subclasses add typed setters for the
 * default value and store it through setDefaultValueText, so the default is kept as text.
 */
package com.teltatec.io.cpl.box.metadata;

/**
 * Describes one attribute of a provisioned resource: how many values it takes, when it may or
 * must be given, and which common (reference) attribute it stands for.
 */
public abstract class Attribute {

    /**
     * Final and set only in the constructor; Attributes.remove(String) compares it with equals, so
     * a null name here would throw there.
     */
    private final String name;
    private String displayName;
    /**
     * Holds a ReferenceAttribute key string such as "userName", or null; the setter does not check
     * the string against the enum.
     */
    private String referenceAttribute;
    private String defaultValue;
    private boolean creatable;
    private boolean defaultedOnCreate;
    private boolean derived;
    private boolean distinguishingAttribute;
    /**
     * Both value counts start at 0 until set, and the setters store the int as given.
     */
    private int maxNumberOfValues;
    private int minNumberOfValues;
    private boolean nillable;
    private boolean ordered;
    private boolean requiredOnCreate;
    private boolean requiredOnUpdate;
    private boolean sensitive;
    private boolean updateable;
    private boolean unique;
    /**
     * Null until set; the setter keeps the caller's array itself, so later changes to that array
     * show through getPicklistValues.
     */
    private String[] picklistValues;

    protected Attribute(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * @return The key of the {@link ReferenceAttribute} this attribute stands for, or null.
     */
    public String getReferenceAttribute() {
        return referenceAttribute;
    }

    public void setReferenceAttribute(String referenceAttribute) {
        this.referenceAttribute = referenceAttribute;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Protected, so outside this package only subclasses reach it, after turning their typed value
     * into text: BooleanAttribute stores "true" or "false", and StringAttribute stores the string
     * as given.
     */
    protected void setDefaultValueText(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean isRequiredOnCreate() {
        return requiredOnCreate;
    }

    public void setRequiredOnCreate(boolean requiredOnCreate) {
        this.requiredOnCreate = requiredOnCreate;
    }

    public void setCreatable(boolean creatable) {
        this.creatable = creatable;
    }

    public void setDefaultedOnCreate(boolean defaultedOnCreate) {
        this.defaultedOnCreate = defaultedOnCreate;
    }

    public void setDerived(boolean derived) {
        this.derived = derived;
    }

    public void setDistinguishingAttribute(boolean distinguishingAttribute) {
        this.distinguishingAttribute = distinguishingAttribute;
    }

    public void setMaxNumberOfValues(int maxNumberOfValues) {
        this.maxNumberOfValues = maxNumberOfValues;
    }

    public void setMinNumberOfValues(int minNumberOfValues) {
        this.minNumberOfValues = minNumberOfValues;
    }

    public void setNillable(boolean nillable) {
        this.nillable = nillable;
    }

    public void setOrdered(boolean ordered) {
        this.ordered = ordered;
    }

    public void setRequiredOnUpdate(boolean requiredOnUpdate) {
        this.requiredOnUpdate = requiredOnUpdate;
    }

    public void setSensitive(boolean sensitive) {
        this.sensitive = sensitive;
    }

    public void setUpdateable(boolean updateable) {
        this.updateable = updateable;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    /**
     * @return The allowed values, or null when any value is allowed.
     */
    public String[] getPicklistValues() {
        return picklistValues;
    }

    public void setPicklistValues(String[] picklistValues) {
        this.picklistValues = picklistValues;
    }
}
