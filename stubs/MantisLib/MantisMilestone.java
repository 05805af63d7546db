// Stand-in for the item tracker's MantisMilestone (see README: stubs/).
package MantisLib;

/** An entry of a Fortress list: id from 1 in list order, and its name. */
public class MantisMilestone
{
	public int ID;
	public String Name;

	public MantisMilestone(int id, String name)
	{
		ID = id;
		Name = name;
	}
}
