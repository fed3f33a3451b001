package com.melvario.itimpact.data;

/**
 * The DAO of T_PlannedCellValue that DaoFactory hands out.
 */
public interface PlannedCellValueDao extends TableDao<PlannedCellValue, PlannedCellValueSet>
{
	PlannedCellValueSet getPlannedCellValueSet(String projectId, String componentId);

	/** Deletes every planned cell value of the task. */
	void remove(String projectId, String componentId);
}
