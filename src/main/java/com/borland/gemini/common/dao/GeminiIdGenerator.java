/*
 * Hands out sequential ids from a counter table keyed by entry name and formats them as
 * twelve-digit zero-padded strings. Each generate method turns a class or an explicit entry name
 * into that key. It then calls the synchronized static helper, which reads, increments and writes
 * the counter row in a fresh session and closes that session itself. The Hibernate callback also
 * writes the id into the composite primary key of three entity kinds and returns that key object
 * instead of the string.
 */
package com.borland.gemini.common.dao;

import com.borland.bms.ppm.fileattachment.FileVersion;
import com.borland.bms.teamfocus.task.Task;
import com.borland.bms.teamfocus.task.TaskResource;
import com.melvario.util.StringHelper;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.IdentifierGenerator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.jdbc.support.SQLExceptionTranslator;
import org.springframework.orm.hibernate3.SessionFactoryUtils;

/**
 * Generate a numeric 12 digit String for internal database Ids.
 */
public class GeminiIdGenerator implements IdentifierGenerator {

    /** Private LOG object */
    private static final Logger logger = LoggerFactory.getLogger(GeminiIdGenerator.class.getName());

    private static final int TRANSACTION_TIMEOUT = 15; /* seconds */
    private static final String SELECT_SQL = "Select C_NextId from T_TableId where C_TableName = ?";
    private static final String INSERT_SQL = "insert into T_TableId (C_TableName, C_NextId) values (?, ?)";
    private static final String UPDATE_SQL = "update T_TableId set C_NextId = ? where C_TableName = ?";

    /**
     * Maps a simple class name to the counter row it shares; unmapped names use their own simple
     * name, so CostResource and ManHourResource both draw from the TaskResource sequence.
     */
    private static Map<String, String> classToTableEntryMap = new HashMap<String, String>();
    static {
        classToTableEntryMap.put("CostResource", "TaskResource");
        classToTableEntryMap.put("ManHourResource", "TaskResource");
        classToTableEntryMap.put("TaskImpl", "ProjectComponent");
        classToTableEntryMap.put("StoryImpl", "Requirement");
        classToTableEntryMap.put("Question", "LegaQuestion");
        classToTableEntryMap.put("Form", "LegaForm");
        classToTableEntryMap.put("Computation", "LegaComputation");
        classToTableEntryMap.put("Release", "Project");
        classToTableEntryMap.put("FileVersion", "FileVersion");
        classToTableEntryMap.put("Discussion", "LegaDiscussion");
        classToTableEntryMap.put("ProjectStatus", "StatusValue");
        classToTableEntryMap.put("ProjectType", "TypeValue");
        classToTableEntryMap.put("ProjectInitiative", "GroupValue");
        classToTableEntryMap.put("ViewFilter", "LegaViewFilter");
    }

    /**
     * Generates the next id for the table entry mapped from the given class.
     *
     * @param session
     * @param clazz
     * @return
     */
    public String generate(Session session, Class clazz) {
        // A separate session is opened for every id and closed by the helper, so the counter
        // commit is independent of the caller's transaction and a caller rollback leaves the id
        // consumed.
        long nextId = getNextIdInANewSession(session.getSessionFactory().openSession(), getClassName(clazz));
        return convertIdToString(nextId);
    }

    /**
     * Invoked when the class to which the PK belongs is not the same as the table
     *
     * @param session
     * @param entryName
     * @return
     */
    public String generate(Session session, String entryName) {
        // The entry name reaches the counter table as given, without the class-name remapping.
        long nextId = getNextIdInANewSession(session.getSessionFactory().openSession(), entryName);
        return convertIdToString(nextId);
    }

