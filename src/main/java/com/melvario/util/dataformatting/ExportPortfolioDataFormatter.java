package com.melvario.util.dataformatting;

import com.melvario.util.CommonFunctions;
import com.melvario.util.LocalMoney;
import com.melvario.util.LocaleInfo;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.Workbook;

public class ExportPortfolioDataFormatter 
{
    // Error value
    public static final int ERROR = -1;
    
    // Core portfolio data types
    public static final int COREDATA_REQUESTDATE = 0;
    public static final int COREDATA_PROJECT = 1;
    public static final int COREDATA_ID      = 2;
    public static final int COREDATA_STATUS  = 3;
    public static final int COREDATA_GROUP   = 4;
    public static final int COREDATA_TYPE    = 5;
    public static final int COREDATA_DEPARTMENT   = 6;
    public static final int COREDATA_STARTDATE   = 7;
    public static final int COREDATA_COMPLETIONDATE   = 8;
    public static final int COREDATA_PROJECTHEALTH   = 9;
    public static final int COREDATA_PROFILECURRENCY = 10;
    public static final int COREDATA_PROGRESSCURRENCY = 11;

    public static final int COREDATA_REQUESTORID   = 12;
    public static final int COREDATA_MANAGERID     = 13;
    public static final int COREDATA_SUBMITTEDTOID = 14;
    public static final int COREDATA_SPONSORID = 15;

    public static final int COREDATA_OWNERID = 16;
    public static final int COST = 17;
    public static final int MANHOURS   = 18;

    /**
     * These values repeat COST (17) and MANHOURS (18), so a switch on the type cannot tell
     * COREDATA_PARTICIPATE from COST or COREDATA_MYPOINTS from MANHOURS.
     */
    public static final int COREDATA_PARTICIPATE = 17;
    public static final int COREDATA_MYPOINTS = 18;
    public static final int COREDATA_COMPOSITEPOINTS = 19;

    // Export Data Cell Formatting Values
    public final static int EXPORT_TEXT = 0; 
    public final static int EXPORT_NUMERIC = 1; 
    public final static int EXPORT_DATE = 2; 
    public final static int EXPORT_CURRENCY = 3;

    // DecimalFormat: To format a number that has at least one integer 
    // digit and exactly two fraction digits, use "0.00".
	public final static short CELL_FORMAT_DECIMAL_PREC_2 = HSSFDataFormat.getBuiltinFormat("0.00");
	
    // DecimalFormat: To format a number that has at least one integer 
    // digit and no fraction digits, use "0".
	public final static short CELL_FORMAT_INTEGER = HSSFDataFormat.getBuiltinFormat("0");
	
	//Date format: month(m), day(d), year(yy) use "m/d/yy"   
	public final static short CELL_FORMAT_DATE = HSSFDataFormat.getBuiltinFormat("m/d/yy");

	//Date and time format: use "m/d/yy h:mm"   
	public final static short CELL_FORMAT_EXT_DATE = HSSFDataFormat.getBuiltinFormat("m/d/yy h:mm");
	
	//Built-in text format
	public final static short CELL_FORMAT_TEXT = HSSFDataFormat.getBuiltinFormat("text");

	//Currency field
	public final static short CELL_FORMAT_CURRENCY = HSSFDataFormat.getBuiltinFormat("($#,##0.00_);[Red]($#,##0.00)");

    //Custom Styles
	private HSSFCellStyle NUMBER_INTEGER_CELL_STYLE = null;
    private HSSFCellStyle NUMBER_DECIMAL_CELL_STYLE = null;
    private HSSFCellStyle TEXT_CELL_STYLE = null;
    private HSSFCellStyle DATE_CELL_STYLE = null;
    private HSSFCellStyle GENERAL_CELL_STYLE = null;
    private HSSFCellStyle EXT_DATE_CELL_STYLE = null;

    //Custom Currency Style for cells without any defined currency code
    private HSSFCellStyle DEFAULT_CURRENCY_CELL_STYLE = null;
    
    //Map of currency code strings to custom styles
    private HashMap currencyStyleMap = new HashMap();
	
	HSSFDataFormat df = null;

