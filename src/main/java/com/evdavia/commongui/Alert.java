/*
 * Shows an exception to the user in a modal error dialog after printing its stack trace. Six
 * convenience overloads pass null for any missing owner, prefix or suffix and delegate to the
 * four-argument showException. That method builds the message text and reads the dialog title from
 * the ResourceProvider instance. main creates that instance before its first call.
 */
package com.evdavia.commongui;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;

/**

 * Utility Class to handle Exceptions
 *
 */
public class Alert
{

	/**
	 * Demo that opens one dialog per overload, using a new Frame as owner for the last four.
	 */
	public static void main (String args[])
	{

		Frame f = new Frame();
		List packageNames = new ArrayList();
		packageNames.add("com.evdavia.commongui.resources");
		ResourceProvider.createInstance(packageNames, Locale.getDefault());
		Alert.showException(new RuntimeException("Boo!"));
		Alert.showException("prefix", new RuntimeException("Boo!"));
		Alert.showException(new RuntimeException("Boo!"), "suffix");
		Alert.showException(f, new RuntimeException("Boo!"));
		Alert.showException(f, "prefix", new RuntimeException("Boo!"));
		Alert.showException(f, new RuntimeException("Boo!"), "suffix");
		Alert.showException(f, "prefix", new RuntimeException("Boo!"), "suffix");
	}


	public static void showException (Exception exception)
	{
		showException(null, null, exception, null);
	}

	public static void showException (String prefix, Exception exception)
	{
		showException(null, prefix, exception, null);
	}

	public static void showException (Exception exception, String suffix)
	{
		showException(null, null, exception, suffix);
	}

	public static void showException (Frame owner, Exception exception)
	{
		showException(owner, null, exception, null);
	}

	public static void showException (Frame owner, String prefix, Exception exception)
	{
		showException(owner, prefix, exception, null);
	}

	public static void showException (Frame owner, Exception exception, String suffix)
	{
		showException(owner, null, exception, suffix);
	}

	public static void showException (Frame owner, String prefix, Exception exception, String suffix)
	{

		// Null or empty prefix and suffix are skipped, so no blank lines appear; with both set the
		// text is "prefix\njava.lang.RuntimeException: Boo!\nsuffix".
		exception.printStackTrace();
		StringBuffer message = new StringBuffer();

		if ((prefix != null) && (prefix.length() > 0))
		{
			message.append(prefix);
			message.append("\n");
		}

		message.append(exception);

		if ((suffix != null) && (suffix.length() > 0))
		{
			message.append("\n");
			message.append(suffix);
		}

		String title = ResourceProvider.getInstance().getString("STRING_errorTitle", "Error");
		// A null owner makes JOptionPane use its default frame, and the call blocks until the
		// dialog is dismissed.
		JOptionPane.showMessageDialog(owner,
		message.toString(),
		title,
		JOptionPane.ERROR_MESSAGE);
	}

}