    /**
     * Hibernate's IdentifierGenerator callback: the counter key comes from the remapped runtime
     * class of the object being saved.
     */
    public Serializable generate(SessionImplementor session, Object entityOrCollection) {
        String className = getClassName(entityOrCollection.getClass());

	    long id = getNextIdInANewSession(session.getFactory().openSession(), className);

        // For these three entry names the entity is cast to the matching type and only one field
        // of its composite key is set, so any class mapped to one of these names must be of that
        // type or the cast throws ClassCastException.
        if ("ProjectComponent".equals(className)) {
            // Tasks are stored as ProjectComponents, but have a different primary key
            Task.PrimaryKey pk = ((Task) entityOrCollection).getPrimaryKey();
            pk.setTaskId(convertIdToString(id));
            return pk;
        } else if ("TaskResource".equals(className)) {
            TaskResource.PrimaryKey pk = ((TaskResource) entityOrCollection).getPrimaryKey();
            pk.setResourceId(convertIdToString(id));
            return pk;
        } else if ("FileVersion".equals(className)) {
            FileVersion.PrimaryKey pk = ((FileVersion) entityOrCollection).getPrimaryKey();
            pk.setVersionId(convertIdToString(id));
            return pk;
        }

        return convertIdToString(id);
    }

    protected String getClassName(Class clazz) {
        // Only the simple name is used, so same-named classes in different packages share one
        // counter row.
        String clsName = clazz.getSimpleName();
        String remappedName = classToTableEntryMap.get(clsName);

        String cn =  remappedName == null ? clsName : remappedName;
        System.out.println("Cn=" + cn);

        return cn;
    }

    protected String convertIdToString(long nextId) {
        String s = nextId + "";
        // Left-pads with zeros to twelve characters: id 42 gives "42", ten zeros are prepended,
        // and the result is "000000000042".
        return StringHelper.repeatedString("0", 12 - s.length()) + s;
    }

    /**
     * Synchronized on the generator class, so all generator instances fetch ids one at a time.
     */
    private static synchronized long getNextIdInANewSession(Session newSession, String classname) {
        PreparedStatement ps = null;
        ResultSet rs = null;
        // Starting at zero means a missing counter row yields 1 after the increment in the insert
        // branch.
        long nextId = 0;
        String sql = SELECT_SQL;
        Connection conn = null;
        try {
            logger.debug(sql + " " + classname);
            newSession.getTransaction().setTimeout(TRANSACTION_TIMEOUT);
            conn = newSession.connection();
            // With auto-commit off, the select and the following update or insert form one unit,
            // committed together below or rolled back on error.
            conn.setAutoCommit(false); // don't need transaction besides to get a new id
            ps = conn.prepareStatement(sql);
            ps.setString(1, classname);

            rs = ps.executeQuery();
            // An existing row holds the last id issued; it is incremented and written back, so a
            // stored 41 is replaced by 42 and 42 is returned.
            if (rs.next()) {
                nextId = rs.getLong(1);
                JdbcUtils.closeResultSet(rs);
                JdbcUtils.closeStatement(ps);
                // Nulling rs keeps the finally block from closing it again; ps is reassigned to
                // the update statement, which the finally block closes.
                rs = null;
                nextId = nextId + 1;
                sql = UPDATE_SQL;
                logger.debug(sql + " " + classname + " " + nextId);
                ps = conn.prepareStatement(sql);
                ps.setLong(1, nextId);
                ps.setString(2, classname);
                ps.executeUpdate();
            } else {
                // No row exists for this name yet, so the first id is 1 and a new row is inserted
                // holding it.
                nextId = nextId + 1;
                sql = INSERT_SQL;
                ps = conn.prepareStatement(sql);
                ps.setString(1, classname);
                ps.setLong(2, nextId);
                ps.executeUpdate();
            }
            conn.commit();

            return nextId;
        } catch (SQLException sqle) {
            try {
                conn.rollback();
            } catch (SQLException e) {
                logger.warn("Unable to rollback transaction: " + e.getMessage());
            }
            // Spring's translator turns the SQLException into an unchecked data-access exception
            // that carries the SQL last assigned to sql, which shows whether the select, update or
            // insert failed.
            SQLExceptionTranslator sqlExTranslator = SessionFactoryUtils.newJdbcExceptionTranslator(newSession.getSessionFactory());
            logger.error(sql, sqle);
            throw sqlExTranslator.translate("Unable to get nextId for T_TableId", sql, sqle);
        } finally {
            // Runs on success and failure; the helper owns both the connection and the session
            // passed in, so callers must not reuse that session.
            JdbcUtils.closeResultSet(rs);
            JdbcUtils.closeStatement(ps);
            JdbcUtils.closeConnection(conn);

            if (newSession != null) {
                SessionFactoryUtils.closeSession(newSession);
            }
        }
    }
}
