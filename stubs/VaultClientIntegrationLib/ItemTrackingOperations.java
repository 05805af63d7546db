// Stand-in for the Vault client library's Fortress item tracking operations (see README: stubs/).
package VaultClientIntegrationLib;

import MantisLib.*;

public class ItemTrackingOperations
{
	public static FortressItemExpanded ProcessCommandAddFortressItem(FortressItemExpanded item) { throw new UnsupportedOperationException("ProcessCommandAddFortressItem"); }
	public static void ProcessCommandAddFortressItemComment(int bugID, String subject, String comment, boolean useHtml) { throw new UnsupportedOperationException("ProcessCommandAddFortressItemComment"); }
	public static void ProcessCommandDeleteFortressQuery(int queryID) { throw new UnsupportedOperationException("ProcessCommandDeleteFortressQuery"); }
	public static String ProcessCommandDownloadFortressAttachment(String msgID, String attID, String filename, String strReceivedFilePath) { throw new UnsupportedOperationException("ProcessCommandDownloadFortressAttachment"); }
	public static MilestoneAaG[] ProcessCommandFortressListAtAGlance(String projectName) { throw new UnsupportedOperationException("ProcessCommandFortressListAtAGlance"); }
	public static SavedQuery ProcessCommandGetFortressSavedQuery(int queryID) { throw new UnsupportedOperationException("ProcessCommandGetFortressSavedQuery"); }
	public static MantisCategory[] ProcessCommandListFortressCategories(String projectName) { throw new UnsupportedOperationException("ProcessCommandListFortressCategories"); }
	public static MantisCustomLabel[] ProcessCommandListFortressCustomLabels() { throw new UnsupportedOperationException("ProcessCommandListFortressCustomLabels"); }
	public static MantisItemAttachmentFullDetail ProcessCommandListFortressItemAttachmentInfo(int msgID, int attID) { throw new UnsupportedOperationException("ProcessCommandListFortressItemAttachmentInfo"); }
	public static MantisItemFullDetail ProcessCommandListFortressItemFullDetails(int itemID) { throw new UnsupportedOperationException("ProcessCommandListFortressItemFullDetails"); }
	public static MantisItemType[] ProcessCommandListFortressItemTypes() { throw new UnsupportedOperationException("ProcessCommandListFortressItemTypes"); }
	public static MantisMilestone[] ProcessCommandListFortressMilestones(String projectName) { throw new UnsupportedOperationException("ProcessCommandListFortressMilestones"); }
	public static MantisPlatform[] ProcessCommandListFortressPlatforms() { throw new UnsupportedOperationException("ProcessCommandListFortressPlatforms"); }
	public static MantisPriority[] ProcessCommandListFortressPriorities() { throw new UnsupportedOperationException("ProcessCommandListFortressPriorities"); }
	public static MantisProject[] ProcessCommandListFortressProjects() { throw new UnsupportedOperationException("ProcessCommandListFortressProjects"); }
	public static SavedQuery[] ProcessCommandListFortressSavedQueries(String projectName) { throw new UnsupportedOperationException("ProcessCommandListFortressSavedQueries"); }
	public static MantisStatus[] ProcessCommandListFortressStatuses() { throw new UnsupportedOperationException("ProcessCommandListFortressStatuses"); }
	public static MantisTimeEstimate[] ProcessCommandListFortressTimeEstimates() { throw new UnsupportedOperationException("ProcessCommandListFortressTimeEstimates"); }
	public static MantisTimeUnit[] ProcessCommandListFortressTimeUnits() { throw new UnsupportedOperationException("ProcessCommandListFortressTimeUnits"); }
	public static MantisUser[] ProcessCommandListFortressUsers(String projectName) { throw new UnsupportedOperationException("ProcessCommandListFortressUsers"); }
	public static MantisItemExpanded[] ProcessCommandListMyOpenFortressItems(String projectName) { throw new UnsupportedOperationException("ProcessCommandListMyOpenFortressItems"); }
	public static MantisItemExpanded[] ProcessCommandListOpenFortressItems(String projectName) { throw new UnsupportedOperationException("ProcessCommandListOpenFortressItems"); }
	public static MantisItem ProcessCommandModifyFortressItem(MantisItem item) { throw new UnsupportedOperationException("ProcessCommandModifyFortressItem"); }
	public static void ProcessCommandModifySavedFortressQuery(SavedQuery sq) { throw new UnsupportedOperationException("ProcessCommandModifySavedFortressQuery"); }
	public static MantisItemExpanded[] ProcessCommandQueryFortressItems(MantisItemQueryFilter qf, boolean sendDetails) { throw new UnsupportedOperationException("ProcessCommandQueryFortressItems"); }
	public static MantisItemExpanded[] ProcessCommandRunSavedFortressQuery(String projectName, String queryName, boolean sendDetails) { throw new UnsupportedOperationException("ProcessCommandRunSavedFortressQuery"); }
	public static SavedQuery ProcessCommandSaveNewFortressQuery(String queryName, MantisItemQueryFilter qf) { throw new UnsupportedOperationException("ProcessCommandSaveNewFortressQuery"); }
}
