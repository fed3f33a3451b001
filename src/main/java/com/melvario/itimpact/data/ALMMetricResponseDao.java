package com.melvario.itimpact.data;

/**
 * The DAO of T_ALMMetricResponse that DaoFactory hands out.
 */
public interface ALMMetricResponseDao extends TableDao<ALMMetricResponse, ALMMetricResponseSet>
{
}
