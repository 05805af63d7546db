// Stand-in for the item tracker's MantisTimeUnit (see README: stubs/).
package MantisLib;

public class MantisTimeUnit
{
}
