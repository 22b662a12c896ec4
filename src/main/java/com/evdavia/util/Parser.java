package com.evdavia.util;

import java.io.IOException;
import java.io.Reader;

/**
 * Helper methods for simple parsing. These methods are not optimized for
 * performance.  If you have trouble with "holes", try using mark/reset
 * between method invocations.
 *
 */

public class Parser
{
	public static String readStringBetween( Reader r, String begin, String end )
		throws IOException
	{
		readUntil( r, begin );
		return readUntil( r, end );
	}

	public static String readStringBetween( Reader r, String skipto,
			String begin, String end )
		throws IOException
	{
		readUntil( r, skipto );

		return readStringBetween( r, begin, end );
	}

/**
 * Read and discard input until delimiter is reached. Then return the
 * discarded input, <em>excluding</em> the delimiter.
 *
 * <p>The method cannot handle nested delimiters.
 *
 * @param marker stop reading when <code>marker</code> is found.
 *
 * @return <code>null</code> if the end of the stream has been reached.
 */
public static String readUntil( Reader r, String marker )
	throws IOException
{
	String text = null;
	StringBuffer buffer = new StringBuffer();
  
	int ii;
  
	while ((ii = r.read()) != -1) {
		char ch = (char) ii;
		buffer.append( ch );
		String s = buffer.toString();
		if (s.endsWith( marker )) {
			int index = s.indexOf( marker );
			text = s.substring( 0, index );
			break;
		}
	}
	return text;
}
}
