/*
 * Stores and queries CostResourceFact rows through the Hibernate session's JDBC connection and the
 * Criteria API. saveCrf(Writer, ...) writes rows as comma-separated lines, and bulkInsert reads
 * such a file back line by line, running InsertSql once per line. saveCrf(Collection) binds the
 * same statement straight from objects. Lookups filter with Criteria on resId and timeId, and the
 * two delete methods pass a property name and an id to deleteBy on the DAO obtained from
 * TeamFocusDAOFactory.
 */
package com.borland.bms.teamfocus.report.dao.impl;

import com.borland.bms.framework.dao.GenericDAO;
import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.teamfocus.dao.TeamFocusDAOFactory;
import com.borland.bms.teamfocus.report.dao.CostResourceFactDao;
import com.borland.bms.teamfocus.report.model.CostResourceFact;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Writer;
import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.Collection;

import org.hibernate.Criteria;
import org.hibernate.NonUniqueResultException;
import org.hibernate.criterion.Restrictions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CostResourceFactDaoImpl extends GenericDAOImpl<CostResourceFact> implements CostResourceFactDao {
	private static Logger logger = LoggerFactory.getLogger(CostResourceFactDaoImpl.class.getName());

	public CostResourceFactDaoImpl() {
		super(CostResourceFact.class);
	}

	@Override
	public void bulkInsert(String fileName) {
		BufferedReader in = null;
		PreparedStatement ps = null;
		try {
			in = new BufferedReader(new FileReader(fileName));
			ps = getSessionConnection().prepareStatement(InsertSql);
			// Each line needs at least 11 comma-separated fields, and field 0 is skipped as the
			// empty Id slot. For example, ",1,2,3,,5,,,10.0,0.0,0.0," splits into 11 parts: split
			// keeps the leading empty string and drops the trailing one, so indexes 1 to 10 match
			// the ten InsertSql columns. A line with fewer fields throws
			// ArrayIndexOutOfBoundsException, which is wrapped as a RuntimeException.
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				int bindIndex = 1;
				String[] data = line.split(",");

				String timeId = data[1];
				String resId = data[2];
				String taskId = data[3];
				String taskTypeId = data[4];
				String projId = data[5];
				String costCenterId = data[6];
				String budgetClassId = data[7];
				String plannedCost = data[8];
				String spentCost = data[9];
				String remainingCost = data[10];
				ps.setString(bindIndex++, timeId);
				ps.setString(bindIndex++, resId);
				ps.setString(bindIndex++, taskId);
				// An empty optional field is bound as SQL NULL of type INTEGER. Every other field
				// is bound as text for the database to convert to the column type.
				if (taskTypeId.length() == 0) {
					ps.setNull(bindIndex++, Types.INTEGER);
				} else {
					ps.setString(bindIndex++, taskTypeId);
				}
				ps.setString(bindIndex++, projId);
				if (costCenterId.length() == 0) {
					ps.setNull(bindIndex++, Types.INTEGER);
				} else {
					ps.setString(bindIndex++, costCenterId);
				}
				if (budgetClassId.length() == 0) {
					ps.setNull(bindIndex++, Types.INTEGER);
				} else {
					ps.setString(bindIndex++, budgetClassId);
				}
				ps.setString(bindIndex++, plannedCost);
				ps.setString(bindIndex++, spentCost);
				ps.setString(bindIndex++, remainingCost);
				// There is one executeUpdate per line with no batching, and a failure on any line
				// stops the loop after the earlier lines have already run.
				ps.executeUpdate();
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			// in or ps may still be null if opening failed; each close sits in its own try, so
			// that case and any close errors are swallowed.
			try {
				in.close();
			} catch (Exception e) {
			}
			try {
				ps.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * This column order fixes the bind order used by bulkInsert and saveCrf(Collection): time,
	 * resource, task, task type, project, cost center, budget class, then the three cost values.
	 */
	private static final String InsertSql = "INSERT INTO T_CostResourceFact "
			+ "(C_TimeId, C_ResId, C_TaskId, C_TaskTypeId, C_ProjId, C_CostCenterId, C_BudgetClassId, C_PlannedCost ,C_SpentCost ,C_RemainingCost) VALUES (?,?,?,?,?,?,?,?,?,?) ";

	/**
	 * Loads the whole file with one SQL Server BULK INSERT, which reads the path on the database
	 * server and splits fields on commas.
	 */
	private void bulkInsertMSSQL(String fileName) {
		PreparedStatement ps = null;
		try {
			// the file name cannot be bound as a parameter, so quotes are escaped
			String sql = "Bulk Insert T_CostResourceFact From '" + fileName.replace("'", "''") + "' with (fieldterminator = ',')";
			ps = getSessionConnection().prepareStatement(sql);
			ps.executeUpdate();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try {
				ps.close();
			} catch (Exception e) {
			}

		}
	}

	@Override
	public void deleteBudgetClass(int budgetClassId) {
		// The DAO is fetched from TeamFocusDAOFactory instead of using this instance, and is asked
		// to delete by the budgetClassId property.
		GenericDAO<CostResourceFact> costResourceFactDao = TeamFocusDAOFactory.getCostResourceFactDAO();
		costResourceFactDao.deleteBy("budgetClassId", budgetClassId);	
	}

	@Override
	public void deleteCostCenter(int costCenterId) {
		GenericDAO<CostResourceFact> costResourceFactDao = TeamFocusDAOFactory.getCostResourceFactDAO();
		costResourceFactDao.deleteBy("costCenterId", costCenterId);	
	}
	
	@Override
	public CostResourceFact findById(int resId, int timeId) {
		Criteria crit = createCriteria();
		crit.add(Restrictions.eq("resId", resId));
		crit.add(Restrictions.eq("timeId", timeId));
		try {
			// At most one fact is expected per resource and time: none gives null, and several
			// raise a RuntimeException.
			return (CostResourceFact) crit.uniqueResult();
		} catch (NonUniqueResultException e) {
			throw new RuntimeException("Found multiple matches when looking for a unique record.");
		}
	}

	@Override
	public Collection<CostResourceFact> findByResourceId(int resId) {
		Criteria crit = createCriteria();
		crit.add(Restrictions.eq("resId", resId));
		// The unchecked list from Criteria.list() is empty when the resource has no facts.
		return crit.list();
	}

	@Override
	public void saveCrf(Writer writer, CostResourceFact crf) throws IOException {

		writer.write(","); // empty first column as placeholder for the Id,
							// because IDs come from db sequences
		writer.write(crf.getTimeId() + ",");
		writer.write(crf.getResId() + ",");
		writer.write(crf.getTaskId() + ",");
		// A null optional id writes nothing between commas, which bulkInsert reads back as an
		// empty field and binds as NULL; for example, a null task type turns ",7,3,12,4,4,..."
		// into ",7,3,12,,4,...".
		if (crf.getTaskTypeId() == null) {
			writer.write(",");
		} else {
			writer.write(crf.getTaskTypeId() + ",");
		}
		writer.write(crf.getProjId() + ",");
		if (crf.getCostCenterId() == null) {
			writer.write(",");
		} else {
			writer.write(crf.getCostCenterId() + ",");
		}
		if (crf.getBudgetClassId() == null) {
			writer.write(",");
		} else {
			writer.write(crf.getBudgetClassId() + ",");
		}
		writer.write(crf.getPlannedCost() + ",");
		writer.write(crf.getSpentCost() + ",");
		// Every field, the last one included, is followed by a comma, and each line ends in CRLF.
		writer.write(crf.getRemainingCost() + ",");
		writer.write("\r\n");

	}

	@Override
	public void saveCrf(Collection<CostResourceFact> crfList) {

		PreparedStatement ps = null;
		try {
			// The statement is prepared once, reused for every fact, and executed once per fact.
			ps = getSessionConnection().prepareStatement(InsertSql);
			for (CostResourceFact crf : crfList) {
				int bindIndex = 1;
				ps.setInt(bindIndex++, crf.getTimeId());
				ps.setInt(bindIndex++, crf.getResId());
				ps.setInt(bindIndex++, crf.getTaskId());
				if (crf.getTaskTypeId() == null) {
					ps.setNull(bindIndex++, Types.INTEGER);
				} else {
					ps.setInt(bindIndex++, crf.getTaskTypeId());
				}
				ps.setInt(bindIndex++, crf.getProjId());
				if (crf.getCostCenterId() == null) {
					ps.setNull(bindIndex++, Types.INTEGER);
				} else {
					ps.setInt(bindIndex++, crf.getCostCenterId());
				}
				if (crf.getBudgetClassId() == null) {
					ps.setNull(bindIndex++, Types.INTEGER);
				} else {
					ps.setInt(bindIndex++, crf.getBudgetClassId());
				}
				
				ps.setDouble(bindIndex++, crf.getPlannedCost());
				ps.setDouble(bindIndex++, crf.getSpentCost());
				ps.setDouble(bindIndex++, crf.getRemainingCost());
				ps.executeUpdate();

			}
			// This logs only after all inserts succeed; an empty collection runs no inserts and
			// logs 0.
			logger.debug("saveCrf " + crfList.size());
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			try {
				ps.close();
			} catch (Exception e) {
			}
		}
	}
}
