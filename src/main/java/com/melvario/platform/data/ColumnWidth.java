package com.melvario.platform.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The width of the database column behind a getter of a data class, read through MetaInfo.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ColumnWidth
{
	/**
	 * MetaInfo reads this at run time by reflection, which works only because the retention is
	 * RUNTIME.
	 */
	int value();
}
