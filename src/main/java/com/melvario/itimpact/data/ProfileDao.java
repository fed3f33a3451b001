package com.melvario.itimpact.data;

/**
 * The DAO of T_Profile that DaoFactory hands out.
 */
public interface ProfileDao extends TableDao<Profile, ProfileSet>
{
	/**
	 * The result is a ProfileSet, held by profile id.
	 */
	ProfileSet getAllProfiles();
}
