// Stand-in for the Vault client library's server operations, over the in-memory server (see README: stubs/).
package VaultClientIntegrationLib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import VaultClientOperationsLib.ClientInstance;
import VaultClientOperationsLib.UserMessageEvent;
import VaultLib.Repository;
import VaultLib.Server;

public class ServerOperations
{
	public static class Options
	{
		public String URL;
		public String User;
		public String Password;
		public String Repository;
	}

	public static class Client
	{
		public String Comment = "";
		public boolean AutoCommit = false;
		public boolean Verbose = false;
		public Options LoginOptions = new Options();
		ClientInstance instance = null;

		/** null until Login, and again after Logout. */
		public ClientInstance get_ClientInstance()
		{
			return instance;
		}
	}

	public static final Client client = new Client();

	/** The saved session, in the user's home folder. */
	private static final File SESSION = new File(System.getProperty("user.home"), ".vaultantsession");

	static
	{
		// Starts with the options of a saved session.
		if (SESSION.isFile())
		{
			Properties p = new Properties();
			try (FileInputStream in = new FileInputStream(SESSION))
			{
				p.load(in);
			}
			catch (IOException e)
			{
				throw new RuntimeException(SESSION + ": " + e.getMessage(), e);
			}
			client.LoginOptions.URL = p.getProperty("URL");
			client.LoginOptions.User = p.getProperty("User");
			client.LoginOptions.Password = p.getProperty("Password");
			client.LoginOptions.Repository = p.getProperty("Repository");
		}
	}

	/** While client.Verbose is true, hands the message to the listeners of the client instance. */
	public static void Notify(String message)
	{
		if (client.Verbose && client.instance != null)
		{
			client.instance.EventEngine.Raise(new UserMessageEvent(message));
		}
	}

	static ClientInstance instance()
	{
		if (client.instance == null)
		{
			throw new RuntimeException("Not logged in to a server.");
		}
		return client.instance;
	}

	static Repository repository()
	{
		return instance().ActiveRepository();
	}

	public static void SetLoginOptions(String url, String user, String password, String repository, boolean saveSession)
	{
		client.LoginOptions.URL = url;
		client.LoginOptions.User = user;
		client.LoginOptions.Password = password;
		client.LoginOptions.Repository = repository;
		if (saveSession)
		{
			Properties p = new Properties();
			p.setProperty("URL", url);
			p.setProperty("User", user);
			p.setProperty("Password", password);
			if (repository != null)
			{
				p.setProperty("Repository", repository);
			}
			try (FileOutputStream out = new FileOutputStream(SESSION))
			{
				p.store(out, "Vault session");
			}
			catch (IOException e)
			{
				throw new RuntimeException(SESSION + ": " + e.getMessage(), e);
			}
		}
		// The next task logs in with the new options.
		Logout();
	}

	public static boolean isConnected()
	{
		return client.instance != null;
	}

	/** Connects to the server of LoginOptions.URL and selects LoginOptions.Repository when it is set. */
	public static void Login()
	{
		Server server = Server.Connect(client.LoginOptions.URL);
		// Only the user name is handed to SignIn, so LoginOptions.Password is never checked in
		// this stub. The Vault client library's login, by contrast, authenticates the user and
		// password against the server.
		server.SignIn(client.LoginOptions.User);
		ClientInstance ci = new ClientInstance(server, client.LoginOptions.User);
		String name = client.LoginOptions.Repository;
		if (name != null && name.length() > 0)
		{
			ci.SetActiveRepository(server.GetRepository(name));
		}
		client.instance = ci;
	}

	public static void Logout()
	{
		client.instance = null;
	}

	/** Deletes the saved session and logs out. */
	public static void PurgeSession()
	{
		SESSION.delete();
		Logout();
	}

	public static void SetRepository(String name)
	{
		instance().SetActiveRepository(instance().Server.GetRepository(name));
		client.LoginOptions.Repository = name;
	}

	public static void ProcessCommandAddRepository(String name, boolean enableSecurity)
	{
		instance().Server.AddRepository(name, enableSecurity);
		Notify("Added repository " + name);
	}

	public static void ProcessCommandDeleteRepository(String name)
	{
		Server server = instance().Server;
		server.repositories.remove(server.GetRepository(name));
		Notify("Deleted repository " + name);
	}

	public static VaultLib.VaultRepositoryInfo[] ProcessCommandListRepositories()
	{
		Server server = instance().Server;
		VaultLib.VaultRepositoryInfo[] infos = new VaultLib.VaultRepositoryInfo[server.repositories.size()];
		for (int i = 0; i < infos.length; i++)
		{
			Repository r = server.repositories.get(i);
			infos[i] = new VaultLib.VaultRepositoryInfo();
			infos[i].RepID = r.ID;
			infos[i].RepName = r.Name;
			infos[i].SecurityEnabled = r.SecurityEnabled;
		}
		return infos;
	}

	public static void ProcessCommandAddUser(String login, String password, String email)
	{
		// The password argument is dropped here, and the user is added with login and email alone.
		// In the Vault client library, the new account gets that password.
		instance().Server.AddUser(login, email);
		Notify("Added user " + login);
	}

	// ---- Repository: the tree, labels and history ----

	public static void ProcessCommandCreateFolder(String path)
	{
		Repository r = repository();
		String p = Repository.Normalize(path);
		if (r.Find(p) != null)
		{
			throw new RuntimeException(p + " already exists.");
		}
		int tx = r.BeginTx();
		VaultLib.TreeItem folder = r.Root;
		String at = "$";
		for (String name : p.substring(2).split("/"))
		{
			at = at + "/" + name;
			VaultLib.TreeItem next = folder.Children.get(name);
			if (next == null)
			{
				next = new VaultLib.TreeItem(name, true);
				folder.Children.put(name, next);
				record(r, tx, at, next, "create");
				Notify("Created " + at);
			}
			else if (!next.IsFolder || next.Deleted)
			{
				throw new RuntimeException(at + (next.Deleted ? " is deleted." : " is not a folder."));
			}
			folder = next;
		}
	}

