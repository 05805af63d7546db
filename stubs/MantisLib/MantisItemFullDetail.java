// Stand-in for the item tracker's MantisItemFullDetail (see README: stubs/).
package MantisLib;

/** An item with its comments and the attachments under their msgIDs. */
public class MantisItemFullDetail
{
	public MantisItemExpanded Item;
	public MantisItemComment[] Comments;
	public MantisItemAttachmentFullDetail[] Attachments;
}
