package com.melvario.itimpact.data;

import com.melvario.MelvarioObject;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The base of the value classes of this package: objects whose properties are read and written
 * through getX/setX, most of them strings.
 */
public abstract class DataObject extends MelvarioObject implements Serializable
{
	/**
	 * Returns a new object of the source's class with the String fields of the source (declared in
	 * its class and the classes above it); the other fields keep their initial values.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T copyStrings(T source)
	{
		try
		{
			// Needs a no-argument constructor on the source's class. Without one, the failure
			// comes back as an IllegalStateException.
			Object copy = source.getClass().getDeclaredConstructor().newInstance();
			// Walks up to Object, so private String fields of superclasses are copied too.
			for (Class<?> c = source.getClass(); c != Object.class; c = c.getSuperclass())
			{
				for (Field field : c.getDeclaredFields())
				{
					// Static fields are skipped so that class-wide values are never written.
					// Fields of other types keep what the constructor gave them: a copied
					// BusinessFocusView gets a new empty vector, not the source's.
					if (field.getType() == String.class && !java.lang.reflect.Modifier.isStatic(field.getModifiers()))
					{
						// Needed to write the private fields of this class and its superclasses.
						field.setAccessible(true);
						field.set(copy, field.get(source));
					}
				}
			}
			return (T)copy;
		}
		catch (ReflectiveOperationException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Sets the properties from XML such as &lt;LegaQuestion LegaQuestionId = "..." Question = "..."/&gt;:
	 * each attribute of the element named like this class (its simple name) goes to the setter of
	 * the same name that takes a String; other attributes and elements are ignored. A null string
	 * changes nothing; XML that does not parse is logged and leaves what was set before the error.
	 */
	public void initializeFromXMLString(String xmlString)
	{
		initializeFromXMLString(this, xmlString);
	}

	/** As initializeFromXMLString(String), for the given object. */
	public static void initializeFromXMLString(final Object target, String xmlString)
	{
		if (xmlString == null)
		{
			return;
		}
		// The simple name carries no package, so the element must be named exactly like the class,
		// without a namespace prefix.
		final String element = target.getClass().getSimpleName();
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// If the parser does not know one of these features, setFeature throws. The catch
			// below then logs the error and nothing is set.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.newSAXParser().parse(new InputSource(new ByteArrayInputStream(xmlString.getBytes(StandardCharsets.UTF_8))),
				new DefaultHandler()
				{
					public void startElement(String uri, String name, String qName, Attributes attributes)
					{
						// Every element with the class name is applied in document order, nested
						// ones too, so a later one overwrites an earlier one.
						if (!qName.equals(element))
						{
							return;
						}
						for (int i = 0; i < attributes.getLength(); i++)
						{
							try
							{
								// getMethod finds only public methods and matches case exactly. An
								// attribute "Name" reaches setName, but "name" is ignored.
								Method setter = target.getClass().getMethod("set" + attributes.getQName(i), String.class);
								setter.invoke(target, attributes.getValue(i));
							}
							catch (NoSuchMethodException e)
							{
								// an attribute that is no property of this class
							}
							catch (ReflectiveOperationException e)
							{
								// This runtime exception leaves the parse and is logged by the
								// catch below. Attributes applied before it stay set.
								throw new IllegalStateException(e);
							}
						}
					}
				});
		}
		catch (Exception e)
		{
			// The whole input string is written to standard error.
			System.err.println("Error parsing string: " + xmlString + ": " + e);
		}
	}
}