	/** Adds each local path as one item under the folder, a directory with its contents. */
	public static void ProcessCommandAdd(String folderPath, String[] localPaths)
	{
		Repository r = repository();
		String p = Repository.Normalize(folderPath);
		VaultLib.TreeItem folder = r.GetFolder(p);
		java.util.Set<String> names = new java.util.HashSet<String>();
		for (String local : localPaths)
		{
			File f = new File(local);
			if (!f.exists())
			{
				throw new RuntimeException(local + ": no such local file or folder.");
			}
			free(folder, p, f.getName());
			if (!names.add(f.getName()))
			{
				throw new RuntimeException(p + "/" + f.getName() + " is added twice.");
			}
		}
		int tx = r.BeginTx();
		for (String local : localPaths)
		{
			addLocal(r, tx, folder, p, new File(local));
		}
	}

	private static void addLocal(Repository r, int tx, VaultLib.TreeItem folder, String folderPath, File f)
	{
		String p = folderPath + "/" + f.getName();
		free(folder, folderPath, f.getName());
		VaultLib.TreeItem item = new VaultLib.TreeItem(f.getName(), f.isDirectory());
		if (!f.isDirectory())
		{
			try
			{
				r.AddVersion(item, java.nio.file.Files.readAllBytes(f.toPath()), tx, user(), client.Comment);
			}
			catch (IOException e)
			{
				throw new RuntimeException(f + ": " + e.getMessage(), e);
			}
		}
		folder.Children.put(item.Name, item);
		record(r, tx, p, item, "add");
		Notify("Added " + p);
		File[] files = f.listFiles();
		if (files != null)
		{
			java.util.Arrays.sort(files);
			for (File child : files)
			{
				addLocal(r, tx, item, p, child);
			}
		}
	}

	public static void ProcessCommandDelete(String[] paths)
	{
		Repository r = repository();
		for (String path : paths)
		{
			parent(r, path);
			r.Get(path);
		}
		int tx = r.BeginTx();
		for (String path : paths)
		{
			VaultLib.TreeItem item = r.Get(path);
			if (holders(r, item).size() > 1)
			{
				// one copy of a shared item: only its folder lets go of it
				parent(r, path).Children.remove(item.Name);
			}
			else
			{
				for (VaultLib.TreeItem i : under(item).values())
				{
					i.Deleted = true;
				}
			}
			record(r, tx, path, item, "delete");
			Notify("Deleted " + Repository.Normalize(path));
		}
	}

	/** Moves the item into the folder to. */
	public static void ProcessCommandMove(String from, String to)
	{
		Repository r = repository();
		String src = Repository.Normalize(from);
		String dest = Repository.Normalize(to);
		VaultLib.TreeItem parent = parent(r, src);
		VaultLib.TreeItem item = r.Get(src);
		VaultLib.TreeItem folder = r.GetFolder(dest);
		if (dest.equals(src) || dest.startsWith(src + "/"))
		{
			throw new RuntimeException(src + " cannot be moved into itself.");
		}
		free(folder, dest, item.Name);
		parent.Children.remove(item.Name);
		folder.Children.put(item.Name, item);
		record(r, r.BeginTx(), dest + "/" + item.Name, item, "move");
		Notify("Moved " + src + " to " + dest + "/" + item.Name);
	}

	public static void ProcessCommandRename(String path, String newName)
	{
		Repository r = repository();
		String p = Repository.Normalize(path);
		parent(r, p);
		VaultLib.TreeItem item = r.Get(p);
		if (newName.isEmpty() || newName.contains("/") || newName.contains("\\"))
		{
			throw new RuntimeException(newName + " is not a valid name for " + p + ".");
		}
		String to = Repository.Parent(p) + "/" + newName;
		// a shared item carries its new name in each folder that holds it
		java.util.Map<VaultLib.TreeItem, String> folders = holders(r, item);
		for (java.util.Map.Entry<VaultLib.TreeItem, String> f : folders.entrySet())
		{
			free(f.getKey(), f.getValue(), newName);
		}
		for (VaultLib.TreeItem f : folders.keySet())
		{
			f.Children.remove(item.Name);
			f.Children.put(newName, item);
		}
		item.Name = newName;
		record(r, r.BeginTx(), to, item, "rename");
		Notify("Renamed " + p + " to " + to);
	}

	/** Links the same item into a second folder. */
	public static void ProcessCommandShare(String from, String folderTo)
	{
		Repository r = repository();
		String dest = Repository.Normalize(folderTo);
		String src = Repository.Normalize(from);
		parent(r, src);
		VaultLib.TreeItem item = r.Get(src);
		VaultLib.TreeItem folder = r.GetFolder(dest);
		if (dest.equals(src) || dest.startsWith(src + "/"))
		{
			throw new RuntimeException(src + " cannot be shared into itself.");
		}
		free(folder, dest, item.Name);
		folder.Children.put(item.Name, item);
		record(r, r.BeginTx(), dest + "/" + item.Name, item, "share");
		Notify("Shared " + src + " to " + dest + "/" + item.Name);
	}

	/** Copies the item, as it stands, to the new path to. */
	public static void ProcessCommandBranch(String from, String to)
	{
		Repository r = repository();
		VaultLib.TreeItem item = r.Get(from);
		java.util.Map<String, VaultLib.FileVersion> content = new java.util.TreeMap<String, VaultLib.FileVersion>();
		for (java.util.Map.Entry<String, VaultLib.TreeItem> e : under(item).entrySet())
		{
			if (!e.getValue().Deleted)
			{
				content.put(e.getKey(), e.getValue().IsFolder ? null : e.getValue().Latest());
			}
		}
		branch(r, Repository.Normalize(from), to, item.IsFolder, content);
	}

	/** Copies what the label on from holds to the new path to. */
	public static void ProcessCommandBranchFromLabel(String from, String to, String label)
	{
		Repository r = repository();
		VaultLib.Label l = r.GetLabel(from, label);
		branch(r, Repository.Normalize(from) + " (label " + l.Name + ")", to, l.Item.IsFolder, l.Files);
	}

