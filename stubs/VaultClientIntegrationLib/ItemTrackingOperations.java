// Stand-in for the Vault client library's Fortress item tracking operations (see README: stubs/).
package VaultClientIntegrationLib;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;

import MantisLib.*;
import system.DateTime;

public class ItemTrackingOperations
{
	/** The item tracker of the logged-in server. */
	static Fortress fortress()
	{
		return Fortress.Of(ServerOperations.instance().Server);
	}

	/** The project's name as the list spells it; a project not in the list is refused. */
	private static String project(Fortress f, String projectName)
	{
		return f.Name("projects", f.Resolve("projectName", "projects", projectName, true));
	}

	public static FortressItemExpanded ProcessCommandAddFortressItem(FortressItemExpanded item)
	{
		Fortress f = fortress();
		MantisItem m = new MantisItem();
		m.ProjectID = f.Resolve("ProjectName", "projects", item.ProjectName, true);
		String project = f.Name("projects", m.ProjectID);
		m.ItemTypeID = f.Resolve("ItemType", "itemtypes", item.ItemType, true);
		m.StatusID = f.Resolve("Status", "statuses", item.Status, true);
		m.PriorityID = f.Resolve("Priority", "priorities", item.Priority, true);
		m.PlatformID = f.Resolve("Platform", "platforms", item.Platform, true);
		m.CategoryID = f.Resolve("Category", "categories." + project, item.Category, false);
		m.MilestoneID = f.Resolve("Milestone", "milestones." + project, item.Milestone, false);
		m.TimeEstimateID = f.Resolve("TimeEstimate", "timeestimates", item.TimeEstimate, false);
		m.TimeEstimateValue = item.TimeEstimateValue;
		m.TimeUnitID = f.Resolve("TimeEstimateUnitLabel", "timeunits", item.TimeEstimateUnitLabel, false);
		m.AssigneeID = f.Resolve("Assignee", "users", item.Assignee, false);
		m.ResolverID = f.Resolve("Resolver", "users", item.Resolver, false);
		m.Description = item.Description;
		m.Details = item.Details;
		m.VersionStr = item.VersionStr;
		m.Custom1 = item.Custom1;
		m.Custom2 = item.Custom2;
		m.DueDate = item.DueDate;
		m.ID = f.items.size() + 1;
		f.items.add(m);
		item.ID = m.ID;
		ServerOperations.Notify("Added item " + m.ID + ": " + m.Description);
		return item;
	}

	/** Changes the fields that the item sets (text not null, numbers not 0) of the item with its ID. */
	public static MantisItem ProcessCommandModifyFortressItem(MantisItem item)
	{
		Fortress f = fortress();
		MantisItem stored = f.Item(item.ID);
		MantisItem changed = new MantisItem();
		try
		{
			for (java.lang.reflect.Field field : MantisItem.class.getFields())
			{
				Object value = field.get(item);
				field.set(changed, value == null || Integer.valueOf(0).equals(value) ? field.get(stored) : value);
			}
			f.Check(changed);
			for (java.lang.reflect.Field field : MantisItem.class.getFields())
			{
				field.set(stored, field.get(changed));
			}
		}
		catch (IllegalAccessException e)
		{
			throw new RuntimeException(e.getMessage(), e);
		}
		ServerOperations.Notify("Modified item " + item.ID);
		return changed;
	}

	public static void ProcessCommandAddFortressItemComment(int bugID, String subject, String comment, boolean useHtml)
	{
		Fortress f = fortress();
		f.Item(bugID);
		MantisItemComment c = new MantisItemComment();
		c.MsgID = f.comments.size() + 1;
		c.ItemID = bugID;
		c.User = ServerOperations.instance().User;
		c.Date = DateTime.get_Now();
		c.Subject = subject;
		c.Comment = comment;
		c.UseHtml = useHtml;
		f.comments.add(c);
		ServerOperations.Notify("Added comment " + c.MsgID + " to item " + bugID);
	}

