// Stand-in for the item tracker's MantisItemExpanded (see README: stubs/).
package MantisLib;

/** An item with its ids resolved to names, as lists and queries report it. */
public class MantisItemExpanded
{
	public int ID;
	public String ProjectName;
	public String ItemType;
	public String Status;
	public String Priority;
	public String Platform;
	public String Category;
	public String Milestone;
	public String TimeEstimate;
	public int TimeEstimateValue;
	public String TimeEstimateUnitLabel;
	public String Assignee;
	public String Resolver;
	public String Description;
	public String Details;
	public String VersionStr;
	public String Custom1;
	public String Custom2;
	public String DueDate;
}
