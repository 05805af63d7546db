// Stand-in for the item tracker's MantisItemExpanded (see README: stubs/).
package MantisLib;

public class MantisItemExpanded
{
}
