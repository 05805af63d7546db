// Stand-in for the Vault client library's event engine (see README: stubs/).
package VaultClientOperationsLib;

import java.util.ArrayList;
import java.util.List;

public class EventEngine
{
	private final List<Object[]> listeners = new ArrayList<Object[]>();

	/** Registers the listener for events of the class named eventTypeName. */
	public void addListener(Object listener, String eventTypeName)
	{
		listeners.add(new Object[] {listener, eventTypeName});
	}

	public void removeListener(Object listener, String eventTypeName)
	{
		for (int i = 0; i < listeners.size(); i++)
		{
			if (listeners.get(i)[0] == listener && listeners.get(i)[1].equals(eventTypeName))
			{
				listeners.remove(i);
				return;
			}
		}
	}

	/** Hands the event to each listener registered for its class, through its public HandleEvent. */
	public void Raise(Object event)
	{
		for (Object[] entry : new ArrayList<Object[]>(listeners))
		{
			if (entry[1].equals(event.getClass().getName()))
			{
				try
				{
					entry[0].getClass().getMethod("HandleEvent", event.getClass()).invoke(entry[0], event);
				}
				catch (ReflectiveOperationException e)
				{
					throw new RuntimeException("HandleEvent failed: " + e, e);
				}
			}
		}
	}
}
