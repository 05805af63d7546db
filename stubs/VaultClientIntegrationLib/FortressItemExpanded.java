// Stand-in for the Vault client library's expanded Fortress item (see README: stubs/).
package VaultClientIntegrationLib;

public class FortressItemExpanded
{
	public boolean throwExceptions;
	public String ProjectName;
	public String ItemType;
	public String Status;
	public String Platform;
	public String TimeEstimate;
	public int TimeEstimateValue;
	public String TimeEstimateUnitLabel;
	public String DueDate;
	public String Assignee;
	public String Resolver;
	public String Description;
	public String Priority;
	public String Details;
	public String VersionStr;
	public String Custom1;
	public String Custom2;
	public String Category;
	public String Milestone;
	public boolean UseHtmlInDetails;
	/** Given by the server when the item is added. */
	public int ID;

	/** While throwExceptions is true, refuses an item whose required field is empty, naming the field. */
	public void Validate()
	{
		if (!throwExceptions)
		{
			return;
		}
		String[][] required = {{"ProjectName", ProjectName}, {"ItemType", ItemType}, {"Status", Status},
			{"Platform", Platform}, {"Description", Description}, {"Priority", Priority}};
		for (String[] field : required)
		{
			if (field[1] == null || field[1].length() == 0)
			{
				throw new RuntimeException("The field " + field[0] + " is required.");
			}
		}
	}
}
