// Stand-in for the .NET class System.Collections.SortedList, built on the JDK (see README: stubs/).
package system.Collections;

import java.util.TreeMap;

public class SortedList
{
	/** The pairs, sorted by key. */
	public final TreeMap<String, Object> pairs = new TreeMap<String, Object>();

	public void Add(String key, Object value)
	{
		if (pairs.containsKey(key))
		{
			throw new RuntimeException("An entry with the key " + key + " already exists.");
		}
		pairs.put(key, value);
	}
}