    public ExportPortfolioDataFormatter(HSSFWorkbook wb){
    	
    	NUMBER_INTEGER_CELL_STYLE = wb.createCellStyle();
    	NUMBER_DECIMAL_CELL_STYLE = wb.createCellStyle();
    	TEXT_CELL_STYLE = wb.createCellStyle();
        DATE_CELL_STYLE = wb.createCellStyle();
        GENERAL_CELL_STYLE = wb.createCellStyle();
        EXT_DATE_CELL_STYLE = wb.createCellStyle();

        NUMBER_INTEGER_CELL_STYLE.setAlignment    (HSSFCellStyle.ALIGN_RIGHT);
    	NUMBER_INTEGER_CELL_STYLE.setDataFormat(CELL_FORMAT_INTEGER);

    	NUMBER_DECIMAL_CELL_STYLE.setAlignment    (HSSFCellStyle.ALIGN_RIGHT);
    	NUMBER_DECIMAL_CELL_STYLE.setDataFormat(CELL_FORMAT_DECIMAL_PREC_2);

        DATE_CELL_STYLE.setAlignment    (HSSFCellStyle.ALIGN_RIGHT);
        DATE_CELL_STYLE.setDataFormat(CELL_FORMAT_DATE);
        
        EXT_DATE_CELL_STYLE.setAlignment    (HSSFCellStyle.ALIGN_RIGHT);
        EXT_DATE_CELL_STYLE.setDataFormat(CELL_FORMAT_EXT_DATE);
        
    	TEXT_CELL_STYLE.setAlignment(HSSFCellStyle.ALIGN_LEFT);
    	TEXT_CELL_STYLE.setDataFormat(CELL_FORMAT_TEXT);
    	TEXT_CELL_STYLE.setWrapText(true);
    	
    	// Create Default Currency Style
    	DEFAULT_CURRENCY_CELL_STYLE = wb.createCellStyle();
    	DEFAULT_CURRENCY_CELL_STYLE.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
    	DEFAULT_CURRENCY_CELL_STYLE.setDataFormat(CELL_FORMAT_CURRENCY);
    	
        // Create Custom Style for Each Supported Currency Type
    	df = wb.createDataFormat();
    	Vector supportedCurrencyCodes = LocaleInfo.getCurrencyCodes();
    	// One style per supported code is created once here and reused for every cell, since
    	// workbooks hold a limited number of cell styles.
    	for (int i = 0; i < supportedCurrencyCodes.size(); i++) {
    		// Get Currency Code
    		String currencyCode = (String) supportedCurrencyCodes.get(i);
    		// Create Custom Style for this Currency Code
        	HSSFCellStyle CURRENCY_CELL_STYLE = wb.createCellStyle();
        	CURRENCY_CELL_STYLE.setAlignment(HSSFCellStyle.ALIGN_RIGHT);
    		// The "[$CODE]" prefix embeds the currency code in the format string; getCurrencyCode
    		// reads it back from characters 2 to 5, so this layout and three-letter codes must
    		// stay in step with that method.
    		String currencyFormat = ("[$" + currencyCode + "]\\ #,##0.00");
    		short formatIndex = df.getFormat(currencyFormat);
    		CURRENCY_CELL_STYLE.setDataFormat(formatIndex);
    		// Add this Custom Style to the Currency String to Style Map
    		currencyStyleMap.put(currencyCode, CURRENCY_CELL_STYLE);
    	}
    	
    	// The general style only wraps text; it keeps the workbook's default data format and
    	// alignment.
    	GENERAL_CELL_STYLE.setWrapText(true);
    }

