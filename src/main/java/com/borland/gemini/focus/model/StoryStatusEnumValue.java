package com.borland.gemini.focus.model;

/**
 * One allowed value of a story status. Equality uses the id when present, otherwise the value
 * text, and only matches other story status values.
 */
public class StoryStatusEnumValue extends BaseEnumValue implements EnumValue {

	public boolean equals(Object obj)
	{
		// The added instanceof check keeps a plain BaseEnumValue with the same id from matching
		// from this side.
		return (obj instanceof StoryStatusEnumValue) && super.equals(obj);
	}
}