	/** Makes the item at path to from the content: relative path to a file version (null: a folder). */
	private static void branch(Repository r, String from, String to, boolean isFolder, java.util.Map<String, VaultLib.FileVersion> content)
	{
		String p = Repository.Normalize(to);
		VaultLib.TreeItem parent = parent(r, p);
		free(parent, Repository.Parent(p), Repository.NameOf(p));
		int tx = r.BeginTx();
		VaultLib.TreeItem top = new VaultLib.TreeItem(Repository.NameOf(p), isFolder);
		for (java.util.Map.Entry<String, VaultLib.FileVersion> e : content.entrySet())
		{
			VaultLib.TreeItem at = top;
			String[] names = e.getKey().isEmpty() ? new String[0] : e.getKey().split("/");
			for (int i = 0; i < names.length; i++)
			{
				VaultLib.TreeItem next = at.Children.get(names[i]);
				if (next == null)
				{
					next = new VaultLib.TreeItem(names[i], i < names.length - 1 || e.getValue() == null);
					at.Children.put(names[i], next);
				}
				at = next;
			}
			if (e.getValue() != null)
			{
				r.AddVersion(at, e.getValue().Content, tx, user(), client.Comment);
			}
		}
		parent.Children.put(top.Name, top);
		record(r, tx, p, top, "branch");
		Notify("Branched " + from + " to " + p);
	}

	/** Pins a file at the version (-1: the latest), or each file of a folder at its latest. */
	public static void ProcessCommandPin(String path, int version)
	{
		Repository r = repository();
		VaultLib.TreeItem item = r.Get(path);
		asItStands(item, path, version);
		item.PinnedVersion = item.IsFolder || version <= 0 ? item.Version() : item.GetVersion(version).Version;
		for (VaultLib.TreeItem f : under(item).values())
		{
			if (!f.IsFolder)
			{
				f.PinnedVersion = f == item ? item.PinnedVersion : f.Version();
			}
		}
		record(r, r.BeginTx(), path, item, "pin");
		Notify("Pinned " + Repository.Normalize(path) + " at version " + item.PinnedVersion);
	}

	public static void ProcessCommandUnPin(String path)
	{
		Repository r = repository();
		VaultLib.TreeItem item = r.Get(path);
		if (item.PinnedVersion == 0)
		{
			throw new RuntimeException(Repository.Normalize(path) + " is not pinned.");
		}
		for (VaultLib.TreeItem f : under(item).values())
		{
			f.PinnedVersion = 0;
		}
		record(r, r.BeginTx(), path, item, "unpin");
		Notify("Unpinned " + Repository.Normalize(path));
	}

	/** Removes a deleted item, its history rows and its labels for good. */
	public static void ProcessCommandObliterate(String path)
	{
		Repository r = repository();
		String p = Repository.Normalize(path);
		VaultLib.TreeItem item = r.Find(p);
		if (item == null || item == r.Root)
		{
			throw new RuntimeException(p + ": no such item in the repository " + r.Name + ".");
		}
		if (!item.Deleted)
		{
			throw new RuntimeException(p + " is not deleted: only a deleted item can be obliterated.");
		}
		java.util.Collection<VaultLib.TreeItem> gone = under(item).values();
		r.Find(Repository.Parent(p)).Children.remove(item.Name);
		r.History.removeIf(row -> gone.contains(row.Item()));
		r.Labels.removeIf(l -> gone.contains(l.Item));
		Notify("Obliterated " + p);
	}

	/** Labels a file at the version (-1: the latest), or a folder as it stands. */
	public static void ProcessCommandLabel(String path, String labelName, int versionID)
	{
		Repository r = repository();
		VaultLib.TreeItem item = r.Get(path);
		asItStands(item, path, versionID);
		labelFree(r, item, path, labelName);
		int tx = r.BeginTx();
		VaultLib.Label l = new VaultLib.Label();
		l.Name = labelName;
		l.Item = item;
		l.Version = item.IsFolder ? item.Version() : item.GetVersion(versionID).Version;
		l.TxID = item.IsFolder ? tx : item.GetVersion(versionID).TxID;
		for (java.util.Map.Entry<String, VaultLib.TreeItem> e : under(item).entrySet())
		{
			if (!e.getValue().IsFolder && !e.getValue().Deleted)
			{
				l.Files.put(e.getKey(), e.getValue() == item ? item.GetVersion(versionID) : e.getValue().Latest());
			}
		}
		r.Labels.add(l);
		record(r, tx, path, item, "label").Label = labelName;
		Notify("Labelled " + Repository.Normalize(path) + " version " + l.Version + " as " + labelName);
	}

	public static void ProcessCommandDeleteLabel(String path, String labelName)
	{
		Repository r = repository();
		r.Labels.remove(r.GetLabel(path, labelName));
		Notify("Deleted the label " + labelName + " of " + Repository.Normalize(path));
	}

	public static void ProcessCommandRenameLabel(String path, String oldLabelName, String newLabelName)
	{
		Repository r = repository();
		VaultLib.Label l = r.GetLabel(path, oldLabelName);
		labelFree(r, l.Item, path, newLabelName);
		l.Name = newLabelName;
		Notify("Renamed the label " + oldLabelName + " of " + Repository.Normalize(path) + " to " + newLabelName);
	}

