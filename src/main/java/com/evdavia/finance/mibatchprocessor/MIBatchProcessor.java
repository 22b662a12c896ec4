/*
 * Walks every combination of input values and turns each one into a saved and parsed page. The
 * combination is one commission, hold period, percent spread, high rank, low rank, end year, start
 * year and active screen. For each combination it builds a URL, copies the page into a file under
 * the base directory, and parses the page into an MIData result. Listeners get status messages, a
 * DATA_COLLECTED_PROPERTY event per result, and a RUN_COMPLETED_PROPERTY event at the end. Changes
 * to the inputs are re-fired as INPUTS_CHANGED_PROPERTY. The volatile stop flag is shared: halt
 * sets it to stop early, run sets it on finishing, and prepare must clear it before a later run.
 * Results pile up across runs until clear is called, and writeResults writes them as text.
 */
package com.evdavia.finance.mibatchprocessor;

import com.evdavia.util.event.IStatusListener;
import com.evdavia.util.event.PropertyChangeManager;
import com.evdavia.util.event.StatusEvent;
import com.evdavia.util.event.StatusManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MIBatchProcessor implements Runnable
{
   public static final String DATA_COLLECTED_PROPERTY = "dataCollected";

   public static final String RUN_COMPLETED_PROPERTY = "runCompleted";

   public static final String INPUTS_CHANGED_PROPERTY = "inputsChanged";

   /**
    * Relative path, so the pages and the summary land in a miBatch folder under the process's
    * working directory.
    */
   private File _baseDir = new File( "miBatch" );

   private InputParameters _inputParameters;

   /**
    * Holds MIData objects in collection order, appended by parseURLContent, and read by
    * writeResults.
    */
   private List _results = new ArrayList();

   private PropertyChangeManager _propertyManager;

   private StatusManager _statusManager = new StatusManager();

   private String _currentScreen;

   /**
    * Volatile so that a halt call from another thread is seen by the loop conditions in run.
    */
   private volatile boolean _stopIt = false;

   /**
    * Taken from the inputs when run starts, and used by getProgressMessage as the divisor for the
    * percentage.
    */
   private int _currentCombinationCount;

   private int _currentProgress;

   private long _runStartTime;

   /**
    * Creates the base folder if it is missing and builds inputs from the flag. An exception from
    * creating the folder is only printed, and construction carries on.
    */
   public MIBatchProcessor( boolean createDefaultInputs )
   {
      _propertyManager = new PropertyChangeManager( this );

      if ( !_baseDir.exists() )
      {
         try
         {
            _baseDir.mkdir();
         }
         catch ( SecurityException e )
         {
            e.printStackTrace();
         }
      }

      _inputParameters = new InputParameters( createDefaultInputs );
      // Only the inputs built here get this relay; an object passed later to setInputParameters is
      // not wired to fire INPUTS_CHANGED_PROPERTY.
      _inputParameters.addPropertyChangeListener( new PropertyChangeListener()
      {
         public void propertyChange( PropertyChangeEvent evt )
         {
            _propertyManager.firePropertyChange( INPUTS_CHANGED_PROPERTY,
               evt.getOldValue(), evt.getNewValue() );
         }
      } );
   }

   /**
    * Same as the other constructor, but uses InputParameters' no-argument constructor, whose
    * IOException is passed on.
    */
   public MIBatchProcessor() throws IOException
   {
      _propertyManager = new PropertyChangeManager( this );

      if ( !_baseDir.exists() )
      {
         try
         {
            _baseDir.mkdir();
         }
         catch ( SecurityException e )
         {
            e.printStackTrace();
         }
      }

      _inputParameters = new InputParameters();
      _inputParameters.addPropertyChangeListener( new PropertyChangeListener()
      {
         public void propertyChange( PropertyChangeEvent evt )
         {
            _propertyManager.firePropertyChange( INPUTS_CHANGED_PROPERTY,
               evt.getOldValue(), evt.getNewValue() );
         }
      } );
   }

   public File getBaseDir()
   {
      return _baseDir;
   }

   public int getCurrentProgress()
   {
      return _currentProgress;
   }

   /**
    * False until halt or the end of run sets the flag, and true again after prepare is not called;
    * it does not say whether a run ever started.
    */
   public boolean isDone()
   {
      return _stopIt;
   }

   public void setInputParameters( InputParameters inputs )
   {
      _inputParameters = inputs;
   }

   public InputParameters getInputParameters()
   {
      return _inputParameters;
   }

   /**
    * Needs run to have set a non-zero combination count, or the integer division throws
    * ArithmeticException.
    */
   public String getProgressMessage()
   {
      int percent = ( 100 * _currentProgress ) / _currentCombinationCount;

      long millisLeft = -1;
      String timeLeft = "";
      if ( _currentProgress > 0 )
      {
         long now = System.currentTimeMillis();

         // The long division happens before the widening, so the average per combination is a
         // whole number of milliseconds. Example: 10 done in 25000 ms out of 40 gives 2500, and 30
         // left times 2500 is 75000 ms, which prints as "1:15".
         double average = ( ( now - _runStartTime ) / _currentProgress );

         millisLeft = (long)( average * ( _currentCombinationCount - _currentProgress ) );

         StringBuffer sb = new StringBuffer();

         boolean hours = false;

         // Strictly greater, so exactly one hour falls through to the minutes branch as "60:00".
         // Example: 3725000 ms gives "1", then ":02", then ":05", so "1:02:05".
         if ( millisLeft > 3600000 )
         {
            hours = true;
            long temp = millisLeft / 3600000;

            sb.append( temp );

            millisLeft = millisLeft % 3600000;
         }

         if ( millisLeft > 60000 )
         {
            long temp = millisLeft / 60000;

            millisLeft = millisLeft % 60000;

            // Minutes are zero-padded only after an hour figure, so "5:09" has no pad but
            // "1:05:09" does.
            if ( hours )
            {
               sb.append( ":" );
               if ( temp < 10 )
               {
                  sb.append( "0" );
               }
            }

            sb.append( temp );
         }

         long temp = millisLeft / 1000;

         sb.append( ":" );
         if ( temp < 10 )
         {
            sb.append( "0" );
         }
         sb.append( temp );

         timeLeft = sb.toString();
      }

      // The total shown comes from the current inputs, not from the count snapshot taken by run.
      StringBuffer sb = new StringBuffer();
      sb.append( percent );
      sb.append( "% (" );
      sb.append( _currentProgress );
      sb.append( " of " );
      sb.append( _inputParameters.getCombinationCount() );
      sb.append( ")" );

      // With no progress yet, millisLeft stays at -1, so no time estimate is added.
      if ( millisLeft > 0 )
      {
         sb.append( " " );
         sb.append( timeLeft );
         sb.append( " remaining.     " );
      }

      return sb.toString();
   }

   public void addPropertyChangeListener( PropertyChangeListener l )
   {
      _propertyManager.addPropertyChangeListener( l );
   }

   public void addPropertyChangeListener( String property, PropertyChangeListener l )
   {
      _propertyManager.addPropertyChangeListener( property, l );
   }

   public void addStatusListener( IStatusListener l )
   {
      _statusManager.addStatusListener( l );
   }

   public void clear()
   {
      _results.clear();
   }

   /**
    * Loops only check the flag before each iteration, so the page in progress is finished before
    * the stop takes effect. run then still fires its completion status and event.
    */
   public void halt()
   {
      _stopIt = true;
   }

   /**
    * Fills the inputs from the command-line flags, runs the batch on the calling thread, then
    * writes every result to summary.txt in the base folder.
    */
   public static final void main( String[] args ) throws Exception
   {
      if ( args.length > 0 && "-help".equals( args[0] ) )
      {
         System.out.println( "usage: java -cp MIBatchProcessor.jar com.evdavia.finance.mibatchprocessor.MIBatchProcessor [args...]" );
         System.out.println( "args: -help" );
         System.out.println( "      -commissions <value>, a comma separated list" );
         System.out.println( "      -percentSpreads <value>, a comma separated list" );
         System.out.println( "      -lowRanks <value>, a comma separated list" );
         System.out.println( "      -highRanks <value>, a comma separated list" );
         System.out.println( "      -startYears <value>, a comma separated list" );
         System.out.println( "      -endYears <value>, a comma separated list" );
         System.out.println( "      -holdPeriods <value>, a comma separated list" );
         System.out.println( "      -screens <value>, a comma separated list" );
         return;
      }

      InputParameters parameters = new InputParameters();

      decodeInputArguments( args, parameters );

      MIBatchProcessor batch = new MIBatchProcessor();

      batch.setInputParameters( parameters );

      batch.addStatusListener( new IStatusListener()
      {
         public void statusChange( StatusEvent evt )
         {
            String message = evt.getMessage();
            System.out.println( "Listener: " + message );
         }
      } );
      batch.addPropertyChangeListener( DATA_COLLECTED_PROPERTY, new PropertyChangeListener()
      {
         public void propertyChange( PropertyChangeEvent evt )
         {
            Object o = evt.getNewValue();
            System.out.println( "Collected: " + o );
         }
      } );

      batch.addPropertyChangeListener( RUN_COMPLETED_PROPERTY, new PropertyChangeListener()
      {
         public void propertyChange( PropertyChangeEvent evt )
         {
            Object o = evt.getNewValue();
            System.out.println( o );
         }
      } );

      // Called directly rather than on a new thread, so writeResults below only runs after the
      // loops end or stop.
      batch.run();

      batch.writeResults( new File( batch.getBaseDir(), "summary.txt" ) );
   }

   /**
    * Must be called before a second run, because run leaves the flag set and its loops would then
    * do nothing.
    */
   public void prepare()
   {
      _stopIt = false;
   }

   public void removePropertyChangeListener( PropertyChangeListener l )
   {
      _propertyManager.removePropertyChangeListener( l );
   }

   public void removePropertyChangeListener( String property,
      PropertyChangeListener l )
   {
      _propertyManager.removePropertyChangeListener( property, l );
   }

   public void removeStatusListener( IStatusListener l )
   {
      _statusManager.removeStatusListener( l );
   }

   /**
    * Blocks until every combination is processed or halt is called. Fetching, saving and parsing
    * happen on this thread, one screen at a time.
    */
   public void run()
   {
      _runStartTime = System.currentTimeMillis();

      _statusManager.fireStatusChange( new Date( _runStartTime ) + " Starting MIBatchProcessor run." );

      String[] commissions = _inputParameters.getCommissions();
      String[] holdPeriods = _inputParameters.getHoldPeriods();
      String[] percentSpreads = _inputParameters.getPercentSpreads();
      String[] highRanks = _inputParameters.getRankHighs();
      String[] lowRanks = _inputParameters.getRankLows();
      String[] endYears = _inputParameters.getYearEnds();
      String[] startYears = _inputParameters.getYearStarts();

      // The count and progress are reset at each start, but _results is not, so a second run adds
      // to the earlier results.
      _currentCombinationCount = _inputParameters.getCombinationCount();
      _currentProgress = 0;
      _currentScreen = null;

      // Commission is the outermost loop and the screens are the innermost. Any empty value array
      // means no page is fetched at all. Each condition re-checks the stop flag, so halt exits
      // every level.
      for ( int commIndex = 0; !_stopIt && commIndex < commissions.length; commIndex++ )
      {
         for ( int holdIndex = 0; !_stopIt && holdIndex < holdPeriods.length; holdIndex++ )
         {
            for ( int spreadIndex = 0; !_stopIt
               && spreadIndex < percentSpreads.length; spreadIndex++ )
            {
               for ( int high = 0; !_stopIt && high < highRanks.length; high++ )
               {
                  for ( int low = 0; !_stopIt && low < lowRanks.length; low++ )
                  {
                     for ( int end = 0; !_stopIt && end < endYears.length; end++ )
                     {
                        for ( int start = 0; !_stopIt && start < startYears.length; start++ )
                        {
                           // the screen data
                           for ( Iterator i = _inputParameters.getActiveScreens(); !_stopIt
                              && i.hasNext(); )
                           {
                              // Each start-year pass asks for a new iterator over the active
                              // screens, so every combination visits the whole screen list.
                              MIData data = (MIData)i.next();

                              _currentScreen = data.getScreenName();

                              _statusManager.fireStatusChange( "Processing screen "
                                 + _currentScreen );

                              // get the url
                              URL url = HTMLUtilities.constructURL(
                                 commissions[commIndex], percentSpreads[spreadIndex],
                                 startYears[start], endYears[end], holdPeriods[holdIndex],
                                 data.getScreenCode(), lowRanks[low], highRanks[high] );

                              // write the content to a file
                              writeURLContent( url );

                              // parse the results
                              parseURLContent( url );

                              // Counts one unit per screen page handled, matching the unit of the
                              // combination count used in the percentage.
                              _currentProgress++;
                           }
                        }
                     }
                  }
               }
            }
         }
      }

      // end the run
      _stopIt = true;

      // status message
      long now = System.currentTimeMillis();
      _statusManager.fireStatusChange( new Date( now )
         + " Completed MIBatchProcessor run." );
      _statusManager.fireStatusChange( now - _runStartTime
         + " milliseconds elapsed." );

      // completion notification
      _propertyManager.firePropertyChange( RUN_COMPLETED_PROPERTY, null,
         "Run completed." );
   }

   /**
    * Replaces any existing file at dest. It writes the MIData header line and then one line per
    * collected result in collection order. An IOException is only printed.
    */
   public void writeResults( File dest )
   {
      try
      {
         FileWriter writer = new FileWriter( dest );
         writer.write( MIData.getHeaderString() );
         writer.write( "\n" );

         int count = _results.size();

         for ( int i = 0; i < count; i++ )
         {
            MIData data = (MIData)_results.get( i );
            writer.write( data.toString() );
            writer.write( "\n" );
         }

         writer.close();
      }
      catch ( IOException e )
      {
         e.printStackTrace();
      }
   }

   /**
    * Scans for known flags and passes the next argument as that flag's value. Unknown arguments
    * are ignored, and a flag in last place with no value is skipped. The value is not skipped
    * over, so it is itself checked as a flag on the next pass.
    */
   protected static void decodeInputArguments( String[] args,
      InputParameters parameters )
   {

      for ( int i = 0; i < args.length; i++ )
      {
         if ( "-commissions".equals( args[i] ) && args.length > i + 1 )
         {
            parameters.setCommissions( args[i + 1] );
         }
         else if ( "-percentSpreads".equals( args[i] ) && args.length > i + 1 )
         {
            parameters.setPercentSpreads( args[i + 1] );
         }
         else if ( "-lowRanks".equals( args[i] ) && args.length > i + 1 )
         {
            parameters.setRankLows( args[i + 1] );
         }
         else if ( "-highRanks".equals( args[i] ) && args.length > i + 1 )
         {
            parameters.setRankHighs( args[i + 1] );
         }
         else if ( "-startYears".equals( args[i] ) && args.length > i + 1 )
         {
            parameters.setYearStarts( args[i + 1] );
         }
         else if ( "-endYears".equals( args[i] ) && args.length > i + 1 )
         {
            parameters.setYearEnds( args[i + 1] );
         }
         else if ( "-holdPeriods".equals( args[i] ) && args.length > i + 1 )
         {
            parameters.setHoldPeriods( args[i + 1] );
         }
         else if ( "-screens".equals( args[i] ) && args.length > i + 1 )
         {
            parameters.setAvailableScreens( args[i + 1] );
         }
      }
   }

   /**
    * Fills a new MIData from the page at the URL, keeps it in _results, and announces it with a
    * null old value.
    */
   protected void parseURLContent( URL url )
   {
      MIData data = new MIData();

      HTMLUtilities.parseURLContent( url, data );

      _results.add( data );

      _propertyManager.firePropertyChange( DATA_COLLECTED_PROPERTY, null, data );
   }

   /**
    * Copies the page line by line into a file named after the URL's path and query plus ".html"
    * inside the base folder. Every line is written with a "\n" ending, whatever separator the page
    * used. An IOException is printed, and run moves on to parsing the same URL.
    */
   protected void writeURLContent( URL url )
   {
      try
      {
         BufferedReader reader = new BufferedReader( new InputStreamReader(
            url.openStream() ) );

         String fileName = url.getFile() + ".html";
         File dest = new File( _baseDir, fileName );

         _statusManager.fireStatusChange( "writing to " + fileName );

         FileWriter writer = new FileWriter( dest );

         String line;
         while ( ( line = reader.readLine() ) != null )
         {
            writer.write( line );
            writer.write( "\n" );
         }

         writer.flush();
         writer.close();

         reader.close();
      }
      catch ( IOException e )
      {
         e.printStackTrace();
      }
   }
}
