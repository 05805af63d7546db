// Stand-in for the .NET class System.Console, built on the JDK (see README: stubs/).
package system;

public class Console
{
	/** A writer over the current System.out: Ant swaps System.out for each task. */
	public static system.IO.TextWriter get_Out()
	{
		return new system.IO.TextWriter(System.out);
	}
}
