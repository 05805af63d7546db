// Stand-in for the item tracker's MantisItemAttachmentFullDetail (see README: stubs/).
package MantisLib;

/** A file of the server folder's attachments/<msgID>/<attID>/. */
public class MantisItemAttachmentFullDetail
{
	public int MsgID;
	public int AttID;
	public String Filename;
	public long Size;
}
