/*
 * Builds the spreadsheet template for importing users by passing a fixed set of column titles to
 * the inherited template builder. Three of the titles come from display labels, so their text can
 * vary; the rest are literal English.
 */
package com.melvario.itimpact.actionhandlers.importer;

import com.melvario.util.CommonFunctions;

public class UserImporter extends Importer {

	public static String createUserImportTemplateXLS() {

		// The array order becomes the left-to-right order of the header cells.
		String[] columns = {
		        "Login Name",
		        "Role",
		        "Last Name",
		        "First Name",
		        "Middle Initial",
		        "Title",
		        CommonFunctions.getUnescapeDisplayLabel("Department"),
		        "Work Phone",
		        "Mobile Phone",
		        "Work Fax",
		        "Home Phone",
		        "Pager Number",
		        "Email",
		        CommonFunctions.getUnescapeDisplayLabel("SkillClass"),
		        CommonFunctions.getUnescapeDisplayLabel("CostCenter"),
		        "Hours/Day",
		        "Labor Rate",	
		        "Manager"
		};
		
		// Returns the saved file's name, or null if the workbook could not be written.
		return createImportTemplateXLS(columns);
		
	}
}
