/*
 * Receives SAX events and copies the attributes of each FileVersion element onto the FileVersion
 * given to setFileVersion, which is called before parsing starts. Only startElement does work; the
 * other callbacks are empty, so element text and child elements are ignored.
 */
package com.borland.bms.ppm.fileattachment;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FileVersionSaxHandler extends DefaultHandler
{

	FileVersion local = null;

	public FileVersionSaxHandler() {}

	public void setFileVersion( FileVersion fileVersion )
	{
		this.local = fileVersion;
	}

	public void startDocument()
	{
	}

	public void endDocument()
	{
	}

	public void startElement(String uri, String name, String qName, Attributes atts)
		throws  SAXException
	{
		// Matched by exact qualified name; if several FileVersion elements appear, each overwrites
		// the fields set by the one before.
		if ( qName.equals("FileVersion") )
		{
			int numAtts = atts.getLength();

			for ( int i = 0; i < numAtts; i++ )
			{
				// Attribute names are compared case-sensitively, and unknown attributes such as
				// the xmlns:xsi written by getXML are skipped; an attribute absent from the
				// element leaves that field unchanged.
				if ( atts.getQName( i ).equals( "ProjectId" ) )
				{
					local.setProjectId( atts.getValue( i ) );
				}

				if ( atts.getQName( i ).equals( "ComponentId" ) )
				{
					local.setComponentId( atts.getValue( i ) );
				}

				if ( atts.getQName( i ).equals( "FileId" ) )
				{
					local.setFileId( atts.getValue( i ) );
				}

				if ( atts.getQName( i ).equals( "VersionId" ) )
				{
					local.setVersionId( atts.getValue( i ) );
				}

				if ( atts.getQName( i ).equals( "TimeStamp" ) )
				{
					local.setTimeStamp( atts.getValue( i ) );
				}

				if ( atts.getQName( i ).equals( "UserId" ) )
				{
					local.setUserId( atts.getValue( i ) );

				}

				if ( atts.getQName( i ).equals( "FileSize" ) )
				{
					local.setFileSize( atts.getValue( i ) );
				}

				if ( atts.getQName( i ).equals( "FileName" ) )
				{
					local.setFileName( atts.getValue( i ) );
				}
				if ( atts.getQName( i ).equals( "FilePath" ) )
				{
					local.setFilePath( atts.getValue( i ) );
				}
				if ( atts.getQName( i ).equals( "Comments" ) )
				{
					local.setComments( atts.getValue( i ) );
				}
			}
		}
	}

	public void endElement(String uri, String name, String qName)
		throws  SAXException
	{
	}

	public void characters(char[] ch, int start, int length)
	{
	}
}
