/*
 * Maps the database product name that a JDBC connection reports to a short vendor label.
 */
package com.borland.bms.common.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseUtil {
	
	private static Logger logger = LoggerFactory.getLogger(DatabaseUtil.class.getName());

	public static String getDatabaseVendor(final Connection conn) {

		try {
			DatabaseMetaData dbmd = conn.getMetaData();
			String dbProductName = dbmd.getDatabaseProductName();
			String dbVendor = "";
			
			// Checked in this order by substring match. Any product name not matching DB2, MySQL,
			// Oracle or HSQL is labelled MSSQL.
			if (dbProductName.indexOf("DB2") != -1) {
				dbVendor = "DB2";
			} else if (dbProductName.indexOf("MySQL") != -1) {
				dbVendor = "MySQL";
			} else if (dbProductName.indexOf("Oracle") != -1) {
				dbVendor = "Oracle";
			} else if (dbProductName.indexOf("HSQL") != -1) {
				dbVendor = "HSQL";
			} else {
				dbVendor = "MSSQL";
			}

			return dbVendor;
		} catch (Exception e) {
			// A failure while reading the metadata is logged, and the method returns null rather
			// than throwing.
			logger.error("getDatabaseVendor", e);
		}
		return null;
	}

}
