package com.melvario.itimpact.data;

import java.io.FileReader;
import java.io.IOException;

import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;

/**
 * The ProjectLog objects, held by their id.
 */
public class ProjectLogSet extends MelvarioObjectSet<ProjectLog>
{
	public void addProjectLog(String id, ProjectLog object)
	{
		add(id, object);
	}

	/**
	 * Adds the project log entries of an XML file in the form that SetXml.toXML writes.
	 */
	public void initializeFromXMLFile(String fileName)
	{
		// try-with-resources closes the reader even when reading fails, and FileReader reads in
		// the default charset.
		try (FileReader reader = new FileReader(fileName))
		{
			SetXml.read(this, ProjectLog.class, new InputSource(reader));
		}
		catch (IOException e)
		{
			// A missing file is only logged and leaves the set unchanged; exceptions other than
			// IOException still propagate.
			LoggerFactory.getLogger(ProjectLogSet.class).error("Cannot read " + fileName, e);
		}
	}
}
