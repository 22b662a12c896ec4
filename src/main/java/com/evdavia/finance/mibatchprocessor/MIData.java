/*
 * Holds one screen's settings and computed figures as a bean whose setters each capture the
 * previous value, store the new one and report the change through a PropertyChangeManager built
 * around this object. Listeners subscribe through the add/remove methods, either to every change
 * or to a single property named by one of the public constants. The year setters normalise
 * two-digit years before storing them. getHeaderString and toString produce matching tab-separated
 * column rows, including three ratios derived from the stored figures at call time.
 */
package com.evdavia.finance.mibatchprocessor;

import com.evdavia.util.event.PropertyChangeManager;

import java.beans.PropertyChangeListener;

public class MIData
{
   /**
    * Event names passed to the manager; a listener registered for one property through
    * addPropertyChangeListener(String, ...) must use the same string, so these constants and the
    * setters must stay in step.
    */
   public static final String ACTIVE_PROPERTY = "active";

   public static final String CAGR_PROPERTY = "CAGR";

   public static final String COMMISSION_PROPERTY = "commission";

   public static final String GSD_PROPERTY = "GSD";

   public static final String GSDA_PROPERTY = "GSDA";

   public static final String HOLD_PERIOD_PROPERTY = "holdPeriod";

   public static final String PERCENT_SPREAD_PROPERTY = "percentSpread";

   public static final String RANK_HIGH_PROPERTY = "rankHigh";

   public static final String RANK_LOW_PROPERTY = "rankLow";

   public static final String SCREEN_CODE_PROPERTY = "screenCode";

   public static final String SCREEN_NAME_PROPERTY = "screenName";

   public static final String SHARPE_PROPERTY = "sharpe";

   public static final String URL_PROPERTY = "url";

   public static final String YEAR_END_PROPERTY = "yearEnd";

   public static final String YEAR_START_PROPERTY = "yearStart";

   /**
    * Created once in the constructor and never replaced; every setter and every listener method
    * delegates to it.
    */
   private PropertyChangeManager _propertyManager;

   private String _screenCode;

   private String _screenName;

   private String _url;

   /**
    * Starts active, unlike the other fields, which start at zero or null apart from the hold
    * period.
    */
   private boolean _isActive = true;

   private double _cagr;

   private double _commission;

   private double _gsd;

   private double _gsda;

   private double _percentSpread;

   private double _sharpe;

   /**
    * Defaults to 1, so a row printed before setHoldPeriod is called shows 1 rather than 0.
    */
   private int _holdPeriod = 1;

   private int _rankHigh;

   private int _rankLow;

   private int _yearEnd;

   private int _yearStart;

   public MIData()
   {
      _propertyManager = new PropertyChangeManager( this );
   }

   /**
    * The old value is read before assignment so the event can carry both values; whether an
    * unchanged value still produces an event is left to PropertyChangeManager.
    */
   public void setActive( boolean active )
   {
      boolean oldValue = _isActive;

      _isActive = active;

      _propertyManager.firePropertyChange( ACTIVE_PROPERTY, oldValue, _isActive );
   }

   public boolean isActive()
   {
      return _isActive;
   }

   public void setCagr( double cagr )
   {
      double oldValue = _cagr;

      _cagr = cagr;

      // Double values are boxed explicitly here, while the int, boolean and String setters pass
      // their values straight through.
      _propertyManager.firePropertyChange( CAGR_PROPERTY, new Double( oldValue ),
         new Double( _cagr ) );
   }

   public double getCagr()
   {
      return _cagr;
   }

   public void setCommission( double commission )
   {
      double oldValue = _commission;

      _commission = commission;

      _propertyManager.firePropertyChange( COMMISSION_PROPERTY,
         new Double( oldValue ), new Double( _commission ) );
   }

   public double getCommission()
   {
      return _commission;
   }

   public void setGsd( double gsd )
   {
      double oldValue = _gsd;

      _gsd = gsd;

      _propertyManager.firePropertyChange( GSD_PROPERTY, new Double( oldValue ),
         new Double( _gsd ) );
   }

