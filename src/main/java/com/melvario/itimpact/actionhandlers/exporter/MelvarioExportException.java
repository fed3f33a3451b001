/*
 * Exception type the exporters use to report a failed export, with an optional message passed to
 * MelvarioException.
 */
package com.melvario.itimpact.actionhandlers.exporter;

import com.melvario.MelvarioException;

public class MelvarioExportException extends MelvarioException {
	
	public MelvarioExportException() {
		super();
	}
	
	public MelvarioExportException(String err) {
		super(err);
	}

}