	public static MantisItemFullDetail ProcessCommandListFortressItemFullDetails(int itemID)
	{
		Fortress f = fortress();
		MantisItemFullDetail d = new MantisItemFullDetail();
		d.Item = f.Expand(f.Item(itemID), true);
		List<MantisItemComment> comments = new ArrayList<MantisItemComment>();
		List<MantisItemAttachmentFullDetail> attachments = new ArrayList<MantisItemAttachmentFullDetail>();
		for (MantisItemComment c : f.comments)
		{
			if (c.ItemID == itemID)
			{
				comments.add(c);
				attachments.addAll(f.Attachments(c.MsgID));
			}
		}
		d.Comments = comments.toArray(new MantisItemComment[0]);
		d.Attachments = attachments.toArray(new MantisItemAttachmentFullDetail[0]);
		return d;
	}

	public static MantisItemAttachmentFullDetail ProcessCommandListFortressItemAttachmentInfo(int msgID, int attID)
	{
		for (MantisItemAttachmentFullDetail a : fortress().Attachments(msgID))
		{
			if (a.AttID == attID)
			{
				return a;
			}
		}
		throw new RuntimeException("The attachment " + attID + " of message " + msgID + " does not exist.");
	}

	/** Copies attachments/msgID/attID/filename of the server folder to strReceivedFilePath/filename. */
	public static String ProcessCommandDownloadFortressAttachment(String msgID, String attID, String filename, String strReceivedFilePath)
	{
		// The attachment is copied from the attachments folder under the server's folder on disk.
		// This stub does no transfer, unlike the client library, which downloads the file from the
		// server.
		File source = new File(fortress().server.folder, "attachments/" + msgID + "/" + attID + "/" + filename);
		if (!source.isFile())
		{
			throw new RuntimeException("The attachment " + filename + " (" + msgID + "/" + attID + ") does not exist.");
		}
		File target = new File(strReceivedFilePath, filename);
		try
		{
			Files.createDirectories(target.getAbsoluteFile().getParentFile().toPath());
			Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		catch (IOException e)
		{
			throw new RuntimeException(target + ": " + e.getMessage(), e);
		}
		ServerOperations.Notify("Downloaded " + filename + " to " + target.getPath());
		return target.getPath();
	}

	private static MantisItemExpanded[] open(String projectName, boolean mine)
	{
		Fortress f = fortress();
		int projectID = f.Resolve("projectName", "projects", projectName, true);
		int userID = f.server.UserID(ServerOperations.instance().User);
		List<MantisItemExpanded> found = new ArrayList<MantisItemExpanded>();
		for (MantisItem m : f.items)
		{
			if (m.ProjectID == projectID && f.IsOpen(m) && (!mine || m.AssigneeID == userID))
			{
				found.add(f.Expand(m, true));
			}
		}
		return found.toArray(new MantisItemExpanded[0]);
	}

	public static MantisItemExpanded[] ProcessCommandListOpenFortressItems(String projectName)
	{
		return open(projectName, false);
	}

	/** The open items assigned to the logged-in user. */
	public static MantisItemExpanded[] ProcessCommandListMyOpenFortressItems(String projectName)
	{
		return open(projectName, true);
	}

	/** Per milestone of the project, its open and closed item counts. */
	public static MilestoneAaG[] ProcessCommandFortressListAtAGlance(String projectName)
	{
		Fortress f = fortress();
		int projectID = f.Resolve("projectName", "projects", projectName, true);
		List<String> milestones = f.List("milestones." + f.Name("projects", projectID));
		MilestoneAaG[] counts = new MilestoneAaG[milestones.size()];
		for (int i = 0; i < counts.length; i++)
		{
			counts[i] = new MilestoneAaG();
			counts[i].ID = i + 1;
			counts[i].Name = milestones.get(i);
			for (MantisItem m : f.items)
			{
				if (m.ProjectID == projectID && m.MilestoneID == i + 1)
				{
					if (f.IsOpen(m))
					{
						counts[i].Open++;
					}
					else
					{
						counts[i].Closed++;
					}
				}
			}
		}
		return counts;
	}

	private static boolean any(String wanted, String value)
	{
		return wanted == null || wanted.length() == 0 || wanted.equalsIgnoreCase(value);
	}

	/** Refuses a filter whose names are not in their lists. */
	private static void check(Fortress f, MantisItemQueryFilter qf)
	{
		int projectID = f.Resolve("ProjectName", "projects", qf.ProjectName, false);
		f.Resolve("ItemType", "itemtypes", qf.ItemType, false);
		f.Resolve("Status", "statuses", qf.Status, false);
		f.Resolve("Priority", "priorities", qf.Priority, false);
		f.Resolve("Assignee", "users", qf.Assignee, false);
		if (projectID > 0)
		{
			f.Resolve("Milestone", "milestones." + f.Name("projects", projectID), qf.Milestone, false);
		}
	}

	/** The items the filter matches in the project (null: the filter's own). */
	private static MantisItemExpanded[] query(Fortress f, MantisItemQueryFilter qf, String project, boolean sendDetails)
	{
		check(f, qf);
		String text = qf.Text == null ? "" : qf.Text.toLowerCase();
		List<MantisItemExpanded> found = new ArrayList<MantisItemExpanded>();
		for (MantisItem m : f.items)
		{
			MantisItemExpanded e = f.Expand(m, true);
			if (any(project == null ? qf.ProjectName : project, e.ProjectName) && any(qf.ItemType, e.ItemType)
				&& any(qf.Status, e.Status) && any(qf.Priority, e.Priority) && any(qf.Assignee, e.Assignee)
				&& any(qf.Milestone, e.Milestone)
				&& (String.valueOf(e.Description).toLowerCase().contains(text) || String.valueOf(e.Details).toLowerCase().contains(text)))
			{
				found.add(f.Expand(m, sendDetails));
			}
		}
		return found.toArray(new MantisItemExpanded[0]);
	}

	/** A null filter matches every item. */
	public static MantisItemExpanded[] ProcessCommandQueryFortressItems(MantisItemQueryFilter qf, boolean sendDetails)
	{
		return query(fortress(), qf == null ? new MantisItemQueryFilter() : qf, null, sendDetails);
	}

	/** Listed under the project: the filter's project is that one or none. */
	private static boolean listed(SavedQuery q, String project)
	{
		return any(q.Filter.ProjectName, project);
	}

	/** Refuses a name another query of the same project has. */
	private static void checkName(Fortress f, String name, MantisItemQueryFilter qf, int id)
	{
		for (SavedQuery q : f.queries)
		{
			if (q.ID != id && q.Name.equalsIgnoreCase(name) && String.valueOf(q.Filter.ProjectName).equalsIgnoreCase(String.valueOf(qf.ProjectName)))
			{
				throw new RuntimeException("The saved query " + name + " already exists.");
			}
		}
	}

	public static SavedQuery ProcessCommandSaveNewFortressQuery(String queryName, MantisItemQueryFilter qf)
	{
		Fortress f = fortress();
		qf = qf == null ? new MantisItemQueryFilter() : qf;
		check(f, qf);
		checkName(f, queryName, qf, 0);
		SavedQuery q = new SavedQuery();
		q.ID = ++f.lastQueryID;
		q.Name = queryName;
		q.Filter = qf;
		f.queries.add(q);
		ServerOperations.Notify("Saved query " + q.ID + ": " + queryName);
		return q;
	}

	public static SavedQuery ProcessCommandGetFortressSavedQuery(int queryID)
	{
		for (SavedQuery q : fortress().queries)
		{
			if (q.ID == queryID)
			{
				return q;
			}
		}
		throw new RuntimeException("The saved query " + queryID + " does not exist.");
	}

	/** Changes the name and filter that sq sets (not null) of the saved query with its ID. */
	public static void ProcessCommandModifySavedFortressQuery(SavedQuery sq)
	{
		Fortress f = fortress();
		SavedQuery q = ProcessCommandGetFortressSavedQuery(sq.ID);
		MantisItemQueryFilter qf = sq.Filter == null ? q.Filter : sq.Filter;
		check(f, qf);
		checkName(f, sq.Name == null ? q.Name : sq.Name, qf, q.ID);
		q.Name = sq.Name == null ? q.Name : sq.Name;
		q.Filter = qf;
		ServerOperations.Notify("Modified saved query " + q.ID + ": " + q.Name);
	}

	public static void ProcessCommandDeleteFortressQuery(int queryID)
	{
		fortress().queries.remove(ProcessCommandGetFortressSavedQuery(queryID));
		ServerOperations.Notify("Deleted saved query " + queryID);
	}

	public static SavedQuery[] ProcessCommandListFortressSavedQueries(String projectName)
	{
		Fortress f = fortress();
		String project = project(f, projectName);
		List<SavedQuery> found = new ArrayList<SavedQuery>();
		for (SavedQuery q : f.queries)
		{
			if (listed(q, project))
			{
				found.add(q);
			}
		}
		return found.toArray(new SavedQuery[0]);
	}

	/** Runs the saved query listed under the project with that name, on the project's items. */
	public static MantisItemExpanded[] ProcessCommandRunSavedFortressQuery(String projectName, String queryName, boolean sendDetails)
	{
		Fortress f = fortress();
		String project = project(f, projectName);
		for (SavedQuery q : f.queries)
		{
			if (listed(q, project) && q.Name.equalsIgnoreCase(queryName))
			{
				return query(f, q.Filter, project, sendDetails);
			}
		}
		throw new RuntimeException("The saved query " + queryName + " does not exist in project " + project + ".");
	}

	/** The entries of a list, ids from 1 in list order. */
	private static <T> T[] list(List<String> names, T[] none, BiFunction<Integer, String, T> make)
	{
		T[] list = Arrays.copyOf(none, names.size());
		for (int i = 0; i < list.length; i++)
		{
			list[i] = make.apply(i + 1, names.get(i));
		}
		return list;
	}

	public static MantisProject[] ProcessCommandListFortressProjects()
	{
		return list(fortress().List("projects"), new MantisProject[0], MantisProject::new);
	}

	public static MantisItemType[] ProcessCommandListFortressItemTypes()
	{
		return list(fortress().List("itemtypes"), new MantisItemType[0], MantisItemType::new);
	}

	public static MantisStatus[] ProcessCommandListFortressStatuses()
	{
		return list(fortress().List("statuses"), new MantisStatus[0], MantisStatus::new);
	}

	public static MantisPriority[] ProcessCommandListFortressPriorities()
	{
		return list(fortress().List("priorities"), new MantisPriority[0], MantisPriority::new);
	}

	public static MantisPlatform[] ProcessCommandListFortressPlatforms()
	{
		return list(fortress().List("platforms"), new MantisPlatform[0], MantisPlatform::new);
	}

	public static MantisTimeUnit[] ProcessCommandListFortressTimeUnits()
	{
		return list(fortress().List("timeunits"), new MantisTimeUnit[0], MantisTimeUnit::new);
	}

	public static MantisTimeEstimate[] ProcessCommandListFortressTimeEstimates()
	{
		return list(fortress().List("timeestimates"), new MantisTimeEstimate[0], MantisTimeEstimate::new);
	}

	public static MantisCustomLabel[] ProcessCommandListFortressCustomLabels()
	{
		return list(fortress().List("customlabels"), new MantisCustomLabel[0], MantisCustomLabel::new);
	}

	public static MantisCategory[] ProcessCommandListFortressCategories(String projectName)
	{
		Fortress f = fortress();
		return list(f.List("categories." + project(f, projectName)), new MantisCategory[0], MantisCategory::new);
	}

	public static MantisMilestone[] ProcessCommandListFortressMilestones(String projectName)
	{
		Fortress f = fortress();
		return list(f.List("milestones." + project(f, projectName)), new MantisMilestone[0], MantisMilestone::new);
	}

	/** The server's users (every user may work on every project). */
	public static MantisUser[] ProcessCommandListFortressUsers(String projectName)
	{
		Fortress f = fortress();
		project(f, projectName);
		List<String> logins = f.List("users");
		MantisUser[] list = new MantisUser[logins.size()];
		for (int i = 0; i < list.length; i++)
		{
			list[i] = new MantisUser(i + 1, logins.get(i), f.server.users.get(logins.get(i)));
		}
		return list;
	}
}
