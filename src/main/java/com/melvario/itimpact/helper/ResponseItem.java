package com.melvario.itimpact.helper;

/**
 * One possible answer of a question, with whether it is the selected answer. The value is a text
 * or the object the answer stands for (a user, a status value, a custom response...).
 */
public class ResponseItem
{
	private Object responseValue;
	/**
	 * Only the value can be changed after construction. A different selection needs a new item,
	 * which is how QuestionHelper builds its copies.
	 */
	private boolean selected;

	public ResponseItem(Object responseValue, boolean selected)
	{
		this.responseValue = responseValue;
		this.selected = selected;
	}

	public Object getResponseValue()
	{
		return responseValue;
	}

	public void setResponseValue(Object responseValue)
	{
		this.responseValue = responseValue;
	}

	public boolean isSelected()
	{
		return selected;
	}
}