    /**
    * Convert question ID to data type enumeration.
    * @param id Input question ID.
    * @return Data type enumeration.
    */
    public int getTypeFromQuestionID(String id){
         // Unrecognised IDs return ERROR (-1); a null id throws NullPointerException.
         int type = ERROR;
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
                } else if (id.endsWith("Cost")) {   //Note using ends with)
                   type = COST;
                } else if (id.endsWith("ManHours")) {
                   type = MANHOURS;
                } else if (id.equals("COREDATA_Participate") ) {
                   type = COREDATA_PARTICIPATE;
                } else if (id.equals("COREDATA_MyPoints") ) {
                   type = COREDATA_MYPOINTS;
                } else if (id.equals("COREDATA_CompositePoints") ) {
                   type = COREDATA_COMPOSITEPOINTS;
                }
        return type;
    }

    /**
     * Set the value of an HSSFCell from a string. Numeric strings are written as
     * numbers with a numeric style; all other values are written as text.
     *
     * @param cell HSSFCell - cell for which the value is set; in
     * @param formattedValue String - value to set; in
     * @returns void
     */
    public void setCellFormattedValue(HSSFCell cell, String formattedValue){
    	// The codes chosen here are the numeric ("000000000001") and date ("000000000015")
    	// identifiers of the three-argument overload; getDataType only returns 0 or 1, so the date
    	// branch is never taken and non-numeric values go through as text with an empty type.
    	int dataType = getDataType(formattedValue);
    	String type = "";
    	if(dataType == EXPORT_NUMERIC) type = "000000000001";
    	else if(dataType == EXPORT_DATE) type = "000000000015";
    	setCellFormattedValue(cell, type, formattedValue);
    }

    /**
     * Set the value of an HSSFCell from a string according to the given data type.
     * Numeric, date, extended date and currency values are converted and given a
     * matching style; other values are written as text (limited to 1024 characters
     * unless the data type is "GENERAL").
     *
     * @param cell HSSFCell - cell for which the value is set; in
     * @param datatype String - data type identifier of the value; in
     * @param formattedValue String - value to set; in
     * @returns void
     */
    public void setCellFormattedValue(HSSFCell cell, String datatype, String formattedValue){	
    	// A datatype that matches none of the identifiers below, including the empty string, is
    	// written as truncated text.
    	boolean isGeneral  = datatype.equals("GENERAL");
    	boolean isNumbericValue  = (datatype.equals("000000000005") || 
    								datatype.equals("000000000001") ||
    								datatype.equals("DECIMAL_PREC_2"));
    	boolean isDateValue  = (datatype.equals("000000000015") || 
    							datatype.equals("DATE"));
    	boolean isExtDateValue  = (datatype.equals("EXTDATE")); 
    	boolean isCurrencyValue = (datatype.equals ("CURRENCY"));

    	if (isNumbericValue) {
    		try{
    			if (formattedValue.indexOf(".") != -1) {
    				cell.setCellValue(Double.parseDouble(formattedValue));
    				cell.setCellStyle(NUMBER_DECIMAL_CELL_STYLE);
    			} else {
    				// Integer.parseInt throws for values outside the int range, e.g. "3000000000",
    				// so such whole numbers fall into the catch and are kept as text.
    				cell.setCellValue (Integer.parseInt(formattedValue));
    				cell.setCellStyle(NUMBER_INTEGER_CELL_STYLE);
    			}
    		}catch (NumberFormatException e) {
    			// Non-numeric values are kept as text
    			cell.setCellValue(formattedValue);
    			cell.setCellStyle(TEXT_CELL_STYLE);
    		}
    	} else if (isDateValue) {
            Calendar calendar = CommonFunctions.getCalendarFromString(formattedValue);
            if(calendar != null) {
                cell.setCellValue(calendar.getTime());
            }else{
                //If we fail to get a calendar value, just set the string
                cell.setCellValue(formattedValue);
            }
    		// The date style is applied even when parsing failed and the cell holds the raw
    		// string.
    		cell.setCellStyle(DATE_CELL_STYLE);
    	} else if (isExtDateValue) {
            Calendar calendar = CommonFunctions.getCalendarFromString(formattedValue);
            if(calendar != null) {
                cell.setCellValue(calendar.getTime());
            }else{
                //If we fail to get a calendar value, just set the string
                cell.setCellValue(formattedValue);
            }
    		cell.setCellStyle(EXT_DATE_CELL_STYLE);
        } else if (isCurrencyValue) {
     		try{
                LocalMoney lm = LocalMoney.parse(formattedValue);
                // The amount string, not the original text, is parsed below, so a
                // NumberFormatException here falls back to writing the amount text instead of the
                // original input.
                formattedValue = lm.getAmount();
    			if (formattedValue.indexOf(".") != -1) {
    				cell.setCellValue(Double.parseDouble(formattedValue));
    			} else {
    				cell.setCellValue(Integer.parseInt(formattedValue));
    			}
    			// The style comes from the map filled in the constructor; a currency code that
    			// LocaleInfo did not list there yields null from the map, and that null is passed
    			// to setCellStyle.
    			HSSFCellStyle cellStyle = (HSSFCellStyle) currencyStyleMap.get(lm.getCurrencyCode());
    			cell.setCellStyle(cellStyle);
    		}catch (NumberFormatException nfe) {
		        // If failure to format as a currency value, just put in formatted string
                cell.setCellValue(formattedValue);
    			cell.setCellStyle(DEFAULT_CURRENCY_CELL_STYLE);
    		}
            
    	} else {
    		if (isGeneral){
                cell.setCellValue(formattedValue);
                cell.setCellStyle(GENERAL_CELL_STYLE);
    		}else{
    			// Non-general text is cut to its first 1024 characters; "GENERAL" values are
    			// written in full.
    			if( formattedValue.length() > 1024)
    				formattedValue =  formattedValue.substring(0, 1024);
                cell.setCellValue(formattedValue);
        		cell.setCellStyle(TEXT_CELL_STYLE);
    		}
        }
    }

    /**
     * Format data for the specified type.  For Health and Currency values, return the readable 
     * label. All other values are returned as the input, unformatted.
     */
    public String formatItem(String userId, String item, int type) {
        String formattedItem = item;
        // Only health and the two currency types are translated to labels; every other type,
        // including ERROR, returns the item unchanged.
        switch (type) {
        case COREDATA_PROJECTHEALTH: formattedItem = formatHealth(userId, item);
                    break;
        case COREDATA_PROFILECURRENCY: formattedItem = formatProfileCurrency(userId, item);
                    break;
        case COREDATA_PROGRESSCURRENCY: formattedItem = formatProgressCurrency(userId, item);
                    break;
        default:
        		break;

        }
        return formattedItem;
    }

    protected String formatDate(String userId, String date) {
        return CommonFunctions.formatDate(userId, date);
    }

    protected String formatHealth(String userId, String health) {
        return CommonFunctions.getHealthLabel(userId, health);
    }

    protected String formatProfileCurrency(String userId, String profileCurrency) {
        return CommonFunctions.getProfileLabel(userId, profileCurrency);
    }

    protected String formatProgressCurrency(String userId, String progressCurrency) {
        return CommonFunctions.getProgressLabel(userId, progressCurrency);
    }
    
    // Returns 1 for numeric values, 0 otherwise
    public int getDataType(String formattedValue)
    {
    	int result = EXPORT_TEXT;

    	try {
    		// The same dot test as setCellFormattedValue is used, so a value reported numeric here
    		// is parsed the same way there.
    		if (formattedValue.indexOf(".") != -1) {
    			Float.parseFloat(formattedValue);
    		} else {
    			Integer.parseInt(formattedValue);
    		}
			result = EXPORT_NUMERIC;
    	} catch (Exception e) {}
    	return result;
    }
    
    /**
     * Get formatted currency code string, e.g. USD, for the specified cell. Currency code is obtained 
     * from the cells style information. If cell has no defined active currency code (eg. String), then will 
     * return the input defaultCurrencyCode value.
     * @param wb Workbook associated with the cell.
     * @param cell Cell whose currency code should be determined.
     * @param defaultCurrencyCode Default currency code. 
     * @return Formatted currency code string (e.g. USD) of the currency code associated with the 
     * cell style. If the cell has no defined active currency code (eg. String), then defaultCurrencyCode.
     */
    public static String getCurrencyCode(Workbook wb, Cell cell, String defaultCurrencyCode)
    {
        //Get currency code from cell style value
        String currencyCode = "";
    	if(cell != null){
           CellStyle cellStyle = cell.getCellStyle();
           short dataFormatNr = cellStyle.getDataFormat();
           // createDataFormat returns the workbook's shared format table, so looking up the index
           // resolves both built-in and custom formats.
           DataFormat df = wb.createDataFormat(); 
           String currencyFormat = df.getFormat(dataFormatNr);
           // The "[$" prefix is two characters, so for formats built in the constructor, e.g.
           // "[$EUR]\ #,##0.00", substring(2, 5) yields the three-letter code "EUR". Any other
           // format longer than five characters also yields three characters, which the
           // active-code check below filters out.
           if(currencyFormat.length() > 5){
               currencyCode = currencyFormat.substring(2, 5);
           }
    	}
	 	//Check to make sure it is an active currency code, otherwise, use default currency value
    	if(!LocaleInfo.isActiveCurrencyCode(currencyCode)){
    		currencyCode = defaultCurrencyCode;
    	}    	
    	return currencyCode;
    }
	
}
