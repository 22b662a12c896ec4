/*
 * Named RGB colors that register themselves by lowercase name, and by alternate name if one is
 * given, in one shared static map as they are constructed. The static constants build a
 * twelve-step hue wheel and a twelve-step grayscale ramp, and the static block then links each of
 * them to a complement six steps away and to its two wrap-around neighbours. Any other color works
 * out its analogous pair and complement on first request by channel arithmetic, and caches and
 * registers the new colors. Static fields initialize in textual order, so the map, the constants
 * and the static block must stay in their present order.
 */
package com.evdavia.util;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

/**
 * The JTColor invariant may be useful for generating graphics that relate visually to each other.  The
 * basic properties are best described with a color wheel.
 * <p>
 * There are three primary colors: <em>red</em>, <em>yellow</em>, and <em>blue</em>.  When these colors
 * are blended, evenly in pairs, three <em>secondary</em> colors (<em>green</em>, <em>orange</em>, and
 * <em>purple</em>) are produced.  When blending a primary and a secondary color, six <em>tertiary</em>
 * colors are produced.
 *
 * <p>For an analogous color (i.e. similar to another color), consider the colors that are on
 * either side of a color on the color wheel.  For example, the analogous colors for purple are:
 * red-purple and blue-purple. 
 * 
 * <p>For complementary color, consider the color that is on the opposite side of the wheel, directly
 * across from the color.
 *
 */

