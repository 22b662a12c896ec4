package com.evdavia.finance.mibatchprocessor;

import com.evdavia.commongui.ApplicationSupport;
import com.evdavia.util.Parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class HTMLUtilities
{
    /**
     * Get the available screens, keyed by screen name.
     * 
     * @return a map of screen names to MIData instances.
     * @throws IOException if a problem occurs reading the source data.
     */
    public static Map getAvailableScreens() throws IOException
    {
        // LinkedHashMap keeps screens in page order. A repeated screen name keeps its first
        // position but takes the later MIData.
        Map data = new LinkedHashMap();

        try
        {
            URL url = new URL( 
                    ApplicationSupport.getResource( "STRING_availableScreensURL" ) );
            BufferedReader reader = new BufferedReader( new InputStreamReader( url.openStream() ) );
            
            Parser.readUntil( reader, "Screen:" );

            String screenCode = "";
            String screenName = "";

            while ( screenCode != null )
            {
                Parser.readUntil( reader, "<OPTION VALUE=" );

                screenCode = Parser.readUntil( reader, ">" );

                screenName = Parser.readUntil( reader, "\n" );

                // Empty values and a quoted empty string are skipped, so a placeholder option
                // never becomes a screen.
                if ( ( screenCode != null ) && ( screenCode.length() > 0 ) 
                        && ( ! "\"\"".equals( screenCode ) ) )
                {
                    MIData miData = new MIData();

                    miData.setScreenCode( screenCode );
                    miData.setScreenName( screenName );

                    data.put( screenName, miData );
                }
            }

            reader.close();
        }
        catch ( MalformedURLException e )
        {
            e.printStackTrace();
            throw e;
        }

        return data;
    }

    /**
     * Construct a URL from which data can be read.
     * 
     * @param commissionValue the commission, following "c".
     * @param percentSpreadValue the percent spread, following "s".
     * @param yearStartValue the start year, the first "t" value, padded to two characters.
     * @param yearEndValue the end year, the second "t" value, padded to two characters.
     * @param holdPeriodValue the hold period, the third "t" value, padded to two characters.
     * @param screenCodeValue the screen code, appended as is.
     * @param rankLowValue the low rank, one character.
     * @param rankHighValue the high rank, one character.
     * @return the URL to be accessed, or null if it is malformed.
     */
    public static URL constructURL( String commissionValue, String percentSpreadValue,
            String yearStartValue, String yearEndValue, String holdPeriodValue,
            String screenCodeValue, String rankLowValue, String rankHighValue )
    {
        // Perform some careful massaging of the values we've been
        // passed so that the generated URL has a chance of being valid.

        yearStartValue = makeXLong( yearStartValue, 2 );
        yearEndValue = makeXLong( yearEndValue, 2 );
        holdPeriodValue = makeXLong( holdPeriodValue, 2 );
        rankHighValue = makeXLong( rankHighValue, 1 );
        rankLowValue = makeXLong( rankLowValue, 1 );

        StringBuffer buffer = new StringBuffer( ApplicationSupport
                .getResource( "STRING_constructScreenURL" ) );

        // For commission "10.99", spread "0.5", years "88" and "2", hold "1", screen "ew" and
        // ranks "1" and "5", this appends c10.99s0.5t88020001ew15. parseURL reads these fields
        // back at fixed offsets from the end.
        buffer.append( "c" );
        buffer.append( commissionValue );
        buffer.append( "s" );
        buffer.append( percentSpreadValue );
        buffer.append( "t" );
        buffer.append( yearStartValue );
        buffer.append( yearEndValue );
        // Fixed field between end year and hold period. parseURL skips it.
        buffer.append( "00" );
        buffer.append( holdPeriodValue );
        // Appended unpadded. parseURL reads it back correctly only when it is exactly two
        // characters.
        buffer.append( screenCodeValue );
        buffer.append( rankLowValue );
        buffer.append( rankHighValue );

        // Stays null when the string is malformed, so callers must check the result.
        URL url = null;

        try
        {
            url = new URL( buffer.toString() );
        }
        catch ( MalformedURLException e )
        {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Parse the content from a screen URL into a MIData instance.
     * 
     * @param url The screen URL.
     * @param miData The MIData instance to be filled in with data gleaned from the URL.
     */
    public static void parseURLContent( URL url, MIData miData )
    {
        // The URL itself supplies the settings. The page then supplies the name and statistics.
        HTMLUtilities.parseURL( url, miData );

        // Only IOException is caught. A non-numeric value throws NumberFormatException to the
        // caller, and fields set earlier stay set.
        try
        {
            BufferedReader reader = new BufferedReader( new InputStreamReader( url.openStream() ) );
            String screenName = Parser.readStringBetween( reader, "All-months summary: ", "<BR>" );

            int whitespaceIndex = screenName.lastIndexOf( ' ' );

            if ( whitespaceIndex >= 0 )
            {
                screenName = screenName.substring( 0, whitespaceIndex );
            }

            miData.setScreenName( screenName );

            // One reader moves forward through the page, so the labels must appear in this order:
            // CAGR, GSD, GSD<SUB>A</SUB>, Sharpe Ratio.
            double cagrValue = Double.parseDouble( Parser.readStringBetween( reader, "CAGR",
                    "<TT>", "</TT>" ) );

            miData.setCagr( cagrValue );

            double gsdValue = Double.parseDouble( Parser.readStringBetween( reader, "GSD", "<TT>",
                    "</TT>" ) );

            miData.setGsd( gsdValue );

            double gsdaValue = Double.parseDouble( Parser.readStringBetween( reader, "GSD<SUB>A</SUB>",
                    "<TT>", "</TT>" ) );

            miData.setGsda( gsdaValue );

            double sharpeRatioValue = Double.parseDouble( Parser.readStringBetween( reader,
                    "Sharpe Ratio", "<TT>", "</TT>" ) );

            miData.setSharpe( sharpeRatioValue );

            reader.close();
        }
        catch ( IOException e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Make a string X chars long by either truncating it
     * or padding it on the left with zeroes
     *
     * @param original the string to be foreshortened/longened
     * @param length how long we want the string to be
     * @return the new string
     */
    protected static String makeXLong(String original, int length)
    {
        int originalLength = original.length();
        // A negative difference is the number of zeros to add, so ("7", 2) gives "07". A positive
        // difference keeps the rightmost characters, so ("1988", 2) gives "88".
        int difference = (originalLength - length);

        /* No truncation necessary. If the length of
         * the string is short, we insert leading zeroes
         */
        if (difference <= 0)
        {
            String zeroes = "";
            StringBuffer buffer;

            for (int index = 0; index < (-difference); index++)
            {
                buffer = new StringBuffer();
                buffer.append(zeroes);
                buffer.append("0");
                zeroes = buffer.toString();
            }

            buffer = new StringBuffer();
            buffer.append(zeroes);
            buffer.append(original);

            return(buffer.toString());
        }

        /*
         * Truncation is necessary.
         */
        return(original.substring(originalLength - length));
    }

    protected static void parseURL( URL url, MIData miData )
    {
        String urlString = url.toString();

        miData.setUrl( urlString );

        String extension = ".html";
        int extensionIndex = urlString.endsWith( extension ) ? ( urlString.length() - extension
                .length() ) : -1;
        if ( extensionIndex >= 0 )
        {
            urlString = urlString.substring( 0, urlString.length() - extension.length() );
        }

        int length = urlString.length();

        // Offsets from the end of ...t88020001ew15: years 88 and 02, 00 skipped, hold 01, screen
        // ew, ranks 1 and 5.
        miData.setScreenCode( urlString.substring( length - 4, length - 2 ) );
        miData.setHoldPeriod( Integer.parseInt( urlString.substring( length - 6, length - 4 ) ) );
        miData.setRankLow( Integer.parseInt( urlString.substring( length - 2, length - 1 ) ) );
        miData.setRankHigh( Integer.parseInt( urlString.substring( length - 1 ) ) );
        miData.setYearStart( Integer.parseInt( urlString.substring( length - 12, length - 10 ) ) );
        miData.setYearEnd( Integer.parseInt( urlString.substring( length - 10, length - 8 ) ) );

        int slashIndex = urlString.lastIndexOf( '/' );
        // The first 'c' after the last '/' is taken as the commission marker.
        int index = urlString.indexOf( 'c', slashIndex ) + 1;
        int nextIndex = urlString.indexOf( 's', index );
        double commissionValue = Double.parseDouble( urlString.substring( index, nextIndex ) );

        miData.setCommission( commissionValue );

        index = urlString.indexOf( 's', nextIndex ) + 1;
        nextIndex = urlString.indexOf( 't', index );

        double percentSpreadValue = Double.parseDouble( urlString.substring( index, nextIndex ) );

        miData.setPercentSpread( percentSpreadValue );
    }

    public static void main( String[] args ) throws Exception
    {
        URL url = new URL( "file", "localhost", 
                System.getProperty( "user.dir" ) + "/miBatch/AMrc10.99s0.5t88020001ew15.html" );
        
        MIData miData = new MIData();

        HTMLUtilities.parseURLContent( url, miData );
        
        System.out.println( "miData = " + miData );
    }
}
