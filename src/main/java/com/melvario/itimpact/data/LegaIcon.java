package com.melvario.itimpact.data;

/**
 * An icon (a row of T_LegaIcon) and its image file.
 */
public class LegaIcon extends DataObject
{
	private String iconId;
	private String name;
	private String imageFile;

	/**
	 * Every getter returns "" for an unset field, so callers need no null check.
	 */
	public String getIconId() { return iconId == null ? "" : iconId; }
	public void setIconId(String iconId) { this.iconId = iconId; }
	public String getName() { return name == null ? "" : name; }
	public void setName(String name) { this.name = name; }
	public String getImageFile() { return imageFile == null ? "" : imageFile; }
	public void setImageFile(String imageFile) { this.imageFile = imageFile; }

	/** A new icon with the same string properties. */
	public LegaIcon copyStringAttrs()
	{
		return copyStrings(this);
	}
}
