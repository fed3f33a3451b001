package com.borland.gemini.common.admin.user.dao;

import com.borland.gemini.common.admin.user.data.LegaSort;
import com.borland.gemini.common.dao.GeminiIdGenerator;
import com.borland.gemini.common.dao.impl.GenericDAOImpl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Gemini
 *
 */
public abstract class BaseLegaSortDaoImpl
    extends GenericDAOImpl<LegaSort>
    implements LegaSortDao
{

    /** Attribute defining the logger */
    protected static Logger logger = LoggerFactory.getLogger(BaseLegaSortDaoImpl.class.getName());

    /** member attribute for generating unique keys */
	private GeminiIdGenerator idGenerator = new GeminiIdGenerator();

    /**
     * Passes LegaSort up so the inherited generic finders query LegaSort rows.
     */
    public BaseLegaSortDaoImpl() { super(LegaSort.class); 	}

	/**
	 * Get the next id from the Id Generator
	 * @return
	 */
	@Override
	public String getNextId()
	{
		// The generator works through the current session, keyed by the LegaSort class, so it
		// needs an open session.
		return idGenerator.generate(getSession(), LegaSort.class);
	}

}
