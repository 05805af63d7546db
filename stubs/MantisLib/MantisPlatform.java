// Stand-in for the item tracker's MantisPlatform (see README: stubs/).
package MantisLib;

public class MantisPlatform
{
}
