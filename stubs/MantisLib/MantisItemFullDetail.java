// Stand-in for the item tracker's MantisItemFullDetail (see README: stubs/).
package MantisLib;

public class MantisItemFullDetail
{
}
