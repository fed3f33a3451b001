package com.borland.gemini.common.admin.user.dao;

import com.borland.gemini.common.admin.user.data.PageSize;
import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gemini
 *
 */
public abstract class BasePageSizeDaoImpl
    extends GenericDAOImpl<PageSize>
    implements PageSizeDao
{

    /** Attribute defining the logger */
    protected static Logger logger = LoggerFactory.getLogger(BasePageSizeDaoImpl.class.getName());

    /** member attribute for generating unique keys */
	private GeminiIdGenerator idGenerator = new GeminiIdGenerator();

    /**
     * Passes PageSize up so the inherited generic finders query PageSize rows.
     */
    public BasePageSizeDaoImpl() { super(PageSize.class); 	}

	/**
	 * Get the next id from the Id Generator
	 * @return
	 */
	public String getNextId()
	{
		// The generator works through the current session, keyed by the PageSize class, so it
		// needs an open session.
		return idGenerator.generate(getSession(), PageSize.class);
	}

}
