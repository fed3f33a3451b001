package com.borland.bms.framework.util;

import com.melvario.util.CommonFunctions;
import com.melvario.util.LocaleInfo;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Serves as a central location for the formatting
 * of the data exported from a portfolio.
 */
public class ExportPortfolioDataFormatter {

    /**
     * Returned by getTypeFromQuestionID when no known id matches.
     */
    public static final int ERROR = -1;
    /**
     * Some types of data should be displayed differently based on their content
     * rather than the column in which they appear:
     *
     * e.g.
     * Health goes from 1 to 3. The numbers should be displayed using the
     * Health term associated with that number.
     *
     * Similarly, numbers returned for the status column should be displayed
     * using the Project Status term for that number.
     *
     * Dates should be formatted according to the formatting set up for
     * the client that is exporting the portfolio.
     */
    public static final int COREDATA_REQUESTDATE = 0;
    public static final int COREDATA_PROJECT = 1;
    public static final int COREDATA_ID = 2;
    public static final int COREDATA_STATUS = 3;
    public static final int COREDATA_GROUP = 4;
    public static final int COREDATA_TYPE = 5;
    public static final int COREDATA_DEPARTMENT = 6;
    public static final int COREDATA_STARTDATE = 7;
    public static final int COREDATA_COMPLETIONDATE = 8;
    public static final int COREDATA_PROJECTHEALTH = 9;
    public static final int COREDATA_PROFILECURRENCY = 10;
    public static final int COREDATA_PROGRESSCURRENCY = 11;
    public static final int COREDATA_REQUESTORID = 12;
    public static final int COREDATA_MANAGERID = 13;
    public static final int COREDATA_SUBMITTEDTOID = 14;
    public static final int COREDATA_SPONSORID = 15;
    public static final int COREDATA_OWNERID = 16;
    /**
     * COST and MANHOURS share the values 17 and 18 with COREDATA_PARTICIPATE and
     * COREDATA_MYPOINTS, so a switch cannot tell them apart.
     */
    public static final int COST = 17;
    public static final int MANHOURS = 18;
    public static final int COREDATA_PARTICIPATE = 17;
    public static final int COREDATA_MYPOINTS = 18;
    public static final int COREDATA_COMPOSITEPOINTS = 19;

    /**
     * Data can be exported in different format/styles.
     * When exporting each field in a row, you must set the
     * desired format/style.
     *
     * Some types require special formatting in order to display
     * properly. (e.g. date, numeric).
     *
     */
    public static final int EXPORT_TEXT = 0;
    public static final int EXPORT_NUMERIC = 1;
    public static final int EXPORT_DATE = 2;
    public static final int EXPORT_CURRENCY = 3;
    /**
     * Formats for POI string data conversion
     */
    public static final short CELL_FORMAT_DECIMAL_PREC_2 = HSSFDataFormat.getBuiltinFormat("0.00"); // cell format for decimal precision 2
    public static final short CELL_FORMAT_INTEGER = HSSFDataFormat.getBuiltinFormat("0"); // integer format
    public static final short CELL_FORMAT_DATE = HSSFDataFormat.getBuiltinFormat("m/d/yy"); // date format
    public static final short CELL_FORMAT_EXT_DATE = HSSFDataFormat.getBuiltinFormat("m/d/yy h:mm"); // date and time format
    public static final short CELL_FORMAT_TEXT = HSSFDataFormat.getBuiltinFormat("text"); // text format
    public static final short CELL_FORMAT_CURRENCY = HSSFDataFormat.getBuiltinFormat("($#,##0.00_);[Red]($#,##0.00)"); // currency format

    // Default predefined cell style
    private HSSFCellStyle NUMBER_INTEGER_CELL_STYLE = null;
    private HSSFCellStyle NUMBER_DECIMAL_CELL_STYLE = null;
    private HSSFCellStyle TEXT_CELL_STYLE = null;
    private HSSFCellStyle DATE_CELL_STYLE = null;
    private HSSFCellStyle GENERAL_CELL_STYLE = null;
    private HSSFCellStyle EXT_DATE_CELL_STYLE = null;
    private HSSFCellStyle DEFAULT_CURRENCY_CELL_STYLE = null;
    /**
     * One cell style per supported currency code, keyed by that code; filled in the constructor.
     */
    private Map<String, HSSFCellStyle> currencyStyleMap =
        new HashMap<String, HSSFCellStyle>();
    HSSFDataFormat df = null;

