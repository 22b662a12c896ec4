package com.evdavia.util;

import java.awt.Color;
import java.util.StringTokenizer;

/**
 * Provides static utility methods supporting color management.
 */
public class ColorUtilities
{
    private static final double FACTOR = 0.7;
    
    /**
     * Blend the two colors.
     *
     * @param       color1 Color
     * @param       color2 Color
     * @return      Color
     */
    public static Color blend( Color color1, Color color2 )
    {
        int r = average( color1.getRed(), color2.getRed() );
        int g = average( color1.getGreen(), color2.getGreen() );
        int b = average( color1.getBlue(), color2.getBlue() );
        
        return new Color( r, g, b );
    }
    
    /**
     * Make the specified color visibly brighter. Component values
     * below 50 are raised to 50 before brightening, so that dark
     * components also become visible. Fully transparent colors are
     * returned unchanged.
     */
    public static Color brighter( Color color )
    {
        if ( null == color )
        {
            throw new IllegalArgumentException( "color is null" );
        }
        
        Color result = color;
        
        int a = color.getAlpha();
        if ( a > 0 )
        {
            int r = color.getRed();
            int g = color.getGreen();
            int b = color.getBlue();
            
            final int delta = 50;
            
            if ( ( 0 <= r ) && ( r < delta ) )
            {
                r = delta;
            }
            
            if ( ( 0 <= g ) && ( g < delta ) )
            {
                g = delta;
            }
            
            if ( ( 0 <= b ) && ( b < delta ) )
            {
                b = delta;
            }
            
            int r1 = Math.min( (int) ( r / FACTOR ), 255 );
            int g1 = Math.min( (int) ( g / FACTOR ), 255 );
            int b1 = Math.min( (int) ( b / FACTOR ), 255 );
            
            result = new Color( r1, g1, b1, a );
        }
        
        return result;
    }
    
    /**
     * Return a color whose components are the opposites of the
     * specified Color's components.  For example, the result of
     * complement( Color.black ) is Color.white.
     * @param color The source color.
     * @return <code>Color</code>
     */
    public static Color complement( Color color )
    {
        if ( null == color )
        {
            throw new IllegalArgumentException( "color == null" );
        }
        
        Color result = null;
        
        if ( color instanceof JTColor )
        {
            // preserve complement
            result = ((JTColor)color).getComplement();
        }
        else
        {
            int r = Math.abs( 255 - color.getRed() );
            int g = Math.abs( 255 - color.getGreen() );
            int b = Math.abs( 255 - color.getBlue() );
            
            result = new Color( r, g, b );
        }
        
        return result;
    }
    
    /**
     * Create a color from a description. A description naming a known
     * JTColor returns that color; otherwise it must consist of a
     * comma delimited series of integer values in the range
     * 0 to 255. The values represent, in order, red,
     * green, blue and alpha. Omitted trailing values default
     * to 0 for colors and 255 for alpha. 
     *
     * @param description The description.
     * @return Color The constructed color.
     * @exception IllegalArgumentException if description is null.
     * @exception NumberFormatException
     */
    public static Color convertFromString( String description )
    {
        if ( null == description )
        {
            throw new IllegalArgumentException( "colorDesc is null" );
        }
        
        Color color = JTColor.get( description );
        if ( color != null )
        {
            return color;
        }
        
        int r = 0, g = 0, b = 0;
        int a = 255;
        
        StringTokenizer tokens = new StringTokenizer( description, "," );
        
        if ( tokens.hasMoreTokens() )
        {
            r = getIntFromString( tokens.nextToken() );
        }
        
        if ( tokens.hasMoreTokens() )
        {
            g = getIntFromString( tokens.nextToken() );
        }
        
        if ( tokens.hasMoreTokens() )
        {
            b = getIntFromString( tokens.nextToken() );
        }
        
        if ( tokens.hasMoreTokens() )
        {
            a = getIntFromString( tokens.nextToken() );
        }
        
        return new Color( r, g, b, a );
    }
    
    /**
     * Create a string from the given color, using the same format as
     * is expected by convertFromString(). This string can also be used
     * when creating XML attribute values of type CDATA.
     *
     * @param color The color object to be represented.
     * @return String The string representation of the color.
     * @exception IllegalArgumentException if color is null.
     */
    public static String convertToString( Color color )
    {
        if ( null == color )
        {
            throw new IllegalArgumentException( "color is null" );
        }
        
        StringBuffer sb = new StringBuffer();
        sb.append( color.getRed() );
        sb.append( "," );
        sb.append( color.getGreen() );
        sb.append( "," );
        sb.append( color.getBlue() );
        sb.append( "," );
        sb.append( color.getAlpha() );
        
        return sb.toString();
    }
    
    /**
     * Make the specified color darker using Color.darker(),
     * but take no action if the color is fully transparent.
     */
    public static Color darker( Color color )
    {
        if ( null == color )
        {
            throw new IllegalArgumentException( "color is null" );
        }
        
        Color result = color;
        
        if ( color.getAlpha() > 0 )
        {
            result = color.darker();
        }
        
        return result;
    }
    
    public static void main( String[] args )
    {
        Color color = null;
        
        try
        {
            System.err.println( "ColorUtilities.convertToString( " + toString( color ) + " ) = " + convertToString( color ) );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        
        color = Color.orange;
        System.err.println( "ColorUtilities.convertToString( " + toString( color ) + " ) = " + convertToString( color ) );
        
        String description;
        
        description = "alphaBravoTango";
        
        try
        {
            System.err.println( "ColorUtilities.convertFromString( " + description + " ) = " + toString( convertFromString( description ) ) );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        
        description = "255,";
        
        try
        {
            System.err.println( "ColorUtilities.convertFromString( " + description + " ) = " + toString( convertFromString( description ) ) );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        
        description = "255";
        
        try
        {
            System.err.println( "ColorUtilities.convertFromString( " + description + " ) = " + toString( convertFromString( description ) ) );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        
        description = "-255";
        
        try
        {
            System.err.println( "ColorUtilities.convertFromString( " + description + " ) = " + toString( convertFromString( description ) ) );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        
        description = "255, 120, 255, 120";
        
        try
        {
            System.err.println( "ColorUtilities.convertFromString( " + description + " ) = " + toString( convertFromString( description ) ) );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Return a description for the color in the style of java.awt.Color.toString().
     */
    public static String toString( Color color )
    {
        if ( null == color )
        {
            throw new IllegalArgumentException( "color is null" );
        }
        
        StringBuffer sb = new StringBuffer();
        sb.append( "java.awt.Color[r=" );
        sb.append( color.getRed() );
        sb.append( ",g=" );
        sb.append( color.getGreen() );
        sb.append( ",b=" );
        sb.append( color.getBlue() );
        sb.append( ",a=" );
        sb.append( color.getAlpha() );
        sb.append( "]" );
        
        return sb.toString();
    }
    
    /* -- Private -- */
    
    private static int getIntFromString( String theString )
    {
        if ( null == theString )
        {
            throw new IllegalArgumentException( "string is null" );
        }
        
        int result = 0;
        
        theString = theString.trim();
        if ( theString.length() > 0 )
        {
            result = Integer.parseInt( theString );
        }
        
        return result;
    }
    
    private static int average( int i, int j )
    {
        return ( i + j ) / 2;
    }
}
