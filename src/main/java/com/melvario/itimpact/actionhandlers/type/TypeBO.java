/*
 * Lists the configured type values, either all of them sorted on the TypeValue key or only those a
 * policy check permits for a user and project. Both list methods share one format switch, and
 * isPermittedTypeId tests whether an id is in a list built this way.
 */
package com.melvario.itimpact.actionhandlers.type;

import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.TypeValue;
import com.melvario.itimpact.data.TypeValueSet;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckFactory;

import java.util.Vector;

public class TypeBO
{
	private static final ITimpactAdminManager m_adminManager = 
			SystemManager.getAdministrator().getITimpactAdminManager();

	private static final String TYPE_NAME = "TypeValue";

	public static Vector getAllTypes()
	{
		return getAllTypes(0);
	}
	
	/**
	 * Format 0 adds TypeValue objects, 1 their values and 2 their ids, and any other code adds
	 * nothing. The loop runs to the map's size while indexing sortedKeys, so it expects one sorted
	 * key per map entry.
	 */
	public static Vector getAllTypes(int format)
	{
		Vector types = new Vector();
		
		TypeValueSet typeset	= m_adminManager.getTypeValueSet();
		Vector sortedKeys 		= typeset.sortObjects(TYPE_NAME, true);
		for (int i = 0; i < typeset.getLocalHashMap().size(); i++) {
			TypeValue type = typeset.getLocalHashMap().get(sortedKeys.elementAt(i));
			switch (format) {
			case 0: //Object
				types.add(type);
				break;
			case 1:	//Value
				types.add(type.getTypeValue());
				break;
			case 2:	//Id
				types.add(type.getTypeId());
				break;
			}
		}
		
		return types;
	}

	public static Vector getPermittedTypeValues(String userId, String projectId, int format)
	{
		Vector typeList = new Vector();
        PolicyCheck policyCheck = PolicyCheckFactory.create(userId);
		// initialize must run before the permitted values are read, and their order is kept as
		// returned, with no sorting.
		policyCheck.initialize(userId, projectId);

		for (TypeValue type : policyCheck.getPermittedTypeValues()) {
			switch (format) {
			case 0: //Object
				typeList.add(type);
				break;
			case 1:	//Value
				typeList.add(type.getTypeValue());
				break;
			case 2:	//Id
				typeList.add(type.getTypeId());
				break;
			}
		}
		return typeList;
	}

	public static boolean isPermittedTypeId(Vector permittedTypeIds, String typeId)
	{
		// Vector.indexOf compares with equals, so typeId must match an element exactly.
		return permittedTypeIds.indexOf(typeId) != -1;
	}
}
