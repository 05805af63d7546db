// Stand-in for the item tracker's SavedQuery (see README: stubs/).
package MantisLib;

/** A named query filter; listed under the filter's project (every project when it has none). */
public class SavedQuery
{
	public int ID;
	public String Name;
	public MantisItemQueryFilter Filter;
}
