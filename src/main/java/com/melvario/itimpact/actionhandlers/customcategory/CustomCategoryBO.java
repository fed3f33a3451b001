package com.melvario.itimpact.actionhandlers.customcategory;

import com.borland.bms.common.util.HTMLCodec;
import com.borland.bms.platform.customcategory.CustomCategory;
import com.melvario.itimpact.actionmanager.ITimpactAdminManager;
import com.melvario.itimpact.actionmanager.SystemManager;
import com.melvario.itimpact.helper.PolicyCheck;
import com.melvario.itimpact.helper.PolicyCheckException;
import com.melvario.itimpact.helper.PolicyCheckFactory;
import com.melvario.platform.database.CustomCategoryDoesNotExistException;
import com.melvario.util.CommonFunctions;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class CustomCategoryBO {
	
	/**
	 * Resolved once when the class loads, so every static method shares this one manager.
	 */
	private static final ITimpactAdminManager	m_AdminManager = SystemManager.getAdministrator().getITimpactAdminManager();

	/**
	 * Only view ids in this table survive validDisplayIds; any other id is silently dropped.
	 */
	private static Vector						supportedViewIdTable;
	/**
	 * Root ids that need no stored category; a new category may hang directly under one of these.
	 */
	private static Vector						supportedBaseCategoryIds;
	
	static {
		supportedViewIdTable = new Vector();
		supportedViewIdTable.addElement("MyTrackerView");
		supportedViewIdTable.addElement("SummaryTableView");
		supportedViewIdTable.addElement("ExecutionProfileTableView");
		supportedViewIdTable.addElement("ImpactProfileTableView");
		supportedViewIdTable.addElement("BusinessAlignmentTableView");
		
		supportedBaseCategoryIds = new Vector();
		supportedBaseCategoryIds.addElement("Project");
		supportedBaseCategoryIds.addElement("SkillClass");
		supportedBaseCategoryIds.addElement("BudgetClass");
		supportedBaseCategoryIds.addElement("TaskType");
		supportedBaseCategoryIds.addElement("TaskStatus");
		supportedBaseCategoryIds.addElement("CostCenter");

	}
	
	//============================================================================
    /** 
     *	This is the convenience function call for creating a new category
     */
	
	public static String addCategory(String currentUserId, String parentId, String name, String description, String properties,
			String displayList, String applicableIds) throws PolicyCheckException, CategoryException, CustomCategoryDoesNotExistException{
		// "newcategory" is the sentinel id that makes updateCategory create rather than update.
		return updateCategory(currentUserId, parentId, "newcategory", name, description, properties, displayList, applicableIds);
	}

	//
	//	Convenience wrapper method for add category value
	
	public static String addCategoryValue(String currentUserId, String parentId, String name, String description
			) throws PolicyCheckException, CategoryException, CustomCategoryDoesNotExistException{
		// Goes through the Project-only check in updateCategoryValue before anything is created.
		return updateCategoryValue(currentUserId, parentId, "newcategory", name, description);
	}
	
	/** 
	 *	 Updates the category identified by its full id.
	 *		
	 * \throws CustomCategoryDoesNotExistException
	 *			This exception is thrown when the update fails for any reason, e.g. when fullId
	 *			does not reference an existing custom category.
	 */
	public static String updateCategory(String currentUserId, String fullId, String name, String description, String properties,
			String displayList, String applicableIds) throws PolicyCheckException, CustomCategoryDoesNotExistException{
		try {
			// Splits at the last '|', so "A|B|C" gives parent "A|B" and id "C". Without a '|',
			// index is -1 and substring(0, -1) throws, which ends as
			// CustomCategoryDoesNotExistException.
			int index = fullId.lastIndexOf('|');
			String parentId = fullId.substring(0, index);
			String categoryId = fullId.substring(index+1);
			// Any exception from the inner call, including a policy or name failure, is reported
			// as CustomCategoryDoesNotExistException.
			fullId = updateCategory( currentUserId, parentId, categoryId, name, description, properties, displayList, applicableIds );
		} catch (Exception e) {
			throw new CustomCategoryDoesNotExistException();
		}
		return (fullId);			
	}
	
	/** 
	 *	Method is used to update or create custom categories. It is worth noting that this method
	 *	is a bit overloaded.  It's defined to make best use of the method by general service routines.
	 *	Its behavior depends on the categoryId parameter.  Assigning "newcategory" to
	 *	categoryId, will create a new custom category referenced by parentId.  On the other
	 *	hand assign a reference to an existing category contained with parentId will update its
	 *	associated custom properties.
	 *	
	 *	\param currentUserId
	 *		A valid user Id.  Only users allowed to manage custom categories can execute this operation.
	 *
	 *	\param parentId
	 *		The identifier of an existing category set.
	 *
	 *	\param categoryId
	 *		The identifier of an existing custom category node, or "newcategory".  When "newcategory",
	 *		the method assumes the creation of a new custom category appended to the parentId node.
	 *
	 *	\param name
	 *		This parameter defines the externally visible name of the category.  When assigned the value
	 *		"_IGNORE_", this operation does not change current responsibility values.
	 *
	 *	\param description
	 *		This parameter defines an externally visible description of the category.  When assigned the value
	 *		"_IGNORE_", this operation does not change current responsibility values.
	 *
	 *	\param properties
	 *		The assignment of this parameter can be "multiple", "single" or "_IGNORE_".  Other values are ignored.
	 *
	 *	\param displayList
	 *		This parameter is a comma-separated list of desired display view Ids.  When assigned 
	 *		a value of "_IGNORE_", responsibilities associated with specified category will not
	 *		be changed from its original state.
	 *
	 *	\param applicableIds
	 *		This parameter is a comma-separated list of applicable object Ids.  When assigned 
	 *		a value of "_IGNORE_", responsibilities associated with specified category will not
	 *		be changed from its original state.
	 *
	 *	\throw PolicyCheckException
	 *		This occurs whenever currentUserId is not allowed to manage custom categories.
	 *
	 *	\throw CategoryException
	 *		This occurs when the client assigns an empty name.
	 *
	 *	\throw CustomCategoryDoesNotExistException
	 *		This exception is thrown when the category to update or the parent of a new category
	 *		does not exist.
	 */
	public static String updateCategory(String currentUserId, String parentId, String categoryId, String name,
								String description, String properties, String displayList, String applicableIds)
			throws PolicyCheckException, CategoryException, CustomCategoryDoesNotExistException
	{
		// Plain category path: isCatValue is false, so only a custom-category manager passes the
		// policy check.
		return updateCategory(currentUserId, parentId, categoryId, name, description, properties, displayList, applicableIds, false);
	}
	
	/** 
	 *	\internal
	 *		Extended method to provide support for updating custom category values.  Placing
	 *		extended arguments in a default argument method.
	 *
	 *	\param isCatValue
	 *		When True, application treats operation as a category value modification. Only 
	 *		Custom Category administrators may create category values.
	 */
	public static String updateCategory(	String currentUserId, 
											String parentId, 
											String categoryId, 
											String name,
											String description, 
											String properties, 
											String displayList, 
											String applicableIds, 
											boolean isCatValue)
			throws PolicyCheckException, CategoryException, CustomCategoryDoesNotExistException
	{
		String fullId = "";
				
       	// Existence is checked before the policy check, so an unknown id fails with
       	// CustomCategoryDoesNotExistException even for an unauthorised user.
       	boolean isNewCategory = categoryId.equals("newcategory");
        
        CustomCategory category;
		
		if( !isNewCategory ) {
			// The existing category is looked up by its full id, parent plus '|' plus id.
			category = m_AdminManager.getCustomCategory(parentId + "|" + categoryId);
            if (category == null)
            	throw new CustomCategoryDoesNotExistException();
		}
		else { // Category is new
			// A new category's parent is valid if it is a built-in root or an existing stored
			// category.
			boolean isValidParentId = supportedBaseCategoryIds.indexOf(parentId) != -1;
			if (!isValidParentId) {
				isValidParentId = m_AdminManager.getCustomCategory(parentId) != null;
			}

			if (!isValidParentId)
				throw new CustomCategoryDoesNotExistException();
			
			// The new object receives the "newcategory" id below; the manager's setCustomCategory
			// returns the resulting full id.
			category = new CustomCategory();
		}
		
		PolicyCheck policyCheck = PolicyCheckFactory.create(currentUserId);
		policyCheck.initialize(currentUserId, null);
		boolean canManageCustomCategories = policyCheck.canManageCustomCategories();
		// The value permission is checked against the last segment of parentId, e.g. "Project" for
		// "Root|Project".
		boolean canManageCategoryValue = policyCheck.canManageCustomCategoryValues(getCategoryId(parentId));
		// Value permission alone is enough only when isCatValue is true; otherwise the full
		// category permission is required.
		if (!canManageCustomCategories && (!isCatValue || !canManageCategoryValue)) {
			throw new PolicyCheckException();
		}
		
        HTMLCodec codec = HTMLCodec.getInstance();
        
		// Set on both paths, so an update writes back the same parent and id it was loaded with.
		category.setCategoryId(categoryId);
        category.setParentId(parentId);
        
        // "_IGNORE_" leaves a field unchanged; on a new category that field stays at the
        // CustomCategory default.
        if (!name.equals("_IGNORE_")) {
			// The name is trimmed before the blank check, so "   " is rejected.
			name = name.trim();
			if (name.length() == 0) {
				throw new CategoryException("Must provide a name.");
			}
	        // Stored HTML-encoded; getCategoryByName decodes before comparing.
	        category.setName(codec.encode(name));	// name is required value (non-null)!
        }
		
        if (!description.equals("_IGNORE_")) {
	        category.setDescription(codec.encode(description));
        }
        
        if (!isCatValue) {	// Category values do not have properties, displayIds or applicableIds
			if (!properties.equals("_IGNORE_")) {
				// Matching ignores case and surrounding spaces, e.g. " MULTIPLE " is stored as
				// "SelectionMode|Multiple". Any other value leaves properties unchanged without
				// error.
				properties = properties.toLowerCase().trim();
				if (properties.equals("multiple") || properties.equals("single")) {
					properties = properties.equals("multiple") ? "Multiple" : "Single";
			        properties = "SelectionMode|" + properties;
					category.setProperties(properties);
				}
			}
			
			if (!displayList.equals("_IGNORE_")) {
				// Unsupported view ids are dropped instead of failing, so the stored list may be
				// shorter or empty.
				String validatedIds = validDisplayIds(displayList);				
				category.setDisplayList(validatedIds);
			}
			
			if (!applicableIds.equals("_IGNORE_")) {
				// Applicable ids are stored exactly as given, with no validation.
				category.setApplicableIds(applicableIds);
			}
        }
	    
	    //
	    //	Pass along newly create category to the manager
	    //
        try {
        	// If the manager throws, the failure is reported as a CategoryException.
        	fullId = m_AdminManager.setCustomCategory(category, currentUserId);
    	} catch (Exception e) {
    		throw new CategoryException();
    	}
        
        return fullId;
	}

	/**
	 * Convenience method to update a category value without having to specify the properties
	 */
	public static String updateCategoryValue(	String currentUserId, 
										String parentId, 
										String valueId, 
										String name,
										String description ) 
		throws PolicyCheckException, CategoryException, CustomCategoryDoesNotExistException
	{
		// This is a substring test: any parentId containing "Project" anywhere passes.
		if (parentId.indexOf("Project") == -1) {
			throw new CategoryException();
		}
		// Empty strings stand in for properties, display list and applicable ids; they are never
		// read because isCatValue is true.
		return updateCategory(currentUserId, parentId, valueId, name, description, "", "", "", true);
	}

	/** 
	 *	 Updates the category value identified by its full id.
	 *		
	 * \throws CustomCategoryDoesNotExistException
	 *			This exception is thrown when fullId does not reference an existing custom category.
	 */
	public static String updateCategoryValue(String currentUserId, String fullId, String name, String description) 
						throws PolicyCheckException, CategoryException, CustomCategoryDoesNotExistException
	{
		try	{
			int index = fullId.lastIndexOf('|');
			String parentId = fullId.substring(0, index);
			String categoryId = fullId.substring(index+1);
			fullId = updateCategoryValue( currentUserId, parentId, categoryId, name, description );
		} catch (PolicyCheckException pe) {
			throw pe;
		} catch (CustomCategoryDoesNotExistException cdnee) {
			throw cdnee;
		} catch (Exception e) {
			throw new CategoryException();
		}
		return (fullId);			
	}
	
	/** 
	 * 	This method is used to delete custom category attributes specified by fullId.
	 *	
	 *	\param fullId
	 *		The full qualified category id.  Category representing the category to delete.
	 *
	 *	\throw PolicyCheckException
	 *		This occurs whenever currentUserId is not allowed to manage custom categories.
	 *
	 *	\throw CustomCategoryDoesNotExistException
	 *		This exception is thrown when fullId does not reference an existing custom category. 
	 */
	public static void deleteCategory(String currentUserId, String fullId) 
						throws PolicyCheckException, CustomCategoryDoesNotExistException
	{
		// With isCatValue false, only a custom-category manager may delete.
		deleteCategory(currentUserId, fullId, false);
	}
	
	/** 
	 * 	\internal
	 *		Public interface with option of specifying category value.
	 *
	 */
	public static void deleteCategory(String currentUserId, String fullId, boolean isCatValue)
								throws PolicyCheckException, CustomCategoryDoesNotExistException
	{
		PolicyCheck policyCheck = PolicyCheckFactory.create(currentUserId);
		policyCheck.initialize(currentUserId, null);
		boolean canManageCustomCategories = policyCheck.canManageCustomCategories();
		String parentId = getCategoryParentId(fullId);
		// Value permission counts only for value deletes and is keyed on the parent's last
		// segment.
		boolean canManageCategoryValue = isCatValue ? policyCheck.canManageCustomCategoryValues(getCategoryId(parentId)) : false;
		
		if (!canManageCustomCategories && !canManageCategoryValue) {
			throw new PolicyCheckException();
		}

		
		// A false result from the manager is reported as not-found, whatever its cause.
		boolean success = m_AdminManager.removeCustomCategory(fullId, currentUserId);
		
        if (!success)
        	throw new CustomCategoryDoesNotExistException();
	}

	/** 
	 * 	This method is used to delete a custom category value from a category value set.
	 *	
	 *	\param currentUserId
	 *		A valid user Id.
	 *
	 *	\param fullId
	 *		The full qualified category id. Category representing the category to delete.
	 *
	 *	\throw PolicyCheckException
	 *		This occurs whenever currentUserId is not allowed to manage the category values.
	 *
	 *	\throw CategoryException
	 *		This occurs when fullId does not belong to the Project category set.
	 *
	 *	\throw CustomCategoryDoesNotExistException
	 *		This exception is thrown when fullId does not reference an existing custom category 
	 *		value. 
	 */
	public static void deleteCategoryValue(String currentUserId, String fullId)
								throws PolicyCheckException, CategoryException, CustomCategoryDoesNotExistException
	{
		// The same substring test as for updates, applied to the full id.
		if (fullId.indexOf("Project") == -1) {
			throw new CategoryException();
		}
		deleteCategory(currentUserId, fullId, true);
	}
	
	public static String getCategoryIdByName(String currentUserId, String parentId, String name)
			throws CustomCategoryDoesNotExistException {
		String categoryId = "";
		try {
			CustomCategory category = getCategoryByName(parentId, name);
			// Both a missing match and any lookup failure surface as
			// CustomCategoryDoesNotExistException; currentUserId is not used.
			if (category == null)
				throw new CustomCategoryDoesNotExistException();
			categoryId = category.getFullId();
		} catch (Exception e) {
		      throw new CustomCategoryDoesNotExistException();
		}
		return categoryId;
	}
	
	public static String getCategoryValueIdByName(String currentUserId, String parentId, String name)
			throws CategoryException, CustomCategoryDoesNotExistException {
		if (parentId.indexOf("Project") == -1) {
			throw new CategoryException();
		}
		return getCategoryIdByName(currentUserId, parentId, name);
	}
	
	/**
	 * Matches the first child whose decoded name equals categoryName, ignoring case and
	 * surrounding spaces. Returns null if none matches or the parent has no list.
	 */
	public static CustomCategory getCategoryByName(String parentId, String categoryName) {
		HTMLCodec codec = HTMLCodec.getInstance();
		
		CustomCategory category = null;
		categoryName = categoryName.trim().toLowerCase();
		
		List customCategoryList = m_AdminManager.getCustomCategoryFullSet(parentId);
		
		if (customCategoryList != null) {
			for (Iterator iterator = customCategoryList.iterator(); iterator.hasNext();) {
				CustomCategory v = (CustomCategory) iterator.next();
				
				// Names are stored HTML-encoded, so they must be decoded to compare them with
				// plain input.
				String name = codec.decode(v.getName()).trim().toLowerCase();
				
				if (categoryName.equals(name)) {
					category = v;
					break;
				}
			}
		}
		
		return category;
	}
	
	/** 
	 * 	This utility method is used to extract the category id from a category full id.  The category
	 *	id is the portion of the full id after the last occurrence of character '|'.
	 *
	 *  \param id
	 *		The full qualified id of the category or category value of interest.
	 */
	public static String getCategoryId(String id) {
		// Returns the id unchanged when there is no '|', e.g. "Project" gives "Project" and "A|B"
		// gives "B".
		int index = id.lastIndexOf('|');
		if (index != -1) {
			id = id.substring(index+1);
		}
		return id;
	}
	
	/** 
	 *	Wrapper utility function used to extract the parent category id from a custom category
	 *	full id.  parentId is the portion of fullId residing before the last occurrence of '|'.
	 *	If the id contains no '|', it is returned unchanged.
	 *
	 * \param id
	 *		The full qualified id referencing the custom category.
	 */
	public static String getCategoryParentId(String id) {
		int index = id.lastIndexOf('|');
		if (index != -1) {
			id = id.substring(0, index);
		}
		return id;
	}

	public static String validDisplayIds(String ids) {
		String result = "";
		
		if (ids != null) {
			// Splits on commas. Order is kept and each id is checked separately, e.g.
			// "MyTrackerView,Foo,SummaryTableView" gives "MyTrackerView,SummaryTableView".
			List vDisplayIds = CommonFunctions.parseList(ids, ',', true );
			
			for (int i = 0; i < vDisplayIds.size(); i++) { // Validate each id before putting it in result string
				String id = ((String)vDisplayIds.get(i));
				// A comma is added only after a kept id, so a leading unsupported id leaves no
				// stray comma.
				String delimiter = result.length()>0?",":"";
				if (supportedViewIdTable.indexOf(id) != -1) {
					result = result + delimiter + id;
				}
			}
		}
		return result;
	}
	
	/** 
	 *	This method is used to synthesize a list of custom categories or custom category values.
	 *
	 *	\param fullId
	 *		This is the full qualified id of the parent category to the desired sub-category set.
	 *
	 *	\throw CustomCategoryDoesNotExistException
	 *		This exception is thrown when fullId does not reference an existing custom category.
	 */
	public static Vector getCategories(String currentUserId, String fullId, boolean sortValues)
									throws CustomCategoryDoesNotExistException
	{
		// Validate fullId reference
		boolean isRoot = supportedBaseCategoryIds.indexOf(fullId) != -1;
		// The store lookup runs even for built-in roots. A root id is accepted without any stored
		// category.
		boolean catFound = m_AdminManager.getCustomCategory(fullId) != null;
		if (!isRoot && !catFound) 
	        	throw new CustomCategoryDoesNotExistException();
		
		Vector categories = new Vector();
		List customCategoryList = m_AdminManager.getCustomCategoryFullSet(fullId);
		
		// Both branches copy the list in its stored order; both tolerate a null list.
		if (sortValues) {
			if (customCategoryList != null) {
				for (Iterator iterator = customCategoryList.iterator(); iterator.hasNext(); ) {
					CustomCategory catValue = (CustomCategory) iterator.next();
					categories.add(catValue);
				}
			}
		} 
		else if (customCategoryList != null) {
			for (Iterator iterator = customCategoryList.iterator(); iterator.hasNext(); ) {
				CustomCategory catValue = (CustomCategory) iterator.next();
				
				categories.add(catValue);
			}
		}
	    
	    return categories;       
	}

	
	/** 
	 *	This method synthesizes a list of custom categories within the parent set.
	 *	Same as getCategories() but provides policy check before execution.
	 *
	 *	\param currentUserId
	 *		A valid user id who is allowed to manage custom categories.
	 *
	 *	\return
	 *		The method returns a list of CustomCategory objects.
	 *
	 *	\throw PolicyCheckException
	 *		This occurs whenever currentUserId is not allowed to manage custom categories.
	 *
	 */
	public static Vector getAllCategories(String currentUserId, String parentId, boolean sortCategories)
		throws PolicyCheckException, CustomCategoryDoesNotExistException
	{
		// Listing categories requires the full category permission; value permission is not
		// enough.
		PolicyCheck policyCheck = PolicyCheckFactory.create(currentUserId);
		policyCheck.initialize(currentUserId, null);
		boolean canManageCustomCategories = policyCheck.canManageCustomCategories();
		if (!canManageCustomCategories) {
			throw new PolicyCheckException();
		}
		
		return getCategories(currentUserId, parentId, sortCategories);
	}
	
	/** 
	 *	This method synthesizes a list of custom categories or the corresponding custom categories
	 *	forming the category value set.  Same as getCategories() but provides policy checks
	 *	before execution.
	 *
	 *	\param currentUserId
	 *		A valid user id who is allowed to manage custom categories or the category values.
	 *
	 *	\return
	 *		The method returns a list of CustomCategory objects.
	 *
	 *	\throw PolicyCheckException
	 *		This occurs whenever currentUserId may manage neither custom categories nor the category values.
	 *
	 */
	public static Vector getAllCategoryValues(String currentUserId, String parentId, boolean sortValues)
		throws PolicyCheckException, CustomCategoryDoesNotExistException
	{
		PolicyCheck policyCheck = PolicyCheckFactory.create(currentUserId);
		policyCheck.initialize(currentUserId, null);
		boolean canManageCustomCategories = policyCheck.canManageCustomCategories();
		// Either permission suffices here, with the value permission keyed on the last segment of
		// parentId.
		boolean canManageCategoryValue = policyCheck.canManageCustomCategoryValues(getCategoryId(parentId));
		if (!canManageCustomCategories && !canManageCategoryValue) {
			throw new PolicyCheckException();
		}
		
		return getCategories(currentUserId, parentId, sortValues);
	}

}
