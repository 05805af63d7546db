// Stand-in for the Vault client library's get operations (see README: stubs/).
package VaultClientIntegrationLib;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import VaultClientOperationsLib.ClientState;
import VaultClientOperationsLib.VaultClientCheckOutItem;
import VaultLib.FileVersion;
import VaultLib.Label;
import VaultLib.Repository;
import VaultLib.TreeItem;
import VaultLib.VaultHistoryItem;

public class GetOperations
{
	/** A file to write: its repository path, its path under the destination, its item (null when gone) and version. */
	static class Entry
	{
		final String Path;
		final String Rel;
		final TreeItem Item;
		final FileVersion Version;

		Entry(String path, String rel, TreeItem item, FileVersion version)
		{
			Path = path;
			Rel = rel;
			Item = item;
			Version = version;
		}
	}

	public static void ProcessCommandGet(String[] paths, GetOptions options)
	{
		for (String path : paths)
		{
			get(path, -1, null, options, null);
		}
	}

	public static void ProcessCommandGetVersion(String path, int version, GetOptions options)
	{
		get(path, version, null, options, null);
	}

	public static void ProcessCommandGetWildcard(String folderPath, String[] wildcards, GetOptions options)
	{
		ServerOperations.repository().GetFolder(folderPath);
		get(folderPath, -1, wildcards(wildcards), options, null);
	}

	public static void ProcessCommandGetToLocationOutsideWorkingFolder(String[] paths, GetOptions options, String destPath)
	{
		for (String path : paths)
		{
			get(path, -1, null, options, destPath);
		}
	}

	public static void ProcessCommandGetVersionToLocationOutsideWorkingFolder(String path, int version, GetOptions options, String destPath)
	{
		get(path, version, null, options, destPath);
	}

	public static void ProcessCommandGetWildcardToNonWorkingFolder(String folderPath, String[] wildcards, GetOptions options, String destPath)
	{
		ServerOperations.repository().GetFolder(folderPath);
		get(folderPath, -1, wildcards(wildcards), options, destPath);
	}

	public static void ProcessCommandGetLabelToLocationOutsideWorkingFolder(String path, String label, String labelSubItem, GetOptions options, String destPath)
	{
		Repository r = ServerOperations.repository();
		for (Entry e : LabelEntries(r, path, r.GetLabel(path, label), labelSubItem, options.Recursive))
		{
			Write(e, new File(destPath, e.Rel), options, null);
		}
	}

	public static void ProcessCommandGetLabelToTempWorkingFolder(String path, String label, String labelSubItem, GetOptions options, String tmpWorkingFolder)
	{
		ProcessCommandGetLabelToLocationOutsideWorkingFolder(path, label, labelSubItem, options, tmpWorkingFolder);
	}

	/** Gets the item at path (a version above 0, or the latest) to its working folders, or under dest when dest is set. */
	private static void get(String path, int version, Pattern names, GetOptions o, String dest)
	{
		Repository r = ServerOperations.repository();
		ClientState s = ServerOperations.instance().State();
		String p = Repository.Normalize(path);
		TreeItem item = r.Get(p);
		List<Entry> entries = new ArrayList<Entry>();
		if (!item.IsFolder)
		{
			entries.add(new Entry(p, item.Name, item, version > 0 ? item.GetVersion(version) : Pick(item, Integer.MAX_VALUE)));
		}
		else
		{
			Collect(s.Cloaked, item, p, "", folderTx(r, p, version), o.Recursive, names, entries);
		}
		for (Entry e : entries)
		{
			Write(e, dest == null ? Local(s, e.Path) : new File(dest, e.Rel), o, dest == null ? s : null);
		}
		if (dest == null && item.IsFolder && o.PerformDeletions != 1)
		{
			for (String key : new ArrayList<String>(s.Baselines.keySet()))
			{
				TreeItem gone = r.Find(key);
				File local = WorkingPath(s, key);
				if (key.startsWith(p + "/") && (gone == null || gone.Deleted) && local != null
					&& (o.PerformDeletions == 0 || !Modified(local, s.Baselines.get(key))))
				{
					local.delete();
					s.Baselines.remove(key);
					ServerOperations.Notify("Deleted " + local + ": " + key + " is no longer in the repository.");
				}
			}
		}
	}

