package com.borland.bms.common.util;

import java.math.BigDecimal;

/**
 * This utility class provides utility method for comparing BigDecimal.
 * Null value in BigDecimal is treated as 0.
 * 
 *
 */
public class BigDecimalUtil {

	/**
	 * Compare the values of big decimal value1 and value2.
	 * Null value is treated as 0.
	 * 
	 * @param value1 - a big decimal object
	 * @param value2 - a big decimal object
	 * @return <li>0  if value1 equals value2,
	 *         <li>-1 if value1 less then value2,
	 *         <li>+1 if value2 less then value1 
	 */
	public static int compareTo(BigDecimal value1, BigDecimal value2)
    {
		BigDecimal m1 = value1;
		BigDecimal m2 = value2;

		if (m1 == null)
			m1 = BigDecimal.ZERO;

		if (m2 == null)
			m2 = BigDecimal.ZERO;
		
        // BigDecimal.compareTo ignores scale, so 1.0 and 1.00 compare as equal. Null is compared
        // as 0.
        return m1.compareTo(m2);
    }
	
	public static boolean equals(BigDecimal value1, BigDecimal value2) {
		// Unlike BigDecimal.equals, this ignores scale: equals(2.50, 2.5) and equals(null, 0) are
		// both true.
		return (compareTo(value1, value2) == 0);
	}
}
