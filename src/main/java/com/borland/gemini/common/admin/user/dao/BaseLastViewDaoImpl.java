package com.borland.gemini.common.admin.user.dao;

import com.borland.gemini.common.admin.user.data.LastView;
import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gemini
 *
 */
public abstract class BaseLastViewDaoImpl
    extends GenericDAOImpl<LastView>
    implements LastViewDao
{

    /** Attribute defining the logger */
    protected static Logger logger = LoggerFactory.getLogger(BaseLastViewDaoImpl.class.getName());

    /** member attribute for generating unique keys */
	private GeminiIdGenerator idGenerator = new GeminiIdGenerator();

    /**
     * Passes LastView up so the inherited generic finders query LastView rows.
     */
    public BaseLastViewDaoImpl() { super(LastView.class); 	}

	/**
	 * Get the next id from the Id Generator
	 * @return
	 */
	public String getNextId()
	{
		// The generator works through the current session, keyed by the LastView class, so it
		// needs an open session.
		return idGenerator.generate(getSession(), LastView.class);
	}

}
