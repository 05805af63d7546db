// Stand-in for the Vault client library's client-side state: working folders, cloaks, baselines and checkouts (see README: stubs/).
package VaultClientOperationsLib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import VaultLib.FileVersion;
import VaultLib.Repository;

public class ClientState
{
	private static final Map<Repository, Map<String, ClientState>> states = new IdentityHashMap<Repository, Map<String, ClientState>>();
	private static final Map<Repository, List<VaultClientCheckOutItem>> checkOuts = new IdentityHashMap<Repository, List<VaultClientCheckOutItem>>();

	/** Repository folder to disk folder. */
	public final TreeMap<String, String> WorkingFolders = new TreeMap<String, String>();
	public final TreeSet<String> Cloaked = new TreeSet<String>();
	/** For each file a Get wrote to a working folder, by repository path: its version and the bytes written. */
	public final TreeMap<String, FileVersion> Baselines = new TreeMap<String, FileVersion>();

	/** The state of a user in a repository, kept for the life of the JVM. */
	public static synchronized ClientState Of(Repository repository, String user)
	{
		return states.computeIfAbsent(repository, r -> new HashMap<String, ClientState>()).computeIfAbsent(user, u -> new ClientState());
	}

	/** Every checkout in the repository, shared by all its clients. */
	public static synchronized List<VaultClientCheckOutItem> CheckOuts(Repository repository)
	{
		return checkOuts.computeIfAbsent(repository, r -> new ArrayList<VaultClientCheckOutItem>());
	}
}
