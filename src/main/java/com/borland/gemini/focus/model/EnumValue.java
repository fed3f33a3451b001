package com.borland.gemini.focus.model;

/**
 * Enumerated values are used in Focus to provide 
 * attributes with a set of allowable values. Examples
 * include the set of statuses for a requirement.
 */

public interface EnumValue {
	public String getId();
	public void setId(String key);
	public String getValue();
	public void setValue(String value);
	public int getSequence();
	public void setSequence(int sequence);
	public boolean isDefaultValue();
	public void setDefaultValue(boolean isDefault);
	public boolean isDeletable();
	public void setDeletable(boolean deletable);
}
