package com.borland.bms.ppm.fileattachment;

import com.borland.bms.common.util.StringUtil;
import com.melvario.itimpact.data.FileVersionSet;

import java.util.Iterator;

/**
 * Converts file attachments between this package's model and the com.melvario.itimpact.data model,
 * mapping blank ids between the two empty-value conventions.
 */
public class FileAttachmentUtil {
	
	/**
	 * Returns null for a null input. Blank ids become "" on the Melvario side, while name, path,
	 * description and encoding type are copied as they are.
	 */
	public static com.melvario.itimpact.data.FileAttachment ConvertToMelvario(FileAttachment fa) {
		if(fa == null) return null;
		com.melvario.itimpact.data.FileAttachment faMelvario = new com.melvario.itimpact.data.FileAttachment();
		faMelvario.setProjectId(StringUtil.isBlank(fa.getProjectId()) ? "" : fa.getProjectId());
		faMelvario.setComponentId(StringUtil.isBlank(fa.getComponentId()) ? "" : fa.getComponentId());
		faMelvario.setFileId(StringUtil.isBlank(fa.getFileId()) ? "" : fa.getFileId());
		faMelvario.setVersionId(StringUtil.isBlank(fa.getVersionId()) ? "" : fa.getVersionId());
		faMelvario.setFileSize(fa.getFileSize());
		faMelvario.setFileName(fa.getFileName());
		faMelvario.setFilePath(fa.getFilePath());
		faMelvario.setDescription(fa.getDescription());		
		faMelvario.setLockId(StringUtil.isBlank(fa.getLockId()) ? "" : fa.getLockId());
		faMelvario.setEncType(fa.getEncType());
		// Each version is keyed in the set by its version id, so two versions with the same id end
		// up as one entry.
		FileVersionSet fvs = new FileVersionSet();
		for(FileVersion fv : fa.getVersions()) {
			fvs.addFileVersion(fv.getVersionId(), FileVersionUtil.ConvertToMelvario(fv));
		}
		faMelvario.setFileVersionSet(fvs);		
		return faMelvario;
	}
	
	/**
	 * Returns null for a null input. Blank ids become null on this side, the reverse of
	 * ConvertToMelvario.
	 */
	public static FileAttachment ConvertToBms(com.melvario.itimpact.data.FileAttachment fa) {
		if(fa == null) return null;
		FileAttachment faBms = new FileAttachment();
		faBms.setProjectId(StringUtil.isBlank(fa.getProjectId()) ? null : fa.getProjectId());
		faBms.setComponentId(StringUtil.isBlank(fa.getComponentId()) ? null : fa.getComponentId());
		faBms.setFileId(StringUtil.isBlank(fa.getFileId()) ? null : fa.getFileId());
		faBms.setVersionId(StringUtil.isBlank(fa.getVersionId()) ? null : fa.getVersionId());
		faBms.setFileSize(fa.getFileSize());
		faBms.setFileName(fa.getFileName());
		faBms.setFilePath(fa.getFilePath());
		faBms.setDescription(fa.getDescription());		
		faBms.setLockId(StringUtil.isBlank(fa.getLockId()) ? null : fa.getLockId());		
		faBms.setEncType(fa.getEncType());
		// The loop assumes the source attachment always carries a version set; a null set throws
		// here.
		FileVersionSet fvs = fa.getFileVersionSet();
		Iterator<com.melvario.itimpact.data.FileVersion> iter = fvs.getAllIter();
		while(iter.hasNext()) {
			com.melvario.itimpact.data.FileVersion fv = iter.next();
			faBms.addVersion(FileVersionUtil.ConvertToBms(fv));
		}		
		return faBms;
	}
	
}
