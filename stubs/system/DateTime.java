// Stand-in for the .NET struct System.DateTime, built on the JDK (see README: stubs/).
package system;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class DateTime implements Comparable<DateTime>
{
	private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("M/d/yyyy h:mm:ss a", Locale.US);

	public final LocalDateTime value;

	public DateTime(LocalDateTime value)
	{
		this.value = value;
	}

	public static DateTime get_Now()
	{
		return new DateTime(LocalDateTime.now().withNano(0));
	}

	public int compareTo(DateTime other)
	{
		return value.compareTo(other.value);
	}

	/** Prints like 12/17/2026 3:04:05 AM. */
	public String toString()
	{
		return value.format(FORMAT);
	}
}
