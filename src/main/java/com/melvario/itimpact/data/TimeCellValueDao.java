package com.melvario.itimpact.data;

/**
 * The DAO of T_TimeCellValue that DaoFactory hands out.
 */
public interface TimeCellValueDao extends TableDao<TimeCellValue, TimeCellValueSet>
{
	/**
	 * Returns the values of one task, found by project and component id together.
	 */
	TimeCellValueSet getTimeCellValueSet(String projectId, String componentId);

	/** Deletes every time cell value of the task. */
	void remove(String projectId, String componentId);
}
