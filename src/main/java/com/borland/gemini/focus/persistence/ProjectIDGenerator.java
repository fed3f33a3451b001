/*
 * Reports "Project" as the class name for any class given.
 */
package com.borland.gemini.focus.persistence;

import com.borland.gemini.common.dao.GeminiIdGenerator;

public class ProjectIDGenerator extends GeminiIdGenerator {

	protected String getClassName(Class clazz) {
	    return "Project";	
	}
}