   public double getGsd()
   {
      return _gsd;
   }

   public void setGsda( double gsda )
   {
      double oldValue = _gsda;

      _gsda = gsda;

      _propertyManager.firePropertyChange( GSDA_PROPERTY, new Double( oldValue ),
         new Double( _gsda ) );
   }

   public double getGsda()
   {
      return _gsda;
   }

   /**
    * Static so a caller can print the header without an instance; its 17 tab-separated columns are
    * in the same order as the fields written by toString, so reordering one requires reordering
    * the other.
    */
   public static String getHeaderString()
   {
      StringBuffer sb = new StringBuffer( "Screen" );
      sb.append( "\t" );
      sb.append( "Code" );
      sb.append( "\t" );
      sb.append( "Low Rank" );
      sb.append( "\t" );
      sb.append( "High Rank" );
      sb.append( "\t" );
      sb.append( "Hold" );
      sb.append( "\t" );
      sb.append( "Start Year" );
      sb.append( "\t" );
      sb.append( "End Year" );
      sb.append( "\t" );
      sb.append( "Commission" );
      sb.append( "\t" );
      sb.append( "Spread" );
      sb.append( "\t" );
      sb.append( "CAGR" );
      sb.append( "\t" );
      sb.append( "GSD" );
      sb.append( "\t" );
      sb.append( "GSDa" );
      sb.append( "\t" );
      sb.append( "Sharpe" );
      sb.append( "\t" );
      sb.append( "CAGR/GSD" );
      sb.append( "\t" );
      sb.append( "CAGR/GSDA" );
      sb.append( "\t" );
      sb.append( "CAGR*Sharpe" );
      sb.append( "\t" );
      sb.append( "URL" );

      return sb.toString();
   }

   public void setHoldPeriod( int holdPeriod )
   {
      int oldValue = _holdPeriod;

      _holdPeriod = holdPeriod;

      _propertyManager.firePropertyChange( HOLD_PERIOD_PROPERTY, oldValue,
         _holdPeriod );
   }

   public int getHoldPeriod()
   {
      return _holdPeriod;
   }

   public void setPercentSpread( double percentSpread )
   {
      double oldValue = _percentSpread;

      _percentSpread = percentSpread;

      _propertyManager.firePropertyChange( PERCENT_SPREAD_PROPERTY,
         new Double( oldValue ), new Double( _percentSpread ) );
   }

   public double getPercentSpread()
   {
      return _percentSpread;
   }

   public void setRankHigh( int rankHigh )
   {
      int oldValue = _rankHigh;

      _rankHigh = rankHigh;

      _propertyManager.firePropertyChange( RANK_HIGH_PROPERTY, oldValue,
         _rankHigh );
   }

   public int getRankHigh()
   {
      return _rankHigh;
   }

   public void setRankLow( int rankLow )
   {
      int oldValue = _rankLow;

      _rankLow = rankLow;

      _propertyManager.firePropertyChange( RANK_LOW_PROPERTY, oldValue, _rankLow );
   }

   public int getRankLow()
   {
      return _rankLow;
   }

   /**
    * Plain double division, so a zero GSD gives Infinity, or NaN when CAGR is also zero, instead
    * of an exception; for example CAGR 12.0 and GSD 20.0 give 0.6.
    */
   public double getRatio()
   {
      return _cagr / _gsd;
   }

   /**
    * Same as getRatio but divided by GSDA, with the same Infinity or NaN result when GSDA is zero.
    */
   public double getRatio2()
   {
      return _cagr / _gsda;
   }

   /**
    * A product rather than a ratio: CAGR 12.0 and Sharpe 0.5 give 6.0.
    */
   public double getRatio3()
   {
      return _cagr * _sharpe;
   }

   /**
    * Null is accepted; toString then writes the text "null" in that column.
    */
   public void setScreenCode( String screenCode )
   {
      String oldValue = _screenCode;

      _screenCode = screenCode;

      _propertyManager.firePropertyChange( SCREEN_CODE_PROPERTY, oldValue,
         _screenCode );
   }

   public String getScreenCode()
   {
      return _screenCode;
   }

