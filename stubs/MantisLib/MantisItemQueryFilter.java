// Stand-in for the item tracker's MantisItemQueryFilter (see README: stubs/).
package MantisLib;

public class MantisItemQueryFilter
{
}
