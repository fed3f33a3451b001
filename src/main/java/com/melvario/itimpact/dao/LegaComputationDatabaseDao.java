/*
 * Lists all Lega computations and supplies a dependency cleanup for a computation id. The cleanup
 * removes project metrics built from the computation through the project service, deletes column
 * and summary selections that reference it, and clears sort settings that use it.
 */
package com.melvario.itimpact.dao;

import com.borland.bms.ppm.common.ServiceFactory;
import com.borland.gemini.common.service.GeminiServiceFactory;
import com.melvario.itimpact.data.BaseLegaComputationDatabaseDao;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.LegaComputationSet;

public class LegaComputationDatabaseDao extends BaseLegaComputationDatabaseDao
{

    public LegaComputationSet getAllComputations()
    {
        return findAll();
    }

    protected void deleteDependencies(String legaComputationId)
    {

        String [] params = { legaComputationId };
        String whereClause = " WHERE C_LegaComputationId = ? ";

        ServiceFactory.getInstance().getProjectService().
            deleteProjectMetricByComputationId( legaComputationId );

        // remove column, summary and sort references to this computation
        String [] params1 = { "COMPUTATION_"+legaComputationId };
        // Selections store the computation with a prefix, so id 7 is matched as COMPUTATION_7.
        DatabaseDaoFactory.getInstance().getColumnSelectionColumnDao().
            delete( " WHERE C_ColumnId = ? ", params1 );
        DatabaseDaoFactory.getInstance().getSummaryColumnDao().
            delete( " WHERE C_LegaQuestionId = ? ", params1 );
        // Sort settings are cleared with the bare computation id, not the prefixed form.
        GeminiServiceFactory.getInstance().getUserService().
            deleteLegaSortByAttr1( legaComputationId );
    }

}
