package com.melvario.util;

/**
 * The name under which the older code reaches com.borland.bms.common.util.StringHelper.
 */
public class StringHelper extends com.borland.bms.common.util.StringHelper
{
}
