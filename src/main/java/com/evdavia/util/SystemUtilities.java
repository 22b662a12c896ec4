package com.evdavia.util;

import javax.swing.UIManager;

/**
 * A collection of global system utility methods that provide
 * information about the current environment.  These methods
 * assume that certain properties have names that do not change
 * from one release to another -- a dangerous assumption.
 *
 */

public class SystemUtilities
{
public static boolean isMacApplication()
{
	boolean answer = false;
  
	try {
		// Checks the mrj.version system property for a Macintosh.
		answer = (System.getProperty( "mrj.version" ) != null);
  } catch (Exception e) {
    System.err.println( "Caught exception and ignored it:" );
    e.printStackTrace();
  }
  
  return answer;
}
public static boolean isSystemLAF()
{
	String sysLAFName = UIManager.getSystemLookAndFeelClassName();
	String currentLAFName =
		UIManager.getLookAndFeel().getClass().getName();

	return sysLAFName.equals( currentLAFName );
}
public static boolean isWindowsApplication()
{
	boolean answer = false;
  
	try {
		// Checks the os.name system property for a Windows string.
		answer = System.getProperty( "os.name" ).startsWith( "Windows" );
	} catch (Exception e) {
		System.err.println( "Caught exception and ignored it:" );
		e.printStackTrace();
	}

	return answer;
}
}
