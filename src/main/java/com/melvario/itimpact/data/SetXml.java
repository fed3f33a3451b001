package com.melvario.itimpact.data;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The XML form of a Set: an element named after the Set that holds one element per object, named
 * after the object's class, with the object's id in the attribute "key" and each text property
 * (a getX that returns a String and has a setX that takes one) in an attribute X.
 */
final class SetXml
{
	/**
	 * Shared by toXML and read, so the id goes out and comes back under one name and never reaches
	 * a setter.
	 */
	static final String KEY = "key";

	private SetXml()
	{
	}

	/**
	 * Null values are left out, so reading back keeps the new object's default. Attribute order
	 * follows getMethods, which has no fixed order.
	 */
	static String toXML(MelvarioObjectSet<?> set, String setName)
	{
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<").append(setName).append(">\n");
		for (Map.Entry<String, ?> entry : set.getLocalHashMap().entrySet())
		{
			Object object = entry.getValue();
			sb.append("\t<").append(object.getClass().getSimpleName());
			attribute(sb, KEY, entry.getKey());
			for (Method getter : object.getClass().getMethods())
			{
				String name = getter.getName();
				if (name.startsWith("get") && name.length() > 3 && getter.getParameterCount() == 0
					&& getter.getReturnType() == String.class && !Modifier.isStatic(getter.getModifiers()))
				{
					try
					{
						// A getter without a matching setter is skipped, since read could not set
						// its value back.
						object.getClass().getMethod("set" + name.substring(3), String.class);
						// substring(3) keeps the capital: getStatusId writes StatusId, which read
						// turns back into setStatusId.
						attribute(sb, name.substring(3), (String) getter.invoke(object));
					}
					catch (NoSuchMethodException e)
					{
						// a value that is read only: no property of the stored object
					}
					catch (ReflectiveOperationException e)
					{
						throw new IllegalStateException(e);
					}
				}
			}
			sb.append("/>\n");
		}
		return sb.append("</").append(setName).append(">\n").toString();
	}

	/**
	 * Adds to the Set a new object of the type for each element named after the type, under the id
	 * in its attribute "key"; each other attribute goes to the setter of its name. XML that does
	 * not parse is logged and leaves the objects read before the error.
	 */
	static <T> void read(final MelvarioObjectSet<T> set, final Class<T> type, InputSource in)
	{
		final String element = type.getSimpleName();
		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// A parser that lacks one of these features throws here; the catch below logs it and
			// nothing is read.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.newSAXParser().parse(in, new DefaultHandler()
			{
				public void startElement(String uri, String name, String qName, Attributes attributes)
				{
					if (!qName.equals(element))
					{
						return;
					}
					try
					{
						// A failure here ends the whole parse through the catch below; objects
						// added before it stay in the set.
						T object = type.getDeclaredConstructor().newInstance();
						for (int i = 0; i < attributes.getLength(); i++)
						{
							if (!KEY.equals(attributes.getQName(i)))
							{
								try
								{
									// Attribute names must match setter names exactly, case
									// included.
									type.getMethod("set" + attributes.getQName(i), String.class).invoke(object, attributes.getValue(i));
								}
								catch (NoSuchMethodException e)
								{
									// an attribute that is no property of the type
								}
							}
						}
						set.add(attributes.getValue(KEY), object);
					}
					catch (ReflectiveOperationException e)
					{
						throw new IllegalStateException(e);
					}
				}
			});
		}
		catch (Exception e)
		{
			LoggerFactory.getLogger(SetXml.class).error("Cannot read the XML of a " + element + " set", e);
		}
	}

	private static void attribute(StringBuilder sb, String name, String value)
	{
		if (value == null)
		{
			return;
		}
		sb.append(' ').append(name).append("=\"");
		for (char c : value.toCharArray())
		{
			switch (c)
			{
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			// Literal newlines, returns and tabs in an attribute value become spaces when parsed,
			// so they go out as character references.
			case '\n': sb.append("&#10;"); break;
			case '\r': sb.append("&#13;"); break;
			case '\t': sb.append("&#9;"); break;
			default: sb.append(c);
			}
		}
		sb.append('"');
	}
}