	/** Copies srcLabel to newLabel; with labelSubPath and a versionID other than -1 the copy holds that version of the sub-item. */
	public static void ProcessCommandCopyLabel(String path, String srcLabel, String newLabel, int versionID, String labelSubPath)
	{
		Repository r = repository();
		String p = Repository.Normalize(path);
		VaultLib.Label src = r.GetLabel(p, srcLabel);
		labelFree(r, src.Item, p, newLabel);
		VaultLib.Label l = new VaultLib.Label();
		l.Name = newLabel;
		l.Item = src.Item;
		l.Version = src.Version;
		l.TxID = src.TxID;
		l.Files.putAll(src.Files);
		if (labelSubPath != null && labelSubPath.length() > 0 && versionID != -1)
		{
			String sub = labelSubPath.startsWith("$") ? Repository.Normalize(labelSubPath) : p + "/" + Repository.Normalize(labelSubPath).substring(2);
			if (!sub.equals(p) && !sub.startsWith(p + "/"))
			{
				throw new RuntimeException(sub + " is not under " + p + ".");
			}
			VaultLib.TreeItem item = r.Get(sub);
			if (item.IsFolder)
			{
				throw new RuntimeException(sub + " is a folder: only a file's version can be set in a label.");
			}
			l.Files.put(sub.equals(p) ? "" : sub.substring(p.length() + 1), item.GetVersion(versionID));
		}
		r.Labels.add(l);
		record(r, r.BeginTx(), p, src.Item, "label").Label = newLabel;
		Notify("Copied the label " + srcLabel + " of " + p + " to " + newLabel);
	}

	/** History that excludes the listed users and actions. */
	public static VaultLib.VaultHistoryItem[] ProcessCommandHistory(String path, boolean recursive, int dateSort,
		String excludedUsers, String excludedActions, String beginDate, String endDate, String beginLabel,
		String endLabel, int beginVersion, int endVersion, int rowLimit, String commentFilter)
	{
		return ProcessCommandHistoryEx(path, recursive, dateSort, 'e', excludedUsers, 'e', excludedActions, beginDate,
			endDate, beginLabel, endLabel, beginVersion, endVersion, rowLimit, commentFilter);
	}

	/** Filter types: i keeps only the listed users or actions, e drops them, x ignores the list. */
	public static VaultLib.VaultHistoryItem[] ProcessCommandHistoryEx(String path, boolean recursive, int dateSort,
		char filterUserType, String filteredUsers, char filterActionType, String filteredActions, String beginDate,
		String endDate, String beginLabel, String endLabel, int beginVersion, int endVersion, int rowLimit,
		String commentFilter)
	{
		Repository r = repository();
		VaultLib.TreeItem item = r.Find(path);
		if (item == null)
		{
			throw new RuntimeException(Repository.Normalize(path) + ": no such item in the repository " + r.Name + ".");
		}
		java.util.Collection<VaultLib.TreeItem> items = recursive ? under(item).values() : java.util.List.of(item);
		java.time.LocalDateTime begin = date(beginDate, false);
		java.time.LocalDateTime end = date(endDate, true);
		int beginTx = beginLabel == null || beginLabel.isEmpty() ? 0 : r.GetLabel(path, beginLabel).TxID;
		int endTx = endLabel == null || endLabel.isEmpty() ? Integer.MAX_VALUE : r.GetLabel(path, endLabel).TxID;
		java.util.List<VaultLib.VaultHistoryItem> rows = new java.util.ArrayList<VaultLib.VaultHistoryItem>();
		for (VaultLib.VaultHistoryItem row : r.History)
		{
			if (items.contains(row.Item()) && listed(filterUserType, filteredUsers, row.User)
				&& listed(filterActionType, filteredActions, row.Action)
				&& (begin == null || !row.Date.value.isBefore(begin)) && (end == null || row.Date.value.isBefore(end))
				&& row.TxID >= beginTx && row.TxID <= endTx
				&& (beginVersion <= 0 || row.Version >= beginVersion) && (endVersion <= 0 || row.Version <= endVersion)
				&& (commentFilter == null || (row.Comment != null && row.Comment.toLowerCase().contains(commentFilter.toLowerCase()))))
			{
				rows.add(row);
			}
		}
		rows.sort((a, b) -> a.Date.compareTo(b.Date));
		if (dateSort != 0)
		{
			java.util.Collections.reverse(rows);
		}
		if (rowLimit > 0 && rows.size() > rowLimit)
		{
			rows = rows.subList(0, rowLimit);
		}
		return rows.toArray(new VaultLib.VaultHistoryItem[0]);
	}

	public static TxInfo ProcessCommandTxDetail(int txID)
	{
		java.util.List<VaultLib.VaultHistoryItem> rows = new java.util.ArrayList<VaultLib.VaultHistoryItem>();
		for (VaultLib.VaultHistoryItem row : repository().History)
		{
			if (row.TxID == txID)
			{
				rows.add(row);
			}
		}
		if (rows.isEmpty())
		{
			throw new RuntimeException("The transaction " + txID + " does not exist.");
		}
		TxInfo info = new TxInfo();
		info.TxID = txID;
		info.User = rows.get(0).User;
		info.Date = rows.get(0).Date;
		info.Comment = rows.get(0).Comment;
		info.Items = rows.toArray(new VaultLib.VaultHistoryItem[0]);
		return info;
	}

	/** Changes the comment of a transaction, only of the row with that objverid when it is not 0. */
	public static void ProcessCommandUpdateTxComment(int txID, int objverID, String newComment)
	{
		int count = 0;
		for (VaultLib.VaultHistoryItem row : repository().History)
		{
			if (row.TxID == txID && (objverID == 0 || row.ObjVerID == objverID))
			{
				row.Comment = newComment;
				for (VaultLib.FileVersion v : row.Item().Versions)
				{
					if (v.TxID == txID && v.ObjVerID == row.ObjVerID)
					{
						v.Comment = newComment;
					}
				}
				count++;
				Notify("Changed the comment of " + row.Name + " in transaction " + txID);
			}
		}
		if (count == 0)
		{
			throw new RuntimeException("The transaction " + txID + (objverID == 0 ? "" : " has no item with objverid " + objverID + " or") + " does not exist.");
		}
	}

