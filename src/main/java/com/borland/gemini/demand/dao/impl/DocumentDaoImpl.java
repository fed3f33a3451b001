package com.borland.gemini.demand.dao.impl;

import com.borland.gemini.demand.dao.BaseDocumentDaoImpl;

/**
 * DAO Implementation for the Document Beans
 */
public class DocumentDaoImpl
    extends BaseDocumentDaoImpl
{
    /**
     * Empty Constructor 
     */
    public DocumentDaoImpl()
    {
        // no-op
    }
}
