package com.evdavia.util;

/**
 * This is the base interface for enumerated type definitions.
 */
public interface IEnumeratedType extends Comparable
{
	/**
	 * Test for equality.
	 * 
	 * @param obj Object
	 * @return boolean
	 */
	public boolean equals( Object obj );

	/**
	 * Override to support collections.
	 * 
	 * @return int
	 */
	public int hashCode();
	
	/**
	 * Comparison function to support sorting and swapping. Can also be used
	 * to test for equality.
	 * 
	 * @param obj The instance against which to compare.
	 * @return int The comparison result.
	 */
	public int compareTo( Object obj );
	
	/**
	 * Get the integer equivalent of this enumeration.
	 * 
	 * @return int
	 */
	public int intValue();

	/**
	 * Get the name of this instance. This is the persistent name for the enumeration
	 * and not the display name.
	 * 
	 * @return String
	 */
	public String getName();

	/**
	 * Return the instance description.
	 * 
	 * @return String
	 */
	public String toString();
}
