package com.melvario.itimpact.actionhandlers.exporter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProjectExporter extends Exporter {
	private static Logger logger = LoggerFactory.getLogger(ProjectExporter.class.getName());
	
	/**
	 * MPX export is not supported; always returns an empty string.
	 * 
	 * @param userId             The userId for the user who wants to export the project.
	 * @param projectId          The project to be exported.
	 * @param idFlag             Unused.
	 * 
	 * @return                   An empty string
	 * @throws MelvarioExportException never thrown
	 */	
	public static String exportToMPX(String userId, String projectId, boolean idFlag) throws MelvarioExportException {
		// The project ID and flag are never read and no file is produced.
		return "";
	}
}
