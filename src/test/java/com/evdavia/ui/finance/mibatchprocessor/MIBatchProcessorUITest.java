/*
 * Drives the window program through its actions, dialogs and private fields against the local
 * backtest server, which TestSupport starts once for the class. The window is built once in start
 * and shared by all tests, so clearResults resets before each test: it clears results, activates
 * every screen and restores the year and commission inputs. Actions that open modal dialogs are
 * started with perform, which returns at once so the test thread can answer the dialog; the others
 * run through performAndWait. Private parts are reached by reflection through field.
 */
package com.evdavia.ui.finance.mibatchprocessor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdavia.TestSupport;
import com.evdavia.commongui.ApplicationSupport;
import com.evdavia.commongui.DescribedTable;
import com.evdavia.commongui.SortTable;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The window program, started as its main class starts it, against the backtest stand-in.
 */
public class MIBatchProcessorUITest {
  private static Process _server;
  /**
   * These statics hold the one window and its panels for every test, so what one test leaves
   * behind is seen by the next unless clearResults resets it.
   */
  private static MIBatchProcessorUI _ui;
  private static JFrame _frame;
  private static InputParametersPanel _inputs;
  private static TablePanel _results;

  @BeforeClass
  public static void start() throws Exception {
    _server = TestSupport.startBacktestServer();
    _ui = new MIBatchProcessorUI();
    // The frame and panels can only be looked up after doMain has built and shown the window.
    _ui.doMain(new String[0]);
    _frame = (JFrame) SwingUtilities.getWindowAncestor(_ui);
    _inputs = (InputParametersPanel) TestSupport.find(_frame, InputParametersPanel.class);
    _results = (TablePanel) TestSupport.find(_frame, TablePanel.class);
  }

  @AfterClass
  public static void stop() throws Exception {
    TestSupport.stop(_server);
  }

  @Before
  public void clearResults() throws Exception {
    // Swing components are touched here, so the reset runs on the event thread and the test waits
    // for it to finish.
    edt(new Runnable() {
      public void run() {
        _ui.clearResultsActionPerformed(null);
        _inputs.activateAllActionPerformed(null);
        ((IntField) field(_inputs, "_yearStartUI")).setText("88");
        ((IntField) field(_inputs, "_yearEndUI")).setText("02");
        ((NumberField) field(_inputs, "_commissionUI")).setText("10.99");
      }
    });
  }

