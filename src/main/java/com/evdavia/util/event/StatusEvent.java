/*
 * Immutable status message holding its text, an optional position and a display time; every
 * constructor chains to the message-only one, which sets the default time.
 */
package com.evdavia.util.event;

public class StatusEvent
{
	public static final int FOREVER_DISPLAY_TIME = -1;
	public static final int DEFAULT_DISPLAY_TIME = 3000;

	private int _displayTime;
	private String _message;
	/**
	 * Stays zero when a constructor without a position is used.
	 */
	private int _position;

	public StatusEvent(String message)
	{
		_displayTime = DEFAULT_DISPLAY_TIME;
		_message = message;
	}

	public StatusEvent(String message, int displayTime)
	{
		this(message);
		_displayTime = displayTime;
	}

	public StatusEvent(int position, String message)
	{
		this(message);
		_position = position;
	}

	public StatusEvent(int position, String message, int displayTime)
	{
		this(position, message);
		_displayTime = displayTime;
	}

	public int getDisplayTime()
	{
		return _displayTime;
	}

	public String getMessage()
	{
		return _message;
	}

	public int getPosition()
	{
		return _position;
	}
}
