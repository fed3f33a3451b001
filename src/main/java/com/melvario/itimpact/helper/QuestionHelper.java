package com.melvario.itimpact.helper;

import com.melvario.itimpact.data.LegaQuestion;

import java.util.List;
import java.util.Vector;

/**
 * A question of a form with the answers to show for it: the possible answers of its response type,
 * with the ones given selected.
 */
public class QuestionHelper
{
	private final LegaQuestion question;
	/**
	 * Stays empty when no list exists for the question, so such a question ends up with no
	 * answers, not even the given responses.
	 */
	private final Vector responseValues = new Vector();

	/**
	 * Copies the possible answers that responseTypeValues holds for the question's type, so that
	 * the shared lists stay unchanged; an answer that is a text is selected when the responses hold
	 * it, any other keeps the selection its list gives. Types without a list of their own (texts,
	 * numbers, dates) get the responses themselves, selected; custom and time based answers are
	 * added by the caller.
	 */
	public QuestionHelper(LegaQuestion question, List<String> responses, ResponseTypeValues responseTypeValues)
		throws HelperException
	{
		this.question = question;
		Vector values = responseTypeValues.getResponseValues(question);
		if (values == null)
		{
			return;
		}
		for (int i = 0; i < values.size(); i++)
		{
			// The cast holds for every list built by ResponseTypeValues, since each list holds
			// only ResponseItem entries.
			ResponseItem item = (ResponseItem)values.get(i);
			Object value = item.getResponseValue();
			// List.contains compares with equals, so the match is exact and case sensitive: "true"
			// does not select "TRUE".
			boolean given = value instanceof String && responses.contains(value);
			responseValues.add(new ResponseItem(value, item.isSelected() || given));
		}
		String typeId = question.getLegaResponseTypeId();
		// This applies only to an empty list, such as those for numbers, dates, texts and
		// documents. A response given twice is added twice, and both copies are selected.
		if (values.isEmpty() && !ResponseTypeValues.CUSTOM_TYPE.equals(typeId)
			&& !ResponseTypeValues.CUSTOM_MULTI.equals(typeId) && !ResponseTypeValues.TIMEBASED_TYPE.equals(typeId))
		{
			for (String response : responses)
			{
				responseValues.add(new ResponseItem(response, true));
			}
		}
	}

	public LegaQuestion getQuestion()
	{
		return question;
	}

	public Vector getResponseValues()
	{
		return responseValues;
	}
}
