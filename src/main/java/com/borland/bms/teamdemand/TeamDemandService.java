/*
 * Team demand service contract that currently declares no methods.
 */
package com.borland.bms.teamdemand;

public interface TeamDemandService {

}
