/*
 * Carries one resource row of an imported task as editable strings: name, budget class, cost
 * center, comment, and the planned and spent amounts with their currency codes. It is filled
 * either from a comma-separated string or from a stored TaskResource, and the full variant also
 * resolves the budget class and cost center ids to display names. toString and getImportString
 * write it out in two different layouts. The three flags are only ever set to true, by markAsNew,
 * setNoChanges and setAsRemovedItem, for callers to read back.
 */
package com.melvario.itimpact.actiondata;

import com.borland.bms.common.currency.Money;
import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.melvario.itimpact.actionhandlers.SystemActionHandler;
import com.melvario.itimpact.data.TaskResource;
import com.melvario.util.CommonFunctions;

import java.util.List;

public class ImportedTaskCC {
	/**
	 * Every text field starts as "" and both currency codes start as the base currency code read
	 * when the object is created, so an untouched row prints through toString without nulls.
	 */
	public String  m_resourceId = "",
					m_name = "",
					m_budgetClass = "", 
					m_budgetClassId = "", 
					m_planned = "",
					m_spent = "",
					m_costCenter = "",
					m_costCenterId = "",
					m_comment = "",
					m_spentCurrencyCode = Money.getBaseCurrency().getCurrencyCode(),
					m_plannedCurrencyCode = Money.getBaseCurrency().getCurrencyCode();
	/**
	 * These flags can only be turned on; no method here clears them.
	 */
	public boolean m_noChanges = false;
	public boolean m_removedItem = false;
	public boolean m_markAsNew = false;
	
	public ImportedTaskCC() {}
	
	public void markAsNew() {
		m_markAsNew = true;
	}
	
	public boolean isMarkedAsNew() {
		return m_markAsNew;
	}
	
	public void setNoChanges() {
		m_noChanges  = true;
	}
	
	public boolean hasNoChanges() {
		return m_noChanges;
	}
	
	public void setAsRemovedItem() {
		m_removedItem = true;
	}
	
	public boolean isRemovedItem() {
		return m_removedItem;
	}
	
	public void setResourceId(String strResourceId) {
		m_resourceId = strResourceId;
	}
	
	public String getResourceId() {
		return m_resourceId;
	}
	
	public void setName(String strName) {
		m_name = strName;
	}
	
	public String getName() {
		return m_name;
	}
	
	public void setBudgetClass(String strBClass) {
		m_budgetClass = strBClass;
	}
	
	public String getBudgetClass() {
		return m_budgetClass;
	}

	public void setBudgetClassId(String strBClassId) {
		m_budgetClassId = strBClassId;
	}
	
	public String getBudgetClassId() {
		return m_budgetClassId;
	}
	
	public void setPlannedCurrencyCode(String strPlannedCurrencyCode) {
		m_plannedCurrencyCode = strPlannedCurrencyCode;
	}
	
	public String getPlannedCurrencyCode() {
		return m_plannedCurrencyCode;
	}

	public void setPlanned(String strPlanned) {
		m_planned = strPlanned;
	}
	
	public String getPlanned() {
		return m_planned;
	}
	
	public void setSpentCurrencyCode(String strSpentCurrencyCode) {
		m_spentCurrencyCode = strSpentCurrencyCode;
	}
	
	public String getSpentCurrencyCode() {
		return m_spentCurrencyCode;
	}

	public void setSpent(String strSpent) {
		m_spent = strSpent;
	}
	
	public String getSpent() {
		return m_spent;
	}
	
	public void setCostCenter(String strCC) {
		m_costCenter = strCC;
	}
	
	public String getCostCenter() {
		return m_costCenter;
	}

	public void setCostCenterId(String strCCId) {
		m_costCenterId = strCCId;
	}
	
	public String getCostCenterId() {
		return m_costCenterId;
	}
	
	public void setComment(String strComment) {
		m_comment = strComment;
	}
	
	public String getComment() {
		return m_comment;
	}
	
	/**
	 * Only the eight descriptive fields are checked; the resource id and both currency codes are
	 * ignored, so a row holding just an id still counts as empty.
	 */
	public boolean isEmpty() {
		boolean isEmpty = (
				m_name.length() == 0 && 
				m_budgetClass.length() == 0 && 
				m_budgetClassId.length() == 0 &&
				m_planned.length() == 0 && 
				m_spent.length() == 0 && 
				m_costCenter.length() == 0 && 
				m_costCenterId.length() == 0 && 
				m_comment.length() == 0
				);
		
		return isEmpty;
	}
	