	/** The transaction at which a folder reached the version (the count of changes beneath it); all for 0 or -1. */
	private static int folderTx(Repository r, String p, int version)
	{
		if (version <= 0)
		{
			return Integer.MAX_VALUE;
		}
		int n = 1;
		int tx = 0;
		for (VaultHistoryItem row : r.History)
		{
			if (n < version && row.Name.startsWith(p + "/"))
			{
				n++;
				tx = row.TxID;
			}
		}
		if (n < version)
		{
			throw new RuntimeException(p + ": there is no version " + version + ".");
		}
		return tx;
	}

	/** The version a Get writes: the pinned or latest one, or the last one up to transaction tx. */
	static FileVersion Pick(TreeItem file, int tx)
	{
		if (tx == Integer.MAX_VALUE)
		{
			return file.PinnedVersion != 0 ? file.GetVersion(file.PinnedVersion) : file.Versions.isEmpty() ? null : file.Latest();
		}
		FileVersion found = null;
		for (FileVersion v : file.Versions)
		{
			if (v.TxID <= tx)
			{
				found = v;
			}
		}
		return found;
	}

	/** Adds the files at or beneath item, skipping cloaked folders, deleted items and names the pattern does not match. */
	static void Collect(Set<String> cloaked, TreeItem item, String path, String rel, int tx, boolean recursive, Pattern names, List<Entry> out)
	{
		if (!item.IsFolder)
		{
			FileVersion v = Pick(item, tx);
			if (v != null && (names == null || names.matcher(item.Name).matches()))
			{
				out.add(new Entry(path, rel.isEmpty() ? item.Name : rel, item, v));
			}
			return;
		}
		for (TreeItem c : item.Children.values())
		{
			String p = path + "/" + c.Name;
			if (!c.Deleted && (!c.IsFolder || recursive && !cloaked.contains(p)))
			{
				Collect(cloaked, c, p, rel.isEmpty() ? c.Name : rel + "/" + c.Name, tx, recursive, names, out);
			}
		}
	}

	/** The latest files at or beneath each path. */
	static List<Entry> Files(Repository r, String[] paths, boolean recursive)
	{
		List<Entry> out = new ArrayList<Entry>();
		for (String path : paths)
		{
			String p = Repository.Normalize(path);
			Collect(Collections.<String>emptySet(), r.Get(p), p, "", Integer.MAX_VALUE, recursive, null, out);
		}
		return out;
	}

	/** What the label holds at labelSubItem (a path under the labelled item, or relative to it). */
	static List<Entry> LabelEntries(Repository r, String path, Label l, String labelSubItem, boolean recursive)
	{
		String p = Repository.Normalize(path);
		String sub = labelSubItem == null ? p : Repository.Normalize(labelSubItem.startsWith("$") ? labelSubItem : p + "/" + labelSubItem);
		sub = sub.equals(p) ? "" : sub.startsWith(p + "/") ? sub.substring(p.length() + 1) : sub;
		List<Entry> out = new ArrayList<Entry>();
		for (Map.Entry<String, FileVersion> f : l.Files.entrySet())
		{
			String key = f.getKey();
			String full = key.isEmpty() ? p : p + "/" + key;
			String rel = key.equals(sub) ? Repository.NameOf(full) : sub.isEmpty() ? key : key.startsWith(sub + "/") ? key.substring(sub.length() + 1) : null;
			if (rel != null && (recursive || !rel.contains("/")))
			{
				out.add(new Entry(full, rel, r.Find(full), f.getValue()));
			}
		}
		if (out.isEmpty())
		{
			throw new RuntimeException("The label " + l.Name + " holds no file at " + (sub.isEmpty() ? p : sub) + ".");
		}
		return out;
	}

