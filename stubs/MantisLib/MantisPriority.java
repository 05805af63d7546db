// Stand-in for the item tracker's MantisPriority (see README: stubs/).
package MantisLib;

/** An entry of a Fortress list: id from 1 in list order, and its name. */
public class MantisPriority
{
	public int ID;
	public String Name;

	public MantisPriority(int id, String name)
	{
		ID = id;
		Name = name;
	}
}
