// Stand-in for the item tracker's MilestoneAaG (see README: stubs/).
package MantisLib;

public class MilestoneAaG
{
}
