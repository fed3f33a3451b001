/*
 * Selects ALM report sets either with no project or for one given project, passing a where clause
 * to the inherited find.
 */
package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.AlmReportSet;
import com.melvario.itimpact.data.BaseAlmReportDatabaseDao;

/**
 * This is the database access implementation for ALM reports. 
 * 
 */
public class AlmReportDatabaseDao extends BaseAlmReportDatabaseDao {

    public AlmReportSet getAllAlmReports() {

        // A NULL or an empty project id both count as having no project, so both forms are
        // matched.
        return find( " WHERE C_ProjectId is NULL or C_ProjectId = '' ", null);

    }

    public AlmReportSet getAlmReports( String projectId ) {

        String [] params = { projectId };
        String whereClause = " WHERE C_ProjectId = ? ";
        return find( whereClause, params );

    }

}