	/** The disk path of a repository path under its nearest working folder, or null. */
	static File WorkingPath(ClientState s, String path)
	{
		for (String f = path; f != null; f = Repository.Parent(f))
		{
			if (s.WorkingFolders.containsKey(f))
			{
				return new File(s.WorkingFolders.get(f) + path.substring(f.length()));
			}
		}
		return null;
	}

	static File Local(ClientState s, String path)
	{
		File local = WorkingPath(s, path);
		if (local == null)
		{
			throw new RuntimeException(path + " has no working folder.");
		}
		return local;
	}

	static VaultClientCheckOutItem CheckOut(Repository r, TreeItem item, String user)
	{
		for (VaultClientCheckOutItem c : ClientState.CheckOuts(r))
		{
			if (c.get_Item() == item && c.User.equals(user))
			{
				return c;
			}
		}
		return null;
	}

	static byte[] Read(File f)
	{
		try
		{
			return Files.readAllBytes(f.toPath());
		}
		catch (IOException e)
		{
			throw new RuntimeException(f + ": " + e.getMessage(), e);
		}
	}

	/** Whether the file on disk differs from the version. */
	static boolean Modified(File local, FileVersion base)
	{
		return local.isFile() && !Arrays.equals(Read(local), base.Content);
	}

	private static boolean binary(byte[] bytes)
	{
		for (byte b : bytes)
		{
			if (b == 0)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Writes the entry's version to local as the options say; with the client state s (a working folder
	 * get) a locally changed file is left unless Merge is OverwriteWorkingCopy, and the baseline is kept.
	 */
	static void Write(Entry e, File local, GetOptions o, ClientState s)
	{
		String nl = o.OverrideEOL == 2 ? System.lineSeparator() : o.OverrideEOL == 3 ? "\r" : o.OverrideEOL == 4 ? "\n" : o.OverrideEOL == 5 ? "\r\n" : null;
		byte[] bytes = nl == null || binary(e.Version.Content) ? e.Version.Content
			: new String(e.Version.Content, StandardCharsets.UTF_8).replaceAll("\r\n|\r|\n", nl).getBytes(StandardCharsets.UTF_8);
		FileVersion base = s == null ? null : s.Baselines.get(e.Path);
		// With Merge set to 1, 2 or 3, a file that differs from its baseline is only reported and
		// left as it is. This stub never merges, whereas in Vault AttemptAutomaticMerge tries to
		// merge the local changes with the fetched version.
		if (s != null && o.Merge != 0 && local.isFile() && !Arrays.equals(Read(local), base != null ? base.Content : bytes))
		{
			ServerOperations.Notify(local + " was changed locally and needs a merge with " + e.Path + " version " + e.Version.Version + "; it was left as it is.");
			return;
		}
		local.getAbsoluteFile().getParentFile().mkdirs();
		local.setWritable(true);
		try
		{
			Files.write(local.toPath(), bytes);
		}
		catch (IOException x)
		{
			throw new RuntimeException(local + ": " + x.getMessage(), x);
		}
		// Both 1 and 2 stamp the file with the version's Date, so this stub makes no difference
		// between the two. In Vault, Modification uses the file's last modification time and
		// CheckIn uses the time of the check-in.
		if (o.SetFileTime != 0)
		{
			local.setLastModified(e.Version.Date.value.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
		}
		boolean checkedOut = s != null && e.Item != null && CheckOut(ServerOperations.repository(), e.Item, ServerOperations.instance().User) != null;
		local.setWritable(checkedOut || o.MakeWritable == 2 || o.MakeWritable == 0 && !binary(bytes));
		if (s != null)
		{
			FileVersion b = new FileVersion();
			b.Version = e.Version.Version;
			b.Content = bytes;
			s.Baselines.put(e.Path, b);
		}
		ServerOperations.Notify("Got " + e.Path + " version " + e.Version.Version + " to " + local);
	}

	private static Pattern wildcards(String[] wildcards)
	{
		StringBuilder b = new StringBuilder();
		for (String w : wildcards)
		{
			b.append(b.length() == 0 ? "" : "|").append(("\\Q" + w + "\\E").replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q"));
		}
		return Pattern.compile(b.toString(), Pattern.CASE_INSENSITIVE);
	}
}
