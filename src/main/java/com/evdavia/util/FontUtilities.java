package com.evdavia.util;

import java.awt.Font;
import java.util.StringTokenizer;

import javax.swing.UIManager;

/**
 * Provides static utility methods supporting font management.
 *
 */
public class FontUtilities
{
    private static final String PLAIN_STRING = "plain";
    private static final String BOLD_STRING = "bold";
    private static final String ITALIC_STRING = "italic";
    private static final String BOLD_ITALIC_STRING = "bold_italic";
    /**
     * Same value as Font.BOLD | Font.ITALIC, that is 1 | 2.
     */
    private static final int BOLD_ITALIC_INT = 3;
    
    /**
     * Create a font from a string description. The description must be of the form
     * "fontName, stylename, fontSize".
     * The fontName value must be recognized by the Java installation. The
     * styleName must be one of the following values, ignoring case: "PLAIN",
     * "BOLD", "ITALIC" or "BOLD_ITALIC".
     *
     * @param fontDesc The font description.
     * @return Font The corresponding Font value.
     * @exception IllegalArgumentException if fontDesc is null.
     */
    public static Font convertFromString( String fontDesc )
    {
        if ( null == fontDesc )
        {
            throw new IllegalArgumentException( "fontDesc is null" );
        }
        
        // default to Helvetica plain 12 point font
        String fontName = "Helvetica";
        int fontStyle = Font.PLAIN;
        int fontSize = 12;
        
        // StringTokenizer skips empty fields, so "Arial,,8" makes "8" the style, which then
        // throws.
        StringTokenizer tokens = new StringTokenizer( fontDesc, "," );
        
        // Missing fields keep the defaults; "Courier" alone gives Courier plain 12.
        if ( tokens.hasMoreTokens() )
        {
            String str = tokens.nextToken().trim();
            // A blank name keeps Helvetica.
            if ( str.length() > 0 )
            {
                fontName = str;
            }
        }
        
        if ( tokens.hasMoreTokens() )
        {
            fontStyle = convertStyleFromString( tokens.nextToken().trim() );
        }
        
        if ( tokens.hasMoreTokens() )
        {
            fontSize = getIntFromString( tokens.nextToken().trim() );
        }
        
        // For example, "Arial, bold, 8" gives Arial, Font.BOLD, 8 points.
        return new Font( fontName, fontStyle, fontSize );
    }
    
    /**
     * Create a string from the given font, using the same format as
     * is expected by convertFromString(). This string can also be used
     * when creating XML attribute values of type CDATA.
     * @param font The font object to be represented.
     * @return String The string representation of the font.
     * @exception IllegalArgumentException if font is null.
     */
    public static String convertToString( Font font )
    {
        if ( null == font )
        {
            throw new IllegalArgumentException( "font is null" );
        }
        
        StringBuffer sb = new StringBuffer();
        // Writes the family rather than the font name, then the lowercase style and size, e.g.
        // "Arial,bold,8", which convertFromString reads back.
        sb.append( font.getFamily() );
        sb.append( "," );
        sb.append( convertStyleToString( font.getStyle() ) );
        sb.append( "," );
        sb.append( font.getSize() );
        
        return sb.toString();
    }
    
    public static void main( String[] args )
    {
        Font font = null;
        
        try
        {
            // Expected to print a stack trace, since a null font is rejected.
            System.err.println( "FontUtilities.convertToString( " + font + " ) = " + convertToString( font ) );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        
        font = UIManager.getFont( "Label.font" );
        System.err.println( "FontUtilities.convertToString( " + font + " ) = " + convertToString( font ) );
        
        String description;
        
        description = "alpha, Bravo, Tango";
        
        try
        {
            // Expected to fail, since "bravo" is not a style name.
            System.err.println( "FontUtilities.convertFromString( " + description + " ) = " + convertFromString( description ) );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        
        description = "Arial, bold, 8";
        
        try
        {
            System.err.println( "FontUtilities.convertFromString( " + description + " ) = " + convertFromString( description ) );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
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
            // Non-numeric text throws NumberFormatException; a blank size gives 0.
            result = Integer.parseInt( theString );
        }
        
        return result;
    }
    
    private static int convertStyleFromString( String styleDesc )
    {
        if ( null == styleDesc )
        {
            throw new IllegalArgumentException( "styleDesc is null" );
        }
        
        int fontStyle = Font.PLAIN;
        
        // Lowercased so that matching ignores case; "BOLD" and "Bold" both match.
        styleDesc = styleDesc.toLowerCase();
        
        if ( styleDesc.equals( PLAIN_STRING ) )
        {
            fontStyle = Font.PLAIN;
        }
        else if ( styleDesc.equals( BOLD_STRING ) )
        {
            fontStyle = Font.BOLD;
        }
        else if ( styleDesc.equals( ITALIC_STRING ) )
        {
            fontStyle = Font.ITALIC;
        }
        else if ( styleDesc.equals( BOLD_ITALIC_STRING ) )
        {
            fontStyle = BOLD_ITALIC_INT;
        }
        else
        {
            // Unknown names are rejected rather than falling back to plain.
            throw new IllegalArgumentException( "unknown style name " + styleDesc );
        }
        
        return fontStyle;
    }
    
    private static String convertStyleToString( int fontStyle )
    {
        String styleDesc = null;
        
        switch ( fontStyle )
        {
            case Font.PLAIN:
                styleDesc = PLAIN_STRING;
                break;
                
            case Font.BOLD:
                styleDesc = BOLD_STRING;
                break;
                
            case Font.ITALIC:
                styleDesc = ITALIC_STRING;
                break;
                
            case BOLD_ITALIC_INT:
                styleDesc = BOLD_ITALIC_STRING;
                break;
                
            default:
                // Only the four styles with values 0 to 3 are accepted.
                throw new IllegalArgumentException( "unknown style" );
        }
        
        return styleDesc;
    }
}
