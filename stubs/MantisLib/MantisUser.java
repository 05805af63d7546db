// Stand-in for the item tracker's MantisUser (see README: stubs/).
package MantisLib;

public class MantisUser
{
}
