/*
 * Reads custom categories by parent and, for a category's full id, deletes the rows in other
 * tables that refer to it. Top-level categories are those whose parent is empty or NULL, and
 * children are found by parent id. The cleanup goes through DAOs from the shared factory and ends
 * with the user service clearing sort settings.
 */
package com.melvario.itimpact.dao;

import com.borland.gemini.common.service.GeminiServiceFactory;
import com.melvario.itimpact.data.BaseCustomCategoryDatabaseDao;
import com.melvario.itimpact.data.CustomCategorySet;
import com.melvario.itimpact.data.DatabaseDaoFactory;

public class CustomCategoryDatabaseDao extends BaseCustomCategoryDatabaseDao {

    public CustomCategorySet getAllCustomCategories() 
    {
        // An empty parameter array is passed because this clause has no placeholders.
        return find(" where C_ParentId = '' or " +
            " C_ParentId is NULL ",new String [] {} );
    }
    public CustomCategorySet findByParentId(String parentId) 
    {
        return find(" where C_ParentId = ? ",
            new String [] { parentId } );
    }

    protected void deleteDependencies(String fullId)
    {
        String [] params = { fullId };
        String whereClause = " WHERE C_FullId = ? ";

        // Each resource filter table and the view filter table keys the category under its own
        // column, so each delete names that column while reusing the same single-id parameter.
        DatabaseDaoFactory.getInstance().getResourceFilterBudgetClassDao().
            delete( " WHERE C_BudgetClassId = ? ", params );
        DatabaseDaoFactory.getInstance().getResourceFilterCostCenterDao().
            delete( " WHERE C_CostCenterId = ? ", params );
        DatabaseDaoFactory.getInstance().getResourceFilterSkillClassDao().
            delete( " WHERE C_SkillClassId = ? ", params );
        DatabaseDaoFactory.getInstance().getResourceFilterStatusDao().
            delete( " WHERE C_ResourceStatusId = ? ", params );
        DatabaseDaoFactory.getInstance().getResourceFilterTaskTypeDao().
            delete( " WHERE C_TaskTypeId = ? ", params );
        DatabaseDaoFactory.getInstance().getLegaViewFilterCustomCategoryDao().
            delete( " WHERE C_CustomCategoryId = ? ", params );
        DatabaseDaoFactory.getInstance().getProjectCategoryRelationDao().
            delete( " WHERE C_FullId = ? ", params );

        // remove column, summary and sort references to this category
        String [] params1 = { "CUSTOMCAT_"+fullId };
        // Column and summary selections store the category with a prefix, so a full id of 42 is
        // matched as CUSTOMCAT_42.
        DatabaseDaoFactory.getInstance().getColumnSelectionColumnDao().
            delete( " WHERE C_ColumnId = ? ", params1 );
        DatabaseDaoFactory.getInstance().getSummaryColumnDao().
            delete( " WHERE C_LegaQuestionId = ? ", params1 );
        // Sort settings are cleared with the bare full id, not the prefixed form.
        GeminiServiceFactory.getInstance().getUserService().
            deleteLegaSortByAttr1( fullId );
            
    }


}
