// Stand-in for the item tracker's MantisMilestone (see README: stubs/).
package MantisLib;

public class MantisMilestone
{
}
