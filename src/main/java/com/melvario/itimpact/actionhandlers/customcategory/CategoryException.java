/*
 * Subclass of MelvarioException that adds only a no-argument constructor and one taking a message.
 */
package com.melvario.itimpact.actionhandlers.customcategory;

import com.melvario.MelvarioException;

public class CategoryException extends MelvarioException {
	
	public CategoryException() {
		super();
	}
	
	public CategoryException(String message) {
		super(message);
	}
	
}
