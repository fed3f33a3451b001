package com.melvario.itimpact.data;

/**
 * The DAO of T_GlobalPolicySetting that DaoFactory hands out.
 */
public interface GlobalPolicySettingDao extends TableDao<GlobalPolicySetting, GlobalPolicySettingSet>
{
}
