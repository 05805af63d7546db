// Stand-in for the item tracker's MantisStatus (see README: stubs/).
package MantisLib;

/** An entry of a Fortress list: id from 1 in list order, and its name. */
public class MantisStatus
{
	public int ID;
	public String Name;

	public MantisStatus(int id, String name)
	{
		ID = id;
		Name = name;
	}
}
