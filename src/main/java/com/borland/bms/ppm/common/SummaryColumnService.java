/*
 * Removes summary column records by question id, returning an int.
 */
package com.borland.bms.ppm.common;

public interface SummaryColumnService {


	int deleteByLegaQuestionId(String value);

}
