/*
 * Wraps one TypeValue and answers whether its type requires a priority or a value by passing the
 * type's id to the admin manager.
 */
package com.melvario.itimpact.helper;

import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.data.TypeValue;

public class InvestmentTypeHelper
{
	/**
	 * Fetched once at class initialization and shared by all instances.
	 */
	private static final ITimpactAdminManager itimpactAdminManager = SystemManager.getAdministrator().getITimpactAdminManager();
	private TypeValue typeValue = null;
	
	public InvestmentTypeHelper() {
		//NOP
	}
	
	public InvestmentTypeHelper(TypeValue typeValue) {
		this.typeValue = typeValue;
	}

	public boolean requiresPriority() {
		return itimpactAdminManager.typeRequiresPriority(typeValue.getTypeId());
	}
	
	public boolean requiresValue() {
		return itimpactAdminManager.typeRequiresValue(typeValue.getTypeId());
	}

	/**
	 * @return the typeValue
	 */
	public TypeValue getTypeValue() {
		return this.typeValue;
	}
}
