// Stand-in for the Vault client library's UnchangedHandler enumeration (see README: stubs/).
package VaultClientIntegrationLib;

public enum UnchangedHandler
{
	LeaveCheckedOut, Checkin, UndoCheckout;

	public Class<UnchangedHandler> _GetType() throws ClassNotFoundException
	{
		return getDeclaringClass();
	}
}