  /**
   * Wraps the checked reflection exceptions so this can be called inside Runnable bodies.
   */
  private static Object field(Object owner, String name) {
    try {
      return TestSupport.field(owner, name);
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Runs the task on the event thread and blocks until it ends, so it must not be called from the
   * event thread itself.
   */
  private static void edt(Runnable task) throws Exception {
    SwingUtilities.invokeAndWait(task);
  }

  private static SortTable screens() {
    return (SortTable) field(_inputs, "_table");
  }

  private static DescribedTable resultTable() {
    return (DescribedTable) field(_results, "_table");
  }

  /**
   * Queues the action and returns at once, so a modal dialog it opens does not block the test
   * thread, which then finds and answers that dialog.
   */
  private static void perform(final Action action) {
    TestSupport.later(new Runnable() {
      public void run() {
        action.actionPerformed(null);
      }
    });
  }

  /** Performs the action on the event thread and waits for it to end. */
  private static void performAndWait(final Action action) throws Exception {
    edt(new Runnable() {
      public void run() {
        action.actionPerformed(null);
      }
    });
  }

  /**
   * The run action only starts the batch. Its end is seen when _timer exists, is no longer running
   * and Run is enabled again, polled for up to 30 seconds; _timer is null before any run.
   */
  private static void runAndWait() throws Exception {
    performAndWait(_ui.getRunAction());
    TestSupport.waitFor("the batch to end", new Callable() {
      public Object call() {
        Timer timer = (Timer) field(_ui, "_timer");
        return Boolean.valueOf(timer != null && !timer.isRunning() && _ui.getRunAction().isEnabled());
      }
    });
  }

  /** Ticks only the screens named. */
  private static void tick(final String[] names) throws Exception {
    // Every row's check in column 0 is set, true only where the name in column 1 is in the list,
    // so any screen not named is unticked.
    edt(new Runnable() {
      public void run() {
        List ticked = Arrays.asList(names);
        SortTable table = screens();
        for (int row = 0; row < table.getRowCount(); row++) {
          table.setValueAt(Boolean.valueOf(ticked.contains(table.getValueAt(row, 1))), row, 0);
        }
      }
    });
  }

  @Test
  public void startsWithMenusDefaultsAndTheSitesScreens() {
    JMenuBar menuBar = _ui.getJMenuBar();
    assertEquals("File", menuBar.getMenu(0).getText());
    assertEquals("View", menuBar.getMenu(1).getText());
    assertEquals("Tools", menuBar.getMenu(2).getText());
    assertEquals("Help", menuBar.getMenu(3).getText());
    assertEquals("Run", menuBar.getMenu(2).getItem(0).getText());
    assertEquals("MI Batch Processor", _frame.getTitle());
    // The tool bar's text is each button label followed by a newline, in tool bar order.
    assertEquals("Save...\nClear Results\nView\nRun\n", TestSupport.text(ApplicationSupport.getToolBar()));

    assertEquals("1", ((IntField) field(_inputs, "_holdPeriodsUI")).getText());
    assertEquals("0.5", ((NumberField) field(_inputs, "_percentSpreadUI")).getText());
    assertEquals("5", ((IntField) field(_inputs, "_rankHighUI")).getText());

    SortTable table = screens();
    // The site's three screens are expected, with Equal Weight Test in row 0 and Momentum Test in
    // row 2.
    assertEquals(3, table.getRowCount());
    assertEquals("Equal Weight Test", table.getValueAt(0, 1));
    assertEquals("Momentum Test", table.getValueAt(2, 1));
  }

  @Test
  public void screensAreTickedAndRunNeedsOne() throws Exception {
    // With one screen ticked, Run is enabled, and so is Activate All because not every screen is
    // ticked.
    tick(new String[] { "Momentum Test" });
    assertTrue(_ui.getRunAction().isEnabled());
    assertTrue(_inputs.getActivateAllAction().isEnabled());

    // Activate None unticks every screen, so Run turns off for lack of a ticked screen.
    TestSupport.click(_inputs, "Activate None");
    assertFalse(_ui.getRunAction().isEnabled());
    assertEquals(Boolean.FALSE, screens().getValueAt(2, 0));

    // Once every screen is ticked, Activate All disables itself and Run is enabled again.
    TestSupport.click(_inputs, "Activate All");
    assertTrue(_ui.getRunAction().isEnabled());
    assertFalse(_inputs.getActivateAllAction().isEnabled());
    assertEquals(Boolean.TRUE, screens().getValueAt(0, 0));
  }

  @Test
  public void runAddsARowPerPageAndSortsByHeader() throws Exception {
    ((NumberField) field(_inputs, "_commissionUI")).setText("10,20");
    tick(new String[] { "Equal Weight Test", "Dividend Yield Test" });
    // Two commissions times two ticked screens give four rows, each with a saved page for the
    // address in column 16.
    runAndWait();

    DescribedTable table = resultTable();
    assertEquals(4, table.getRowCount());
    assertTrue(TestSupport.text(ApplicationSupport.getStatusBar()).indexOf("4 entries") >= 0);
    for (int row = 0; row < 4; row++) {
      String url = (String) table.getValueAt(row, 16);
      assertTrue(url, TestSupport.savedPage(url).exists());
    }

    // A click on the CAGR header sorts ascending, which the loop checks as non-decreasing,
    // starting from -Double.MAX_VALUE so the first value always passes.
    TestSupport.clickHeader(table, 9);
    double previous = -Double.MAX_VALUE;
    for (int row = 0; row < 4; row++) {
      double cagr = ((Double) table.getValueAt(row, 9)).doubleValue();
      assertTrue(previous <= cagr);
      previous = cagr;
    }
  }

  @Test
  public void cancelStopsTheBatchBeforeItsEnd() throws Exception {
    ((IntField) field(_inputs, "_yearStartUI")).setText("86,87,88,89,90,91,92,93,94,95,96,97,98,99");
    ((IntField) field(_inputs, "_yearEndUI")).setText("00,01,02,03,04,05");
    ((NumberField) field(_inputs, "_commissionUI")).setText("10,20");
    // Started without waiting, so the progress dialog that comes up can be cancelled from this
    // thread.
    perform(_ui.getRunAction());

    TestSupport.click(TestSupport.dialog("Running backtests"), "Cancel");
    TestSupport.waitFor("the batch to stop", new Callable() {
      public Object call() {
        return Boolean.valueOf(_ui.getRunAction().isEnabled());
      }
    });
    // The row count is read twice, one second apart, after Run is enabled again; an unchanged
    // count shows that no rows arrive after the cancel.
    Thread.sleep(1000);
    int rows = resultTable().getRowCount();
    Thread.sleep(1000);
    assertEquals(rows, resultTable().getRowCount());
    // The full batch has 14 start years times 6 end years times 2 commissions times the 3 screens
    // activated by clearResults, which is 504 rows, so a smaller count shows the batch stopped
    // early.
    assertTrue(rows < 14 * 6 * 2 * 3);
  }

  @Test
  public void clearResultsEmptiesTableAndProcessor() throws Exception {
    // Uses the inputs that clearResults restores: all three screens and one commission.
    runAndWait();
    assertTrue(ApplicationSupport.getSaveAction().isEnabled());

    performAndWait(_ui.getClearResultsAction());
    assertEquals(0, resultTable().getRowCount());
    // The processor's own _results list must be emptied too, not only the table.
    assertEquals(0, ((List) field(field(_ui, "_processor"), "_results")).size());
    assertFalse(ApplicationSupport.getSaveAction().isEnabled());
    assertFalse(_ui.getClearResultsAction().isEnabled());
  }

  @Test
  public void viewOpensTheSavedPageOfEachSelectedRow() throws Exception {
    runAndWait();
    edt(new Runnable() {
      public void run() {
        resultTable().setRowSelectionInterval(1, 2);
      }
    });
    // The opened list is cleared so that only this View's entries are counted.
    BrowserLauncher.OPENED.clear();
    performAndWait(_ui.getViewAction());

    assertEquals(2, BrowserLauncher.OPENED.size());
    String url = (String) resultTable().getValueAt(1, 16);
    File page = TestSupport.savedPage(url).getAbsoluteFile();
    // The first entry is the saved page of the first selected row, given as a file address with
    // host localhost and the page's absolute path.
    assertEquals("file://localhost" + page.getPath(), BrowserLauncher.OPENED.get(0));
    assertTrue(page.exists());
  }

  /**
   * Starts Save without waiting, polls for the active dialog holding a JFileChooser, then sets the
   * file and approves it on the event thread.
   */
  private static File chooseSaveFile(final File file) throws Exception {
    perform(ApplicationSupport.getSaveAction());
    final JFileChooser[] chooser = new JFileChooser[1];
    TestSupport.waitFor("the file chooser", new Callable() {
      public Object call() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
          if (windows[i].isShowing() && windows[i].isActive() && windows[i] instanceof JDialog) {
            chooser[0] = (JFileChooser) TestSupport.find((JDialog) windows[i], JFileChooser.class);
          }
        }
        return Boolean.valueOf(chooser[0] != null);
      }
    });
    edt(new Runnable() {
      public void run() {
        chooser[0].setSelectedFile(file);
        chooser[0].approveSelection();
      }
    });
    return file;
  }

