// Stand-in for the item tracker's MantisCustomLabel (see README: stubs/).
package MantisLib;

public class MantisCustomLabel
{
}
