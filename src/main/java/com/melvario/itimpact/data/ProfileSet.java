package com.melvario.itimpact.data;

/**
 * The Profile objects, held by their id.
 */
public class ProfileSet extends MelvarioObjectSet<Profile>
{
	/**
	 * The id given is the key; it is not read from the profile.
	 */
	public void addProfile(String id, Profile object)
	{
		add(id, object);
	}
}
