package com.melvario.itimpact.data;

/**
 * The FocusInvestmentView objects, held by their id.
 */
public class FocusInvestmentViewSet extends MelvarioObjectSet<FocusInvestmentView>
{
	/**
	 * Stores the view under the given id through the inherited add.
	 */
	public void addFocusInvestmentView(String id, FocusInvestmentView object)
	{
		add(id, object);
	}
}
