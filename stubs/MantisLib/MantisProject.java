// Stand-in for the item tracker's MantisProject (see README: stubs/).
package MantisLib;

public class MantisProject
{
}
