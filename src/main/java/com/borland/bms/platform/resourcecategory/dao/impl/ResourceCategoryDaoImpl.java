/*
 * Generic data access for resource categories that share one table and are told apart by a parent
 * prefix in fullId, such as 'SkillClass|000000000101'. Every query narrows rows by the pattern
 * prefix + '|%' on fullId. Callers may pass ids with or without the prefix, because each method
 * strips it and rebuilds it. Deletes clear dependent column rows before the record itself, and
 * each new id follows the highest stored bare id.
 */
package com.borland.bms.platform.resourcecategory.dao.impl;

import com.borland.bms.framework.dao.impl.GenericDAOImpl;
import com.borland.bms.ppm.dao.PPMDAOFactory;

import java.util.List;

public abstract class ResourceCategoryDaoImpl<I> extends GenericDAOImpl<I> {

    private String parentId;
    private String idFieldName;
    private String DB_LIKE_EXPRESSION = "";
    private static final String PRIMAY_KEY_FULLID = "fullId";

    protected ResourceCategoryDaoImpl(Class<?> clazz, String parentId, String resourceCategoryIdName) {
        super(clazz);
        this.parentId = parentId;
        this.idFieldName = resourceCategoryIdName;
        this.DB_LIKE_EXPRESSION = this.parentId + "|%";
    }

    protected List<I> getAllResourceCategories() {
        return findByLike(PRIMAY_KEY_FULLID, DB_LIKE_EXPRESSION);
    }

    protected I getResourceCategoryById(final String id) {
        String idPrefix = this.parentId + "|";
        // replace removes every occurrence of the prefix, so 'CostCenter|000000000101' and
        // '000000000101' both look up bare id '000000000101'. The first match is returned, or null
        // when there is none.
        String bareId = id.replace(idPrefix, "");
        List<I> result = findByLike(new String[] {PRIMAY_KEY_FULLID, idFieldName}, new String[] {DB_LIKE_EXPRESSION, bareId});
        if (result.size() > 0) {
            return result.get(0);
        }
        return null;
    }

    protected int deleteResourceCategoryById(final String id) {
        String idPrefix = this.parentId + "|";
        String bareId = id.replace(idPrefix, "");
        String fullId = this.parentId + "|" + bareId;
        deleteDependencies(fullId);
        delete(getResourceCategoryById(fullId));
        return 1;
    }


    protected void deleteDependencies(String id) {
        String idPrefix = this.parentId + "|";
        String bareId = id.replace(idPrefix, "");
        String fullId = this.parentId + "|" + bareId;
        // For example, bare id '000000000101' under 'CostCenter' gives
        // 'CUSTOMCAT_CostCenter|000000000101', which is the key both dependent DAOs receive.
        String CUSTOMCAT_fullId = "CUSTOMCAT_" + fullId;

        //Table COLUMNSELECTIONCOLUMN
        PPMDAOFactory.getColumnSelectionColumnDao().deleteByColumnId(CUSTOMCAT_fullId);

        //Table SUMMARYCOLUMN
        PPMDAOFactory.getSummaryColumnDao().deleteByLegaQuestionId(CUSTOMCAT_fullId);
    }

    protected synchronized String getNextID() {

        // the next id follows the highest existing one
        long highestid = 100;
        List<Object> list = getAggregateByLike("MAX", idFieldName, PRIMAY_KEY_FULLID, DB_LIKE_EXPRESSION);
        if (list.size() > 0) {
            try {
                // A stored maximum of '000000000123' parses to 123, which gives 124. No rows, or a
                // value that fails to parse, leaves 100, so the first id is 101.
                highestid = Integer.parseInt((String) list.get(0));
            } catch (Exception ex) {
                // do nothing
            }
        }
        highestid++;

        return IDString(highestid);
    }

    protected String IDString(long id) {
        String nStr = Long.toString(id);
        int size = nStr.length();

        // Left-pads the number with zeros to 12 characters, so 124 becomes '000000000124'.
        char[] sbuf = new char[12 - size];
        for (int i = 0; i < sbuf.length; i++) {
            sbuf[i] = '0';
        }

        String sbufStr = new String(sbuf);
        return sbufStr + nStr;
    }
}
