// Stand-in for the item tracker's MantisPlatform (see README: stubs/).
package MantisLib;

/** An entry of a Fortress list: id from 1 in list order, and its name. */
public class MantisPlatform
{
	public int ID;
	public String Name;

	public MantisPlatform(int id, String name)
	{
		ID = id;
		Name = name;
	}
}
