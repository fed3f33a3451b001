/*
 * Adds nothing to the inherited base DAO for demand association types.
 */
package com.borland.gemini.demand.dao.impl;

import com.borland.gemini.demand.dao.BaseDemandAssociationTypeDaoImpl;

public class DemandAssociationTypeDaoImpl extends BaseDemandAssociationTypeDaoImpl
{
}
