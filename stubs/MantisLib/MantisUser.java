// Stand-in for the item tracker's MantisUser (see README: stubs/).
package MantisLib;

/** A user of the server: id from 1 in the order the server knows them. */
public class MantisUser
{
	public int ID;
	public String Login;
	public String Email;

	public MantisUser(int id, String login, String email)
	{
		ID = id;
		Login = login;
		Email = email;
	}
}
