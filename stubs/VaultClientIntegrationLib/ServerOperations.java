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
		throw new UnsupportedOperationException("SetWorkingFolder");
	}

	public static void RemoveWorkingFolder(String repositoryFolderPath, boolean recursive)
	{
		throw new UnsupportedOperationException("RemoveWorkingFolder");
	}

	public static system.Collections.SortedList GetWorkingFolderAssignments()
	{
		throw new UnsupportedOperationException("GetWorkingFolderAssignments");
	}

	public static void ProcessCommandCloak(String[] paths)
	{
		throw new UnsupportedOperationException("ProcessCommandCloak");
	}

	public static void ProcessCommandUncloak(String[] paths)
	{
		throw new UnsupportedOperationException("ProcessCommandUncloak");
	}

	public static void ProcessCommandCheckout(String[] paths, boolean exclusive, boolean getLatest, GetOptions options)
	{
		throw new UnsupportedOperationException("ProcessCommandCheckout");
	}

	public static void ProcessCommandCheckIn(String[] paths, int unchanged, boolean keepCheckedOut, int localCopy, boolean resolveMerge)
	{
		throw new UnsupportedOperationException("ProcessCommandCheckIn");
	}

	public static void ProcessCommandUndoCheckout(String[] paths, boolean recursive, int localCopy)
	{
		throw new UnsupportedOperationException("ProcessCommandUndoCheckout");
	}

	public static VaultClientOperationsLib.VaultClientCheckOutList ProcessCommandListCheckOuts()
	{
		throw new UnsupportedOperationException("ProcessCommandListCheckOuts");
	}

	public static VaultClientOperationsLib.ChangeSetItemColl ProcessCommandListChangeSet(String[] paths)
	{
		throw new UnsupportedOperationException("ProcessCommandListChangeSet");
	}

	public static void ProcessCommandDiff(String diffProgram, String diffArguments, int compareTo, boolean recursive, String objectPathLeft, String objectPathRight)
	{
		throw new UnsupportedOperationException("ProcessCommandDiff");
	}

	public static VaultLib.VaultBlameRegionResponse ProcessCommandBlame(String path, int version, int startLine, int endLine)
	{
		throw new UnsupportedOperationException("ProcessCommandBlame");
	}

	public static void ProcessCommandDeleteShelveset(int userID, int repID, String name)
	{
		throw new UnsupportedOperationException("ProcessCommandDeleteShelveset");
	}
}
