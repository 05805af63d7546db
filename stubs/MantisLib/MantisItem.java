// Stand-in for the item tracker's MantisItem (see README: stubs/).
package MantisLib;

public class MantisItem
{
}
