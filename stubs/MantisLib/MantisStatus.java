// Stand-in for the item tracker's MantisStatus (see README: stubs/).
package MantisLib;

public class MantisStatus
{
}
