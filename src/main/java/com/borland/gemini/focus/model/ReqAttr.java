/*
 * Lists requirement attributes, each tagged with whether it is core, whether it takes enumerated
 * values, and its Java value type.
 */
package com.borland.gemini.focus.model;

/**
 * Enumeration of some of the attributes of Requirement objects.
 */

public enum ReqAttr 
{
	/**
	 * Status and Priority are both core and enumerated; Confidence is enumerated but not core.
	 */
	Name(true, false, String.class),
	Description(true, false, String.class),
	Status(true, true, String.class),
	Size(false, false, Integer.class),
	Priority(true, true, Float.class),
	Owner(true, false, String.class),
	SubmittedBy(false, false, String.class),
	AcceptedBy(false, false, String.class),
	Confidence(false, true, String.class),
	AcceptanceCtiteria(false, false, String.class),
	BusinessValue(false, false, Long.class),
	ExternalReference(false, false, String.class);

	private final boolean isCore;
	private final boolean isEnumeration;
	private final Class<?> type;
	
	private ReqAttr(boolean core, boolean enumeration, Class<?> type) 
	{
		this.isCore = core;
		this.isEnumeration = enumeration;
		this.type = type;
	}
	
	public boolean isCore() 
	{
		return isCore;
	}
	
	public boolean isEnumeration()
	{
		return this.isEnumeration;
	}

	public Class<?> getType()
	{
		return type;
	}
	
	/**
	 * Prefixes the constant's declared name, so Priority maps to "bms_Priority".
	 */
	public String getBMSMappedName()
	{
		return "bms_"+this.name();
	}
}
