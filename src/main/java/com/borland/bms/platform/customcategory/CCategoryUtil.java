/*
 * Converts custom categories by hand between the platform CustomCategory bean and the CCategory
 * data class, copying each field in both directions.
 */
package com.borland.bms.platform.customcategory;

import com.borland.bms.common.currency.Money;
import com.melvario.itimpact.data.CCategory;

import java.math.BigDecimal;

public class CCategoryUtil {

	/**
	 * Copies each field onto a new CCategory; the value mode read from the properties string
	 * becomes its currencyV. No category (a resource without one) gives none, as the resource
	 * reports expect.
	 */
	public static CCategory convertToCCategory(CustomCategory cc) {
		if (cc == null)
			return null;
		CCategory cat = new CCategory();
		cat.setAccess(cc.getAccess());
		cat.setApplicableIds(cc.getApplicableIds());
		cat.setCategoryId(cc.getCategoryId());
		cat.setCurrencyV(cc.getValueMode());
		cat.setDescription(cc.getDescription());
		cat.setDisplayList(cc.getDisplayList());
		cat.setFullId(cc.getFullId());
		cat.setName(cc.getName());
		cat.setParentId(cc.getParentId());
		cat.setParentName(cc.getParentName());
		cat.setProperties(cc.getProperties());
		cat.setValue(cc.getValue());

		return cat;
	}
	
	/**
	 * cc must not be null, and neither may its value. An empty value gives a zero amount; any
	 * other value is parsed as a double, so "12.5" becomes Money 12.5.
	 */
	public static CustomCategory convertToCustomCategory(CCategory cc) {
		CustomCategory cat = new CustomCategory();
		cat.setAccess(cc.getAccess());
		cat.setApplicableIds(cc.getApplicableIds());
		cat.setCategoryId(cc.getCategoryId());
		Money m = new Money(new BigDecimal(0));
		if (cc.getValue().length() > 0)
			m = new Money(new BigDecimal(Double.parseDouble(cc.getValue())));
		// setCurrencyAmount also rewrites value and currencyV from the Money. The raw value string
		// is therefore copied again afterwards, so the text stays as it came in.
		cat.setCurrencyAmount(m);
		cat.setDescription(cc.getDescription());
		cat.setDisplayList(cc.getDisplayList());
		cat.setFullId(cc.getFullId());
		cat.setName(cc.getName());
		cat.setParentId(cc.getParentId());
		cat.setParentName(cc.getParentName());
		// Replaces the default properties string the constructor wrote, so selection mode, value
		// mode and dependency all come from cc.
		cat.setProperties(cc.getProperties());
		cat.setValue(cc.getValue());

		return cat;
	}
	
}
