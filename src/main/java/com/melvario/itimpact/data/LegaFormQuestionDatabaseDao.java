package com.melvario.itimpact.data;

import java.util.List;

/**
 * T_LegaFormQuestion: the questions of a form, in the order of C_Sequence.
 */
public class LegaFormQuestionDatabaseDao extends TableDatabaseDao
{
	public LegaFormQuestionDatabaseDao()
	{
		super("LegaFormQuestion", new String[] {"LegaFormId", "LegaQuestionId"});
	}

	/**
	 * The form's question ids in their order, separated by commas.
	 */
	public String readList(String... ids)
	{
		// Expects exactly one id, the form id, for the single placeholder.
		List<String> values = getJdbcTemplate().queryForList("SELECT C_LegaQuestionId FROM T_LegaFormQuestion"
			+ " WHERE C_LegaFormId = ? ORDER BY C_Sequence", String.class, (Object[])ids);
		// No rows give "". For example, rows q7 then q2 give "q7,q2".
		return String.join(",", values);
	}

	/**
	 * Makes the form's rows hold exactly the questions of the comma separated list, each with its
	 * position in the list as C_Sequence; empty values are left out.
	 */
	public void writeList(String[] ids, String values)
	{
		// The old rows are deleted first, so the list replaces them instead of adding to them.
		delete(getWhereClause(1), ids);
		// Only kept values are counted, so blanks leave no gap. For example, "a, ,b" stores a at 0
		// and b at 1.
		int sequence = 0;
		// A null list only deletes, which leaves the form with no questions.
		for (String value : values == null ? new String[0] : values.split(","))
		{
			if (value.trim().length() > 0)
			{
				getJdbcTemplate().update("INSERT INTO T_LegaFormQuestion (C_LegaFormId, C_Sequence, C_LegaQuestionId)"
					+ " VALUES (?, ?, ?)", ids[0], sequence++, value.trim());
			}
		}
	}
}
