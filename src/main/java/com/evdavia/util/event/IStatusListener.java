/*
 * Callback that receives each StatusEvent, carrying a message, position and display time.
 */
package com.evdavia.util.event;

public interface IStatusListener
{
	void statusChange(StatusEvent evt);
}
