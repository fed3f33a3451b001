package com.melvario.itimpact.data;

/**
 * The LegaCoreData objects, held by their id: core data items are questions, so this is a
 * LegaQuestionSet.
 */
public class LegaCoreDataSet extends LegaQuestionSet
{
	public void addLegaCoreData(String id, LegaCoreData object)
	{
		add(id, object);
	}

	/**
	 * The cast throws ClassCastException if an entry stored under this id is not a LegaCoreData.
	 */
	public LegaCoreData get(Object id)
	{
		return (LegaCoreData)super.get(id);
	}
}
