package com.melvario.itimpact.data;

/**
 * The BusinessObjective objects, held by their id.
 */
public class BusinessObjectiveSet extends MelvarioObjectSet<BusinessObjective>
{
	/**
	 * The id is the key the set holds the objective under; it is not taken from the objective.
	 */
	public void addBusinessObjective(String id, BusinessObjective object)
	{
		add(id, object);
	}

	/**
	 * Uses up and returns the next objective id: one more than the highest id held or handed out
	 * so far, as 12 digits with leading zeros.
	 */
	public synchronized String getNextID()
	{
		long highest = getHighestID();
		for (String id : getLocalHashMap().keySet())
		{
			try
			{
				// The key is trimmed first, so a padded key such as " 12" still counts as 12.
				highest = Math.max(highest, Long.parseLong(id.trim()));
			}
			catch (NumberFormatException e)
			{
				// an id that is no number does not count
			}
		}
		setHighestID(highest + 1);
		// Keys "000000000007" and "12" with a highest of 9 give 13, returned as "000000000013".
		// The format pads but never cuts, so an id above 12 digits comes out longer.
		return String.format("%012d", highest + 1);
	}
}
