// Stand-in for a comment on an item of the item tracker (see README: stubs/).
package MantisLib;

import system.DateTime;

public class MantisItemComment
{
	public int MsgID;
	public int ItemID;
	public String User;
	public DateTime Date;
	public String Subject;
	public String Comment;
	public boolean UseHtml;
}