   public void setScreenName( String screenName )
   {
      String oldValue = _screenName;

      _screenName = screenName;

      _propertyManager.firePropertyChange( SCREEN_NAME_PROPERTY, oldValue,
         _screenName );
   }

   public String getScreenName()
   {
      return _screenName;
   }

   public void setSharpe( double sharpe )
   {
      double oldValue = _sharpe;

      _sharpe = sharpe;

      _propertyManager.firePropertyChange( SHARPE_PROPERTY, new Double( oldValue ),
         new Double( _sharpe ) );
   }

   public double getSharpe()
   {
      return _sharpe;
   }

   public void setUrl( String url )
   {
      String oldValue = _url;

      _url = url;

      _propertyManager.firePropertyChange( URL_PROPERTY, oldValue, _url );
   }

   public String getUrl()
   {
      return _url;
   }

   /**
    * The stored value has already been through adjustYear, so the event's old value is the
    * previous adjusted year; passing 5 stores and reports 2005.
    */
   public void setYearEnd( int yearEnd )
   {
      int oldValue = _yearEnd;

      _yearEnd = adjustYear( yearEnd );

      _propertyManager.firePropertyChange( YEAR_END_PROPERTY, oldValue, _yearEnd );
   }

   public int getYearEnd()
   {
      return _yearEnd;
   }

   /**
    * Mirrors setYearEnd; nothing checks that the start year is not after the end year.
    */
   public void setYearStart( int yearStart )
   {
      int oldValue = _yearStart;

      _yearStart = adjustYear( yearStart );

      _propertyManager.firePropertyChange( YEAR_START_PROPERTY, oldValue, _yearStart );
   }

   public int getYearStart()
   {
      return _yearStart;
   }

   public void addPropertyChangeListener( PropertyChangeListener l )
   {
      _propertyManager.addPropertyChangeListener( l );
   }

   /**
    * Only changes fired under this property name reach the listener; use one of the constants
    * above.
    */
   public void addPropertyChangeListener( String property, PropertyChangeListener l )
   {
      _propertyManager.addPropertyChangeListener( property, l );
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

   /**
    * Writes one tab-separated row with no trailing newline, in header order. The three ratios are
    * recomputed here, so they always reflect the current field values. Null strings appear as
    * "null", and a zero GSD or GSDA shows as Infinity or NaN.
    */
   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      sb.append( _screenName );
      sb.append( "\t" );
      sb.append( _screenCode );
      sb.append( "\t" );
      sb.append( _rankLow );
      sb.append( "\t" );
      sb.append( _rankHigh );
      sb.append( "\t" );
      sb.append( _holdPeriod );
      sb.append( "\t" );
      sb.append( _yearStart );
      sb.append( "\t" );
      sb.append( _yearEnd );
      sb.append( "\t" );
      sb.append( _commission );
      sb.append( "\t" );
      sb.append( _percentSpread );
      sb.append( "\t" );
      sb.append( _cagr );
      sb.append( "\t" );
      sb.append( _gsd );
      sb.append( "\t" );
      sb.append( _gsda );
      sb.append( "\t" );
      sb.append( _sharpe );
      sb.append( "\t" );
      sb.append( getRatio() );
      sb.append( "\t" );
      sb.append( getRatio2() );
      sb.append( "\t" );
      sb.append( getRatio3() );
      sb.append( "\t" );
      sb.append( _url );

      return sb.toString();
   }

   /**
    * Maps two-digit years around a pivot of 50: 0 to 49 become 2000 to 2049 and 50 to 99 become
    * 1950 to 1999, so 49 gives 2049 and 50 gives 1950. Negative values and values of 100 or more,
    * such as 1987, are returned unchanged. Both year setters call this, so a subclass override
    * changes what they store.
    */
   protected int adjustYear( int year )
   {
      // 0 - 49 are 20xx
      if ( 0 <= year && year < 50 )
      {
         year += 2000;
      }
      // 50 - 99 are 19xx
      else if ( 50 <= year && year < 100 )
      {
         year += 1900;
      }

      // its good to go as is
      return year;
   }
}
