/*
 * Broadcasts StatusEvent objects to registered listeners; each convenience overload builds an
 * event and passes it to fireStatusChange(StatusEvent). The list is locked on itself for every
 * change and every copy.
 */
package com.evdavia.util.event;

import java.util.ArrayList;
import java.util.List;

public class StatusManager
{
	private List _listeners;

	public StatusManager()
	{
		_listeners = new ArrayList();
	}

	public void addStatusListener(IStatusListener l)
	{
		synchronized (_listeners)
		{
			// A listener already present by equals is not added again, so each one hears an event
			// only once.
			if (!_listeners.contains(l))
			{
				_listeners.add(l);
			}
		}
	}

	public void fireStatusChange(String message)
	{
		fireStatusChange(new StatusEvent(message));
	}

	public void fireStatusChange(String message, int displayTime)
	{
		fireStatusChange(new StatusEvent(message, displayTime));
	}

	public void fireStatusChange(int position, String message)
	{
		fireStatusChange(new StatusEvent(position, message));
	}

	public void fireStatusChange(int position, String message, int displayTime)
	{
		fireStatusChange(new StatusEvent(position, message, displayTime));
	}

	public void fireStatusChange(StatusEvent evt)
	{
		if (!_listeners.isEmpty())
		{
			List targets = null;

			// notify a snapshot so listeners may add or remove themselves while being notified
			synchronized (_listeners)
			{
				targets = new ArrayList(_listeners);
			}

			int size = targets.size();

			for (int i = 0; i < size; i++)
			{
				IStatusListener listener = (IStatusListener) targets.get(i);

				// Listeners run outside the lock, in the order they were added; an exception
				// thrown here skips the remaining listeners.
				listener.statusChange(evt);
			}
		}
	}

	public void removeStatusListener(IStatusListener l)
	{
		synchronized (_listeners)
		{
			// Removing a listener that is not in the list changes nothing.
			_listeners.remove(l);
		}
	}
}