	private static VaultClientOperationsLib.VaultClientFolder list(VaultLib.TreeItem folder, String path, boolean contents, boolean recursive)
	{
		VaultClientOperationsLib.VaultClientFolder f = describe(folder, path, new VaultClientOperationsLib.VaultClientFolder());
		if (contents)
		{
			f.Files = new java.util.ArrayList<VaultClientOperationsLib.VaultClientTreeObject>();
			f.Folders = new java.util.ArrayList<VaultClientOperationsLib.VaultClientFolder>();
			for (VaultLib.TreeItem c : folder.Children.values())
			{
				if (c.Deleted)
				{
					continue;
				}
				if (c.IsFolder)
				{
					f.Folders.add(list(c, path + "/" + c.Name, recursive, recursive));
				}
				else
				{
					f.Files.add(describe(c, path + "/" + c.Name, new VaultClientOperationsLib.VaultClientTreeObject()));
				}
			}
		}
		return f;
	}

	private static <T extends VaultClientOperationsLib.VaultClientTreeObject> T describe(VaultLib.TreeItem item, String path, T o)
	{
		o.Name = item.Name;
		o.FullPath = path;
		o.Version = item.Version();
		o.PinnedVersion = item.PinnedVersion;
		if (!item.IsFolder)
		{
			VaultLib.FileVersion v = item.Latest();
			o.ObjVerID = v.ObjVerID;
			o.ModifiedDate = v.Date;
			o.ModifiedBy = v.User;
			o.Comment = v.Comment;
			o.Length = (long) v.Content.length;
		}
		return o;
	}

	private static String user()
	{
		return instance().User;
	}

	private static VaultLib.VaultHistoryItem record(Repository r, int tx, String path, VaultLib.TreeItem item, String action)
	{
		return r.Record(tx, path, item, action, user(), client.Comment);
	}

	/** The folder that holds the item at path; refuses the root. */
	private static VaultLib.TreeItem parent(Repository r, String path)
	{
		String parent = Repository.Parent(path);
		if (parent == null)
		{
			throw new RuntimeException("$ is the root of the repository " + r.Name + ".");
		}
		return r.GetFolder(parent);
	}

	/** Refuses a name that is taken in the folder, by a deleted item too. */
	private static void free(VaultLib.TreeItem folder, String folderPath, String name)
	{
		if (folder.Children.containsKey(name))
		{
			throw new RuntimeException(folderPath + "/" + name + " already exists" + (folder.Children.get(name).Deleted ? " (deleted)." : "."));
		}
	}

	private static void labelFree(Repository r, VaultLib.TreeItem item, String path, String name)
	{
		if (name == null || name.isEmpty())
		{
			throw new RuntimeException("A label of " + Repository.Normalize(path) + " needs a name.");
		}
		for (VaultLib.Label l : r.Labels)
		{
			if (l.Item == item && l.Name.equalsIgnoreCase(name))
			{
				throw new RuntimeException("The label " + name + " already exists on " + Repository.Normalize(path) + ".");
			}
		}
	}

	/** A folder has only its current version. */
	private static void asItStands(VaultLib.TreeItem item, String path, int version)
	{
		if (item.IsFolder && version > 0 && version != item.Version())
		{
			throw new RuntimeException(Repository.Normalize(path) + " is a folder: only its current version " + item.Version() + " can be used.");
		}
	}

	/** Each folder that holds the item, with its path: a shared item stands in more than one. */
	private static java.util.Map<VaultLib.TreeItem, String> holders(Repository r, VaultLib.TreeItem item)
	{
		java.util.Map<VaultLib.TreeItem, String> folders = new java.util.LinkedHashMap<VaultLib.TreeItem, String>();
		for (java.util.Map.Entry<String, VaultLib.TreeItem> e : under(r.Root).entrySet())
		{
			if (e.getValue().Children.get(item.Name) == item)
			{
				folders.putIfAbsent(e.getValue(), e.getKey().isEmpty() ? "$" : "$/" + e.getKey());
			}
		}
		return folders;
	}

	/** The item and everything beneath it, deleted items too, by path relative to it ("" for itself). */
	private static java.util.Map<String, VaultLib.TreeItem> under(VaultLib.TreeItem item)
	{
		java.util.Map<String, VaultLib.TreeItem> items = new java.util.LinkedHashMap<String, VaultLib.TreeItem>();
		items.put("", item);
		for (VaultLib.TreeItem c : item.Children.values())
		{
			for (java.util.Map.Entry<String, VaultLib.TreeItem> e : under(c).entrySet())
			{
				items.put(e.getKey().isEmpty() ? c.Name : c.Name + "/" + e.getKey(), e.getValue());
			}
		}
		return items;
	}

	/** Whether the value passes a filter of type i, e or x on the list (commas, semicolons or spaces between). */
	private static boolean listed(char type, String list, String value)
	{
		if (type != 'i' && type != 'e' && type != 'x')
		{
			throw new RuntimeException("The filter type " + type + " is not i, e or x.");
		}
		if (type == 'x' || list == null || list.trim().isEmpty())
		{
			return true;
		}
		boolean found = java.util.Arrays.asList(list.trim().toLowerCase().split("[,;\\s]+")).contains(value.toLowerCase());
		return type == 'i' ? found : !found;
	}

	/** Parses yyyy-MM-dd, M/d/yyyy, either with a time, or what DateTime prints; an end bound is exclusive. */
	private static java.time.LocalDateTime date(String text, boolean end)
	{
		if (text == null || text.trim().isEmpty())
		{
			return null;
		}
		for (String pattern : new String[] {"M/d/yyyy h:mm:ss a", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "M/d/yyyy HH:mm:ss", "yyyy-MM-dd", "M/d/yyyy"})
		{
			java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern(pattern, java.util.Locale.US);
			try
			{
				java.time.LocalDateTime d = pattern.contains("H") || pattern.contains("h")
					? java.time.LocalDateTime.parse(text.trim(), f) : java.time.LocalDate.parse(text.trim(), f).atStartOfDay();
				return !end ? d : pattern.contains("s") ? d.plusSeconds(1) : d.plusDays(1);
			}
			catch (java.time.format.DateTimeParseException e)
			{
			}
		}
		throw new RuntimeException("The date " + text + " is not yyyy-MM-dd, M/d/yyyy or M/d/yyyy h:mm:ss AM.");
	}

