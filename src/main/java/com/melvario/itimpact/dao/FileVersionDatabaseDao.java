package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseFileVersionDatabaseDao;
import com.melvario.itimpact.data.FileVersion;
import com.melvario.itimpact.data.FileVersionSet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;

/**
 * Reads file versions either for one project file or for all files at once, grouped into a map
 * keyed by project id followed by file id. getAllMap sorts rows by project and file so the
 * extractor can build each group in a single pass, starting a new set whenever the key changes.
 * The extractor also tracks each set's highest numeric version id, and it logs row count and
 * timing at debug level.
 */
public class FileVersionDatabaseDao extends BaseFileVersionDatabaseDao 
{
    private static Logger logger = LoggerFactory.getLogger(FileVersionDatabaseDao.class.getName());
    public FileVersionSet getFileVersionSet( String projectId, String fileId )
    {
        return find("where C_ProjectId = ? and C_FileId = ?", 
            new String [] {projectId, fileId}  );
    }

    public Map<String, FileVersionSet> getAllMap()
    {
        // An empty where clause selects every row.
        return getAllMap("");        
    }
    
    public Map<String, FileVersionSet> getAllMap( String whereClause )
    {
        // The caller's clause goes between the select and the order by, so it must be a complete
        // WHERE clause or empty. The ordering keeps the rows of one file next to each other for
        // the extractor.
        String sql = getSelectSql() + " " + whereClause+ 
            " order by C_ProjectId, C_FileId";
        @SuppressWarnings("unchecked")
        Map<String, FileVersionSet> result = 
            (Map<String, FileVersionSet>) getJdbcTemplate().query( sql, 
                new FileVersionResultsetExtractor() );
        return result;
        
    }
    /**
     * Keeps per-query state in its fields, so each query needs a new instance.
     */
    class FileVersionResultsetExtractor implements ResultSetExtractor
    {
        Map<String, FileVersionSet> map = new HashMap<String, FileVersionSet>();
        FileVersionSet set = null;
        long highestId = 0;
        /**
         * Starts at -1 so that the first row opens a new set.
         */
        String lastProjectFileId = "-1";
        int numResults = 0;
        long before = -1;
        
        FileVersionResultsetExtractor()
        {
            before = System.currentTimeMillis();
        }
        
        public Object extractData(ResultSet rs)
            throws SQLException, DataAccessException 
        {
            try
            {
                while (rs.next()) 
                {
                    FileVersion local = new FileVersion();
                    readResult( local, rs );
                    // The key has no separator, so project p1 with file f7 gives p1f7; callers
                    // reading the map must build keys the same way.
                    String projectIdFileId = 
                        local.getProjectId() + local.getFileId();
                    // When the key changes, the finished set is stored under the previous key and
                    // a new set begins; this depends on the ordering from getAllMap.
                    if ( !projectIdFileId.equals( lastProjectFileId ))
                    {
                        if ( set != null )
                            map.put( lastProjectFileId, set );
                        set = new FileVersionSet();
                    }
                    set.addFileVersion( local.getVersionId(), local );
                    // adjust the highest version id if needed
                    try {
                        // Non-numeric version ids fall into the empty catch and leave the highest
                        // id unchanged; for versions 1, 3 and 2 the set ends with highest id 3.
                        highestId = Integer.parseInt( local.getVersionId() );
                        if ( highestId > set.getHighestID() )
                            set.setHighestID( highestId );
                    }
                    catch (Exception e)
                    {}
                    lastProjectFileId = projectIdFileId;
                    numResults++;
                }
                // The last group is stored here because no key change follows it.
                if ( set != null )
                    map.put( lastProjectFileId, set );
            }
            finally
            {
                long after = System.currentTimeMillis();
                StringBuilder sb = new StringBuilder();
                // The row count is logged only when at least one row was read.
                if ( set != null )
                    sb.append(" # results = "+numResults);
                sb.append( " took "+(after-before) );
                if ( logger.isDebugEnabled() )
                    logger.debug( sb.toString() );
            }
            return map;
        }
    }
}
