package com.melvario.itimpact.data;

/**
 * The DAO of T_LegaQuestion that DaoFactory hands out.
 */
public interface LegaQuestionDao extends TableDao<LegaQuestion, LegaQuestionSet>
{
}
