/*
 * Turns a text encoding of planned hours into an IntervalHours map keyed by project, task and
 * resource. parse reads several entries separated by '^', and getIntervalHours reads a single
 * entry. Both decode an entry the same way: comma-separated project id, task id and resource id,
 * followed by a '|'-separated list of hour values.
 */
package com.borland.bms.teamfocus.web;

import com.borland.bms.teamfocus.workdist.CellValueKey;
import com.borland.bms.teamfocus.workdist.IntervalHours;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility class to decode IntervalHours from a String
 * 
 * 
 */
public final class IntervalHoursConverter {

	/**
	 * Example: "p1,t1,r1,8|4^p1,t1,r2,2" gives two keys, (p1,t1,r1) with [8, 4] and (p1,t1,r2)
	 * with [2]. Null input throws NullPointerException at split.
	 */
	public static IntervalHours parse(String resourceHoursString) {

		Map<CellValueKey, List<BigDecimal>> intervalHours = new HashMap<CellValueKey, List<BigDecimal>>();
		String[] resources = resourceHoursString.split("\\^");
		// An empty input gives an empty map inside IntervalHours.
		if ((resources.length > 0) && !resources[0].equals("")) {
			intervalHours = new HashMap<CellValueKey, List<BigDecimal>>();
			for (int resource = 0; resource < resources.length; resource++) {

				String[] resourceData = resources[resource].split(",");
				// Entries with fewer than four fields are skipped. String.split drops trailing
				// empty strings, so "p1,t1,r1," also counts as only three fields. Fields after the
				// fourth are ignored.
				if (resourceData.length > 3) {
					// An entry with an empty project id is skipped.
					if (resourceData[0].length() > 0) {
						CellValueKey cvk = new CellValueKey(resourceData[0], resourceData[1], resourceData[2]);

						List<BigDecimal> hourList = new ArrayList<BigDecimal>();
						String[] hours = resourceData[3].split("\\|");
						for (int i = 0; i < hours.length; i++) {
							// A non-numeric or empty hour value, such as the middle one in "8||4",
							// makes BigDecimal throw NumberFormatException, which aborts the whole
							// parse.
							hourList.add(new BigDecimal(hours[i]));
						}

						// When the same key appears twice, the first entry's hours are kept and
						// later ones are dropped.
						if (!intervalHours.containsKey(cvk)) {
							intervalHours.put(cvk, hourList);
						}
					}
				}
			}
		}

		return new IntervalHours(intervalHours);
	}

	/**
	 * Decodes like one entry of parse, with no '^' splitting; an entry that fails the checks
	 * yields an empty IntervalHours.
	 */
	public static IntervalHours getIntervalHours(String resource) {

		Map<CellValueKey, List<BigDecimal>> intervalHours = new HashMap<CellValueKey, List<BigDecimal>>();
		String[] resourceData = resource.split(",");
		if (resourceData.length > 3) {
			if (resourceData[0].length() > 0) {
				CellValueKey cvk = new CellValueKey(resourceData[0], resourceData[1], resourceData[2]);
				List<BigDecimal> hourList = new ArrayList<BigDecimal>();
				String[] hours = resourceData[3].split("\\|");
				for (int i = 0; i < hours.length; i++) {
					hourList.add(new BigDecimal(hours[i]));
				}

				if (!intervalHours.containsKey(cvk)) {
					intervalHours.put(cvk, hourList);
				}
			}
		}

		return new IntervalHours(intervalHours);
	}
}
