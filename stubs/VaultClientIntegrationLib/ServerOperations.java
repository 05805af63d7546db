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
		instance().Server.AddUser(login, email);
		Notify("Added user " + login);
	}

	// ---- Repository: the tree, labels and history (issue 3) ----

	public static void ProcessCommandCreateFolder(String path)
	{
		throw new UnsupportedOperationException("ProcessCommandCreateFolder");
	}

	public static void ProcessCommandAdd(String folderPath, String[] localPaths)
	{
		throw new UnsupportedOperationException("ProcessCommandAdd");
	}

	public static void ProcessCommandDelete(String[] paths)
	{
		throw new UnsupportedOperationException("ProcessCommandDelete");
	}

	public static void ProcessCommandMove(String from, String to)
	{
		throw new UnsupportedOperationException("ProcessCommandMove");
	}

	public static void ProcessCommandRename(String path, String newName)
	{
		throw new UnsupportedOperationException("ProcessCommandRename");
	}

	public static void ProcessCommandShare(String from, String folderTo)
	{
		throw new UnsupportedOperationException("ProcessCommandShare");
	}

	public static void ProcessCommandBranch(String from, String to)
	{
		throw new UnsupportedOperationException("ProcessCommandBranch");
	}

	public static void ProcessCommandBranchFromLabel(String from, String to, String label)
	{
		throw new UnsupportedOperationException("ProcessCommandBranchFromLabel");
	}

	public static void ProcessCommandPin(String path, int version)
	{
		throw new UnsupportedOperationException("ProcessCommandPin");
	}

	public static void ProcessCommandUnPin(String path)
	{
		throw new UnsupportedOperationException("ProcessCommandUnPin");
	}

	public static void ProcessCommandObliterate(String path)
	{
		throw new UnsupportedOperationException("ProcessCommandObliterate");
	}

	public static void ProcessCommandLabel(String path, String labelName, int versionID)
	{
		throw new UnsupportedOperationException("ProcessCommandLabel");
	}

	public static void ProcessCommandDeleteLabel(String path, String labelName)
	{
		throw new UnsupportedOperationException("ProcessCommandDeleteLabel");
	}

	public static void ProcessCommandRenameLabel(String path, String oldLabelName, String newLabelName)
	{
		throw new UnsupportedOperationException("ProcessCommandRenameLabel");
	}

	public static void ProcessCommandCopyLabel(String path, String srcLabel, String newLabel, int versionID, String labelSubPath)
	{
		throw new UnsupportedOperationException("ProcessCommandCopyLabel");
	}

	public static VaultLib.VaultHistoryItem[] ProcessCommandHistory(String path, boolean recursive, int dateSort,
		String excludedUsers, String excludedActions, String beginDate, String endDate, String beginLabel,
		String endLabel, int beginVersion, int endVersion, int rowLimit, String commentFilter)
	{
		throw new UnsupportedOperationException("ProcessCommandHistory");
	}

	public static VaultLib.VaultHistoryItem[] ProcessCommandHistoryEx(String path, boolean recursive, int dateSort,
		char filterUserType, String filteredUsers, char filterActionType, String filteredActions, String beginDate,
		String endDate, String beginLabel, String endLabel, int beginVersion, int endVersion, int rowLimit,
		String commentFilter)
	{
		throw new UnsupportedOperationException("ProcessCommandHistoryEx");
	}

	public static TxInfo ProcessCommandTxDetail(int txID)
	{
		throw new UnsupportedOperationException("ProcessCommandTxDetail");
	}

	public static void ProcessCommandUpdateTxComment(int txID, int objverID, String newComment)
	{
		throw new UnsupportedOperationException("ProcessCommandUpdateTxComment");
	}

	public static VaultClientOperationsLib.VaultClientFolder ProcessCommandListFolder(String path, boolean recursive)
	{
		throw new UnsupportedOperationException("ProcessCommandListFolder");
	}

	public static VaultClientOperationsLib.VaultClientTreeObject ProcessCommandListObjectProperties(String path)
	{
		throw new UnsupportedOperationException("ProcessCommandListObjectProperties");
	}

	// ---- Client side: working folders, checkouts, diff, blame, shelvesets (issue 4) ----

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
		if (name.isEmpty() || !shelveset.exists())
		{
			throw new RuntimeException("The shelveset " + name + " of user " + userID + " in repository " + repID + " does not exist.");
		}
		deleteTree(shelveset);
		Notify("Deleted the shelveset " + name);
	}
}
