/*
 * Implements the team demand interface, which requires no methods, so the body is empty.
 */
package com.borland.bms.teamdemand.impl;

import com.borland.bms.teamdemand.TeamDemandService;

public class TeamDemandServiceImpl implements TeamDemandService {

}
