/*
 * Shared base for the JDBC DAOs: it loads SQL text from the tempo_sql resource bundle, detects the
 * database vendor, binds typed values onto prepared statements and allocates new row ids. getSql
 * prefers a vendor-suffixed variant of a key when the cached vendor has one. The bind helpers wrap
 * JDBC failures in DatabaseException. Ids come from IdServiceCommand, which increments a counter
 * row under a lock shared by all instances.
 */
package com.melvario.itimpact.dao;

import com.borland.bms.common.config.LegatoConfig;
import com.borland.gemini.common.command.ServiceCommand;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.TableId;
import com.melvario.platform.exception.DatabaseException;
import com.melvario.util.CommonFunctions;
import com.melvario.util.StringHelper;
import com.melvario.util.commonhelpers.CommonAdminHelper;
import com.melvario.util.commonhelpers.CommonFormatHelper;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.support.JdbcUtils;

public abstract class DatabaseDao extends BaseDao {

    private static Logger logger = LoggerFactory.getLogger( DatabaseDao.class.getName() );
    /**
     * SQL text by key, with optional variants whose key ends in a dot and the vendor name; loaded
     * once per instance in the constructor.
     */
    private Properties p = null;
    /**
     * Holds the cached vendor name; it is null until getDatabaseVendor succeeds.
     */
    private String dbVendor = null;

    public DatabaseDao() {
        p = getProperties( "tempo_sql" );
    }

    protected String getDatabaseVendor() {
        // the vendor is cached after the first lookup
        if(dbVendor != null) {
            return dbVendor;
        }
        Connection conn = null;
        try {
            conn = getConnection();
            DatabaseMetaData dbmd = conn.getMetaData();
            String dbProductName = dbmd.getDatabaseProductName();
            // MSSQL is the default for any product name that matches none of the later checks.
            // Matching is by substring in this order, so a name containing both DB2 and MySQL
            // yields DB2.
            dbVendor = "MSSQL";
            if (dbProductName.indexOf("DB2")!=-1) {
                dbVendor = "DB2";
            } else if (dbProductName.indexOf("MySQL")!=-1) {
                dbVendor = "MySQL";
            } else if (dbProductName.indexOf("Oracle")!=-1) {
                dbVendor = "Oracle";
            } else if (dbProductName.indexOf("HSQL")!=-1) {
                dbVendor = "HSQL";
            }
            return dbVendor;
        } catch (Exception e) {
            // On failure the error is logged and null is returned; the cache stays unset, so the
            // next call tries again.
            logger.error("getDatabaseVendor", e);
        }
        finally 
        { 
            // The connection is needed only for the metadata, so it is closed on both the success
            // and the failure path.
            JdbcUtils.closeConnection(conn); 
        }
        return null;
    }
    
    protected boolean isMSSQL() {
        // isMSSQL and isOracle read the vendor from the global config, not from the value that
        // getDatabaseVendor caches.
        return "MSSQL".equals(LegatoConfig.getDatabaseVendor());
    }
    
    protected boolean isOracle() {
        return "Oracle".equals(LegatoConfig.getDatabaseVendor());
    }
    
    protected String getSql(String key) {
        // With cached vendor Oracle, key X returns X.Oracle when present and otherwise X. Before
        // any vendor is cached the lookup is X.null, so the generic entry is used.
        if (p.get(key + "." + dbVendor) != null)
            return (String)p.get( key + "." + dbVendor );
        else
            return (String)p.get( key );
    }
    
    protected void bindFk( String s, int size, PreparedStatement ps, int i )
    {
        // A null or empty foreign key is stored as SQL NULL rather than as an empty string.
        if ( s == null || s.length() == 0 )
        {
            try { ps.setString( i, null ); }
            catch( Exception e ) { throw new DatabaseException(e); }
        }
        else
            bind( s, size, ps, i );
    }
    protected void bind( int s, PreparedStatement ps, int i )
    {
        try { ps.setInt( i, s ); }
        catch( Exception e ) { throw new DatabaseException(e); }
    }
    protected void bind( long s, PreparedStatement ps, int i )
    {
        try { ps.setLong( i, s ); }
        catch( Exception e ) { throw new DatabaseException(e); }
    }
    
    protected void bind( String s, int size, 
            PreparedStatement ps, int i )
    {
        // The four-argument form treats the value as possibly a CLOB.
        bind( s, size, ps, i, true );
    }
    protected void bind( String s, int size, 
            PreparedStatement ps, int i, boolean isClob )
    {
        try {
            // A null value, or a large column when isClob is set, is written unchanged. Any other
            // value longer than size is logged and then cut by chopIfNeeded.
            if (s == null || CommonAdminHelper.dbVendorLargeColumn(size) && isClob)
                ps.setString( i, s );
            else {
                if ( s.length() > size )
                    logger.error(getClass().getName()+": "+s+" longer than "+size);
                s = CommonFormatHelper.chopIfNeeded( s, size );
                ps.setString( i, s );
            }
        }
        catch( Exception e ) 
        {
            throw new DatabaseException(e); 
        }
    }
    
