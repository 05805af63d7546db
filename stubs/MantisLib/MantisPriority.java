// Stand-in for the item tracker's MantisPriority (see README: stubs/).
package MantisLib;

public class MantisPriority
{
}
