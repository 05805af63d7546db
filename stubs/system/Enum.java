// Stand-in for the .NET class System.Enum, built on the JDK (see README: stubs/).
package system;

public class Enum
{
	/** The name of the constant value of the enumeration type. */
	public static String GetName(java.lang.reflect.Type type, Object value)
	{
		return ((java.lang.Enum<?>) value).name();
	}
}
