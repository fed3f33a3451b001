package com.borland.gemini.focus.dao;

import com.borland.gemini.common.dao.GenericDAO;
import com.borland.gemini.focus.data.ReleaseAttr;

/**
 * ReleaseAttrDao interface for domain model.
 *
 */
public interface ReleaseAttrDao extends GenericDAO<ReleaseAttr> {
}
