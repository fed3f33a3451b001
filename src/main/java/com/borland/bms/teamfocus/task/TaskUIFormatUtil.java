/*
 * Converts between the text used in task screens and Money, BigDecimal and Date values, turning
 * null into an empty string on output and an empty string into null on input.
 */
package com.borland.bms.teamfocus.task;

import com.borland.bms.common.currency.Money;
import com.borland.bms.common.util.DateFormatUtil;
import com.borland.bms.common.util.NumberFormatUtil;
import com.borland.bms.common.util.StringUtil;

import java.math.BigDecimal;
import java.util.Date;

public class TaskUIFormatUtil
{

   /**
    * Returns null for a null or empty input; any other text, including blanks, goes to
    * StringUtil.parseToBigDecimal and is wrapped in a new Money.
    */
   public static Money stringToMoney(String amtStr)
   {
      Money amt = null;
      if (amtStr != null && !"".equals(amtStr)) {
         amt = new Money(StringUtil.parseToBigDecimal(amtStr));
      }
      return amt;
   }

   public static String moneyAmountToString(Money amt)
   {
      String amtStr = "";
      if (amt != null && amt.getAmount() != null) {
         amtStr = NumberFormatUtil.decimalNumber(amt.getAmount().doubleValue(), false);
      }
      return amtStr;
   }

   public static String decimalToString(BigDecimal metric)
   {
      return null != metric ? NumberFormatUtil.decimalNumber(metric.doubleValue(), false) : "";
   }

   public static String dateToString(Date metric)
   {
      return null != metric ? DateFormatUtil.dateToString(metric) : "";
   }

}
