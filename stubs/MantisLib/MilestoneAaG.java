// Stand-in for the item tracker's MilestoneAaG (see README: stubs/).
package MantisLib;

/** At a glance: the open and closed item counts of one milestone. */
public class MilestoneAaG
{
	public int ID;
	public String Name;
	public int Open;
	public int Closed;
}
