/*
 * Pairs an attribute id with a string value; equality looks only at the attribute, never the
 * value.
 */
package com.borland.gemini.focus.model;

public class FocusData {
	private String attributeId;
	private String value;
	
	public FocusData() {}
	
	public FocusData( String attr, String value ) {
		this.attributeId = attr;
		this.value = value;
	}
	
	public boolean equals(Object obj)
	{
		if ( null == obj ) return false;
		if (!(obj instanceof FocusData)) return false;
		if ( this == obj ) return true;
		
		FocusData rel = (FocusData)obj;
		String id = getAttribute();
		// A null or empty attribute makes the object equal only to itself, so two FocusData with
		// attribute "" are unequal.
		if ( id != null && !"".equals(id) )
			return id.equals(rel.getAttribute());
		else
			return false;
	}
	
	public String toString() {
		return "FocusData (attribute="+attributeId+"value="+value+")";
	}

	public String getAttribute() {
		return attributeId;
	}

	public void setAttribute(String attr) {
		this.attributeId = attr;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
