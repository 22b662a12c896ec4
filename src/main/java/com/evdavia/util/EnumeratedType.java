package com.evdavia.util;

import com.evdavia.commongui.ApplicationSupport;

/**
 * This is the base class for enumerated type definitions.
 */
public abstract class EnumeratedType implements IEnumeratedType
{
	/** The name of this enumeration. */
	private String _name;
	
	/**
	 * Key for the display text, formed as prefix followed by name.
	 */
	private String _resourceKey;

	/** The ordinal value of this enumeration. */
	private int _ordinal;
	
	/**
	 * Constructor.
	 */
	protected EnumeratedType( String name )
	{
		// Empty prefix, so the resource key is the name itself.
		this( name, "" );
	}

	/**
	 * Constructor.
	 */
	protected EnumeratedType( String name, String prefix )
	{
		_name = name;

		_resourceKey = prefix + _name;		
	}

	public String getName()
	{
		return _name;
	}

	/**
	 * Comparison function to support sorting and swapping. Can also be used
	 * to test for equality.
	 * 
	 * @param obj The instance against which to compare.
	 * @return int The comparison result.
	 */
	public int compareTo( Object obj )
	{
		// Throws ClassCastException for anything that is not an EnumeratedType; equals checks the
		// type first.
		return _ordinal - ((EnumeratedType) obj)._ordinal;
	}

	/**
	 * Test for equality.
	 * 
	 * @param obj Object
	 * @return boolean
	 */
	public boolean equals( Object obj )
	{
		// Equality rests on the ordinal only; names are not compared.
		return ( obj instanceof EnumeratedType ) && ( compareTo( obj ) == 0 );
	}

	/**
	 * Override to support collections.
	 * 
	 * @return int
	 */
	public int hashCode()
	{
		// Consistent with equals, which also uses only the ordinal.
		return _ordinal;
	}
	
	/**
	 * Get the integer value of this enumeration.
	 * 
	 * @return int
	 */
	public int intValue()
	{
		return _ordinal;
	}

	public String toString()
	{
		// Returns localized display text, not the persistent name from getName.
		return ApplicationSupport.getResource( _resourceKey );
	}
	
	/* -- Protected -- */
	
	protected void setOrdinal( int value )
	{
		// Until this is called the ordinal is 0.
		_ordinal = value;
	}
}
