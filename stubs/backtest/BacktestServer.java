/*
 * Stand-in for the backtest web site, not the site itself: the real one backtests stock
 * screens over market history and can't be had here. This one serves only what
 * MI Batch Processor reads, from the made-up yearly returns in screens.txt beside it:
 *
 *   GET /screens.html  the screens list that HTMLUtilities.getAvailableScreens parses
 *   GET /AMrc<commission>s<spread>t<yy><yy>00<hh><code><low><high>
 *                      a result page with CAGR, GSD, GSDa and Sharpe Ratio, computed
 *                      from the screen's returns for the years asked
 *
 * Start it with: java stubs/backtest/BacktestServer.java  (listens on 127.0.0.1:8765)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BacktestServer
{
   private static final int PORT = 8765;

   private static final int FIRST_YEAR = 1986;

   private static final double RISK_FREE_PERCENT = 4;

   private static final Pattern RESULT_PATH = Pattern.compile(
      "/AMrc([0-9.]+)s([0-9.]+)t(\\d\\d)(\\d\\d)00(\\d\\d)(\\w\\w)(\\d)(\\d)" );

   // screen code -> { name, yearly returns }
   private static final Map<String, Object[]> SCREENS = new LinkedHashMap<>();

   public static void main( String[] args ) throws IOException
   {
      // run from the project's folder
      File data = new File( "stubs/backtest/screens.txt" );

      for ( String line : Files.readAllLines( data.toPath(), StandardCharsets.UTF_8 ) )
      {
         if ( line.startsWith( "#" ) || line.trim().isEmpty() )
         {
            continue;
         }
         String[] fields = line.split( "\t" );
         String[] values = fields[2].trim().split( " +" );
         double[] returns = new double[values.length];
         for ( int i = 0; i < values.length; i++ )
         {
            returns[i] = Double.parseDouble( values[i] );
         }
         SCREENS.put( fields[0], new Object[] { fields[1], returns } );
      }

      HttpServer server = HttpServer.create( new InetSocketAddress( "127.0.0.1", PORT ), 0 );
      server.createContext( "/", BacktestServer::handle );
      server.start();
      System.out.println( "Backtest stand-in listening on http://127.0.0.1:" + PORT + "/" );
   }

   private static void handle( HttpExchange exchange ) throws IOException
   {
      String path = exchange.getRequestURI().getPath();
      String page = null;

      if ( "/screens.html".equals( path ) )
      {
         StringBuilder sb = new StringBuilder( "<HTML><BODY><FORM>\nScreen: <SELECT NAME=\"screen\">\n" );
         sb.append( "<OPTION VALUE=\"\">\n" );
         for ( Map.Entry<String, Object[]> screen : SCREENS.entrySet() )
         {
            sb.append( "<OPTION VALUE=" ).append( screen.getKey() ).append( ">" )
               .append( screen.getValue()[0] ).append( "\n" );
         }
         page = sb.append( "</SELECT>\n</FORM></BODY></HTML>\n" ).toString();
      }
      else
      {
         Matcher m = RESULT_PATH.matcher( path );
         if ( m.matches() )
         {
            page = resultPage( Double.parseDouble( m.group( 1 ) ), Double.parseDouble( m.group( 2 ) ),
               fullYear( m.group( 3 ) ), fullYear( m.group( 4 ) ), Integer.parseInt( m.group( 5 ) ),
               m.group( 6 ), m.group( 7 ), m.group( 8 ) );
         }
      }

      byte[] body = ( page == null ? "Not found\n" : page ).getBytes( StandardCharsets.UTF_8 );
      exchange.getResponseHeaders().set( "Content-Type", "text/html" );
      exchange.sendResponseHeaders( page == null ? 404 : 200, body.length );
      OutputStream out = exchange.getResponseBody();
      out.write( body );
      out.close();
   }

   // two-digit years as MIData.adjustYear reads them
   private static int fullYear( String twoDigits )
   {
      int year = Integer.parseInt( twoDigits );
      return year < 50 ? 2000 + year : 1900 + year;
   }

   private static String resultPage( double commission, double spread, int startYear, int endYear,
      int hold, String code, String low, String high )
   {
      Object[] screen = SCREENS.get( code );
      if ( screen == null || hold <= 0 )
      {
         return null;
      }
      double[] returns = (double[])screen[1];
      int first = startYear - FIRST_YEAR;
      int last = endYear - FIRST_YEAR;
      if ( first < 0 || last >= returns.length || first > last )
      {
         return null;
      }

      // each year's return less the cost of its 12 / hold trades, as growth factors
      double cost = ( spread + commission / 100 ) * 12 / hold;
      int years = last - first + 1;
      double[] logs = new double[years];
      double sum = 0;
      for ( int i = 0; i < years; i++ )
      {
         logs[i] = Math.log( 1 + ( returns[first + i] - cost ) / 100 );
         sum += logs[i];
      }
      double[] losses = Arrays.stream( logs ).filter( log -> log < 0 ).toArray();

      double cagr = ( Math.exp( sum / years ) - 1 ) * 100;
      double gsd = geometricDeviation( logs );
      double gsda = geometricDeviation( losses );
      double sharpe = ( cagr - RISK_FREE_PERCENT ) / gsd;

      return "<HTML><BODY>\n"
         + "All-months summary: " + screen[0] + " " + low + "-" + high + "<BR>\n"
         + "<TABLE>\n"
         + row( "CAGR", cagr )
         + row( "GSD", gsd )
         + row( "GSD<SUB>A</SUB>", gsda )
         + row( "Sharpe Ratio", sharpe )
         + "</TABLE>\n</BODY></HTML>\n";
   }

   // the geometric standard deviation in percent of returns given as log growth factors
   private static double geometricDeviation( double[] logs )
   {
      if ( logs.length == 0 )
      {
         return 0;
      }
      double mean = 0;
      for ( double log : logs )
      {
         mean += log / logs.length;
      }
      double variance = 0;
      for ( double log : logs )
      {
         variance += ( log - mean ) * ( log - mean ) / logs.length;
      }
      return ( Math.exp( Math.sqrt( variance ) ) - 1 ) * 100;
   }

   private static String row( String label, double value )
   {
      return "<TR><TD>" + label + "</TD><TD><TT>" + String.format( Locale.US, "%.2f", value )
         + "</TT></TD></TR>\n";
   }
}
