/*
 * Models one stored version of a file attachment and moves it between object, XML and the
 * com.melvario.itimpact.data form. Identity lives in the nested PrimaryKey (file id plus version
 * id), which equals and the id accessors share; the other fields sit directly on the object and
 * start as empty strings. initializeFromXMLFile and initializeFromXMLString fill an existing
 * instance in place by handing it to FileVersionSaxHandler, while getXML and getInnerXML write the
 * same attribute names back out through the XML-encoding getters. clone copies a version into
 * another project or component, and compareTo orders versions by version id.
 */
package com.borland.bms.ppm.fileattachment;

import com.borland.bms.common.util.StringUtil;
import com.melvario.util.commonhelpers.CommonConvertHelper;
import com.melvario.util.commonhelpers.CommonFormatHelper;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class FileVersion implements Comparable {
	/**
	 * Holds the file id and version id; setFileId and setVersionId write into this object, so
	 * replacing it with setPrimaryKey changes both ids at once.
	 */
	private PrimaryKey primaryKey = new PrimaryKey();
	/**
	 * Fields start as empty strings rather than null, so until a setter stores null the encoding
	 * getters below are never handed null.
	 */
	private String projectId = "";
	private String componentId = "";
	private String timeStamp = "";
	private String userId = "";
	private String fileSize = "";
	private String fileName = "";
	private String filePath = "";
	private String comments = "";

	/**
	 * Package-private, so instances come from code in this package, such as
	 * FileVersionUtil.ConvertToBms or clone.
	 */
	FileVersion() {}

	public PrimaryKey getPrimaryKey()
	{
		return primaryKey;
	}

	public void setPrimaryKey(final PrimaryKey primaryKey)
	{
		this.primaryKey = primaryKey;
	}

	public String getFileId() {
		// Reads through StringUtil.emptyToNull, unlike getEncodedFileId, which reads the raw key
		// field, so an empty id can look different in the two views.
		return StringUtil.emptyToNull(primaryKey.getFileId());
	}

	public void setFileId(final String fileId) {
		primaryKey.setFileId(fileId);
	}

	public String getVersionId() {
		return StringUtil.emptyToNull(primaryKey.getVersionId());
	}

	public void setVersionId(final String versionId) {
		primaryKey.setVersionId(versionId);
	}

	/**
	 * Returns the raw field with no emptyToNull step, unlike getComponentId below.
	 */
	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getComponentId() {
		return StringUtil.emptyToNull(componentId);
	}

	public void setComponentId(String componentId) {
		this.componentId = componentId;
	}

	public String getTimeStamp() {
		return StringUtil.emptyToNull(timeStamp);
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getUserId() {
		return StringUtil.emptyToNull(userId);
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * Two versions are equal when their primary keys match, so project, file name and every other
	 * field are ignored: a version with file id F and version id 2 equals any other F/2 version.
	 */
	public boolean equals(final Object o)
	{
		if (o == null) return false;

		final FileVersion m = (FileVersion) o;

		if (!equals(getPrimaryKey(), m.getPrimaryKey())) {
			return false;
		}

		return true;
	}

	/**
	 * Null-aware comparison: two nulls count as equal, exactly one null as unequal, otherwise the
	 * first object's equals decides.
	 */
	private boolean equals(final Object o1, final Object o2)
	{
		if (o1 == null) {
			if (o2 != null) {
				return false;
			}
			return true;
		}

		if (o2 == null) {
			return false;
		}

		return o1.equals(o2);
	}

	/**
	 * Identity of a version; equals and hashCode both use fileId and versionId, each compared
	 * null-aware, so equal keys always give equal hash codes.
	 */
	@SuppressWarnings("serial")
	public static class PrimaryKey implements Serializable {
		String fileId;
		String versionId;

		public PrimaryKey() {}

		/**
		 * projectId is ignored.
		 */
		public PrimaryKey(final String projectId, final String fileId, final String versionId) {
			this.fileId = fileId;
			this.versionId = versionId;
		}

		/**
		 * Package-private accessors; code outside the package reads the ids through
		 * FileVersion.getFileId and getVersionId instead.
		 */
		String getVersionId()
		{
			return versionId;
		}

		public void setVersionId(final String versionId)
		{
			this.versionId = versionId;
		}

		String getFileId()
		{
			return fileId;
		}

		void setFileId(final String fileId)
		{
			this.fileId = fileId;
		}

		public int hashCode()
		{
			// Worked value: with both ids null the result is 31 * (31 * 1 + 0) + 0 = 961.
			final int prime = 31;
			int result = 1;
			result = prime * result + ((versionId == null) ? 0 : versionId.hashCode());
			result = prime * result + ((fileId == null) ? 0 : fileId.hashCode());
			return result;
		}

		public boolean equals(final Object obj)
		{
			if (this == obj) return true;
			if (obj == null) return false;
			if (getClass() != obj.getClass()) return false;
			final FileVersion.PrimaryKey other = (FileVersion.PrimaryKey) obj;
			if (fileId == null) {
				if (other.fileId != null) return false;
			} else if (!fileId.equals(other.fileId)) return false;

			if (versionId == null) {
				if (other.versionId != null) return false;
			} else if (!versionId.equals(other.versionId)) return false;

			return true;
		}

		public String toString() {
			// Gives fileId:versionId; a null id prints as the word null, for example F1:null.
			return fileId + ":" + versionId;
		}
	}
	/**
	 * Parses the XML file at the given path and copies the FileVersion element's attributes onto
	 * this object; fields absent from the file keep their current values, and a null path does
	 * nothing.
	 */
	public void initializeFromXMLFile( String fileXML )
	{
        if ( fileXML == null )
        {
            return;
        }

		try
		{
			// The handler writes straight into this instance, so it is tied to the object before
			// parse runs.
			FileVersionSaxHandler handler = new FileVersionSaxHandler();
			handler.setFileVersion(this);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// External general and parameter entities are switched off on the factory, so entity
			// references to outside files or URLs are not fetched during parsing.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			FileReader r = new FileReader(fileXML);
			SAXParser saxParser = factory.newSAXParser();
			saxParser.parse( new InputSource(r), handler);
			r.close();
		}
		catch ( SAXException se )
		{
			// Failures are reported on standard error and never thrown, so the caller cannot tell
			// a failed parse apart from a successful one; fields set before the error stay set.
			System.err.println("Error parsing file: "+ fileXML + ": "+ se );
		}
		catch ( FileNotFoundException fnfe )
		{
			// A missing file is reported only for names ending in profile.xml, project.xml or
			// description.xml; any other missing file returns without output.
			if ( fileXML.endsWith("profile.xml") )
			{
				System.err.println("File Not Found: " + fileXML + fnfe );
			}
			else if ( fileXML.endsWith("project.xml") )
			{
				System.err.println("File Not Found: " + fileXML + fnfe );
			}
			else if ( fileXML.endsWith("description.xml") )
			{
				System.err.println("File Not Found: " + fileXML + fnfe );
			}
		}
		catch ( IOException ioe )
		{
			System.err.println("Error reading file: "+ fileXML + ioe );
		}
		catch (ParserConfigurationException e) {
		}
	}

	/**
	 * Works like initializeFromXMLFile but reads the XML from the given text; a null string does
	 * nothing.
	 */
	public void initializeFromXMLString( String xmlString )
	{
        if ( xmlString == null )
        {
            return;
        }

		try
		{
			FileVersionSaxHandler handler = new FileVersionSaxHandler();
			handler.setFileVersion(this);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// The text is turned into UTF-8 bytes, the encoding named in the XML declaration.
			ByteArrayInputStream bsis = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
			SAXParser saxParser = factory.newSAXParser();
			saxParser.parse( new InputSource(bsis), handler);
		}
		catch ( SAXException se )
		{
			System.err.println("Error parsing string: "+ xmlString  + ": "+ se );
		}
		catch ( IOException ioe )
		{
			System.err.println("Error reading string: "+ xmlString + ioe );
		}
		catch (ParserConfigurationException e) {
		}
	}

	public String getXML() {
		return getXML(true);
	}

	/**
	 * Builds a standalone document: the UTF-8 declaration plus one FileVersion element whose
	 * attributes are the encoded fields, one per line. The attribute names are the ones
	 * FileVersionSaxHandler looks for.
	 */
	public String getXML(boolean internal) {
		StringBuilder sb = new StringBuilder();

		sb.append( "<?xml version = \"1.0\" encoding = \"UTF-8\"?>\n" );
		sb.append( "<FileVersion\n" );
		sb.append( "\txmlns:xsi = \"http://www.w3.org/2000/10/XMLSchema-instance\"\n" );
		sb.append( "\txsi:noNamespaceSchemaLocation = \"\"\n" );
		sb.append( "\n" );
		sb.append( "ProjectId = \"" + getEncodedProjectId() + "\"\n" );
		sb.append( "ComponentId = \"" + getEncodedComponentId() + "\"\n" );
		sb.append( "FileId = \"" + getEncodedFileId() + "\"\n" );
		sb.append( "VersionId = \"" + getEncodedVersionId() + "\"\n" );
		sb.append( "TimeStamp = \"" + getEncodedTimeStamp() + "\"\n" );
		sb.append( "UserId = \"" + getEncodedUserId() + "\"\n" );
		sb.append( "FileSize = \"" + getEncodedFileSize() + "\"\n" );
		sb.append( "FileName = \"" + getEncodedFileName() + "\"\n" );
		sb.append( "FilePath = \"" + getEncodedFilePath() + "\"\n" );
		sb.append( "Comments = \"" + getEncodedComments() + "\"\n" );
		sb.append( "      />");

		return sb.toString();
	}

	/**
	 * Writes the same attributes as getXML without the declaration or namespace lines,
	 * tab-indented and ending in a newline, for placing inside a larger document.
	 */
	public String getInnerXML() {
		int strSize = 0;

		// remember to count the length of each tag
		strSize += 50;
		strSize += 50 + getEncodedProjectId().length();
		strSize += 50 + getEncodedComponentId().length();
		strSize += 50 + getEncodedFileId().length();
		strSize += 50 + getEncodedVersionId().length();
		strSize += 50 + getEncodedTimeStamp().length();
		strSize += 50 + getEncodedUserId().length();
		strSize += 50 + getEncodedFileSize().length();
		strSize += 50 + getEncodedFileName().length();
		strSize += 50 + getEncodedFilePath().length();
		strSize += 50 + getEncodedComments().length();
		strSize += 10 ;


		// The size above is only the initial capacity: 50 characters per attribute for name and
		// quoting, 50 for the opening tag and 10 for the close. With all ten values empty it is 50
		// + 500 + 10 = 560, so the buffer starts at 561; longer text just makes it grow.
		StringBuffer sb = new StringBuffer(strSize + 1);

		sb.append( "\t<FileVersion\n" );

		sb.append( "\t\tProjectId = \"" + getEncodedProjectId() + "\"\n" );
		sb.append( "\t\tComponentId = \"" + getEncodedComponentId() + "\"\n" );
		sb.append( "\t\tFileId = \"" + getEncodedFileId() + "\"\n" );
		sb.append( "\t\tVersionId = \"" + getEncodedVersionId() + "\"\n" );
		sb.append( "\t\tTimeStamp = \"" + getEncodedTimeStamp() + "\"\n" );
		sb.append( "\t\tUserId = \"" + getEncodedUserId() + "\"\n" );
		sb.append( "\t\tFileSize = \"" + getEncodedFileSize() + "\"\n" );
		sb.append( "\t\tFileName = \"" + getEncodedFileName() + "\"\n" );
		sb.append( "\t\tFilePath = \"" + getEncodedFilePath() + "\"\n" );
		sb.append( "\t\tComments = \"" + getEncodedComments() + "\"\n" );

		sb.append( "\t/>\n" );

		return sb.toString();
	}

	/**
	 * The project id, file id, version id and timestamp encoders pass the field straight to
	 * encodeXML; the others turn a null field into an empty string first.
	 */
	public String getEncodedProjectId() {
		return CommonFormatHelper.encodeXML(projectId);
	}

    public String getEncodedComponentId()
    {
        if (componentId == null) return "";
        return CommonFormatHelper.encodeXML(componentId);
    }

    /**
     * Reads the key field directly, so the value is encoded as stored, without the emptyToNull
     * step that getFileId applies.
     */
    public String getEncodedFileId() {
		return CommonFormatHelper.encodeXML(primaryKey.fileId);
	}

	public String getEncodedVersionId() {
		return CommonFormatHelper.encodeXML(primaryKey.versionId);
	}

    public String getEncodedFileName()
    {
        if (fileName == null)
        {
            return "";
        }

        return CommonFormatHelper.encodeXML(fileName);
    }

	public String getEncodedFilePath() {
		if(filePath == null) return "";
        return CommonFormatHelper.encodeXML(filePath);
    }

    public String getEncodedFileSize()
    {
        if (fileSize == null)
        {
           return "";
        }

        return CommonFormatHelper.encodeXML(fileSize);
    }

    public String getEncodedUserId()
    {
        if (userId == null)
        {
            return "";
        }

        return CommonFormatHelper.encodeXML(userId);
    }

    public String getEncodedComments()
    {
        if (comments == null)
        {
            return "";
        }

        return CommonFormatHelper.encodeXML(comments);
    }
    
    public String getEncodedTimeStamp() {
        return CommonFormatHelper.encodeXML(timeStamp);
    }
    
    /**
     * Returns a new version with the same version id; a null argument keeps this version's
     * project, component or file id. Values are copied through the getters, so file id, version
     * id, component id, user id and timestamp pass through emptyToNull on the way.
     */
    public Object clone(String newProjectId, String newComponentId, String newFileId) {
    	FileVersion fv = new FileVersion();
    	fv.setFileId(newFileId == null ? this.getFileId() : newFileId);
    	fv.setVersionId(this.getVersionId());
    	if(newProjectId == null) {
    		fv.setProjectId(this.getProjectId());
    		fv.setFilePath(this.getFilePath());
    	} else {
    		fv.setProjectId(newProjectId);
    		// Replaces every occurrence of the old project's sub-directory name followed by
    		// /oldProjectId with the new project's equivalent; a path without that text is copied
    		// unchanged.
    		fv.setFilePath(this.getFilePath().replace(
    			CommonConvertHelper.getSubDirName(this.getProjectId()) + "/" + this.getProjectId(),
    			CommonConvertHelper.getSubDirName(newProjectId) + "/" + newProjectId));
    	}
    	fv.setComponentId(newComponentId == null ? this.getComponentId() : newComponentId);
    	fv.setFileName(this.getFileName());
    	fv.setFileSize(this.getFileSize());
    	fv.setUserId(this.getUserId());
    	fv.setComments(this.getComments());
    	fv.setTimeStamp(this.getTimeStamp());
    	return fv;
    }

	/**
	 * Orders by version id as plain strings, so ordering is lexicographic: version 10 sorts before
	 * version 9. The argument is cast to FileVersion.
	 */
	public int compareTo(Object o) {
		FileVersion fv = (FileVersion)o;
		return this.getVersionId().compareTo(fv.getVersionId());
	}
}
