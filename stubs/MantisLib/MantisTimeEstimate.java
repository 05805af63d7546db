// Stand-in for the item tracker's MantisTimeEstimate (see README: stubs/).
package MantisLib;

public class MantisTimeEstimate
{
}
