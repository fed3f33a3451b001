/*
 * Hands out sequential ids per entity class, each kept in the TableId row named after the class's
 * simple name.
 */
package com.borland.gemini.focus.persistence;

import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.TableId;
import com.melvario.util.StringHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class JdbcDaoHelper extends JdbcDaoSupport {
	private static final Logger logger = LoggerFactory.getLogger(JdbcDaoHelper.class.getName());

	
	public String getNextId(Object entityOrCollection) {
		try {
			try {
				
				String classname = entityOrCollection.getClass().getSimpleName();
				logger.debug("classname:" + classname);
				// One class-wide lock covers the read, increment and update in this JVM, so two
				// calls here cannot read the same count.
				synchronized (JdbcDaoHelper.class) {
					TableId tableId = DatabaseDaoFactory.getInstance().getTableIdDao().findById(classname);
					logger.debug("tableId:" + tableId);
					tableId.setNextId(tableId.getNextId() + 1);
					DatabaseDaoFactory.getInstance().getTableIdDao().update(tableId);
					String s = tableId.getNextId() + "";
					// Pads to twelve digits: a stored 41 is raised to 42 and returned as
					// "000000000042".
					return StringHelper.repeatedString("0", 12 - s.length()) + s;
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
	
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