	public static VaultClientOperationsLib.VaultClientFolder ProcessCommandListFolder(String path, boolean recursive)
	{
		return list(repository().GetFolder(path), Repository.Normalize(path), true, recursive);
	}

	public static VaultClientOperationsLib.VaultClientTreeObject ProcessCommandListObjectProperties(String path)
	{
		VaultLib.TreeItem item = repository().Get(path);
		String p = Repository.Normalize(path);
		return item.IsFolder ? list(item, p, false, false) : describe(item, p, new VaultClientOperationsLib.VaultClientTreeObject());
	}

	// ---- Client side: working folders, checkouts, diff, blame, shelvesets ----

	public static void SetWorkingFolder(String repositoryFolderPath, String diskPath, boolean createDiskPath, boolean forceSubfoldersToInherit)
	{
		String p = Repository.Normalize(repositoryFolderPath);
		repository().GetFolder(p);
		File disk = new File(diskPath).getAbsoluteFile();
		if (!disk.isDirectory() && !(createDiskPath && disk.mkdirs()))
		{
			throw new RuntimeException("The disk path " + disk + " does not exist" + (createDiskPath ? " and could not be made." : "."));
		}
		VaultClientOperationsLib.ClientState s = instance().State();
		for (String f : new java.util.ArrayList<String>(s.WorkingFolders.keySet()))
		{
			if (forceSubfoldersToInherit && f.startsWith(p + "/"))
			{
				s.WorkingFolders.remove(f);
				Notify("Removed the working folder of " + f + ": it inherits from " + p);
			}
		}
		s.WorkingFolders.put(p, disk.getPath());
		Notify("Set the working folder of " + p + " to " + disk);
	}

	public static void RemoveWorkingFolder(String repositoryFolderPath, boolean recursive)
	{
		String p = Repository.Normalize(repositoryFolderPath);
		VaultClientOperationsLib.ClientState s = instance().State();
		int count = 0;
		for (String f : new java.util.ArrayList<String>(s.WorkingFolders.keySet()))
		{
			if (f.equals(p) || recursive && f.startsWith(p + "/"))
			{
				s.WorkingFolders.remove(f);
				count++;
				Notify("Removed the working folder of " + f);
			}
		}
		if (count == 0)
		{
			throw new RuntimeException(p + " has no working folder.");
		}
	}

	public static system.Collections.SortedList GetWorkingFolderAssignments()
	{
		system.Collections.SortedList list = new system.Collections.SortedList();
		for (java.util.Map.Entry<String, String> f : instance().State().WorkingFolders.entrySet())
		{
			list.Add(f.getKey(), f.getValue());
		}
		return list;
	}

	public static void ProcessCommandCloak(String[] paths)
	{
		for (String path : paths)
		{
			String p = Repository.Normalize(path);
			repository().GetFolder(p);
			if (instance().State().Cloaked.add(p))
			{
				Notify("Cloaked " + p);
			}
		}
	}

	public static void ProcessCommandUncloak(String[] paths)
	{
		for (String path : paths)
		{
			String p = Repository.Normalize(path);
			if (!instance().State().Cloaked.remove(p))
			{
				throw new RuntimeException(p + " is not cloaked.");
			}
			Notify("Uncloaked " + p);
		}
	}

	public static void ProcessCommandCheckout(String[] paths, boolean exclusive, boolean getLatest, GetOptions options)
	{
		Repository r = repository();
		VaultClientOperationsLib.ClientState s = instance().State();
		String user = instance().User;
		java.util.List<VaultClientOperationsLib.VaultClientCheckOutItem> all = VaultClientOperationsLib.ClientState.CheckOuts(r);
		java.util.List<GetOperations.Entry> files = GetOperations.Files(r, paths, true);
		for (GetOperations.Entry e : files)
		{
			if (e.Item.PinnedVersion != 0)
			{
				throw new RuntimeException(e.Path + " is pinned and cannot be checked out.");
			}
			if (getLatest)
			{
				GetOperations.Local(s, e.Path);
			}
			for (VaultClientOperationsLib.VaultClientCheckOutItem c : all)
			{
				if (c.get_Item() == e.Item && !c.User.equals(user) && (exclusive || c.Exclusive))
				{
					throw new RuntimeException(e.Path + " is checked out by " + c.User + (c.Exclusive ? " exclusively." : "."));
				}
			}
		}
		for (GetOperations.Entry e : files)
		{
			File local = GetOperations.WorkingPath(s, e.Path);
			VaultClientOperationsLib.VaultClientCheckOutItem c = GetOperations.CheckOut(r, e.Item, user);
			if (c == null)
			{
				all.add(new VaultClientOperationsLib.VaultClientCheckOutItem(e.Item, e.Path, user, exclusive, local == null ? null : local.getPath()));
			}
			else
			{
				c.Exclusive = exclusive;
			}
			Notify("Checked out " + e.Path + (exclusive ? " exclusively" : ""));
			if (getLatest)
			{
				GetOperations.Write(e, GetOperations.Local(s, e.Path), options, s);
			}
			else if (local != null && local.isFile())
			{
				local.setWritable(true);
			}
		}
	}

	/** The current user's checkouts at or beneath the paths; with refuse, a path with none is refused. */
	private static java.util.List<GetOperations.Entry> myCheckOuts(String[] paths, boolean recursive, boolean refuse)
	{
		java.util.List<GetOperations.Entry> mine = new java.util.ArrayList<GetOperations.Entry>();
		for (String path : paths)
		{
			int count = 0;
			for (GetOperations.Entry e : GetOperations.Files(repository(), new String[] {path}, recursive))
			{
				if (GetOperations.CheckOut(repository(), e.Item, instance().User) != null)
				{
					mine.add(e);
					count++;
				}
			}
			if (refuse && count == 0)
			{
				throw new RuntimeException(Repository.Normalize(path) + " is not checked out by " + instance().User + ".");
			}
		}
		return mine;
	}

