package com.melvario.itimpact.data;

/**
 * The FileVersion objects, held by their id.
 */
public class FileVersionSet extends MelvarioObjectSet<FileVersion>
{
	/**
	 * The id is the key the set holds the version under; it is not taken from the version.
	 */
	public void addFileVersion(String id, FileVersion object)
	{
		add(id, object);
	}
}
