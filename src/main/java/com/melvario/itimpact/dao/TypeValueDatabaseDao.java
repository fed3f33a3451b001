package com.melvario.itimpact.dao;

import com.melvario.itimpact.data.BaseTypeValueDatabaseDao;
import com.melvario.itimpact.data.DatabaseDaoFactory;
import com.melvario.itimpact.data.TypeValueSet;

public class TypeValueDatabaseDao extends BaseTypeValueDatabaseDao {

	@Override
	public TypeValueSet getAllTypes() {
		// Leaves out the row with the reserved all-zero type id.
		return find("where C_TypeId <> ?", new String[] {"000000000000"});
	}

    /**
     * Delete all records that are associated with this type value.
     * 
     * @param typeId
     *            The type id of the value being deleted.
     */
    protected void deleteDependencies(String typeId)
    {
        String whereValues[] = new String[] { typeId };
        String where = " WHERE C_TypeId = ? ";

        // Delete records from T_LegaFormTypeValue.
        DatabaseDaoFactory.getInstance().getLegaFormTypeValueDao().delete(where, whereValues);

        // Delete records from T_LegaViewFilterTypeValue.
        DatabaseDaoFactory.getInstance().getLegaViewFilterTypeDao().delete(where, whereValues);

        // Delete records from T_WorkflowProcessTypeValue.
        DatabaseDaoFactory.getInstance().getWorkflowProcessTypeValueDao().delete(where, whereValues);

        // Set the "Type" to null for all the projects that use this Value as their
        // "Type".
        getJdbcTemplate().update("UPDATE T_Project SET C_Type = null WHERE C_Type = ?", whereValues);
    }
}