	/**
	 * Reads elements 0, 1 and 3 to 7, skipping element 2, so the parsed list needs at least eight
	 * items or List.get throws IndexOutOfBoundsException. Display names and currency codes are not
	 * set here and keep their earlier values.
	 */
	public void initFromResourceString(String strResource) {
		List<String> items = CommonFunctions.parseList(strResource, ',', true);
		m_resourceId = items.get(0);
		m_name = items.get(1);
		m_budgetClassId = items.get(3);
		m_planned =  items.get(4);
		m_spent = items.get(5);
		m_costCenterId = items.get(6);
		m_comment = items.get(7);
	}
	
	/**
	 * Copies ids and raw values only; m_budgetClass and m_costCenter keep their earlier values
	 * until initFromResourceFull fills them in.
	 */
	public void initFromResource(TaskResource resource) {
		HTMLCodec codec = HTMLCodec.getInstance();
		
		m_resourceId = resource.getResourceId();
		// The name is stored decoded, and getImportString encodes it again on the way out.
		m_name = codec.decode(resource.getName());
		m_budgetClassId = resource.getBudgetClassId();
		m_planned = resource.getPlannedValue();
		m_spent = resource.getSpentValue();
		m_costCenterId = resource.getCostCenterId();
		m_comment = resource.getComments();
		m_spentCurrencyCode = resource.getCurrencySC();
		m_plannedCurrencyCode = resource.getCurrencyPC();
	}
	
	public void initFromResourceFull(TaskResource resource) {
		initFromResource(resource);
		
		// Translate the budget class and cost center ids into human readable versions
		CustomCategory budgetclass = SystemActionHandler.getCustomCategoryById("BudgetClass", m_budgetClassId);
		if (budgetclass != null) {
			m_budgetClass = budgetclass.getName();
		} else {
			// A budget class id with no matching category is shown as the common default label
			// rather than left blank.
			m_budgetClass = CommonFunctions.displayTermFromResourceBundle("Controls", "controls.common.default");
		}
		
		CustomCategory costcenter = SystemActionHandler.getCustomCategoryById("CostCenter", m_costCenterId);
		if (costcenter != null) {
			m_costCenter = costcenter.getName();
		} else {
			m_costCenter = CommonFunctions.displayTermFromResourceBundle("Controls", "controls.common.default");
		}
	}
	
	@Override
	public String toString() {
		// Amounts are written as currency code, underscore, value: id R1, name Dev, class B,
		// planned 100 and spent 40 in EUR, cost center C9 and comment note give
		// "R1,Dev,B,EUR_100,EUR_40,C9,note".
		return "" + m_resourceId + ","
				+ m_name + ","
				+ m_budgetClassId + "," 
				+ m_plannedCurrencyCode + "_" + m_planned + ","
				+ m_spentCurrencyCode + "_" + m_spent + ","
				+ m_costCenterId + "," 
				+ m_comment;
	}
	
	public void dump() {
		System.out.println("Resource Id : " + m_resourceId);
		System.out.println("Name : " + m_name);
		System.out.println("Budget Class : " + m_budgetClass);
		System.out.println("Budget Class Id: " + m_budgetClassId);
		System.out.println("Planned : " + m_planned);
		System.out.println("Spent : " + m_spent);
		System.out.println("Cost Center : " + m_costCenter);
		System.out.println("Cost Center Id: " + m_costCenterId);
		System.out.println("Comment : " + m_comment);
	}

	public String getImportString() {
		String result = "";
		
		HTMLCodec codec = HTMLCodec.getInstance();
		
		// A null resource id becomes "newcomponent" and other null fields become "", so all seven
		// keys are always written. Name, budget class id, cost center id and comment go through
		// HTMLCodec.encode, while the resource id and both amounts are written unchanged and the
		// currency codes are left out.
		String resourceId = (m_resourceId == null) ? "newcomponent" : m_resourceId;
		String name = (m_name == null) ? "" : m_name;
		String budgetClassId = (m_budgetClassId == null) ? "" : m_budgetClassId;
		String planned = (m_planned == null) ? "" : m_planned;
		String spent = (m_spent == null) ? "" : m_spent;
		String costCenterId = (m_costCenterId == null) ? "" : m_costCenterId;
		String comment = (m_comment == null) ? "" : m_comment;
				
		// "RESOURCEID=111,NAME=xxxx,BUDGETCLASSID=222,PLANNED=333,SPENT=444,COSTCENTERID=555,COMMENT=yyyy"
		result += "RESOURCEID=" + resourceId + 
				",NAME=" + codec.encode(name) + 
				",BUDGETCLASSID=" + codec.encode(budgetClassId) + 
				",PLANNED=" + planned + 
				",SPENT=" + spent + 
				",COSTCENTERID=" + codec.encode(costCenterId) + 
				",COMMENT=" + codec.encode(comment);
		
		return result;
	}
	
}
