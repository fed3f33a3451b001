/*
 * Copies a file version field by field between this package's FileVersion and the
 * com.melvario.itimpact.data one, with no null or blank handling of its own. Both methods
 * dereference their argument at once, so a null input throws NullPointerException.
 */
package com.borland.bms.ppm.fileattachment;

public class FileVersionUtil {

	/**
	 * Reads through the getters, so file id, version id, component id, user id and timestamp pass
	 * through the emptyToNull step, while project id, size, name, path and comments go across as
	 * stored.
	 */
	public static com.melvario.itimpact.data.FileVersion ConvertToMelvario(FileVersion fv) {
		com.melvario.itimpact.data.FileVersion fvMelvario = new com.melvario.itimpact.data.FileVersion();
		fvMelvario.setProjectId(fv.getProjectId());
		fvMelvario.setComponentId(fv.getComponentId());
		fvMelvario.setFileId(fv.getFileId());
		fvMelvario.setVersionId(fv.getVersionId());
		fvMelvario.setTimeStamp(fv.getTimeStamp());
		fvMelvario.setUserId(fv.getUserId());
		fvMelvario.setFileSize(fv.getFileSize());
		fvMelvario.setFileName(fv.getFileName());
		fvMelvario.setFilePath(fv.getFilePath());
		fvMelvario.setComments(fv.getComments());
		return fvMelvario;
	}
	
	public static FileVersion ConvertToBms(com.melvario.itimpact.data.FileVersion fv) {
		FileVersion fvBms = new FileVersion();
		fvBms.setProjectId(fv.getProjectId());
		fvBms.setComponentId(fv.getComponentId());
		fvBms.setFileId(fv.getFileId());
		fvBms.setVersionId(fv.getVersionId());
		fvBms.setTimeStamp(fv.getTimeStamp());
		fvBms.setUserId(fv.getUserId());
		fvBms.setFileSize(fv.getFileSize());
		fvBms.setFileName(fv.getFileName());
		fvBms.setFilePath(fv.getFilePath());
		fvBms.setComments(fv.getComments());
		return fvBms;
	}
}
