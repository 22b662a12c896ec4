package com.evdavia.util;

import java.awt.Color;
import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * For converting a string to an object and vice-versa.
 *
 */

public class StringConverter
{
/**
 * Parameter signature used to look up a public static valueOf(String).
 */
public static final Class[] STRING_CLASS_ARRAY = { String.class };
/**
 * This method returns an object of type parameterType.  The value parameter
 * is converted as needed for the parameterType.  If parameterType == String,
 * then the value String is returned.  For other types, certain common
 * types are handled specially: the primitives int, long, float, double and
 * boolean, as well as Class, Color, Font and Date.  For any other type,
 * its static valueOf( String ) method is invoked with value as the parameter.
 */
public static Object convert( String value, Class parameterType )
{
	// Stays null when a conversion below fails; those failures are printed, not thrown.
	Object parameter = null;

	// Only primitive types match in this chain. Wrapper classes such as Integer.class fall through
	// to the valueOf lookup. NumberFormatException from the numeric parsers is not caught, and
	// Boolean.valueOf yields false for anything but "true" in any case.
	if (parameterType == String.class) {
		parameter = value;
	} else if (parameterType == Integer.TYPE)
		parameter = Integer.valueOf( value );
	else if (parameterType == Long.TYPE)
		parameter = Long.valueOf( value );
	else if (parameterType == Float.TYPE)
		parameter = Float.valueOf( value );
	else if (parameterType == Double.TYPE)
		parameter = Double.valueOf( value );
	else if (parameterType == Boolean.TYPE)
		parameter = Boolean.valueOf( value );
	else if (parameterType == Class.class) {
		try {
			parameter = Class.forName( value );
		} catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace();
		}
	} else if (parameterType == Color.class) {
		parameter = ColorUtilities.convertFromString( value );
	} else if (parameterType == Font.class) {
		parameter = FontUtilities.convertFromString( value );
	} else if (parameterType == Date.class) {
		try {
			// Uses the same default-locale date-time format as convert(Object), so a string made
			// there parses back here in the same locale.
			DateFormat fmt = DateFormat.getDateTimeInstance();
			parameter = fmt.parse( value );
		} catch (ParseException pe) {
			pe.printStackTrace();
		}
	} else {
		Method method = null;
		try {
			method = parameterType.getMethod( "valueOf", STRING_CLASS_ARRAY );
		} catch (NoSuchMethodException nsme) {
			System.err.println( "error attempting to convert value = "+
				value+" to class "+parameterType );
			nsme.printStackTrace();
		}
		if (method != null) {
			try {
				// valueOf is static, so the receiver argument is ignored.
				parameter = method.invoke( parameterType, new Object[] {value} );
			} catch (IllegalAccessException iae) {
				System.err.println( "error attempting to convert value = "+
					value+" to class "+parameterType );
				iae.printStackTrace();
			} catch (InvocationTargetException ite) {
				System.err.println( "error attempting to convert value = "+
					value+" to class "+parameterType );
				ite.printStackTrace();
			}
		} else {
			System.out.println( "Need to handle data conversion for "+
				"parameterType = "+parameterType );
		}
	}
	return parameter;
}

/**
 * This method is the inverse of convert( String, Class ).  For most
 * data types, value is converted as value.toString().  The conversions
 * for Color, Font, and Date are handled specially.  
 */
public static String convert( Object value )
{
	// value must not be null, because anything that matches none of the types reaches
	// value.toString().
	String parameter = null;

	if (value instanceof java.awt.Color) {
		parameter = ColorUtilities.convertToString( (Color) value );
	} else if (value instanceof java.awt.Font) {
		parameter = FontUtilities.convertToString( (Font) value );
	} else if (value instanceof java.util.Date) {
		DateFormat fmt = DateFormat.getDateTimeInstance();
		parameter = fmt.format( (Date) value );
	} else {
		parameter = value.toString();
	}
	return parameter;
}
public static void main( String[] args )
{
	String value = "1234";
	Class parameterType = String.class;
	Object parameterValue = StringConverter.convert( value, parameterType );

	System.out.println( "convert( \""+value+"\", "+parameterType+".class ) = "+
		parameterValue+" ("+parameterValue.getClass()+")" );
	// Integer.class takes the reflective valueOf path, while Integer.TYPE below takes the direct
	// branch. Both print class Integer because the result is boxed.
	parameterType = Integer.class;
	parameterValue = StringConverter.convert( value, parameterType );
	System.out.println( "convert( \""+value+"\", "+parameterType+".class ) = "+
		parameterValue+" ("+parameterValue.getClass()+")" );
	value = "12.34";
	parameterType = Double.class;
	parameterValue = StringConverter.convert( value, parameterType );
	System.out.println( "convert( \""+value+"\", "+parameterType+".class ) = "+
		parameterValue+" ("+parameterValue.getClass()+")" );
	value = "1234";
	parameterType = Integer.TYPE;
	parameterValue = StringConverter.convert( value, parameterType );
	System.out.println( "convert( \""+value+"\", "+parameterType+".class ) = "+
		parameterValue+" ("+parameterValue.getClass()+")" );
}
}
