// Stand-in for the item tracker's MantisTimeEstimate (see README: stubs/).
package MantisLib;

/** An entry of a Fortress list: id from 1 in list order, and its name. */
public class MantisTimeEstimate
{
	public int ID;
	public String Name;

	public MantisTimeEstimate(int id, String name)
	{
		ID = id;
		Name = name;
	}
}
