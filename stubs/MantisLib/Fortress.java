// Stand-in for the item tracker of one server: its lists, items, comments and saved queries (see README: stubs/).
package MantisLib;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import VaultLib.Server;

public class Fortress
{
	private static final Map<Server, Fortress> trackers = new HashMap<Server, Fortress>();

	public final Server server;
	/** The comma lists of the server folder's fortress.properties. */
	private final Properties lists = new Properties();
	public final List<MantisItem> items = new ArrayList<MantisItem>();
	public final List<MantisItemComment> comments = new ArrayList<MantisItemComment>();
	public final List<SavedQuery> queries = new ArrayList<SavedQuery>();
	public int lastQueryID = 0;

	private Fortress(Server server)
	{
		this.server = server;
		File file = new File(server.folder, "fortress.properties");
		if (file.isFile())
		{
			try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8))
			{
				lists.load(in);
			}
			catch (IOException e)
			{
				throw new RuntimeException(file + ": " + e.getMessage(), e);
			}
		}
	}

	/** The tracker of the server, its lists read from the server folder on first use (none: empty lists). */
	public static synchronized Fortress Of(Server server)
	{
		Fortress f = trackers.get(server);
		if (f == null)
		{
			f = new Fortress(server);
			trackers.put(server, f);
		}
		return f;
	}

	/** The list of the key (e.g. statuses, categories.Website; users: the server's users); empty when missing. */
	public List<String> List(String key)
	{
		if (key.equals("users"))
		{
			return new ArrayList<String>(server.users.keySet());
		}
		List<String> names = new ArrayList<String>();
		for (String name : lists.getProperty(key, "").split(","))
		{
			if (name.trim().length() > 0)
			{
				names.add(name.trim());
			}
		}
		return names;
	}

	/** The id (from 1) of the name in the list; an empty name is 0 unless required; a name not in the list is refused. */
	public int Resolve(String field, String key, String name, boolean required)
	{
		if (name == null || name.length() == 0)
		{
			if (required)
			{
				throw new RuntimeException("The field " + field + " is required.");
			}
			return 0;
		}
		List<String> names = List(key);
		for (int i = 0; i < names.size(); i++)
		{
			if (names.get(i).equalsIgnoreCase(name))
			{
				return i + 1;
			}
		}
		throw new RuntimeException(field + " " + name + " is not in the " + key + " list.");
	}

	/** The name of the id in the list, null for 0. */
	public String Name(String key, int id)
	{
		return id == 0 ? null : List(key).get(id - 1);
	}

	private void CheckID(String field, String key, int id, boolean required)
	{
		if (id < (required ? 1 : 0) || id > List(key).size())
		{
			throw new RuntimeException(field + " " + id + " is not in the " + key + " list.");
		}
	}

	/** Refuses an item whose ids are not in their lists. */
	public void Check(MantisItem m)
	{
		CheckID("ProjectID", "projects", m.ProjectID, true);
		String project = Name("projects", m.ProjectID);
		CheckID("ItemTypeID", "itemtypes", m.ItemTypeID, true);
		CheckID("StatusID", "statuses", m.StatusID, true);
		CheckID("PriorityID", "priorities", m.PriorityID, true);
		CheckID("PlatformID", "platforms", m.PlatformID, true);
		CheckID("CategoryID", "categories." + project, m.CategoryID, false);
		CheckID("MilestoneID", "milestones." + project, m.MilestoneID, false);
		CheckID("TimeEstimateID", "timeestimates", m.TimeEstimateID, false);
		CheckID("TimeUnitID", "timeunits", m.TimeUnitID, false);
		CheckID("AssigneeID", "users", m.AssigneeID, false);
		CheckID("ResolverID", "users", m.ResolverID, false);
	}

	public MantisItem Item(int id)
	{
		if (id < 1 || id > items.size())
		{
			throw new RuntimeException("The item " + id + " does not exist.");
		}
		return items.get(id - 1);
	}

	/** Open: its status is not one of closedstatuses. */
	public boolean IsOpen(MantisItem m)
	{
		String status = Name("statuses", m.StatusID);
		for (String closed : List("closedstatuses"))
		{
			if (closed.equalsIgnoreCase(status))
			{
				return false;
			}
		}
		return true;
	}

	/** The item with names for its ids; without details, Details is left out. */
	public MantisItemExpanded Expand(MantisItem m, boolean sendDetails)
	{
		MantisItemExpanded e = new MantisItemExpanded();
		e.ID = m.ID;
		e.ProjectName = Name("projects", m.ProjectID);
		e.ItemType = Name("itemtypes", m.ItemTypeID);
		e.Status = Name("statuses", m.StatusID);
		e.Priority = Name("priorities", m.PriorityID);
		e.Platform = Name("platforms", m.PlatformID);
		e.Category = Name("categories." + e.ProjectName, m.CategoryID);
		e.Milestone = Name("milestones." + e.ProjectName, m.MilestoneID);
		e.TimeEstimate = Name("timeestimates", m.TimeEstimateID);
		e.TimeEstimateValue = m.TimeEstimateValue;
		e.TimeEstimateUnitLabel = Name("timeunits", m.TimeUnitID);
		e.Assignee = Name("users", m.AssigneeID);
		e.Resolver = Name("users", m.ResolverID);
		e.Description = m.Description;
		e.Details = sendDetails ? m.Details : null;
		e.VersionStr = m.VersionStr;
		e.Custom1 = m.Custom1;
		e.Custom2 = m.Custom2;
		e.DueDate = m.DueDate;
		return e;
	}

	/** The files under attachments/<msgID>/ of the server folder, by attID. */
	public List<MantisItemAttachmentFullDetail> Attachments(int msgID)
	{
		List<MantisItemAttachmentFullDetail> found = new ArrayList<MantisItemAttachmentFullDetail>();
		String[] attIDs = new File(server.folder, "attachments/" + msgID).list();
		if (attIDs == null)
		{
			return found;
		}
		List<Integer> ids = new ArrayList<Integer>();
		for (String attID : attIDs)
		{
			if (attID.matches("\\d+"))
			{
				ids.add(Integer.valueOf(attID));
			}
		}
		ids.sort(null);
		for (int attID : ids)
		{
			File[] files = new File(server.folder, "attachments/" + msgID + "/" + attID).listFiles(File::isFile);
			if (files == null)
			{
				continue;
			}
			Arrays.sort(files);
			for (File file : files)
			{
				MantisItemAttachmentFullDetail a = new MantisItemAttachmentFullDetail();
				a.MsgID = msgID;
				a.AttID = attID;
				a.Filename = file.getName();
				a.Size = file.length();
				found.add(a);
			}
		}
		return found;
	}
}
