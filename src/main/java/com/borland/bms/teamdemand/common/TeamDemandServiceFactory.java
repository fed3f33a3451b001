/*
 * Class declaring no fields or methods; it is only a named type.
 */
package com.borland.bms.teamdemand.common;

public class TeamDemandServiceFactory {

}
