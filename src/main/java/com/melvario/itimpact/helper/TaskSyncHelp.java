package com.melvario.itimpact.helper;

import com.melvario.util.CommonFunctions;

import java.util.Vector;

/**
 * The text of the Help sheet of the task synchronization workbook.
 */
public class TaskSyncHelp
{
	/** Key prefix of the help lines in the TempoCore resource bundle: ".1", ".2" and so on. */
	private static final String HELP_KEY = "taskexporter.sync.help";

	/**
	 * The help lines in order, taken from the TempoCore bundle in the current user's language up
	 * to the first line number the bundle lacks.
	 */
	public static Vector getTaskSyncHelp()
	{
		Vector lines = new Vector();
		// Reads keys .1, .2 and so on; the first null or UNKNOWN result ends the list, so later
		// lines are never read.
		for (int i = 1; ; i++)
		{
			String line = CommonFunctions.getTermFromResourceBundle("TempoCore", HELP_KEY + "." + i);
			if (line == null || line.equals("UNKNOWN"))
			{
				break;
			}
			lines.add(line);
		}
		return lines;
	}
}
