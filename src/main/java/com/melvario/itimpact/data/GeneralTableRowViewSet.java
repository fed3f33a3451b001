package com.melvario.itimpact.data;

/**
 * The GeneralTableRowView objects, held by their id.
 */
public class GeneralTableRowViewSet extends MelvarioObjectSet<GeneralTableRowView>
{
	/**
	 * Stores the row under the given id through the inherited add.
	 */
	public void addGeneralTableRowView(String id, GeneralTableRowView object)
	{
		add(id, object);
	}
}
