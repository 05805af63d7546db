// Stand-in for the Vault server: one per URL, kept in memory for the life of the JVM (see README: stubs/).
package VaultLib;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Server
{
	private static final Map<String, Server> servers = new HashMap<String, Server>();

	/** The folder the URL names: what only an administrator or another client could create is read from it. */
	public final File folder;
	/** Login to e-mail, in the order added: a user's id is its place from 1. */
	public final LinkedHashMap<String, String> users = new LinkedHashMap<String, String>();
	public final List<Repository> repositories = new ArrayList<Repository>();
	private int lastRepositoryID = 0;

	private Server(File folder)
	{
		this.folder = folder;
	}

	/** The server of the URL (a file: URL or a plain path), made on first use. */
	public static synchronized Server Connect(String url)
	{
		Server server = servers.get(url);
		if (server == null)
		{
			String path = url.startsWith("file://") ? url.substring(7) : url.startsWith("file:") ? url.substring(5) : url;
			server = new Server(new File(path));
			servers.put(url, server);
		}
		return server;
	}

	/** Sign-in is a stand-in: every user and password is accepted, and a user not yet known is added. */
	public void SignIn(String user)
	{
		if (!users.containsKey(user))
		{
			users.put(user, "");
		}
	}

	public void AddUser(String login, String email)
	{
		if (users.containsKey(login))
		{
			throw new RuntimeException("The user " + login + " already exists.");
		}
		users.put(login, email);
	}

	public int UserID(String login)
	{
		return new ArrayList<String>(users.keySet()).indexOf(login) + 1;
	}

	public Repository FindRepository(String name)
	{
		for (Repository r : repositories)
		{
			if (r.Name.equalsIgnoreCase(name))
			{
				return r;
			}
		}
		return null;
	}

	public Repository GetRepository(String name)
	{
		Repository r = FindRepository(name);
		if (r == null)
		{
			throw new RuntimeException("The repository " + name + " does not exist.");
		}
		return r;
	}

	public Repository AddRepository(String name, boolean securityEnabled)
	{
		if (FindRepository(name) != null)
		{
			throw new RuntimeException("The repository " + name + " already exists.");
		}
		Repository r = new Repository(++lastRepositoryID, name, securityEnabled);
		repositories.add(r);
		return r;
	}
}
