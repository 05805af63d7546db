// Stand-in for the item tracker's MantisTimeUnit (see README: stubs/).
package MantisLib;

/** An entry of a Fortress list: id from 1 in list order, and its name. */
public class MantisTimeUnit
{
	public int ID;
	public String Name;

	public MantisTimeUnit(int id, String name)
	{
		ID = id;
		Name = name;
	}
}
