// Stand-in for the Vault client library's ChangeSetItemColl (see README: stubs/).
package VaultClientOperationsLib;

public class ChangeSetItemColl
{
	public ChangeSetItem[] Items;
}
