/*
 * Pins the string forms of DateFormatUtil, NumberFormatUtil and BuildInfo. Dates and date-times
 * round trip through their yyyy-MM-dd and yyyy-MM-dd HH:mm:ss texts, and numbers format with two
 * decimals. The build information must carry the project version and a twelve-digit build number.
 */
package com.borland.bms.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Date;

import org.junit.Test;

/**
 * Date and number formatting that callers use, and the build information of the packaged server.
 */
public class FormatUtilTest {

    @Test
    public void datesRoundTripInTheirStandardFormsAndBadTextIsRefused() {
        Date date = DateFormatUtil.parseDate("2024-03-05");
        assertEquals("2024-03-05", DateFormatUtil.dateToString(date));
        assertEquals("2024-03-05 14:07:09", DateFormatUtil.getDateTimeString(DateFormatUtil.parseDateTime("2024-03-05 14:07:09")));
        assertEquals("2024-03-05 12:30:00", DateFormatUtil.getDateTimeString(DateFormatUtil.parseDateTime("2024-03-05 12:30:00")));
        // Blank text gives null. Text in another pattern instead throws IllegalArgumentException,
        // and its message holds that text.
        assertNull(DateFormatUtil.parseDate("  "));
        try {
            DateFormatUtil.parseDate("05/03/2024");
            fail("not a yyyy-MM-dd date");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("05/03/2024"));
        }
    }

    @Test
    public void numbersFormatWithTwoDecimalsAndParseFromText() {
        // Rounds to two decimals with grouping by default. The false argument drops the grouping
        // but keeps the trailing zero.
        assertEquals("1,234.57", NumberFormatUtil.decimalNumber(1234.567));
        assertEquals("1234.50", NumberFormatUtil.decimalNumber(1234.5, false));
        // The input is trimmed before parsing. 2.345 to two places gives 2.35, so this half rounds
        // upward.
        assertEquals("2.35", NumberFormatUtil.convertFromBigDecimal(NumberFormatUtil.convertToBigDecimal(" 2.345 "), 2));
        assertNull(NumberFormatUtil.convertToBigDecimal(""));
    }

    @Test
    public void buildInfoCarriesTheVersionAndBuildNumberOfThePom() {
        assertEquals(1, BuildInfo.getMajorVersion());
        assertTrue(BuildInfo.getVersion(), BuildInfo.getVersion().endsWith(" 1.0-SNAPSHOT"));
        // The build number is exactly twelve digits, and on failure the message shows its actual
        // value.
        assertTrue(BuildInfo.getNumber(), BuildInfo.getNumber().matches("\\d{12}"));
    }
}
