// Stand-in for the Vault client library's user message event (see README: stubs/).
package VaultClientOperationsLib;

public class UserMessageEvent
{
	public String message;

	public UserMessageEvent(String message)
	{
		this.message = message;
	}
}
