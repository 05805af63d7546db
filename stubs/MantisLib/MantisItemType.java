// Stand-in for the item tracker's MantisItemType (see README: stubs/).
package MantisLib;

public class MantisItemType
{
}
