// Stand-in for the item tracker's MantisProject (see README: stubs/).
package MantisLib;

/** An entry of a Fortress list: id from 1 in list order, and its name. */
public class MantisProject
{
	public int ID;
	public String Name;

	public MantisProject(int id, String name)
	{
		ID = id;
		Name = name;
	}
}
