// Stand-in for the item tracker's MantisItemType (see README: stubs/).
package MantisLib;

/** An entry of a Fortress list: id from 1 in list order, and its name. */
public class MantisItemType
{
	public int ID;
	public String Name;

	public MantisItemType(int id, String name)
	{
		ID = id;
		Name = name;
	}
}
