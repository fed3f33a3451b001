/*
 * Confidence enumeration value whose equality uses the inherited id when set, otherwise the
 * inherited value.
 */
package com.borland.gemini.focus.model;

public class ConfidenceEnumValue extends BaseEnumValue  implements EnumValue {

	public ConfidenceEnumValue()
	{
	}

	public ConfidenceEnumValue(String id, String value, int sequence) {
		super(id, value, sequence);
	}

	public ConfidenceEnumValue(String id, String value, int sequence, boolean isdefault, boolean deletable) {
		super(id, value, sequence, isdefault, deletable);
	}
	
	public boolean equals(Object obj)
	{
		if ( null == obj ) return false;

		if (!(obj instanceof ConfidenceEnumValue)) return false;

		if ( this == obj ) return true;
		
		ConfidenceEnumValue cEnum = (ConfidenceEnumValue)obj;
		// Without an id, the value must be non-null, and the other side's id is not consulted.
		if (id != null)
			return id.equals(cEnum.getId());
		else
			return value.equals(cEnum.getValue());
	}
	
}
