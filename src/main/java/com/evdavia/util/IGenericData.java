package com.evdavia.util;

import java.util.Iterator;

public interface IGenericData extends Cloneable, Comparable
{
	public void clear();

	/**
	 * Create a clone using a shallow copy.
	 */
	public Object clone();

	/**
	 * Compare the data of this instance with another, ignoring local
	 * data such as row selection.
	 * 
	 * @param obj The object to compare with.
	 * @return a negative value, zero or a positive value to indicate
	 * less than, equal and greater than.
	 */
	public int compareTo( Object obj );
	
	/**
	 * Copy the data of the given row to this instance.
	 * 
	 * @param row the row to copy.
	 */
	public void copy( IGenericData row );
	
	/**
	 * Compare this row with the given object. The comparison
	 * will ignore local data such as Selected status.
	 * 
	 * @param obj The object to compare.
	 */
	public boolean equals( Object obj );
	
	/**
	 * Return field data for the given name.
	 *
	 * @param name The field name to retrieve.
	 */
	public Object get( String name );

	public Class getType( String name );
	
	/**
	 * Override for hashMap operations.
	 */
	public int hashCode();

	public Iterator getPropertyNames();
	
	/**
	 * Set field data for the given name.
	 *
	 * @param name The field name to set.
	 * @param type the datatype of the value.
	 * @param value the value to set.
	 * @exception IllegalArgumentException if the named field is not present
	 * or if the given value is not of the
	 * type, or is not assignment-compatible with, the specified Table column.
	 */
	public void set( String name, Class type, Object value );

	public void set( String name, Object value );
	
	/**
	 * Set field data for the given name.
	 * 
	 * @param name The field name to set.
	 * @param value The value to set.
	 * @exception IllegalArgumentException if the named field is not present
	 * or if the given value is not assignment-compatible with the specified
	 * Table column.
	 */
	public void set( String name, int value );
	
	/**
	 * Set field data for the given name.
	 * 
	 * @param name The field name to set.
	 * @param value The value to set.
	 * @exception IllegalArgumentException if the named field is not present
	 * or if the given value is not assignment-compatible with the specified
	 * Table column.
	 */
	public void set( String name, long value );
	
	/**
	 * Set field data for the given name.
	 * 
	 * @param name The field name to set.
	 * @param value The value to set.
	 * @exception IllegalArgumentException if the named field is not present
	 * or if the given value is not assignment-compatible with the specified
	 * Table column.
	 */
	public void set( String name, float value );
	
	/**
	 * Set field data for the given name.
	 * 
	 * @param name The field name to set.
	 * @param value The value to set.
	 * @exception IllegalArgumentException if the named field is not present
	 * or if the given value is not assignment-compatible with the specified
	 * Table column.
	 */
	public void set( String name, double value );
	
	/**
	 * Set field data for the given name.
	 * 
	 * @param name The field name to set.
	 * @param value The value to set.
	 * @exception IllegalArgumentException if the named field is not present
	 * or if the given value is not assignment-compatible with the specified
	 * Table column.
	 */
	public void set( String name, boolean value );
	
	/**
	 * Provide a representation for tracing purposes.
	 * 
	 * @return String A representation for debugging.
	 */
	public String toString();
}
