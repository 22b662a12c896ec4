/*
 * Keeps the seven lists of batch input values and the map of available screens, and reports any
 * change to them as one "inputsChanged" property event. A static block loads resource bundles and
 * parses a default list for each of the seven slots; every instance starts with its slots pointing
 * at those same default arrays. Setters turn a comma-separated string into a new array, or fall
 * back to the default on null or empty input, then fire the event. The instance also listens to
 * each screen's MIData and re-fires any screen change as "inputsChanged" with itself as the new
 * value. Consumers read the lists, the active screens and the total combination count.
 */
package com.evdavia.finance.mibatchprocessor;

import com.evdavia.commongui.ApplicationSupport;
import com.evdavia.commongui.ResourceProvider;
import com.evdavia.util.event.PropertyChangeManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class InputParameters implements PropertyChangeListener
{
    /**
     * Must equal the number of slot indexes below and the number of rows in _values, because
     * getInputCombinationCount walks indexes 0 to VALUES_COUNT - 1.
     */
    public static final int VALUES_COUNT = 7;
    public static final int COMMISSIONS_INDEX = 0;
    public static final int HOLD_PERIODS_INDEX = 1;
    public static final int PERCENT_SPREADS_INDEX = 2;
    public static final int RANK_HIGHS_INDEX = 3;
    public static final int RANK_LOWS_INDEX = 4;
    public static final int YEAR_ENDS_INDEX = 5;
    public static final int YEAR_STARTS_INDEX = 6;

    /**
     * Declared before the static block so the array already exists when the block fills its rows;
     * static initializers run in textual order.
     */
    public static final String[][] DEFAULT_VALUES = new String[ VALUES_COUNT ][];

    /**
     * Passed to toArray only to fix the result type as String[]; for an empty list toArray hands
     * back this shared array itself.
     */
    private static final String[] EMPTY_STRING_ARRAY = new String[ 0 ];
    
    /**
     * The resource provider is created before any getResource call below, because those calls
     * supply every default list.
     */
    static
    {
        List bundleNames = new ArrayList();
        
        bundleNames.add( "com.evdavia.commongui.resources" );
        bundleNames.add( "com.evdavia.ui.finance.mibatchprocessor.resources" );
        ResourceProvider.createInstance( bundleNames );

        // Each default comes from a comma-separated resource string, so a value such as "1,2"
        // becomes the two-element array {"1", "2"}.
        InputParameters.DEFAULT_VALUES[ COMMISSIONS_INDEX ] = parseCommaSeparatedValues(
                ApplicationSupport.getResource( "STRING_defaultCommission" ) );
        InputParameters.DEFAULT_VALUES[ HOLD_PERIODS_INDEX ] = parseCommaSeparatedValues(
                ApplicationSupport.getResource( "STRING_holdPeriods" ) );
        InputParameters.DEFAULT_VALUES[ PERCENT_SPREADS_INDEX ] = parseCommaSeparatedValues(
                ApplicationSupport.getResource( "STRING_defaultPercentSpread" ) );
        InputParameters.DEFAULT_VALUES[ RANK_HIGHS_INDEX ] = parseCommaSeparatedValues(
                ApplicationSupport.getResource( "STRING_defaultRankHigh" ) );
        InputParameters.DEFAULT_VALUES[ RANK_LOWS_INDEX ] = parseCommaSeparatedValues(
                ApplicationSupport.getResource( "STRING_defaultRankLow" ) );
        InputParameters.DEFAULT_VALUES[ YEAR_ENDS_INDEX ] = parseCommaSeparatedValues(
                ApplicationSupport.getResource( "STRING_defaultEndYear" ) );
        InputParameters.DEFAULT_VALUES[ YEAR_STARTS_INDEX ] = parseCommaSeparatedValues(
                ApplicationSupport.getResource( "STRING_defaultStartYear" ) );
    }

    /**
     * Fired both when a value list is set and when any screen reports a property change.
     */
    public static final String INPUTS_CHANGED_PROPERTY = "inputsChanged";

    /**
     * Screen name to MIData. The no-argument constructor takes the LinkedHashMap built by
     * HTMLUtilities, which keeps page order; the test constructor uses a HashMap with no set
     * order.
     */
    private Map _screenData;

    /**
     * Instance initializer, run before either constructor body. Each row is the default array
     * object itself, not a copy, so a row stays shared with DEFAULT_VALUES until a setter replaces
     * it.
     */
    private String[][] _values =
    {
        InputParameters.DEFAULT_VALUES[ COMMISSIONS_INDEX ],
        InputParameters.DEFAULT_VALUES[ HOLD_PERIODS_INDEX ],
        InputParameters.DEFAULT_VALUES[ PERCENT_SPREADS_INDEX ],
        InputParameters.DEFAULT_VALUES[ RANK_HIGHS_INDEX ],
        InputParameters.DEFAULT_VALUES[ RANK_LOWS_INDEX ],
        InputParameters.DEFAULT_VALUES[ YEAR_ENDS_INDEX ],
        InputParameters.DEFAULT_VALUES[ YEAR_STARTS_INDEX ]
    };

    private PropertyChangeManager _propertyManager;

    /**
     * Constructor of InputParameters with two test screens.
     */
    public InputParameters( boolean temporaryValue )
    {
        // Creates two screens that share the code "bo" but have different names, so both stay in
        // the map.
        _propertyManager = new PropertyChangeManager( this );
        _screenData = new HashMap();

        MIData miData = new MIData();

        miData.setScreenCode( "bo" );
        String screenName = "bogus test screen #1";
        miData.setScreenName( screenName );
        _screenData.put( screenName, miData );

        // Registered only after the name and code are set, so those two setters cannot reach
        // propertyChange.
        miData.addPropertyChangeListener( this );

        miData = new MIData();

        miData.setScreenCode( "bo" );
        screenName = "bogus test screen #2";
        miData.setScreenName( screenName );
        _screenData.put( screenName, miData );

        miData.addPropertyChangeListener( this );
    }

    /**
     * Constructor of InputParameters.
     */
    public InputParameters() throws IOException
    {
        _propertyManager = new PropertyChangeManager( this );
        // Reads the screen list over the network; an IOException here leaves the constructor.
        _screenData = HTMLUtilities.getAvailableScreens();

        Iterator iterator = _screenData.values().iterator();

        while ( iterator.hasNext() )
        {
            MIData miData = (MIData)iterator.next();

            // Each screen's changes now flow into propertyChange and out as "inputsChanged".
            miData.addPropertyChangeListener( this );
        }
    }

    public int getActiveScreenCount()
    {
        return getActiveScreenList().size();
    }

    /**
     * Get the list of active screens.
     * 
     * @return An iterator over a list of MIData instances.
     */
    public Iterator getActiveScreens()
    {
        return getActiveScreenList().iterator();
    }

    /**
     * Get the available screens.
     * 
     * @return A map of screen names to MIData instances.
     */
    public Map getAvailableScreens()
    {
        return _screenData;
    }

    public int getCombinationCount()
    {
        // Product of all seven list lengths times the active screen count. For example, lengths
        // 2,1,1,1,1,1,3 give 6, and with 4 active screens the result is 24; any empty list or no
        // active screen gives 0.
        return getInputCombinationCount() * getActiveScreenCount();
    }

    /**
     * Get the commissions.
     * 
     * @return The commissions.
     */
    public String[] getCommissions()
    {
        return _values[ COMMISSIONS_INDEX ];
    }

    /**
     * Get the hold periods.
     * 
     * @return The hold periods.
     */
    public String[] getHoldPeriods()
    {
        return _values[ HOLD_PERIODS_INDEX ];
    }

    /**
     * Get the percent-spreads.
     * 
     * @return The percent-spreads.
     */
    public String[] getPercentSpreads()
    {
        return _values[ PERCENT_SPREADS_INDEX ];
    }

    /**
     * Set the rank highs.
     * 
     * @param rankHighs The comma-separated rank highs.
     */
    public void setRankHighs( String rankHighs )
    {
        setValues( RANK_HIGHS_INDEX, rankHighs );
    }

    /**
     * Get the rank highs.
     * 
     * @return The rank highs.
     */
    public String[] getRankHighs()
    {
        return _values[ RANK_HIGHS_INDEX ];
    }

    /**
     * Set the rank lows.
     * 
     * @param rankLows The comma-separated rank lows.
     */
    public void setRankLows( String rankLows )
    {
        setValues( RANK_LOWS_INDEX, rankLows );
    }

    /**
     * Get the rank lows.
     * 
     * @return The rank lows.
     */
    public String[] getRankLows()
    {
        return _values[ RANK_LOWS_INDEX ];
    }

    /**
     * Set the end years.
     * 
     * @param yearEnds The comma-separated end years.
     */
    public void setYearEnds( String yearEnds )
    {
        setValues( YEAR_ENDS_INDEX, yearEnds );
    }

    /**
     * Get the end years.
     * 
     * @return The end years.
     */
    public String[] getYearEnds()
    {
        return _values[ YEAR_ENDS_INDEX ];
    }

    /**
     * Set the start years.
     * 
     * @param yearStarts The comma-separated start years.
     */
    public void setYearStarts( String yearStarts )
    {
        setValues( YEAR_STARTS_INDEX, yearStarts );
    }

    /**
     * Get the start years.
     * 
     * @return The start years.
     */
    public String[] getYearStarts()
    {
        return _values[ YEAR_STARTS_INDEX ];
    }

    /**
     * Split a string into an array of strings based on commas.
     * 
     * @param value the string containing the comma-separated list.
     * @return the list.
     */
    public static String[] parseCommaSeparatedValues( String value )
    {
        List stringValues = new ArrayList();

        // StringTokenizer drops empty tokens and keeps spaces, so "a,,b" gives {"a", "b"}, " 1, 2"
        // gives {" 1", " 2"}, and ",," gives an empty array.
        StringTokenizer tokenizer = new StringTokenizer( value, "," );

        while ( tokenizer.hasMoreTokens() )
        {
            stringValues.add( tokenizer.nextToken() );
        }

        String[] result = (String[])stringValues.toArray( EMPTY_STRING_ARRAY );

        return result;
    }

    /**
     * Set which of the available screens are active.
     * 
     * @param availableScreens The comma separated names of the screens to activate.
     */
    public void setAvailableScreens( String availableScreens )
    {
        // Deactivates every screen first, so the names given become the complete active set rather
        // than additions to it.
        Iterator iterator = getAvailableScreens().values().iterator();

        while ( iterator.hasNext() )
        {
            MIData miData = (MIData)iterator.next();

            miData.setActive( false );
        }

        String[] screenNames = parseCommaSeparatedValues( availableScreens );

        for ( int index = 0; index < screenNames.length; index++ )
        {
            // Lookup is by exact name, so a name with a stray space after its comma, or one not in
            // the map, activates nothing and is skipped silently.
            MIData miData = (MIData)getAvailableScreens().get( screenNames[ index ] );

            if ( miData != null )
            {
                miData.setActive( true );
            }
        }
    }

    /**
     * Set the commissions.
     * 
     * @param commissions The comma-separated commissions.
     */
    public void setCommissions( String commissions )
    {
        setValues( COMMISSIONS_INDEX, commissions );
    }

    /**
     * Set the hold periods
     * 
     * @param holdPeriods the comma-separated hold periods.
     */
    public void setHoldPeriods( String holdPeriods )
    {
        setValues( HOLD_PERIODS_INDEX, holdPeriods );
    }

    /**
     * Set the percent spreads.
     * 
     * @param percentSpreads the comma-separated percent spreads.
     */
    public void setPercentSpreads( String percentSpreads )
    {
        setValues( PERCENT_SPREADS_INDEX, percentSpreads );
    }

    /**
     * @see java.beans.PropertyChangeSupport#addPropertyChangeListener(java.beans.PropertyChangeListener)
     */
    public void addPropertyChangeListener( PropertyChangeListener listener )
    {
        _propertyManager.addPropertyChangeListener( listener );
    }

    /**
     * @see java.beans.PropertyChangeSupport#addPropertyChangeListener(java.lang.String,
     *      java.beans.PropertyChangeListener)
     */
    public void addPropertyChangeListener( String propertyName, PropertyChangeListener listener )
    {
        _propertyManager.addPropertyChangeListener( propertyName, listener );
    }

    /**
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange( PropertyChangeEvent event )
    {
        // The incoming event's details are dropped; listeners only learn that something changed
        // and receive this object to re-read.
        _propertyManager.firePropertyChange( INPUTS_CHANGED_PROPERTY, null, this );
    }

    /**
     * @see java.beans.PropertyChangeSupport#removePropertyChangeListener(java.beans.PropertyChangeListener)
     */
    public void removePropertyChangeListener( PropertyChangeListener listener )
    {
        _propertyManager.removePropertyChangeListener( listener );
    }

    /**
     * @see java.beans.PropertyChangeSupport#removePropertyChangeListener(java.lang.String,
     *      java.beans.PropertyChangeListener)
     */
    public void removePropertyChangeListener( String propertyName, PropertyChangeListener listener )
    {
        _propertyManager.removePropertyChangeListener( propertyName, listener );
    }

    protected List getActiveScreenList()
    {
        List result = new ArrayList();
        // Walks keys and looks each one up, so the result follows the map's iteration order.
        Iterator iterator = getAvailableScreens().keySet().iterator();

        while ( iterator.hasNext() )
        {
            MIData miData = (MIData)getAvailableScreens().get( iterator.next() );

            if ( miData.isActive() )
            {
                result.add( miData );
            }
        }

        return result;
    }

    protected int getInputCombinationCount()
    {
        int result = 1;

        // Multiplies the lengths of the seven value lists, one per slot.
        for ( int index = 0; index < VALUES_COUNT; index++ )
        {
            result *= _values[ index ].length;
        }

        return result;
    }

    protected void setValues( int index, String values )
    {
        String[] oldValues = _values[ index ];

        // Null or empty input restores that slot's default array; input made only of commas passes
        // this check and stores an empty array.
        if ( ( values == null ) || ( values.length() == 0 ) )
        {
            _values[ index ] = InputParameters.DEFAULT_VALUES[ index ];
        }
        else
        {
            _values[ index ] = parseCommaSeparatedValues( values );
        }

        // The old and new arrays go out as the event's old and new values, so a listener can
        // compare the replaced list with its replacement.
        _propertyManager.firePropertyChange( INPUTS_CHANGED_PROPERTY, oldValues, _values[ index ] );
    }
}