	/** The version a working copy is based on: the baseline, or the latest when the file was never got. */
	private static VaultLib.FileVersion baseOf(GetOperations.Entry e)
	{
		VaultLib.FileVersion base = instance().State().Baselines.get(e.Path);
		return base != null ? base : e.Item.Latest();
	}

	private static boolean modified(GetOperations.Entry e)
	{
		File local = GetOperations.WorkingPath(instance().State(), e.Path);
		return local != null && GetOperations.Modified(local, baseOf(e));
	}

	/** Releases the current user's checkout of the file and acts on its working copy: Replace 0, Leave 1, Delete 2. */
	private static void release(GetOperations.Entry e, int localCopy)
	{
		VaultClientOperationsLib.ClientState s = instance().State();
		VaultClientOperationsLib.ClientState.CheckOuts(repository()).remove(GetOperations.CheckOut(repository(), e.Item, instance().User));
		Notify("Released the checkout of " + e.Path);
		File local = GetOperations.WorkingPath(s, e.Path);
		if (local != null && localCopy == 2)
		{
			local.delete();
			s.Baselines.remove(e.Path);
			Notify("Deleted " + local);
		}
		else if (local != null && localCopy == 0)
		{
			GetOptions readOnly = new GetOptions();
			readOnly.MakeWritable = 1;
			GetOperations.Write(new GetOperations.Entry(e.Path, e.Rel, e.Item, baseOf(e)), local, readOnly, s);
		}
	}

	public static void ProcessCommandCheckIn(String[] paths, int unchanged, boolean keepCheckedOut, int localCopy, boolean resolveMerge)
	{
		Repository r = repository();
		VaultClientOperationsLib.ClientState s = instance().State();
		String user = instance().User;
		java.util.List<GetOperations.Entry> mine = myCheckOuts(paths, true, true);
		for (GetOperations.Entry e : mine)
		{
			if (modified(e) && baseOf(e).Version < e.Item.Version() && !resolveMerge)
			{
				throw new RuntimeException(e.Path + " has changed in the repository since version " + baseOf(e).Version + " was got and needs a merge (resolveMerge).");
			}
		}
		int tx = 0;
		for (GetOperations.Entry e : mine)
		{
			boolean changed = modified(e);
			if (changed || unchanged == 1)
			{
				byte[] bytes = changed ? GetOperations.Read(GetOperations.WorkingPath(s, e.Path)) : e.Item.Latest().Content;
				tx = tx == 0 ? r.BeginTx() : tx;
				VaultLib.FileVersion v = r.AddVersion(e.Item, bytes, tx, user, client.Comment);
				r.Record(tx, e.Path, e.Item, "checkin", user, client.Comment);
				VaultLib.FileVersion base = new VaultLib.FileVersion();
				base.Version = v.Version;
				base.Content = bytes;
				s.Baselines.put(e.Path, base);
				Notify("Checked in " + e.Path + " version " + v.Version);
			}
			if (changed || unchanged == 1 ? !keepCheckedOut : unchanged == 2)
			{
				release(e, localCopy);
			}
		}
	}

	public static void ProcessCommandUndoCheckout(String[] paths, boolean recursive, int localCopy)
	{
		for (GetOperations.Entry e : myCheckOuts(paths, recursive, true))
		{
			release(e, localCopy);
		}
	}

	public static VaultClientOperationsLib.VaultClientCheckOutList ProcessCommandListCheckOuts()
	{
		VaultClientOperationsLib.VaultClientCheckOutList list = new VaultClientOperationsLib.VaultClientCheckOutList();
		list.CheckOuts = VaultClientOperationsLib.ClientState.CheckOuts(repository()).toArray(new VaultClientOperationsLib.VaultClientCheckOutItem[0]);
		return list;
	}

	public static VaultClientOperationsLib.ChangeSetItemColl ProcessCommandListChangeSet(String[] paths)
	{
		java.util.List<VaultClientOperationsLib.ChangeSetItem> items = new java.util.ArrayList<VaultClientOperationsLib.ChangeSetItem>();
		for (GetOperations.Entry e : myCheckOuts(paths.length == 0 ? new String[] {"$"} : paths, true, false))
		{
			VaultClientOperationsLib.ChangeSetItem item = new VaultClientOperationsLib.ChangeSetItem();
			item.Path = e.Path;
			File local = GetOperations.WorkingPath(instance().State(), e.Path);
			item.LocalPath = local == null ? null : local.getPath();
			item.Version = baseOf(e).Version;
			item.Modified = modified(e);
			items.add(item);
		}
		VaultClientOperationsLib.ChangeSetItemColl coll = new VaultClientOperationsLib.ChangeSetItemColl();
		coll.Items = items.toArray(new VaultClientOperationsLib.ChangeSetItem[0]);
		return coll;
	}

