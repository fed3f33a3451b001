/*
 * Stores categories in groups keyed by a parent id, where a full id is the parent id, '|' and a
 * 12-digit category id. Lookups and deletes accept a bare or a full category id. Saving a category
 * with no id draws the next id from the highest one stored under that parent.
 */
package com.borland.bms.platform.almcategory.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.platform.almcategory.ALMCategory;
import com.borland.bms.platform.almcategory.dao.ALMCategoryDao;

import java.util.List;

public class ALMCategoryDaoImpl extends GenericDAOImpl<ALMCategory> implements ALMCategoryDao {
    private static final String CATEGORY_ID_FIELD_NAME = "categoryId";
    private static final String PARENT_ID_FIELDNAME = "parentId";

    protected ALMCategoryDaoImpl() {
        super(ALMCategory.class);
    }

    public List<ALMCategory> getAllALMCategoryValues(String parentid) {
        return findBy(PARENT_ID_FIELDNAME, parentid);
    }
    
    public ALMCategory getALMCategoryValue(String categoryid, String parentid) {
    	// Strips "parentid|", so "ALMProcess|000000000001|000000000105" becomes "000000000105".
    	categoryid = categoryid.replace(parentid+"|", "");

    	List<ALMCategory> result = findBy(new String[]{PARENT_ID_FIELDNAME, CATEGORY_ID_FIELD_NAME}, 
               new String[]{parentid, categoryid});
    	if(result.size() > 0)
    		return result.get(0);
    	else
    		return null;

    }

    public int deleteALMCategoryValue(String categoryid, String parentid) {
    	categoryid = categoryid.replace(parentid+"|", "");
    	// Deletes by full id through native SQL and returns the number of rows removed.
    	final String DELETE_SQL = "DELETE  FROM T_CustomCategory WHERE C_FullId  = :fullId";		
			String fullId = parentid + "|"	+ categoryid;
			return getSession(false).createSQLQuery(DELETE_SQL)
					.setString("fullId", fullId).executeUpdate();

    }
    public ALMCategory saveALMCategoryValue(final ALMCategory category, String parentid) {
    	// Only a category with no id gets a new id and full id, while the parent id is always
    	// reset to the given group.
    	if (category.getCategoryId() == null || category.getCategoryId().length() <= 0) {
    		category.setCategoryId(getNextID(parentid));
    		category.setFullId(parentid+"|"+category.getCategoryId());
    	}
    	category.setParentId(parentid);
    	this.makePersistent(category);
    	return category;
    }
    
    private static final String PRIMAY_KEY_FULLID = "fullId";
    /**
     * Synchronized so two saves on this instance can't read the same maximum. Starts at 100 when
     * nothing matches or the maximum doesn't parse as an int, so the first id is 101; a maximum of
     * "000000000105" gives 106.
     */
    protected synchronized String getNextID(String parentId) {
        long highestid = 100L;
        String DB_LIKE_EXPRESSION = parentId+"|%";
        List<Object> list = this.getAggregateByLike("MAX", CATEGORY_ID_FIELD_NAME, PRIMAY_KEY_FULLID, DB_LIKE_EXPRESSION);
        if (list.size() > 0) {
            try {
                highestid = Integer.parseInt((String) list.get(0));
            } catch (Exception  e) { }
        }
        highestid++;

        return IDString(highestid);
    }

    protected String IDString(long id) {
        String nStr = Long.toString(id);
        int size = nStr.length();

        // pad with leading 0's
        char[] sbuf = new char[12 - size];
        for (int i = 0; i < sbuf.length; i++) {
            sbuf[i] = '0';
        }
        String sbufStr = new String(sbuf);
        return sbufStr + nStr;
    }
}
