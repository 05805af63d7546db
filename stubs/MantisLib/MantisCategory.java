// Stand-in for the item tracker's MantisCategory (see README: stubs/).
package MantisLib;

public class MantisCategory
{
}
