// Stand-in for the item tracker's MantisItem (see README: stubs/).
package MantisLib;

/**
 * An item as stored, by ids (0: none). Modify changes the fields that the given item sets: text
 * that is not null and numbers that are not 0.
 */
public class MantisItem
{
	public int ID;
	public int ProjectID;
	public int ItemTypeID;
	public int StatusID;
	public int PriorityID;
	public int PlatformID;
	public int CategoryID;
	public int MilestoneID;
	public int TimeEstimateID;
	public int TimeEstimateValue;
	public int TimeUnitID;
	public int AssigneeID;
	public int ResolverID;
	public String Description;
	public String Details;
	public String VersionStr;
	public String Custom1;
	public String Custom2;
	public String DueDate;
}
