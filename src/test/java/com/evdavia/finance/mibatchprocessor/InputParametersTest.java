/*
 * Exercises InputParameters and HTMLUtilities with no window. The tests cover the default values,
 * how the combination count follows the inputs and the available screens, and a result address
 * that is built and then parsed back into an MIData.
 */
package com.evdavia.finance.mibatchprocessor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import org.junit.Test;

/**
 * The inputs and the result page addresses, with no window.
 */
public class InputParametersTest {

  @Test
  public void defaultsAreReadWithNoWindow() {
    assertArrayEquals(new String[] { "10.99" }, InputParameters.DEFAULT_VALUES[InputParameters.COMMISSIONS_INDEX]);
    assertArrayEquals(new String[] { "88" }, InputParameters.DEFAULT_VALUES[InputParameters.YEAR_STARTS_INDEX]);
    assertArrayEquals(new String[] { "02" }, InputParameters.DEFAULT_VALUES[InputParameters.YEAR_ENDS_INDEX]);
  }

  /**
   * The count is traced through three changes: 12 with two commissions and three start years, 6
   * after the screens change, and 3 after the commissions fall back to a single value.
   */
  @Test
  public void combinationsFollowInputsAndActiveScreens() {
    InputParameters inputs = new InputParameters(false);
    final int[] changes = new int[1];
    inputs.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event) {
        changes[0]++;
      }
    });

    inputs.setCommissions("10,20");
    inputs.setYearStarts("86,87,88");
    assertEquals(12, inputs.getCombinationCount());

    inputs.setAvailableScreens("bogus test screen #2,no such screen");
    assertEquals(6, inputs.getCombinationCount());

    // An empty commissions text falls back to the default single value, which halves the count
    // from 6 to 3.
    inputs.setCommissions("");
    assertArrayEquals(new String[] { "10.99" }, inputs.getCommissions());
    assertEquals(3, inputs.getCombinationCount());
    // Six property change events come from four setter calls, so at least one setter fires more
    // than once.
    assertEquals(6, changes[0]);
  }

  @Test
  public void resultAddressIsBuiltAndReadBack() {
    // The eight string arguments become one address, and parseURL then fills a fresh MIData from
    // it; the assertions fix which values come back and in what form.
    URL url = HTMLUtilities.constructURL("10.99", "0.5", "1988", "2", "3", "ew", "1", "25");
    assertEquals("http://localhost:8765/AMrc10.99s0.5t88020003ew15", url.toString());

    MIData data = new MIData();
    HTMLUtilities.parseURL(url, data);
    assertEquals("ew", data.getScreenCode());
    assertEquals(1988, data.getYearStart());
    assertEquals(2002, data.getYearEnd());
    assertEquals(3, data.getHoldPeriod());
    assertEquals(1, data.getRankLow());
    assertEquals(5, data.getRankHigh());
    assertEquals(10.99, data.getCommission(), 0);
    assertEquals(0.5, data.getPercentSpread(), 0);
  }
}
