/*
 * Abstract DAO base for ReleaseAttr entities. It only binds the generic DAO to the ReleaseAttr
 * class and adds nothing to ReleaseAttrDao, which declares no extra methods of its own.
 */
package com.borland.gemini.focus.dao;

import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;
import com.borland.gemini.focus.data.ReleaseAttr;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseReleaseAttrDaoImpl extends GenericDAOImpl<ReleaseAttr> implements ReleaseAttrDao {
	protected static Logger logger = LoggerFactory.getLogger(BaseReleaseAttrDaoImpl.class.getName());
	private GeminiIdGenerator idGenerator = new GeminiIdGenerator();

    /**
     * Default Constructor
     */
    public BaseReleaseAttrDaoImpl() {
        super(ReleaseAttr.class);
    }

}
