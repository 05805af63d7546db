// Stand-in for the item tracker's MantisCustomLabel (see README: stubs/).
package MantisLib;

/** An entry of a Fortress list: id from 1 in list order, and its name. */
public class MantisCustomLabel
{
	public int ID;
	public String Name;

	public MantisCustomLabel(int id, String name)
	{
		ID = id;
		Name = name;
	}
}
