// Stand-in for the .NET class System.Collections.ArrayList, built on the JDK (see README: stubs/).
package system.Collections;

public class ArrayList
{
	private final java.util.ArrayList<Object> items = new java.util.ArrayList<Object>();

	public int Add(Object value)
	{
		items.add(value);
		return items.size() - 1;
	}

	public int get_Count()
	{
		return items.size();
	}

	public Object get_Item(int index)
	{
		return items.get(index);
	}
}
