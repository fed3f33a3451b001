/*
 * Adds nothing of its own; all behaviour comes from BaseDemandRelationshipTypeDaoImpl.
 */
package com.borland.gemini.demand.dao.impl;

import com.borland.gemini.demand.dao.BaseDemandRelationshipTypeDaoImpl;

public class DemandRelationshipTypeDaoImpl extends BaseDemandRelationshipTypeDaoImpl {
}