  @Test
  public void saveWritesTabSeparatedResultsAskingBeforeOverwrite() throws Exception {
    runAndWait();
    File file = File.createTempFile("results", ".txt");
    file.deleteOnExit();
    // The file already exists with one line, so each save first asks before replacing it.
    Files.write(file.toPath(), "old\n".getBytes());

    chooseSaveFile(file);
    TestSupport.click(TestSupport.dialog("already exists. Replace it?"), "No");
    // Allows time for a write to happen if No were not respected, before checking that the old
    // line is still there.
    Thread.sleep(300);
    assertEquals(Arrays.asList(new String[] { "old" }), Files.readAllLines(file.toPath()));

    chooseSaveFile(file);
    TestSupport.click(TestSupport.dialog("already exists. Replace it?"), "Yes");
    // The expected four lines are the header plus the three result rows of the one-commission run
    // over three screens.
    TestSupport.waitFor("the results file", new Callable() {
      public Object call() throws Exception {
        return Boolean.valueOf(Files.readAllLines(file.toPath()).size() == 4);
      }
    });
    List lines = Files.readAllLines(file.toPath());
    assertTrue(((String) lines.get(0)).startsWith("Screen\tCode\tLow Rank\t"));
    assertTrue(((String) lines.get(1)).startsWith("Equal Weight Test\tew\t1\t5\t1\t1988\t2002\t10.99\t0.5\t"));
  }

