// Stand-in for the Vault client library's client instance: one login's state (see README: stubs/).
package VaultClientOperationsLib;

import VaultLib.Repository;
import VaultLib.Server;

public class ClientInstance
{
	public final EventEngine EventEngine = new EventEngine();
	public final Server Server;
	public final String User;
	private Repository active = null;

	public ClientInstance(Server server, String user)
	{
		Server = server;
		User = user;
	}

	/** -1: no repository is selected. */
	public int get_ActiveRepositoryID()
	{
		return active == null ? -1 : active.ID;
	}

	public Repository ActiveRepository()
	{
		if (active == null || !Server.repositories.contains(active))
		{
			throw new RuntimeException("No repository is selected.");
		}
		return active;
	}

	public void SetActiveRepository(Repository repository)
	{
		active = repository;
	}

	/** This user's client state in the active repository. */
	public ClientState State()
	{
		return ClientState.Of(ActiveRepository(), User);
	}
}
