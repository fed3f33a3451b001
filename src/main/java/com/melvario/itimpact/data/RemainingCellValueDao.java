package com.melvario.itimpact.data;

/**
 * The DAO of T_RemainingCellValue that DaoFactory hands out.
 */
public interface RemainingCellValueDao extends TableDao<RemainingCellValue, RemainingCellValueSet>
{
	/** Deletes every remaining cell value of the task. */
	void remove(String projectId, String componentId);
}
