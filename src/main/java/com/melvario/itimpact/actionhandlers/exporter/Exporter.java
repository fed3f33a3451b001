/*
 * Static helpers for exporters: locating the temp and exports directories, loading an optional PDF
 * base font from per-user system settings, and creating spreadsheet cells whose values a formatter
 * sets by data type. Directory paths and managers are resolved once when the class loads.
 */
package com.melvario.itimpact.actionhandlers.exporter;

import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.ProjectViewManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.actionmanager.UserManager;
import com.melvario.util.CommonFunctions;
import com.melvario.util.commonhelpers.CommonFormatHelper;
import com.melvario.util.dataformatting.ExportPortfolioDataFormatter;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.BaseFont;

import java.io.File;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;

public class Exporter
	{
	protected static ITimpactAdminManager m_adminManager = SystemManager.getAdministrator().getITimpactAdminManager();
	protected static ProjectViewManager m_projectManager = SystemManager.getApplicationManager().getProjectManager();
	protected static UserManager m_userManager = SystemManager.getAdministrator().getUserManager(); 
	protected static String m_tempDir = SystemManager.getAdministrator().getITimpactAdminManager().getLegaTempDir();
	/**
	 * Exports go to an exports subdirectory of the temp directory, joined with a forward slash.
	 */
	protected static String m_exportsDir = m_tempDir + "/exports";
	
	/**
	 * Export type codes, compared by equality to choose the output writer.
	 */
	public static final int EXPORT_TYPE_XLS = 0;
	public static final int EXPORT_TYPE_RTF = 10;
	public static final int EXPORT_TYPE_PDF = 20;
	
	/**
	 * The returned path has backslashes turned into forward slashes, but the directory is checked
	 * and created from the unconverted path. mkdir creates only the last directory, so the temp
	 * directory must already exist, and the path is returned whether or not creation succeeds.
	 */
	public static String getExportDirectoryPath()
		{
		// make sure the exports directory exists
		String path = m_exportsDir.replace('\\', '/');
		File exportsDir = new File(m_exportsDir);
		if (!exportsDir.exists())
			{
			if (!exportsDir.mkdir())
				{
				}
			}
		return path;
		}
	
	public static String getTempDirectoryPath()
		{
		return m_tempDir;
		}

	// row = reference to HSSFRow
	// colNum = column number of cell to create
	public static HSSFCell createCell(HSSFRow row, int colNum)
		{
		return row.createCell(colNum);
		}
	
	/**
	 * Font name and encoding come from the user's SystemSettings resource bundle; if either is
	 * null, empty or UNKNOWN the method returns null so the caller can use a built-in font. The
	 * font is created without embedding.
	 */
	public static BaseFont getBaseFont(String userId, String fontkey, String encodekey) throws DocumentException, IOException
		{
	    String baseFontName = CommonFunctions.getTermFromResourceBundle(
	    		userId, "SystemSettings",fontkey);
		String encoding = CommonFunctions.getTermFromResourceBundle(
				userId,"SystemSettings", encodekey);
	    if (null != baseFontName && null != encoding && !"".equals(baseFontName) && !"".equals(encoding) 
				&& !"UNKNOWN".equals(baseFontName) && !"UNKNOWN".equals(encoding))
			{
			return BaseFont.createFont(baseFontName, encoding, false);
			}
	    
	    return null;
		}
	
	public static HSSFCell createTextCell(HSSFRow row,
			ExportPortfolioDataFormatter formatter, int colNum, String text)
		{
		// The text is unescaped first and then HTML-decoded before being stored as a TEXT value.
		return createCell(row, formatter, "TEXT", colNum, CommonFormatHelper.decodeHTML(CommonFunctions.unescape(text)));
		}
	
	/**
	 * The cell is created at colNum, then the formatter decides how to store text for the given
	 * dataType.
	 */
	public static HSSFCell createCell(HSSFRow row, ExportPortfolioDataFormatter formatter,
			String dataType, int colNum, String text)
		{
		HSSFCell cell = Exporter.createCell(row, colNum);
		formatter.setCellFormattedValue(cell, dataType, text);
		return cell;
		}
	}