  @Test
  public void visibleColumnsHidesAColumnAndRefusesNone() throws Exception {
    // Unticking URL leaves 16 of the 17 columns. A choice of none is refused with a message and
    // keeps 16, and Select All brings back all 17.
    perform(_ui.getVisibleColumnsAction());
    JDialog dialog = TestSupport.dialog("Show these columns:");
    TestSupport.click(dialog, "URL");
    TestSupport.click(dialog, "OK");
    TestSupport.waitFor("the URL column to go", new Callable() {
      public Object call() {
        return Boolean.valueOf(resultTable().getColumnCount() == 16);
      }
    });

    perform(_ui.getVisibleColumnsAction());
    dialog = TestSupport.dialog("Show these columns:");
    TestSupport.click(dialog, "Select None");
    TestSupport.click(dialog, "OK");
    TestSupport.click(TestSupport.dialog("Select at least one column to show."), "OK");
    assertEquals(16, resultTable().getColumnCount());

    perform(_ui.getVisibleColumnsAction());
    dialog = TestSupport.dialog("Show these columns:");
    TestSupport.click(dialog, "Select All");
    TestSupport.click(dialog, "OK");
    TestSupport.waitFor("all columns", new Callable() {
      public Object call() {
        return Boolean.valueOf(resultTable().getColumnCount() == 17);
      }
    });
  }

  @Test
  public void helpShowsTopicsWithBackAndForward() throws Exception {
    // Help offers four topics and starts at Inputs. Forward moves to Screens and Back returns, and
    // at the last topic, index 3, Forward is disabled.
    perform(ApplicationSupport.getHelpAction());
    JDialog dialog = TestSupport.dialog("Topic:");
    final JComboBox topics = (JComboBox) TestSupport.find(dialog, JComboBox.class);
    assertEquals(4, topics.getItemCount());
    assertEquals("Inputs", topics.getSelectedItem());

    TestSupport.click(dialog, "Forward");
    assertEquals("Screens", topics.getSelectedItem());
    assertTrue(TestSupport.text(dialog).indexOf("Activate All") >= 0);
    TestSupport.click(dialog, "Back");
    assertEquals("Inputs", topics.getSelectedItem());

    edt(new Runnable() {
      public void run() {
        topics.setSelectedIndex(3);
      }
    });
    assertFalse(TestSupport.button(dialog, "Forward").isEnabled());
    TestSupport.click(dialog, "Close");
  }

  @Test
  public void aboutShowsTheAboutBox() throws Exception {
    assertEquals("About MI Batch Processor...", ApplicationSupport.getAboutAction().getValue(Action.NAME));
    // Started without waiting, since the about box blocks until Close is pressed.
    perform(ApplicationSupport.getAboutAction());
    JDialog dialog = TestSupport.dialog("MI Batch Processor 1.0");
    assertTrue(TestSupport.text(dialog).indexOf("Web site: http://www.evdavia.com") >= 0);
    TestSupport.click(dialog, "Close");
  }

  @Test
  public void quitAndClosingAskFirst() throws Exception {
    // Both the Quit action and a window-closing event ask first, and answering No must leave the
    // frame showing.
    perform(ApplicationSupport.getQuitAction());
    TestSupport.click(TestSupport.dialog("Do you really want to quit?"), "No");

    // The closing event is queued with later, because the question it raises would block a waiting
    // call.
    TestSupport.later(new Runnable() {
      public void run() {
        _frame.dispatchEvent(new WindowEvent(_frame, WindowEvent.WINDOW_CLOSING));
      }
    });
    TestSupport.click(TestSupport.dialog("Do you really want to quit?"), "No");
    Thread.sleep(300);
    assertTrue(_frame.isShowing());
  }
}
