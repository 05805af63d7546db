// Stand-in for the item tracker's MantisCategory (see README: stubs/).
package MantisLib;

/** An entry of a Fortress list: id from 1 in list order, and its name. */
public class MantisCategory
{
	public int ID;
	public String Name;

	public MantisCategory(int id, String name)
	{
		ID = id;
		Name = name;
	}
}
