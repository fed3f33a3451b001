/*
 * Concrete ReleaseAttr DAO that uses the inherited generic operations unchanged.
 */
package com.borland.gemini.focus.dao.impl;

import com.borland.gemini.focus.dao.BaseReleaseAttrDaoImpl;

public class ReleaseAttrDaoImpl extends BaseReleaseAttrDaoImpl {
}
