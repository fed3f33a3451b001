package com.melvario.itimpact.data;

/**
 * The SummaryForm objects, held by their id.
 */
public class SummaryFormSet extends MelvarioObjectSet<SummaryForm>
{
	/**
	 * The key comes from the caller; nothing here reads the object's legaFormId.
	 */
	public void addSummaryForm(String id, SummaryForm object)
	{
		add(id, object);
	}
}
