package com.borland.gemini.common.admin.user.dao;

import com.borland.gemini.common.admin.user.data.ActiveViewFilter;
import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gemini
 *
 */
public abstract class BaseActiveViewFilterDaoImpl
    extends GenericDAOImpl<ActiveViewFilter>
    implements ActiveViewFilterDao
{

    /** Attribute defining the logger */
    protected static Logger logger = LoggerFactory.getLogger(BaseActiveViewFilterDaoImpl.class.getName());

    /** member attribute for generating unique keys */
	private GeminiIdGenerator idGenerator = new GeminiIdGenerator();

    /**
     * Passes the entity class up so the inherited generic lookups such as findBy work on
     * ActiveViewFilter rows.
     */
    public BaseActiveViewFilterDaoImpl() { super(ActiveViewFilter.class); 	}

	/**
	 * Get the next id from the Id Generator
	 * @return
	 */
	public String getNextId()
	{
		// Ids are generated for the ActiveViewFilter class within the current session, so the call
		// needs an open session.
		return idGenerator.generate(getSession(), ActiveViewFilter.class);
	}

}
