package com.melvario.itimpact.data;

/**
 * The DAO of T_TimeBasedResponse that DaoFactory hands out.
 */
public interface TimeBasedResponseDao extends TableDao<TimeBasedResponse, TimeBasedResponseSet>
{
}
