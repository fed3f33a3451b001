/*
 * Holds one selectable entry of an enumerated list: its text, its place in the sort order, and
 * whether it is the default choice or may be deleted. Because equals and hashCode both follow the
 * id, and the text when no id is set, entries can be kept in hash sets and maps.
 */
package com.borland.gemini.focus.model;

/**
 * Plain enumerated value: id, display value, sort sequence and the default and deletable flags.
 * Equality uses the id when present, otherwise the value text.
 */
public class BaseEnumValue implements EnumValue {

	protected String id;
	protected String value;
	protected int sequence;
	/**
	 * Entries built without the flags start as non-default and deletable.
	 */
	protected boolean defaultValue = false;
	protected boolean deletable = true;

	public BaseEnumValue()
	{
	}

	public BaseEnumValue(String id, String value, int sequence) {
		this.id = id;
		this.value = value;
		this.sequence = sequence;
	}

	/**
	 * Sets the base fields through the three-argument constructor first, then overwrites both flag
	 * defaults.
	 */
	public BaseEnumValue(String id, String value, int sequence, boolean isdefault, boolean deletable) {
		this(id, value, sequence);
		this.defaultValue = isdefault;
		this.deletable = deletable;
	}

	public String getId() {
		return id;
	}

	public void setId(String key) {
		this.id = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public boolean isDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(boolean isDefault) {
		this.defaultValue = isDefault;
	}

	public boolean isDeletable() {
		return deletable;
	}

	public void setDeletable(boolean deletable) {
		this.deletable = deletable;
	}

	public boolean equals(Object obj)
	{
		if ( null == obj ) return false;

		if (!(obj instanceof BaseEnumValue)) return false;

		if ( this == obj ) return true;

		BaseEnumValue e = (BaseEnumValue)obj;
		// Only this object's id picks the field compared, so an entry without an id matches
		// another entry with the same text even if that one has an id.
		if (id != null)
			return id.equals(e.getId());
		else
			return value.equals(e.getValue());
	}

	/**
	 * Kept consistent with equals: id when present, otherwise value.
	 */
	public int hashCode()
	{
		if (id != null)
			return id.hashCode();
		return (value == null) ? 0 : value.hashCode();
	}

	public String toString() {
		// No separators between the fields, e.g. "BaseEnumValue (id=1value=Highsequence=2)";
		// subclasses show their own simple name.
		return getClass().getSimpleName() + " (id=" + id + "value=" + value + "sequence=" + sequence + ")";
	}
}
