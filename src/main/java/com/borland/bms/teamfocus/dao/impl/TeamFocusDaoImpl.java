/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.borland.bms.teamfocus.dao.impl;

public class TeamFocusDaoImpl {
}
