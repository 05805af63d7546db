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

	public void Validate()
	{
		throw new UnsupportedOperationException("Validate");
	}
}