    /**
     * Styles are created once per workbook and reused per cell, since a workbook holds a limited
     * number of cell styles.
     */
    public ExportPortfolioDataFormatter(HSSFWorkbook wb) {
        // create bunch of styles for the cell
        NUMBER_INTEGER_CELL_STYLE = wb.createCellStyle();
        NUMBER_DECIMAL_CELL_STYLE = wb.createCellStyle();
        TEXT_CELL_STYLE = wb.createCellStyle();
        DATE_CELL_STYLE = wb.createCellStyle();
        GENERAL_CELL_STYLE = wb.createCellStyle();
        EXT_DATE_CELL_STYLE = wb.createCellStyle();

        // align to the right
        NUMBER_INTEGER_CELL_STYLE.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
        NUMBER_INTEGER_CELL_STYLE.setDataFormat(CELL_FORMAT_INTEGER);
        NUMBER_DECIMAL_CELL_STYLE.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
        NUMBER_DECIMAL_CELL_STYLE.setDataFormat(CELL_FORMAT_DECIMAL_PREC_2);
        DATE_CELL_STYLE.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
        DATE_CELL_STYLE.setDataFormat(CELL_FORMAT_DATE);
        EXT_DATE_CELL_STYLE.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
        EXT_DATE_CELL_STYLE.setDataFormat(CELL_FORMAT_EXT_DATE);

        // align to the left
        TEXT_CELL_STYLE.setAlignment(HSSFCellStyle.ALIGN_LEFT);
        TEXT_CELL_STYLE.setDataFormat(CELL_FORMAT_TEXT);
        TEXT_CELL_STYLE.setWrapText(true);

        DEFAULT_CURRENCY_CELL_STYLE = wb.createCellStyle();
        DEFAULT_CURRENCY_CELL_STYLE.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
        DEFAULT_CURRENCY_CELL_STYLE.setDataFormat(CELL_FORMAT_CURRENCY);

        df = wb.createDataFormat();

        Vector supportedCurrencyCodes = LocaleInfo.getCurrencyCodes();
        for (int i = 0; i < supportedCurrencyCodes.size(); i++) {
            String currencyCode = (String) supportedCurrencyCodes.get(i);
            HSSFCellStyle CURRENCY_CELL_STYLE = wb.createCellStyle();
            CURRENCY_CELL_STYLE.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
            // Format such as "[$EUR]\ #,##0.00" puts the currency code before the amount.
            String currencyFormat = "[$" + currencyCode + "]\\ #,##0.00";
            CURRENCY_CELL_STYLE.setDataFormat(df.getFormat(currencyFormat));
            currencyStyleMap.put(currencyCode, CURRENCY_CELL_STYLE);
        }
        GENERAL_CELL_STYLE.setWrapText(true);
    }
    /**
     * Identifies the special type of the data associated with particular
     * questions.
     *
     * Note: Some types require no special processing and will NOT be identified
     * by this method. The following types of questions will return a type:
     *
     * 1. Questions returning specific numbers to be formatted using particular Terms (Health, Project Status).
     * 2. Dates which must be formatted according to client format.
     * 3. Data that should be printed according to region, language, currency.
     * @param id - questionID to be parsed.
     * @return the type of this question
     */
    public int getTypeFromQuestionID(String id) {

        int type = ERROR;

        // Exact ids are checked before the suffix tests, so "COREDATA_...Cost" ids not listed
        // exactly fall into COST; a null id throws NullPointerException.
        if (id.equals("COREDATA_Project")) {
            type = COREDATA_PROJECT;
        } else if (id.equals("COREDATA_RequestDate")) {
            type = COREDATA_REQUESTDATE;
        } else if (id.equals("COREDATA_Id")) {
            type = COREDATA_ID;
        } else if (id.equals("COREDATA_Status")) {
            type = COREDATA_STATUS;
        } else if (id.equals("COREDATA_Group")) {
            type = COREDATA_GROUP;
        } else if (id.equals("COREDATA_Type")) {
            type = COREDATA_TYPE;
        } else if (id.equals("COREDATA_Department")) {
            type = COREDATA_DEPARTMENT;
        } else if (id.equals("COREDATA_StartDate")) {
            type = COREDATA_STARTDATE;
        } else if (id.equals("COREDATA_CompletionDate")) {
            type = COREDATA_COMPLETIONDATE;
        } else if (id.equals("COREDATA_ProjectHealth")) {
            type = COREDATA_PROJECTHEALTH;
        } else if (id.equals("COREDATA_ProfileCurrency")) {
            type = COREDATA_PROFILECURRENCY;
        } else if (id.equals("COREDATA_ProgressCurrency")) {
            type = COREDATA_PROGRESSCURRENCY;
        } else if (id.equals("COREDATA_RequestorId")) {
            type = COREDATA_REQUESTORID;
        } else if (id.equals("COREDATA_ManagerId")) {
            type = COREDATA_MANAGERID;
        } else if (id.equals("COREDATA_SubmittedToId")) {
            type = COREDATA_SUBMITTEDTOID;
        } else if (id.equals("COREDATA_SponsorId")) {
            type = COREDATA_SPONSORID;
        } else if (id.equals("COREDATA_OwnerId")) {
            type = COREDATA_OWNERID;
        } else if (id.endsWith("Cost")) {
            type = COST;
        } else if (id.endsWith("ManHours")) {
            type = MANHOURS;
        } else if (id.equals("COREDATA_Participate")) {
            type = COREDATA_PARTICIPATE;
        } else if (id.equals("COREDATA_MyPoints")) {
            type = COREDATA_MYPOINTS;
        } else if (id.equals("COREDATA_CompositePoints")) {
            type = COREDATA_COMPOSITEPOINTS;
        }

        return type;
    }
    /**
     * Sets the value of this cell, formatted according to it's content.
     * @param cell
     * @param value
     */
    public void setCellFormattedValue(HSSFCell cell, String value) {

        // Only numeric values get a type code; dates are never detected here, so other values fall
        // to the text branch.
        int dataType = getDataType(value);

        String type = "";

        if (dataType == EXPORT_NUMERIC) { //numeric
            type = "000000000001";
        } else if (dataType == EXPORT_DATE) { //date
            type = "000000000015";
        }

        setCellFormattedValue(cell, type, value);
    }
    /**
     * Sets the value of this cell, formatted according to it's content type.
     * @param cell - Cell to be formatted.
     * @param dataType - Type of the data
     * @param value - Valued to be formatted.
     */
    public void setCellFormattedValue(HSSFCell cell, String dataType, String value) {

        boolean isGeneral = dataType.equals("GENERAL");
        boolean isNumbericValue = dataType.equals("000000000005") || dataType.equals("000000000001") || dataType.equals("DECIMAL_PREC_2");
        boolean isDateValue = dataType.equals("000000000015") || dataType.equals("DATE");
        boolean isExtDateValue = dataType.equals("EXTDATE");
        boolean isCurrencyValue = dataType.equals("CURRENCY");

        // A value containing "." is stored as a double, otherwise as an int; on a parse failure the
        // value is kept as text.
        if (isNumbericValue) {
            try {

                if (value.indexOf(".") != -1) {
                    cell.setCellValue(Double.parseDouble(value));
                    cell.setCellStyle(NUMBER_DECIMAL_CELL_STYLE);
                } else {
                    cell.setCellValue(Integer.parseInt(value));
                    cell.setCellStyle(NUMBER_INTEGER_CELL_STYLE);
                }
            } catch (NumberFormatException e) {
                // Keep data as is
                cell.setCellValue(value);
                cell.setCellStyle(TEXT_CELL_STYLE);
            }
        } else if (isDateValue || isExtDateValue) {
            // Parse with exchange format and export with locale data format
            Calendar calendar = CommonFunctions.getCalendarFromString(value);

            // Values that do not parse as a date are written as text but still get the date style.
            if (calendar != null) {
                cell.setCellValue(calendar.getTime());
            } else {
                cell.setCellValue(value);
            }
            if (isDateValue) {
                cell.setCellStyle(DATE_CELL_STYLE);
            } else {
                cell.setCellStyle(EXT_DATE_CELL_STYLE);
            }

        } else if (isCurrencyValue) {
            try {
                LocalMoney lm = LocalMoney.parse(value);
                value = lm.getAmount();

                // The amount comes from LocalMoney, e.g. "EUR_12.50" gives 12.50 with the EUR
                // style.
                if (value.indexOf(".") != -1) {
                    cell.setCellValue(Double.parseDouble(value));
                } else {
                    cell.setCellValue(Integer.parseInt(value));
                }
                // A currency code not in the map yields a null style.
                HSSFCellStyle cellStyle = currencyStyleMap.get(
                    lm.getCurrencyCode());
                cell.setCellStyle(cellStyle);
            } catch (NumberFormatException nfe) {
                cell.setCellValue(value);
                cell.setCellStyle(DEFAULT_CURRENCY_CELL_STYLE);
            }
        } else if (isGeneral) {
            cell.setCellValue(value);
            cell.setCellStyle(GENERAL_CELL_STYLE);
        } else {
            // Defaults to text
            if (value.length() > 1024) {
                value = value.substring(0, 1024);
            }
            cell.setCellValue(value);
            cell.setCellStyle(TEXT_CELL_STYLE);
        }
    }
    /**
     * Formats the supplied item as an item of the type indicated.
     * @param item
     * @param type
     * @return - The formatted item.
     */
    public String formatItem(String userId, String item, int type) {

        // Types other than dates, health and the two currency columns are returned unchanged.
        String formattedItem = item;

        switch (type) {
        case COREDATA_REQUESTDATE:
        case COREDATA_STARTDATE:
        case COREDATA_COMPLETIONDATE:
            // Dates are left unchanged
            break;
        case COREDATA_PROJECTHEALTH:
            formattedItem = formatHealth(userId, item);
            break;
        case COREDATA_PROFILECURRENCY:
            formattedItem = formatProfileCurrency(userId, item);
            break;
        case COREDATA_PROGRESSCURRENCY:
            formattedItem = formatProgressCurrency(userId, item);
            break;
        }
        return formattedItem;
    }
    /**
     * Formats a date from the format found in the table to
     * the format specified by the user's area, with regional
     * settings.
     * @param userId - used to retrieve the user's locale info.
     * @param date - date to be converted.
     * @return
     */
    protected String formatDate(String userId, String date) {
        return CommonFunctions.formatDate(userId, date);
    }
    /**
     * Retrieves the locale dependent label for the
     * value stored in the health column.
     * @param userId - Used to retrieve the locale info.
     * @param health - Value in the health column.
     * @return - The locale dependent label for the health.
     */
    protected String formatHealth(String userId, String health) {
        return CommonFunctions.getHealthLabel(userId, health);
    }
    /**
     * Retrieves the locale dependent label for the
     * value stored in the profile currency column.
     * @param userId - Used to retrieve the locale info.
     * @param profileCurrency - Value in the profile currency column.
     * @return - The locale dependent label for the profile currency.
     */
    protected String formatProfileCurrency(String userId, String profileCurrency) {
        return CommonFunctions.getProfileLabel(userId, profileCurrency);
    }
    /**
     * Retrieves the locale dependent label for the
     * value stored in the progress currency column.
     * @param userId - Used to retrieve the locale info.
     * @param progressCurrency - Value in the progress currency column.
     * @return - The locale dependent label for the progress currency.
     */
    protected String formatProgressCurrency(String userId,
                                                   String progressCurrency) {
        return CommonFunctions.getProgressLabel(userId, progressCurrency);
    }
    /**
     * Determines the type of the given value.
     * EXPORT_TEXT - indicates text.
     * EXPORT_NUMERIC - indicates numeric.
     * @param value - data type that needs to be detected
     * @return is the type of the data
     */
    public int getDataType(String value) {

        int result = EXPORT_TEXT;

        try {
            // Same parse rule as numeric cells: "3.5" and "42" are numeric, "1e3" and "" are text;
            // a null value is caught and reported as text.
            if (value.indexOf(".") != -1) {
                Float.parseFloat(value);
            } else {
                Integer.parseInt(value);
            }
            result = EXPORT_NUMERIC; // This value is numeric
        } catch (Exception e) {
            result = EXPORT_TEXT; // Parsing throws exception when non-number encountered.
        }

        return result;

    }

    /**
     * Reads the code from a style format such as "[$EUR]\ #,##0.00", where characters 2 to 4 hold
     * "EUR".
     */
    public static String getCurrencyCode(HSSFWorkbook wb, HSSFCell cell, String defaultCurrencyCode) {
        String currencyCode = "";
        if (cell != null) {
            HSSFCellStyle cellStyle = cell.getCellStyle();
            short dataFormatNr = cellStyle.getDataFormat();
            HSSFDataFormat df = wb.createDataFormat();
            String currencyFormat = df.getFormat(dataFormatNr);

            // Formats of five characters or fewer leave the code empty, which then depends on
            // isActiveCurrencyCode.
            if (currencyFormat.length() > 5) {
            	currencyCode = currencyFormat.substring(2, 5);
            }
        }
        // Any code LocaleInfo does not report as active is replaced by the supplied default.
        if(!LocaleInfo.isActiveCurrencyCode(currencyCode)) {
        	currencyCode = defaultCurrencyCode;
        }
        return currencyCode;
    }

}
