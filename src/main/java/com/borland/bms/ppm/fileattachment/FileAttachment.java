/*
 * FileAttachment carries the metadata of one file attached to a project or template component,
 * along with its set of FileVersion entries. getXML and getInnerXML write every scalar field as an
 * encoded attribute of a FileAttachment element. initializeFromXMLFile and initializeFromXMLString
 * read such an element back into this object through FileAttachmentSaxHandler. clone builds a copy
 * for another project or template and rewrites the stored file path to match, and deepClone also
 * brings over the version id and the versions. The file id is shared with the versions, because
 * setFileId pushes it into each version already in the set.
 */
package com.borland.bms.ppm.fileattachment;

import com.borland.bms.common.util.StringUtil;
import com.melvario.util.commonhelpers.CommonConvertHelper;
import com.melvario.util.commonhelpers.CommonFormatHelper;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class FileAttachment implements java.lang.Comparable {

	private String projectId;
	private String componentId;
	private String fileId;

	private String fileName = "";
	private String filePath = "";
	private String fileSize = "";
	private String encType = "";
	private String description = "";

	private String lockId = "";
	private String versionId = "";

	/**
	 * Membership in this HashSet follows FileVersion's own equals and hashCode.
	 */
	private Set<FileVersion> fileVersions = new HashSet<FileVersion>();
	
	FileAttachment() {
	}

	// -- property accessors
	
	/**
	 * Adds a file version to fileVersions
	 * @param fv
	 */
	public void addVersion(FileVersion fv) {
		this.fileVersions.add(fv);
	}
	
	/**
	 * Sets the versions
	 * @param fvSet
	 */
	private void addVersions(Set<FileVersion> fvSet) {
		this.fileVersions = fvSet;
	}
	
	/**
	 * Gets the versions
	 * @return
	 */
	public Set<FileVersion> getVersions() {
		return this.fileVersions;
	}
	
	/**
	 * Removes a version
	 * @param fv
	 */
	public void removeVersion(FileVersion fv) {
		this.fileVersions.remove(fv);
	}
	
	
	public int compareTo(Object arg0) {
		FileAttachment fa = (FileAttachment) arg0;
		// Sorts by file name, reading the field directly, so a name set to null raises
		// NullPointerException here instead of sorting as empty.
		return this.fileName.compareTo(fa.fileName);
	}
	
	/**
	 * @return Returns the projectId.
	 */
	public String getProjectId() {
		return this.projectId;
	}
	/**
	 * @param projectId The projectId to set.
	 */
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	/**
	 * @return Returns the componentId.
	 */
	public String getComponentId() {
		return StringUtil.emptyToNull(this.componentId);
	}
	/**
	 * @param componentId The componentId to set.
	 */
	public void setComponentId(String componentId) {
		this.componentId = componentId;
	}
	/**
	 * @return Returns the fileId.
	 */
	public String getFileId() {
		return this.fileId;
	}
	/**
	 * @param fileId The fileId to set.
	 */
	public void setFileId(String fileId) {
		this.fileId = fileId;
		// Keeps every version already in the set on this file id; versions added after this call
		// keep whatever file id they had.
		for (FileVersion fv : this.fileVersions) {
			fv.setFileId(fileId);
		}
	}

	
	public String getFileName() {
		if (this.fileName == null) return "";
		return this.fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		if (this.filePath == null) return "";
		return this.filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileSize() {
		if (this.fileSize == null) return "";
		return this.fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getEncType() {
		if (this.encType == null) return "";
		return this.encType;
	}

	public void setEncType(String encType) {
		this.encType = encType;
	}

	public String getDescription() {
		if (this.description == null) return "";
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLockId() {
		if (this.lockId == null) return "";
		return this.lockId;
	}

	public void setLockId(String lockId) {
		this.lockId = lockId;
	}

	public String getVersionId() {
		return this.versionId;
	}

	public void setVersionId(String versionId) {
		this.versionId = versionId;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
				return false;

		if (!(obj instanceof FileAttachment))
				return false;
		
		if (this == obj)
				return true;
		
		FileAttachment m = (FileAttachment) obj;

		// When there is a file id, equality rests on that id alone. Without one, the fallback is
		// Object identity, which the check above has already ruled out, so the result is false.
		if (this.getFileId() != null) {
			return this.getFileId().equals(m.getFileId());
		}

		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		// Consistent with equals: file id "f1" gives 37 * 17 + "f1".hashCode(), and every
		// attachment without a file id hashes to 17.
		int result = 17;

		if (this.getFileId() != null)
			result = 37 * result + this.getFileId().hashCode();
		else
			super.hashCode();
		
		return result;

	}

	protected boolean equals(Object o1, Object o2) {
		if (o1 == null) {
			if (o2 == null)
				return true;
			return false;
		}
		if (o2 == null) {
			return false;
		}
		return o1.equals(o2);
	}

	@Override
	public String toString() {
		return new StringBuilder().append("FileAttachment ").append(
				"(ProjectId=").append(this.getProjectId()).append(
				"(ComponentId=").append(this.getComponentId()).append(
				"(FileId=").append(this.getFileId()).append("(FileName=")
				.append(this.getFileName()).append("(FilePath=").append(
						this.getFilePath()).append("(FileSize=").append(
						this.getFileSize()).append("(EncType=").append(
						this.getEncType()).append("(Description=").append(
						this.getDescription()).append("(LockId=").append(
						this.getLockId())
				.append("(VersionId=").append(this.getVersionId())
				.append(")").toString();
	}

	/**
	 * Copies the scalar fields but not the versions; because setFileId runs on the target, the
	 * target's existing versions take this file id.
	 */
	public void copyTo(FileAttachment m) {
		m.setProjectId(this.getProjectId());
		m.setComponentId(this.getComponentId());
		m.setFileId(this.getFileId());
		m.setFileName(this.getFileName());
		m.setFilePath(this.getFilePath());
		m.setFileSize(this.getFileSize());
		m.setEncType(this.getEncType());
		m.setDescription(this.getDescription());
		m.setLockId(this.getLockId());
		m.setVersionId(this.getVersionId());
	}

	/**
	 * Make a clone of the file attachment for the given project. A null
	 * component id or file id keeps the current one. The file path is
	 * adjusted to the new project or template.
	 */
	public Object clone(String newProjectId, String newComponentId,
			String newFileId) {
		FileAttachment fa = new FileAttachment();
		
		/* A project id starting with TYPE_ names a template: the clone gets no
		 * project id and the template id in the path is replaced. Otherwise the
		 * project part of the path is replaced. */
		
		if (newProjectId.startsWith("TYPE_")) {
			fa.setProjectId(null);
			// newProjectId must not be null, since startsWith above would throw; the
			// five-character TYPE_ prefix is dropped to leave the template id.
			String newTemplateId = newProjectId.substring(5);
			
			int baseLength = "/Core/WBS/".length();
			// Reads the old template id from the path right after "/Core/WBS/" (10 characters),
			// taking as many characters as the new id has. For example, new id "T2" and path
			// "/Core/WBS/T1/a.doc" give "T1", and the path becomes "/Core/WBS/T2/a.doc". replace
			// swaps every occurrence of the old id, and a path shorter than 10 plus the id length
			// raises StringIndexOutOfBoundsException.
			String oldTemplateId = this.getFilePath().substring(baseLength, baseLength + newTemplateId.length());

			// perform the replacement on the path
			fa.setFilePath(this.getFilePath().replace(oldTemplateId, newTemplateId));
		} else {
			// copy from an existing project
			fa.setProjectId(newProjectId);
			// A null source project id raises NullPointerException; a source that is itself a
			// template loses its TYPE_ prefix so the path segment can match.
			String projId = this.getProjectId();
			if (projId.startsWith("TYPE_")) projId = projId.substring(5);
			
			// Replaces the segment subdir/projectId, where the subdirectory comes from
			// CommonConvertHelper.getSubDirName, with the same pair built for the new project.
			// Every occurrence is replaced, and a path without the segment is copied unchanged.
			fa.setFilePath(this.getFilePath().replace
				(CommonConvertHelper.getSubDirName(projId)+"/"+projId,
					CommonConvertHelper.getSubDirName(newProjectId)+"/"+newProjectId
				));
		}
		
		// A null new component id or file id keeps this attachment's value, and the kept component
		// id goes through StringUtil.emptyToNull in getComponentId.
		fa.setComponentId(newComponentId == null ? this.getComponentId() : newComponentId);
		fa.setFileId(newFileId == null ? this.getFileId() : newFileId);
		fa.setFileName(this.getFileName());
		fa.setFileSize(this.getFileSize());
		fa.setEncType(this.getEncType());
		fa.setDescription(this.getDescription());
		// the clone starts unlocked
		fa.setLockId("");
		// the version id is not copied
		return fa;
	}

	public Object deepClone(String newProjectId, String newComponentId,
			String newFileId) {
		FileAttachment fa = (FileAttachment) this.clone(newProjectId, newComponentId,
				newFileId);
		fa.setVersionId(this.getVersionId());
		// Versions are cloned with the same three arguments and added after clone has already
		// called setFileId, so FileVersion.clone alone decides the file id they carry.
		for (FileVersion fv : this.getVersions()) {
			fa.addVersion((FileVersion) fv.clone(newProjectId, newComponentId,
					newFileId));
		}
		return fa;
	}

	public void initializeFromXMLFile(String fileXML) {
		if (fileXML == null) {
			return;
		}
		try {
			// The handler writes each attribute it recognises on a FileAttachment element into
			// this object through the setters; attributes absent from the XML leave current values
			// in place.
			FileAttachmentSaxHandler handler = new FileAttachmentSaxHandler();
			handler.setFileAttachment(this);
			// If the factory rejects one of the features below, nothing is parsed:
			// SAXNotRecognizedException is a SAXException and gets printed, while
			// ParserConfigurationException is swallowed without output.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// no external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// FileReader decodes the file with the platform default charset, not with the encoding
			// the XML declares.
			FileReader r = new FileReader(fileXML);
			SAXParser saxParser = factory.newSAXParser();
			saxParser.parse(new InputSource(r), handler);
			r.close();
		} catch (SAXException se) {
			// Errors are only printed to standard error; the method returns normally, and any
			// fields set before the error stay set.
			System.err.println("Error parsing file: " + fileXML + ": " + se);
		} catch (FileNotFoundException fnfe) {
			// A missing file is reported only when its name ends with profile.xml, project.xml or
			// description.xml; any other missing file is ignored silently.
			if (fileXML.endsWith("profile.xml")) {
				System.err.println("File Not Found: " + fileXML + fnfe);
			} else {
				if (fileXML.endsWith("project.xml")) {
					System.err.println("File Not Found: " + fileXML + fnfe);
				} else {
					if (fileXML.endsWith("description.xml")) {
						System.err.println("File Not Found: " + fileXML + fnfe);
					}
				}
			}
		} catch (IOException ioe) {
			System.err.println("Error reading file: " + fileXML + ioe);
		} catch (ParserConfigurationException pce) {
		}
	}

	public void initializeFromXMLString(String xmlString) {

		if (xmlString == null) {
			return;
		}

		try {
			FileAttachmentSaxHandler handler = new FileAttachmentSaxHandler();
			handler.setFileAttachment(this);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// no external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// Encodes as UTF-8, which must match the encoding declared in the
			// XML.
			byte[] xmlBytes = xmlString.getBytes("UTF-8");
			// Bytes rather than a Reader go to the parser, so it decodes them according to the XML
			// declaration; getXML declares UTF-8, so its output parses back here.
			ByteArrayInputStream bsis = new ByteArrayInputStream(xmlBytes, 0, xmlBytes.length);
			SAXParser saxParser = factory.newSAXParser();
			saxParser.parse(new InputSource(bsis), handler);
		} catch (SAXException se) {
			System.err.println("Error parsing string: " + xmlString + ": " + se);
		} catch (IOException ioe) {
			System.err.println("Error reading string: " + xmlString + ioe);
		} catch (ParserConfigurationException pce) {
		}
		return;
	}

	public String getXML() {
		return getXML(true);
	}

	public String getXML(boolean internal) {

		StringBuilder sb = new StringBuilder();
		
		sb.append("<?xml version = \"1.0\" encoding = \"UTF-8\"?>\n");
		sb.append("<FileAttachment\n");
		sb.append("	xmlns:xsi = \"http://www.w3.org/2000/10/XMLSchema-instance\"\n");
		sb.append("	xsi:noNamespaceSchemaLocation = \"\"\n\n");
		// Each value passes through CommonFormatHelper.encodeXML before being placed in double
		// quotes, and the attribute names must stay equal to those FileAttachmentSaxHandler
		// compares against.
		sb.append("ProjectId = \"" + this.getEncodedProjectId() + "\"\n");
		sb.append("ComponentId = \"" + this.getEncodedComponentId() + "\"\n");
		sb.append("FileId = \"" + this.getEncodedFileId() + "\"\n");
		sb.append("FileSize = \"" + this.getEncodedFileSize() + "\"\n");
		sb.append("EncType = \"" + this.getEncodedEncType() + "\"\n");
		sb.append("LockId = \"" + this.getEncodedLockId() + "\"\n");
		sb.append("VersionId = \"" + this.getEncodedVersionId() + "\"\n");
		sb.append("FileName = \"" + this.getEncodedFileName() + "\"\n");
		sb.append("FilePath = \"" + this.getEncodedFilePath() + "\"\n");
		sb.append("Description = \"" + this.getEncodedDescription() + "\"\n");
		sb.append("      />");
		return sb.toString();
	}

		
		
		public String getInnerXML() {

	    // incrementally compute the required string capacity
	    
		int strSize = 0;

	    // The capacity is an estimate of 50 characters per line plus each value's length:
	    // all-empty values give 50 + 10 * 50 + 10 = 560, so the buffer starts at 561 and grows if
	    // the estimate falls short.
	    strSize += 50; // Line 0
	    strSize += 50 + this.getEncodedProjectId().length(); 
	    strSize += 50 + this.getEncodedComponentId().length(); 
	    strSize += 50 + this.getEncodedFileId().length(); 
	    strSize += 50 + this.getEncodedFileSize().length(); 
	    strSize += 50 + this.getEncodedEncType().length(); 
	    strSize += 50 + this.getEncodedLockId().length(); 
	    strSize += 50 + this.getEncodedVersionId().length(); 
	    strSize += 50 + this.getEncodedFileName().length(); 
	    strSize += 50 + this.getEncodedFilePath().length(); 
	    strSize += 50 + this.getEncodedDescription().length(); 
	    strSize += 10; // Last line
		StringBuffer sb = new StringBuffer(strSize+1);

		// Emits only the tab-indented element, with no XML declaration, so it can sit inside
		// another document.
		sb.append("	<FileAttachment\n");
		sb.append("		ProjectId = \"" + this.getEncodedProjectId() + "\"\n");
		sb.append("		ComponentId = \"" + this.getEncodedComponentId()+ "\"\n");
		sb.append("		FileId = \"" + this.getEncodedFileId() + "\"\n");
		sb.append("		FileSize = \"" + this.getEncodedFileSize() + "\"\n");
		sb.append("		EncType = \"" + this.getEncodedEncType() + "\"\n");
		sb.append("		LockId = \"" + this.getEncodedLockId() + "\"\n");
		sb.append("		VersionId = \"" + this.getEncodedVersionId()+ "\"\n");
		sb.append("		FileName = \"" + this.getEncodedFileName() + "\"\n");
		sb.append("		FilePath = \"" + this.getEncodedFilePath() + "\"\n");
		sb.append("		Description = \"" + this.getEncodedDescription() + "\"\n");
		sb.append("	/>\n");
		return sb.toString();
	}

	public String getEncodedProjectId() {
		return CommonFormatHelper.encodeXML(this.projectId);
	}

	public String getEncodedComponentId() {
		if (this.componentId == null)
			return "";
		return CommonFormatHelper.encodeXML(this.componentId);
	}

	public String getEncodedFileId() {
		return CommonFormatHelper.encodeXML(this.fileId);
	}

	public String getEncodedFileName() {
		if (this.fileName == null)
			return "";
		return CommonFormatHelper.encodeXML(this.fileName);
	}

	public String getEncodedFilePath() {
		if (this.filePath == null)
			return "";
		return CommonFormatHelper.encodeXML(this.filePath);
	}

	public String getEncodedFileSize() {
		if (this.fileSize == null)
			return "";
		return CommonFormatHelper.encodeXML(this.fileSize);
	}

	public String getEncodedEncType() {
		if (this.encType == null)
			return "";
		return CommonFormatHelper.encodeXML(this.encType);
	}

	public String getEncodedDescription() {
		if (this.description == null)
			return "";
		return CommonFormatHelper.encodeXML(this.description);
	}

	public String getEncodedLockId() {
		if (this.lockId == null)
			return "";
		return CommonFormatHelper.encodeXML(this.lockId);
	}

	public String getEncodedVersionId() {
		if (this.versionId == null)
			return "";
		return CommonFormatHelper.encodeXML(this.versionId);
	}

}