    protected void bindColumn2( String s, int size, String type,
			PreparedStatement ps, int i )
	{
		// Only the double type is handled; any other type throws RuntimeException.
		if ( "double".equals( type ) )
		{
			try { 
				if ( s == null || s.length() == 0 )
				{
					ps.setNull( i, Types.DOUBLE );
				}
				else {
	    			// Text up to and including the first underscore is dropped, so ab_12.5 binds
	    			// as 12.5. Unparsable text binds as NULL instead of failing.
	    			int ii = s.indexOf("_");
	    			if (ii > -1)
	    				s = s.substring( ii+1 );
	    			try {
	    				double v = Double.parseDouble( s );
	    				ps.setDouble( i, v );
	    			}
	    			catch (Exception e)
	    			{
	        			ps.setNull(i, Types.DOUBLE);
	    			}
				}
			}
			catch( Exception e ) { throw new DatabaseException(e); }
		}
		else
			throw new RuntimeException( "unsupported type "+type );
	}    
	
    /**
     * Copies every key of the named resource bundle into a Properties object; a missing bundle
     * makes the constructor fail with RuntimeException.
     */
    private Properties getProperties( String p )
    {
        Properties p_ = new Properties();
        try {
            ResourceBundle rs = ResourceBundle.getBundle( p );
            Enumeration e = rs.getKeys();
			while(e.hasMoreElements())
			{
				String key = (String) e.nextElement();
				String value = rs.getString(key);
				p_.put(key, value);
			}
        }
        catch( Exception e ) { throw new RuntimeException(e); }
        return p_;
    }
    

    /**
     * A null statement is ignored and close errors are swallowed, so this can run in cleanup code
     * without throwing.
     */
    public void closeStatement( Statement ps ) {
        
        try {
            if ( ps != null ) {
                ps.close();
            }
        } catch ( Exception e ) {
        }
    }

    /**
     * Same as closeStatement: a null result set is ignored and close errors are swallowed.
     */
    public void closeResultSet( ResultSet rs ) {
        
        try {
            if ( rs != null ) {
                rs.close();
            }
        } catch ( Exception e ) {
        }
    }
    /**
     * Runs a raw statement and prints it, with timestamps and elapsed time, to standard output.
     * Failures are printed, not thrown, so the caller gets no signal that the statement failed.
     */
    protected void executeSql( Connection conn, String sqlString )
    {
        long before = System.currentTimeMillis();
        Statement stmt = null;
        try	{ 
        	System.out.println("BEFORE executeSql: " + sqlString + " " + CommonFunctions.getDateTime() );
            stmt = conn.createStatement();
        	stmt.execute( sqlString );
        }
        catch (Exception e )	
    	{ 
        	System.out.println(CommonFunctions.getDateTime() + ": "+e.getMessage() +sqlString );
    	}
        finally {
            // If createStatement failed, stmt is null and the exception from this close is
            // ignored.
            try { stmt.close(); }
            catch( Exception e ) {}
        }
    	System.out.println( "AFTER executeSql: took " + 
        	(System.currentTimeMillis() - before) );
    }    
    
    // Results Set extractor to extract a list of Ids in a resultset
    protected static class ListOfIdsResultSetExtractor implements ResultSetExtractor 
    {
        @SuppressWarnings("unchecked")
        public Object extractData( ResultSet rs )
        throws SQLException, DataAccessException
        {
            // Collects the first column of each row as a string, in result order; an empty result
            // gives an empty list.
            List<String> result = new ArrayList<String>();
            while (rs.next()) {
                result.add( rs.getString( 1 ));
            }
            return result;
        }
    }
    // locking object for the TableId updates
    private static Object idLock = new Object();
    
    /**
     * Allocates the next id for one table as a command object. The constructor rejects a null or
     * blank table name, execute increments that table's counter row, and getResultId returns null
     * until execute has run.
     */
    protected class IdServiceCommand implements ServiceCommand
    {
		String tableName = null;
		String resultId = null;

		public IdServiceCommand( String tableName )
		{
	        if ( tableName == null || tableName.trim().length() == 0 )
                throw new IllegalArgumentException( "Invalid table name for nextId()" );
            this.tableName = tableName;
		}
        public String getResultId() {
            return resultId;
        }
		public void execute() throws Exception 
		{
		    // synchronize to prevent more than one user to update 
			// and commit at the same time
			synchronized( idLock )
			{
				// The read, increment and update all happen inside the lock shared by every
				// instance in this JVM, so two callers in this process cannot get the same value.
				TableId tableId = DatabaseDaoFactory.getInstance().getTableIdDao().findById( tableName );
				tableId.setNextId( tableId.getNextId() + 1 );
				DatabaseDaoFactory.getInstance().getTableIdDao().update( tableId );
                String s = tableId.getNextId() +"";
                // The id is left-padded with zeros to twelve characters, so a counter of 42
                // becomes 000000000042.
                resultId = StringHelper.repeatedString( "0", 12-s.length() ) + s;
			}
		}
		
		
    }
}
