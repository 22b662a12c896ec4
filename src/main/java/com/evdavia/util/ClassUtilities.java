/*
 * Derives package and simple-class names from a class's fully qualified name.
 */
package com.evdavia.util;

import java.io.File;

/**
 * Static utility methods supporting Java class-based information extraction.
 */
public class ClassUtilities
{
	public static String getPackageAsFilepath( Class clazz )
	{
		return getPackageName( clazz ).replace( '.', File.separator.charAt( 0 ) );
	}

	public static String getPackageName( Class clazz )
	{
		String name = clazz.getName();
		int index = name.lastIndexOf( '.' );
		// A class in the default package, such as "Foo", has no dot and yields "".
		return ( index < 0 ) ? "" : name.substring( 0, index );
	}

	public static String getSimpleClassName( Class clazz )
	{
		String name = clazz.getName();
		int index = name.lastIndexOf( '.' );
		// With no dot the index is -1, so the whole name is returned.
		return name.substring( index + 1 );
	}
}
