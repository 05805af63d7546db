// Stand-in for the item tracker's MantisItemQueryFilter (see README: stubs/).
package MantisLib;

/** Matches items by these names (null or empty: any) and by Text in the description or details. */
public class MantisItemQueryFilter
{
	public String ProjectName;
	public String ItemType;
	public String Status;
	public String Priority;
	public String Assignee;
	public String Milestone;
	public String Text;
}
