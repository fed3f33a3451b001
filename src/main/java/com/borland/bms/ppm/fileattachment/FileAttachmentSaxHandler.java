package com.borland.bms.ppm.fileattachment;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FileAttachmentSaxHandler extends DefaultHandler {

	/**
	 * Must be set with setFileAttachment before parsing, or startElement throws
	 * NullPointerException.
	 */
	FileAttachment local = null;

	/**
	 * Sets the file attachment filled by the handler
	 * 
	 * @param fa
	 *            file attachment
	 */
	public void setFileAttachment(FileAttachment fa) {
		this.local = fa;
	}

	public void startDocument() {
	}

	public void endDocument() {
	}

	/**
	 * Parse an element, looking to see if it is the FileAttachment element If
	 * not, it will ignore it. Items are extracted via attributes and not element
	 * values
	 * 
	 * @param uri
	 *            not used
	 * @param name
	 *            not used
	 * @param qName
	 *            name of element in XML file
	 * @param attributes
	 *            list of attributes
	 */
	public void startElement(String uri, String name, String qName,
			Attributes attributes) throws SAXException {
		// Reads only attributes of FileAttachment elements; text content and other elements are
		// ignored.
		if (qName.equals("FileAttachment")) { //$NON-NLS-1$
			int numAtts = attributes.getLength();
			// get all attribute values
			for (int i = 0; i < numAtts; i++) {
				// VersionId is never read here, so a parsed attachment keeps its existing version
				// id.
				if (attributes.getQName(i).equals("ProjectId")) { //$NON-NLS-1$
					local.setProjectId(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("ComponentId")) { //$NON-NLS-1$
					local.setComponentId(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("FileId")) { //$NON-NLS-1$
					local.setFileId(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("FileSize")) { //$NON-NLS-1$
					local.setFileSize(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("EncType")) { //$NON-NLS-1$
					local.setEncType(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("LockId")) { //$NON-NLS-1$
					local.setLockId(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("FileName")) { //$NON-NLS-1$
					local.setFileName(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("FilePath")) { //$NON-NLS-1$
					local.setFilePath(attributes.getValue(i));
				}
				if (attributes.getQName(i).equals("Description")) { //$NON-NLS-1$
					local.setDescription(attributes.getValue(i));
				}
			}
		}
	}

	public void endElement(String uri, String name, String qName)
			throws SAXException {
	}

	public void characters(char[] ch, int start, int length) {
	}
}
