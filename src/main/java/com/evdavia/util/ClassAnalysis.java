/*
 * Builds and caches a JavaBeans view of a class. getClassAnalysis looks up or creates a
 * ClassAnalysis, whose constructor runs analyzeClass once to find the bean properties and the
 * public no-arg constructor. Each property's read and write methods are stored in two maps keyed
 * by property name, through processMethod. The getters expose these maps and the constructor, and
 * the cached instance is shared by every caller asking for the same class.
 */
package com.evdavia.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Analyze a given java class definition, providing appropriate information
 * and access methods.
 */
public class ClassAnalysis
{
	private static final boolean DEBUG = false;
	
	/** A registry of ClassAnalysis objects. */
	private static Map _analyses = new HashMap();
	
	private Class _class;
	private BeanInfo _beanInfo;
	private Constructor _constructor;
	/**
	 * Property name to read method.
	 */
	private Map _accessorMethods;
	/**
	 * Property name to write method.
	 */
	private Map _mutatorMethods;
	
	/**
	 * Constructor.
	 */
	private ClassAnalysis( Class clazz )
	{
		// Both maps must exist before analyzeClass runs, because it fills them through
		// processMethod.
		_accessorMethods = new HashMap();
		_mutatorMethods = new HashMap();
		analyzeClass( clazz );
	}
	
	public Collection getAccessiblePropertyNames()
	{
		// This is the map's live key view, in no fixed order.
		return _accessorMethods.keySet();
	}
	
	public Method getAccessorMethodFor( String propertyName )
	{
		 return (Method) _accessorMethods.get( propertyName );
	}
	
	public Collection getAccessorMethods()
	{
		return _accessorMethods.values();
	}
	
	public static ClassAnalysis getClassAnalysis( String className )
	{
		// The name is turned into a Class by StringConverter, and the lookup then uses the same
		// cache as the Class overload.
		Class clazz = (Class) StringConverter.convert( className, Class.class );
		return getClassAnalysis( clazz );
	}
	
	public static ClassAnalysis getClassAnalysis( Class clazz )
	{
		ClassAnalysis analysis = (ClassAnalysis) _analyses.get( clazz );
		if ( analysis == null )
		{
			analysis = new ClassAnalysis( clazz );
			_analyses.put( clazz, analysis );
		}
		return analysis;
	}
	
	public String getClassName()
	{
		return _class.getName();
	}
	
	public Collection getMutablePropertyNames()
	{
		return _mutatorMethods.keySet();
	}
	
	public Method getMutatorMethodFor( String propertyName )
	{
		 return (Method) _mutatorMethods.get( propertyName );
	}
	
	public Collection getMutatorMethods()
	{
		return _mutatorMethods.values();
	}
	
	public Constructor getNoArgConstructor()
	{
		return _constructor;
	}
	
    public static final void main( String[] args )
    {
		 // Runs two analyses without printing their results; the only output is the blank line.
		 getClassAnalysis( "com.evdavia.util.ClassAnalysis" );
		System.err.println();
		 getClassAnalysis( "com.evdavia.database.ui.PreferencesData" );
    }
	/* -- Private -- */
	
	private void analyzeClass( Class clazz )
	{
		_class = clazz;
		    
		try
		{
			// Introspector includes inherited properties, so every analysis also has a "class"
			// accessor from getClass.
			_beanInfo = Introspector.getBeanInfo( _class );
		}
		catch ( IntrospectionException e )
		{
				e.printStackTrace();
		}
		    
		try
		{
				// getConstructor with no arguments finds only a public no-arg constructor; without
				// one, the field stays null and getNoArgConstructor returns null.
				_constructor = clazz.getConstructor();
		}
		catch ( NoSuchMethodException e )
		{
				// non-fatal condition
		}
		
		PropertyDescriptor[] desc = _beanInfo.getPropertyDescriptors();
		for ( int i = 0; i < desc.length; i++ )
		{
			String propName = desc[i].getName();
			Method method;
			
			// accessor
			
			method = desc[i].getReadMethod();
			if ( method != null )
			{
				processMethod( _accessorMethods, propName, method );
			}
			
			// mutator
			
			method = desc[i].getWriteMethod();
			if ( method != null )
			{
				processMethod( _mutatorMethods, propName, method );
			}
		}
	}
	
	/**
	 * Record the given method, using the String registration rule - prefer
	 * the methods which handle String instances.
	 */
	private void processMethod( Map methodRegistry, String propertyName, Method method )
	{
		// generally, the latest method for a property replaces an earlier one
		boolean register = true;
		
		// however, keep an existing method which handles String instances
		if ( methodRegistry.containsKey( propertyName ) )
		{
			Method existing = (Method) methodRegistry.get( propertyName );

			// Example: if setName(String) is already stored and setName(int) arrives, the String
			// one stays. In the reverse order, the int one is replaced.
			if ( existing.getParameterTypes()[0] == String.class )
			{
				// don't register the current
				register = false;
			}				
		}
		
		if ( register )
		{
				methodRegistry.put( propertyName, method );	
		}		
	}
}
