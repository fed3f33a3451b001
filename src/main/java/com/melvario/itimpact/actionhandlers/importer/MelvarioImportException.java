/*
 * Signals an import failure as a MelvarioException, with or without a message.
 */
package com.melvario.itimpact.actionhandlers.importer;

import com.melvario.MelvarioException;

public class MelvarioImportException extends MelvarioException {

	public MelvarioImportException(){
		super();
	}
	
	public MelvarioImportException(String message) {
		super(message);
	}

	private static final long serialVersionUID = 6638473842820737771L;

}