	/**
	 * Runs the diff program on the working copy of objectPathLeft and, written to a temporary folder, what
	 * compareTo names: current 0, label 1, lastget 2, local 3 (objectPathRight as it is), repository 4.
	 */
	public static void ProcessCommandDiff(String diffProgram, String diffArguments, int compareTo, boolean recursive, String objectPathLeft, String objectPathRight)
	{
		Repository r = repository();
		VaultClientOperationsLib.ClientState s = instance().State();
		String p = Repository.Normalize(objectPathLeft);
		VaultLib.TreeItem item = r.Get(p);
		File left = GetOperations.Local(s, p);
		java.util.List<GetOperations.Entry> entries = new java.util.ArrayList<GetOperations.Entry>();
		String name = item.Name;
		if (compareTo == 0 || compareTo == 4)
		{
			String q = compareTo == 0 ? p : Repository.Normalize(objectPathRight);
			VaultLib.TreeItem other = r.Get(q);
			name = other.Name;
			GetOperations.Collect(java.util.Collections.<String>emptySet(), other, q, "", Integer.MAX_VALUE, recursive, null, entries);
		}
		else if (compareTo == 1)
		{
			for (String f = p; entries.isEmpty(); f = Repository.Parent(f))
			{
				if (f == null)
				{
					throw new RuntimeException("The label " + objectPathRight + " does not exist on " + p + " or a folder above it.");
				}
				for (VaultLib.Label l : r.Labels)
				{
					if (l.Item == r.Find(f) && l.Name.equalsIgnoreCase(objectPathRight) && entries.isEmpty())
					{
						entries = GetOperations.LabelEntries(r, f, l, p, recursive);
					}
				}
			}
		}
		else if (compareTo == 2)
		{
			for (java.util.Map.Entry<String, VaultLib.FileVersion> b : s.Baselines.entrySet())
			{
				String rel = b.getKey().equals(p) ? item.Name : b.getKey().startsWith(p + "/") ? b.getKey().substring(p.length() + 1) : null;
				if (rel != null && (recursive || !rel.contains("/")))
				{
					entries.add(new GetOperations.Entry(b.getKey(), rel, null, b.getValue()));
				}
			}
		}
		else if (compareTo != 3)
		{
			throw new RuntimeException("Unknown compareTo option " + compareTo + ".");
		}
		File tmp = null;
		try
		{
			tmp = java.nio.file.Files.createTempDirectory("vaultdiff").toFile();
			for (GetOperations.Entry e : entries)
			{
				GetOperations.Write(e, new File(tmp, e.Rel), new GetOptions(), null);
			}
			File right = compareTo == 3 ? new File(objectPathRight) : item.IsFolder ? tmp : new File(tmp, name);
			java.util.List<String> command = new java.util.ArrayList<String>();
			command.add(diffProgram);
			for (String a : diffArguments.trim().split("\\s+"))
			{
				if (!a.isEmpty())
				{
					command.add(a);
				}
			}
			command.add(left.getPath());
			command.add(right.getPath());
			Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
			String output = new String(process.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
			process.waitFor();
			system.IO.TextWriter out = system.Console.get_Out();
			out.Write(output);
			out.Close();
		}
		catch (java.io.IOException | InterruptedException e)
		{
			throw new RuntimeException(diffProgram + ": " + e.getMessage(), e);
		}
		finally
		{
			deleteTree(tmp);
		}
	}

	private static void deleteTree(File f)
	{
		File[] children = f == null ? null : f.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
		{
			deleteTree(children[i]);
		}
		if (f != null)
		{
			f.delete();
		}
	}

	private static String[] lines(byte[] content)
	{
		String text = new String(content, java.nio.charset.StandardCharsets.UTF_8);
		return text.isEmpty() ? new String[0] : text.split("\r\n|\r|\n");
	}

	/** Regions of lines start..end (0 as end: to the last) of the version, with the version and user that last changed each. */
	public static VaultLib.VaultBlameRegionResponse ProcessCommandBlame(String path, int version, int startLine, int endLine)
	{
		String p = Repository.Normalize(path);
		VaultLib.TreeItem file = repository().Get(p);
		if (file.IsFolder)
		{
			throw new RuntimeException(p + " is a folder: blame needs a file.");
		}
		VaultLib.FileVersion target = file.GetVersion(version);
		String[] a = new String[0];
		VaultLib.FileVersion[] owner = new VaultLib.FileVersion[0];
		for (VaultLib.FileVersion v : file.Versions.subList(0, target.Version))
		{
			// Lines kept from the last version (by their longest common subsequence) keep their owner.
			String[] b = lines(v.Content);
			int[][] lcs = new int[a.length + 1][b.length + 1];
			for (int i = a.length - 1; i >= 0; i--)
			{
				for (int j = b.length - 1; j >= 0; j--)
				{
					lcs[i][j] = a[i].equals(b[j]) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
				}
			}
			VaultLib.FileVersion[] next = new VaultLib.FileVersion[b.length];
			for (int i = 0, j = 0; j < b.length; )
			{
				if (i < a.length && a[i].equals(b[j]) && lcs[i][j] == lcs[i + 1][j + 1] + 1)
				{
					next[j++] = owner[i++];
				}
				else if (i < a.length && lcs[i + 1][j] >= lcs[i][j + 1])
				{
					i++;
				}
				else
				{
					next[j++] = v;
				}
			}
			a = b;
			owner = next;
		}
		int first = Math.max(startLine, 1);
		int last = endLine <= 0 || endLine > owner.length ? owner.length : endLine;
		if (first > last)
		{
			throw new RuntimeException(p + " version " + target.Version + " has no lines " + first + " to " + last + ".");
		}
		java.util.List<VaultLib.VaultBlameRegion> regions = new java.util.ArrayList<VaultLib.VaultBlameRegion>();
		for (int line = first; line <= last; line++)
		{
			VaultLib.VaultBlameRegion region = regions.isEmpty() ? null : regions.get(regions.size() - 1);
			if (region == null || region.Version != owner[line - 1].Version)
			{
				region = new VaultLib.VaultBlameRegion();
				region.StartLine = line;
				region.Version = owner[line - 1].Version;
				region.User = owner[line - 1].User;
				regions.add(region);
			}
			region.EndLine = line;
		}
		VaultLib.VaultBlameRegionResponse response = new VaultLib.VaultBlameRegionResponse();
		response.Path = p;
		response.Version = target.Version;
		response.Regions = regions.toArray(new VaultLib.VaultBlameRegion[0]);
		return response;
	}

	/** Removes the shelveset under the server folder's shelvesets/repID/userID/name. */
	public static void ProcessCommandDeleteShelveset(int userID, int repID, String name)
	{
		File shelveset = new File(instance().Server.folder, "shelvesets/" + repID + "/" + userID + "/" + name);
		if (name.matches("\\.*") || !new File(name).getName().equals(name) || !shelveset.exists())
		{
			throw new RuntimeException("The shelveset " + name + " of user " + userID + " in repository " + repID + " does not exist.");
		}
		deleteTree(shelveset);
		Notify("Deleted the shelveset " + name);
	}
}
