/*
 * Starts the window program while nothing listens at the backtest address. doMain runs on its own
 * thread because the message that the site cannot be reached keeps it waiting until OK is pressed.
 * After that the window must still show, list exactly two screens and have Run enabled.
 */
package com.evdavia.ui.finance.mibatchprocessor;

import static org.junit.Assert.assertEquals;

import com.evdavia.TestSupport;
import com.evdavia.commongui.SortTable;

import java.util.Arrays;
import java.util.HashSet;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The window program started while nothing listens at the backtest site's address.
 */
public class MIBatchProcessorUIOfflineTest {

  @Test
  public void startsAfterTheMessageWithTheTwoTestScreens() throws Exception {
    final MIBatchProcessorUI ui = new MIBatchProcessorUI();
    Thread main = new Thread(new Runnable() {
      public void run() {
        ui.doMain(new String[0]);
      }
    });
    main.start();

    TestSupport.click(TestSupport.dialog("The backtest site cannot be reached."), "OK");
    main.join(30000);

    assertEquals(true, SwingUtilities.getWindowAncestor(ui).isShowing());
    // The private _table is read by reflection, and the screen names in column 1 are compared as a
    // set, so their order does not matter.
    SortTable screens = (SortTable) TestSupport.field(
      TestSupport.find(ui, InputParametersPanel.class), "_table");
    assertEquals(2, screens.getRowCount());
    assertEquals(new HashSet(Arrays.asList(new Object[] { "bogus test screen #1", "bogus test screen #2" })),
      new HashSet(Arrays.asList(new Object[] { screens.getValueAt(0, 1), screens.getValueAt(1, 1) })));
    assertEquals(true, ui.getRunAction().isEnabled());
  }
}
