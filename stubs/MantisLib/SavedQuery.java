// Stand-in for the item tracker's SavedQuery (see README: stubs/).
package MantisLib;

public class SavedQuery
{
}
