// Stand-in for the Vault client library's XML report writer (see README: stubs/).
package VaultClientIntegrationLib;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import system.Collections.SortedList;
import system.Xml.XmlTextWriter;

public class XmlHelper
{
	/**
	 * Writes any result: an object as an element named after its class in lower case, with its plain
	 * public fields as attributes and its object, array and list fields as child elements; an array
	 * as one element per member; a String as text; a SortedList as an entry element per pair; null
	 * as nothing.
	 */
	public static void XmlOutput(XmlTextWriter writer, Object result)
	{
		if (result == null)
		{
			return;
		}
		if (result instanceof String)
		{
			writer.WriteString((String) result);
		}
		else if (result.getClass().isArray())
		{
			for (int i = 0; i < Array.getLength(result); i++)
			{
				Object member = Array.get(result, i);
				if (member instanceof String)
				{
					writer.WriteStartElement("string");
					writer.WriteString((String) member);
					writer.WriteEndElement();
				}
				else
				{
					XmlOutput(writer, member);
				}
			}
		}
		else if (result instanceof Iterable)
		{
			XmlOutput(writer, toArray((Iterable<?>) result));
		}
		else if (result instanceof SortedList)
		{
			for (Map.Entry<String, Object> pair : ((SortedList) result).pairs.entrySet())
			{
				writer.WriteStartElement("entry");
				writer.WriteAttributeString("key", pair.getKey());
				writer.WriteAttributeString("value", String.valueOf(pair.getValue()));
				writer.WriteEndElement();
			}
		}
		else
		{
			writer.WriteStartElement(result.getClass().getSimpleName().toLowerCase());
			Field[] fields = result.getClass().getFields();
			for (Field f : fields)
			{
				Object value = get(f, result);
				if (isPlain(f) && value != null)
				{
					writer.WriteAttributeString(f.getName().toLowerCase(), value.toString());
				}
			}
			for (Field f : fields)
			{
				Object value = get(f, result);
				if (isPlain(f) || value == null)
				{
					continue;
				}
				if (value.getClass().isArray() || value instanceof Iterable)
				{
					writer.WriteStartElement(f.getName().toLowerCase());
					XmlOutput(writer, value);
					writer.WriteEndElement();
				}
				else
				{
					XmlOutput(writer, value);
				}
			}
			writer.WriteEndElement();
		}
	}

	/** Text, numbers, booleans, characters, dates and enumerations. */
	private static boolean isPlain(Field f)
	{
		Class<?> t = f.getType();
		return t.isPrimitive() || t.isEnum() || t == String.class || Number.class.isAssignableFrom(t)
			|| t == Boolean.class || t == Character.class || t == system.DateTime.class;
	}

	private static Object get(Field f, Object o)
	{
		if (Modifier.isStatic(f.getModifiers()))
		{
			return null;
		}
		try
		{
			return f.get(o);
		}
		catch (IllegalAccessException e)
		{
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	private static Object[] toArray(Iterable<?> items)
	{
		java.util.ArrayList<Object> list = new java.util.ArrayList<Object>();
		for (Object o : items)
		{
			list.add(o);
		}
		return list.toArray();
	}
}
