/*
 * Reads and writes user capacity facts. Hibernate criteria queries look them up by time id and
 * user id, and bulkInsert loads a comma-separated file into T_UserCapacityFact one JDBC insert per
 * line. saveUcf writes one record in the line format that bulkInsert reads, including a leading
 * empty field, so its output can be loaded back.
 */
package com.borland.bms.teamfocus.report.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.teamfocus.report.dao.UserCapacityFactDao;
import com.borland.bms.teamfocus.report.model.UserCapacityFact;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Writer;
import java.sql.PreparedStatement;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserCapacityFactDaoImpl extends GenericDAOImpl<UserCapacityFact> implements UserCapacityFactDao {
	private static Logger logger = LoggerFactory.getLogger(UserCapacityFactDaoImpl.class.getName());
	
	/**
	 * The five placeholders are bound in column order from file fields 1 to 5.
	 */
	private static final String InsertSql =
			"INSERT INTO T_UserCapacityFact " +
			"(C_TimeId , " + 
			"C_UId, " +
			"C_DailyCapacityHours, " + 
			"C_LaborRate, " +
			"C_DailyCapacityLaborCost) " +
			"VALUES (?,?,?,?,?) ";
	
	public UserCapacityFactDaoImpl() {
		super(UserCapacityFact.class);
	}


	public List<UserCapacityFact> findBy(Integer timeId) {
		Criteria crit = createCriteria();
		crit.add(Restrictions.eq("timeId", timeId));
		return crit.list();
	}
	
	/**
	 * Returns the first match, or null when none exists; if several rows share the pair, this
	 * query does not fix which one comes first.
	 */
	public UserCapacityFact findBy(Integer timeId, Integer uId) {
		Criteria crit = createCriteria();
		crit.add(Restrictions.eq("timeId", timeId));
		crit.add(Restrictions.eq("uId", uId));
		List<UserCapacityFact> l = crit.list();
		if ((l != null) && (l.size() > 0)) {
			return l.get(0);
		}
		
		return null;
	}
	
	
	/**
	 * Each line is split on commas and fields 1 to 5 are bound as strings, leaving type conversion
	 * to the driver or database. Field 0 is skipped to match the leading comma that saveUcf
	 * writes. Example: ",12,7,8.0,50.0,400.0," splits into an empty field and then the five
	 * values. A line with fewer than six fields throws, and the wrapped exception stops the load
	 * after the earlier lines have already been executed.
	 */
	public void bulkInsert(String fileName) {
		BufferedReader in = null;
		PreparedStatement ps = null;
		try {
			ps = getSessionConnection().prepareStatement(InsertSql);
			in = new BufferedReader(new FileReader(fileName));
			
			String line = in.readLine();

			while (line != null) {
				int bindIndex = 1;
				String[] data = line.split(",");
				String timeId = data[1];
				String uId = data[2];
				String dailyCapacityHours = data[3];
				String laborRate = data[4];
				String dailyCapacityLaborCost = data[5];
				
				
				ps.setString(bindIndex++, timeId);
				ps.setString(bindIndex++, uId);
				ps.setString(bindIndex++, dailyCapacityHours);
				ps.setString(bindIndex++, laborRate);
				ps.setString(bindIndex++, dailyCapacityLaborCost);
				ps.executeUpdate();
				
				line = in.readLine();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try {in.close();} catch (Exception e){}
			try {ps.close();} catch (Exception e){}
		}
	}
	
	/**
	 * Loads the whole file in one database-side BULK INSERT with comma field terminators. The
	 * database server reads the path, not this JVM.
	 */
	private void bulkInsertMSSQL (String fileName) {
		PreparedStatement ps = null;

		try {
			// the file name goes into a SQL string literal, so single quotes are doubled
			String quotedFileName = (fileName == null) ? null : fileName.replace("'", "''");
			String sql = 
				"Bulk Insert T_UserCapacityFact " +
				"From '" + quotedFileName + "' " + 
				"with (fieldterminator = ',')";
				
			ps = getSessionConnection().prepareStatement(sql);
			ps.executeUpdate();
			
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try {ps.close();} catch (Exception e){}
		}
	}


	/**
	 * The comma after the last value yields an empty trailing field, which split drops when
	 * reading. Each line ends with CRLF.
	 */
	public void saveUcf(Writer writer, UserCapacityFact ucf) throws IOException {
		writer.write(",");
		
		writer.write(ucf.getTimeId() + ",");
		writer.write(ucf.getUId() + ",");
		writer.write(ucf.getDailyCapacityHours() + ",");
		writer.write(ucf.getLaborRate() + ",");
		writer.write(ucf.getDailyCapacityLaborCost() + ",");		
		writer.write("\r\n");
	}

	/**
	 * Returns every fact for the user across all time ids.
	 */
	public Collection<UserCapacityFact> findByUId(int uId) {
		Criteria crit = createCriteria();
	
		crit.add(Restrictions.eq("uId", uId));
		return crit.list();
	}
}