public class JTColor extends Color
	implements Comparable
{
/**
 * Registry shared by every constructor call, including colors derived later by getAnalogous and
 * getComplement; a later color with the same lowercase name replaces the earlier entry. It must be
 * declared above the constants, or their constructors would find it still null.
 */
private static Map _colors = new HashMap();
public static final String PRIMARY = "primary";
public static final String SECONDARY = "secondary";
public static final String TERTIARY = "tertiary";
public static final String GRAYSCALE = "grayscale";

public static final JTColor RED = new JTColor( "red",	Color.RED, PRIMARY );
public static final JTColor YELLOW = new JTColor( "yellow",	Color.YELLOW, PRIMARY );
public static final JTColor BLUE = new JTColor( "blue",	Color.BLUE, PRIMARY );

public static final JTColor GREEN = new JTColor( "green",	0, 128, 0, SECONDARY, "blue-yellow" );
public static final JTColor ORANGE = new JTColor( "orange",	255, 128, 0, SECONDARY, "yellow-red" );
public static final JTColor PURPLE = new JTColor( "purple",	128, 0, 128, SECONDARY, "red-blue" );

/**
 * The blended constants read YELLOW, ORANGE, RED, PURPLE, BLUE and GREEN, so each must stay below
 * the constants it blends.
 */
public static final JTColor YELLOW_ORANGE = new JTColor( "cantaloupe", ColorUtilities.blend(YELLOW,ORANGE), TERTIARY, "yellow-orange" );
public static final JTColor RED_ORANGE = new JTColor( "burnt orange", ColorUtilities.blend(RED,ORANGE), TERTIARY, "red-orange" );
public static final JTColor RED_PURPLE = new JTColor( "raspberry", ColorUtilities.blend(RED,PURPLE), TERTIARY, "red-purple" );
public static final JTColor BLUE_PURPLE = new JTColor( "blueberry", ColorUtilities.blend(BLUE,PURPLE), TERTIARY, "blue-purple" );
public static final JTColor BLUE_GREEN = new JTColor( "cyan",	0, 192, 192, TERTIARY, "blue-green" );
public static final JTColor YELLOW_GREEN = new JTColor( "lime", ColorUtilities.blend(YELLOW,GREEN), TERTIARY, "yellow-green" );
/**
 * These aliases are the same instances, so they add no registry entries and compare identical to
 * the wheel constants.
 */
public static final JTColor CANTALOUPE = YELLOW_ORANGE;
public static final JTColor BURNT_ORANGE = RED_ORANGE;
public static final JTColor RASPBERRY = RED_PURPLE;
public static final JTColor BLUEBERRY = BLUE_PURPLE;
public static final JTColor CYAN = BLUE_GREEN;
public static final JTColor LIME = YELLOW_GREEN;
public static final JTColor BROWN = new JTColor( "brown",	153, 102, 51 );
/**
 * MAGENTA has no type and is on neither list, so getAnalogous and getComplement compute its
 * relations on demand.
 */
public static final JTColor MAGENTA = new JTColor( "magenta", 255, 0, 255, null, "fuchsia" );

public static final JTColor MAROON = new JTColor( "maroon",	128, 0, 0 );
public static final JTColor OLIVE = new JTColor( "olive",	128, 128, 0 );
public static final JTColor NAVY = new JTColor( "navy",	0, 0, 128 );
public static final JTColor TEAL = new JTColor( "teal",	0, 128, 128 );

public static final JTColor BLACK = new JTColor( "black", Color.BLACK, GRAYSCALE, "licorice" );

public static final JTColor LEAD = new JTColor( "lead", 25, 25, 25, GRAYSCALE );
public static final JTColor TUNGSTEN = new JTColor( "tungsten", 51, 51, 51, GRAYSCALE );
public static final JTColor IRON = new JTColor( "iron", 76, 76, 76, GRAYSCALE );
public static final JTColor STEEL = new JTColor( "steel", 102, 102, 102, GRAYSCALE );
public static final JTColor TIN = new JTColor( "tin", 127, 127, 127, GRAYSCALE );
public static final JTColor NICKEL = new JTColor( "nickel", Color.GRAY, GRAYSCALE, "gray" );
public static final JTColor ALUMINUM = new JTColor( "aluminum", 153, 153, 153, GRAYSCALE );
public static final JTColor MAGNESIUM = new JTColor( "magnesium", 179, 179, 179, GRAYSCALE );
public static final JTColor SILVER = new JTColor( "silver", 204, 204, 204, GRAYSCALE, "light gray" );
public static final JTColor MERCURY = new JTColor( "mercury", 230, 230, 230, GRAYSCALE );
public static final JTColor WHITE = new JTColor( "white", Color.WHITE, GRAYSCALE, "snow" );

private JTColor _complement;
private String _alternateName;
private String _name;
private String _type;
private JTColor[] _analogous;
/**
 * Scale used by adjustAway and adjustToward.
 */
private double _factor = 1.5;

static {
	/*
	 * populate color wheel analogous/complement relationships.
	 */
	JTColor[] wheel = getColorWheelColors();
	// For twelve entries the offset is 6, so BLUE at index 8 maps to 14 - 12 = 2, which is ORANGE,
	// and YELLOW at index 0 pairs with PURPLE at index 6.
	int lastIndex = wheel.length - 1;
	int offset = wheel.length / 2;
	for (int ii = 0; ii < wheel.length; ++ii) {
		int colorIndex = (ii + offset);
		if (colorIndex > lastIndex) {
			colorIndex -= wheel.length;
		}
		wheel[ii].setComplement( wheel[colorIndex] );
		// Neighbours wrap at both ends: index 0 takes 11 and 1 as its low and high, and index 11
		// takes 10 and 0.
		int lowColorIndex = (ii > 0) ? (ii - 1) : lastIndex;
		int highColorIndex = (ii < lastIndex) ? ii + 1 : 0;
		wheel[ii].setAnalogous( wheel[lowColorIndex], wheel[highColorIndex] );
	}
	
	/*
	 * populate grayscale analogous/complement relationships.
	 */
	JTColor[] grayscale = getGrayscaleColors();
	// The same rule runs over the grayscale list, so BLACK pairs with TIN at index 6, not WHITE,
	// and BLACK's neighbours are WHITE and LEAD.
	lastIndex = grayscale.length - 1;
	offset = grayscale.length / 2;
	for (int ii = 0; ii < grayscale.length; ++ii) {
		int colorIndex = (ii + offset);
		if (colorIndex > lastIndex) {
			colorIndex -= grayscale.length;
		}
		grayscale[ii].setComplement( grayscale[colorIndex] );
		int lowColorIndex = (ii > 0) ? (ii - 1) : lastIndex;
		int highColorIndex = (ii < lastIndex) ? ii + 1 : 0;
		grayscale[ii].setAnalogous( grayscale[lowColorIndex], grayscale[highColorIndex] );
	}
}

public JTColor( String name, int red, int green, int blue ) {
	this( name, red, green, blue, null );
}

public JTColor( String name, Color color, String type ) {
	this( name, color, type, null );
}

public JTColor( String name, Color color, String type, String alternateName ) {
	this( name, color.getRed(), color.getGreen(), color.getBlue(), type, alternateName );
}

public JTColor( String name, int red, int green, int blue, String type ) {
	this( name, red, green, blue, type, null );
}

/**
 * The name is checked only after super has run, and is lowercased before it is stored, so lookups
 * through get match names case-insensitively.
 */
public JTColor( String name, int red, int green, int blue, String type, String alternateName ) {
	super( red, green, blue );
	if (name == null) throw new IllegalArgumentException( "name == null" );

	name = name.toLowerCase();
	setName( name );
	setType( type );
	_colors.put( name, this );
	
	if (alternateName != null) {
		alternateName = alternateName.toLowerCase();
		setAlternateName( alternateName );
		_colors.put( alternateName, this );	
	}
}

public void setAlternateName( String name ) {
	_alternateName = name;
}

public String getAlternateName() {
	return _alternateName;
}

public void setAnalogous( JTColor c1, JTColor c2 ) {
	_analogous = new JTColor[2];
	_analogous[0] = c1;
	_analogous[1] = c2;
}

public JTColor[] getAnalogous() {
/*
 * this is "a couple clicks away" (rather than immediate) using this method to determine
 * analagous colors.
 */
	if ((_analogous == null) && (this != WHITE) && (this != BLACK)) {
		int myRed = getRed();
		int myGreen = getGreen();
		int myBlue = getBlue();
		_analogous = new JTColor[2];

		// Ties can set more than one flag, and the if-chains below then pick red first, then blue,
		// then green. For BROWN (153,102,51) red wins: the low color becomes (229,153,51) and the
		// high color (153,102,76).
		boolean redPredominant = ((myRed >= myGreen) && (myRed >= myBlue));
		boolean bluePredominant = ((myBlue >= myRed) && (myBlue >= myGreen));
		boolean greenPredominant = ((myGreen >= myRed) && (myGreen >= myBlue));

		int newRed = myRed;
		int newGreen = myGreen;
		int newBlue = myBlue;
		if (redPredominant) {
			newRed = adjustToward( myRed );
			newGreen = adjustToward( myGreen );
		} else if (bluePredominant) {
			newRed = adjustToward( myRed );
			newBlue = adjustAway( myBlue );
		} else if (greenPredominant) {
			newRed = adjustAway( myRed );
			newGreen = adjustAway( myGreen );
			newBlue = adjustToward( myBlue );
		}
		// The constructor lowercases this name, so the new color is registered as
		// "<name>analogouslow".
		_analogous[0] = new JTColor( _name+"AnalogousLow", newRed, newGreen, newBlue );

		newRed = myRed;
		newGreen = myGreen;
		newBlue = myBlue;
		if (redPredominant) {
			newRed = adjustAway( myRed );
			newBlue = adjustToward( myBlue );
		} else if (bluePredominant) {
			newRed = adjustToward( myRed );
			newGreen = adjustToward( myGreen );
			newBlue = adjustAway( myBlue );
		} else if (greenPredominant) {
			newRed = adjustToward( myRed );
			newGreen = adjustAway( myGreen );
		}
		_analogous[1] = new JTColor( _name+"AnalogousHigh", newRed, newGreen, newBlue );
	}
	// A copy is returned so callers cannot overwrite the cached pair.
	JTColor[] analogous = new JTColor[_analogous.length];

	System.arraycopy( _analogous, 0, analogous, 0, _analogous.length );

	return analogous;
}

public static JTColor[] getColorWheelColors() {
	JTColor[] wheel = new JTColor[12];

	wheel[0] = YELLOW;
	wheel[1] = YELLOW_ORANGE;
	wheel[2] = ORANGE;
	wheel[3] = RED_ORANGE;
	wheel[4] = RED;
	wheel[5] = RED_PURPLE;
	wheel[6] = PURPLE;
	wheel[7] = BLUE_PURPLE;
	wheel[8] = BLUE;
	wheel[9] = BLUE_GREEN;
	wheel[10] = GREEN;
	wheel[11] = YELLOW_GREEN;

	return wheel;
}

public static JTColor[] getGrayscaleColors() {
	JTColor[] scale = new JTColor[12];

	scale[0] = BLACK;
	scale[1] = LEAD;
	scale[2] = TUNGSTEN;
	scale[3] = IRON;
	scale[4] = STEEL;
	scale[5] = NICKEL;
	scale[6] = TIN;
	scale[7] = ALUMINUM;
	scale[8] = MAGNESIUM;
	scale[9] = SILVER;
	scale[10] = MERCURY;
	scale[11] = WHITE;

	return scale;
}

public static Iterator colorIterator() {
	// The TreeSet orders colors by compareTo and keeps one entry per object, so alternate names do
	// not add duplicates, and two distinct colors with equal RGB collapse into one element.
	TreeSet ts = new TreeSet( _colors.values() );
	return ts.iterator();
}

public static JTColor get( String name ) {
	// A null name throws NullPointerException here, and an unknown name returns null.
	name = name.toLowerCase();
	return (JTColor) _colors.get( name );
}

public void setComplement( JTColor c ) {
	_complement = c;
}

public JTColor getComplement() {
	if (_complement == null) {
		// Each channel is inverted, so MAROON (128,0,0) gets (127,255,255), cached and registered
		// as "marooncomplement".
		int r = Math.abs( 255 - getRed() );
		int g = Math.abs( 255 - getGreen() );
		int b = Math.abs( 255 - getBlue() );

		_complement = new JTColor( _name+"Complement", r, g, b );
	}
	return _complement;
}

public void setName( String name ) {
	_name = name;
}

public String getName() {
	return _name;
}

public static Map getPrimaryColors() {
	// A fresh map is built on each call, so callers may change it without touching the constants.
	Map colors = new HashMap();

	colors.put( "red", RED );
	colors.put( "yellow", YELLOW );
	colors.put( "blue", BLUE );

	return colors;
}

public static Map getSecondaryColors() {
	Map colors = new HashMap();

	colors.put( "green", GREEN );
	colors.put( "orange", ORANGE );
	colors.put( "purple", PURPLE );

	return colors;
}

public static Map getTertiaryColors() {
	Map colors = new HashMap();

	colors.put( "yellow-orange", YELLOW_ORANGE );
	colors.put( "red-orange", RED_ORANGE );
	colors.put( "red-purple", RED_PURPLE );
	colors.put( "blue-purple", BLUE_PURPLE );
	colors.put( "blue-green", BLUE_GREEN );
	colors.put( "yellow-green", YELLOW_GREEN );

	return colors;
}

public void setType( String type ) {
	_type = type;
}

public String getType() {
	return _type;
}

public int compareTo( Object o ) {
	JTColor c = (JTColor) o;
	// Zero channels are raised to 1 so that a product is never zero; the largest product, 255³ =
	// 16,581,375, fits in an int. RED (255,0,0) and BLUE (0,0,255) both give 255, so the tie falls
	// to red, 255 - 1 = 254, and RED sorts after BLUE.
	int m1 = Math.max( getRed(), 1 );
	int m2 = Math.max( getGreen(), 1 );
	int m3 = Math.max( getBlue(), 1 );

	int n1 = Math.max( c.getRed(), 1 );
	int n2 = Math.max( c.getGreen(), 1 );
	int n3 = Math.max( c.getBlue(), 1 );
	int value = m1*m2*m3 - n1*n2*n3;
	// The tie-breaks run only when the RGB values differ; equal RGB returns 0.
	if (value == 0 && ! super.equals( o ) ) {
		value = m1 - n1;
		if (value == 0) {
			value = m2 - n2;
			if (value == 0)
				value = m3 - n3;
		}
	}
	return value;
}

public String toString() {
	// Produces, for example, "nickel (gray) 128,128,128 grayscale".
	StringBuffer buffer = new StringBuffer();

	buffer.append( _name );
	if (_alternateName != null) {
		buffer.append( " (" );
		buffer.append( _alternateName );
		buffer.append( ")" );
	}
	buffer.append( " " );
	buffer.append( getRed() );	
	buffer.append( "," );	
	buffer.append( getGreen() );	
	buffer.append( "," );	
	buffer.append( getBlue() );	
	if (_type != null) {
		buffer.append( " " );
		buffer.append( _type );
	}

	return buffer.toString();
}

private int adjustAway( int value ) {
/*
 * decrease the color channel since it is already bright.
 */
	int result = value;
	// Only channels of 200 or more are reduced, and the compound division truncates, so 255
	// becomes 170.
	if (result >= 200) {
		result /= _factor;
	}
	return result;
}

private int adjustToward( int value ) {
/*
 * increase the color channel, capped at 255.
 */
	int result = value;
	 // A zero channel cannot be scaled, so it jumps to 85; any other value is multiplied by 1.5
	 // and capped at 255, so 100 becomes 150 and 200 becomes 255.
	 if (result == 0) {
	 	result = 85;
	} else {
		result = (int) Math.min( _factor*result, 255 ); 
	}
	return result;
}
}
