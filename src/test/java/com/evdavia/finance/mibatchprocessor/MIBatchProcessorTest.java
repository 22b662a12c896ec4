/*
 * Runs MIBatchProcessor.main as from the command line against the local backtest server, which
 * TestSupport starts once for the class and stops after it. Each batch first empties the miBatch
 * directory, so the saved pages and summary.txt come only from that run, and its console output is
 * captured. Summary lines are checked against the saved page named in their last column, which
 * ties each written figure to what the page shows.
 */
package com.evdavia.finance.mibatchprocessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdavia.TestSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The command-line batch against the backtest stand-in.
 */
public class MIBatchProcessorTest {
  private static final File BASE_DIR = new File("miBatch");
  /**
   * Static so that the one server process serves every test in the class.
   */
  private static Process _server;

  @BeforeClass
  public static void startServer() throws Exception {
    _server = TestSupport.startBacktestServer();
  }

  @AfterClass
  public static void stopServer() throws Exception {
    TestSupport.stop(_server);
  }

  private static String batch(final String[] args) throws Exception {
    // listFiles answers null when the directory does not exist yet, which the loop condition
    // allows; only entries directly inside it are deleted.
    File[] old = BASE_DIR.listFiles();
    for (int i = 0; old != null && i < old.length; i++) {
      old[i].delete();
    }
    return TestSupport.output(new Callable() {
      public Object call() throws Exception {
        MIBatchProcessor.main(args);
        return null;
      }
    });
  }

  private static List summary() throws Exception {
    return Files.readAllLines(new File(BASE_DIR, "summary.txt").toPath());
  }

  /** The figure that follows the label on the saved page of the result line. */
  private static double pageFigure(String[] columns, String label) throws Exception {
    // The last tab-separated column holds the result address, and the page saved for it is found
    // by TestSupport.savedPage.
    String url = columns[columns.length - 1];
    File page = TestSupport.savedPage(url);
    // The label is quoted so its characters match literally; the figure is the run of digits,
    // minus signs and dots in the TT cell right after it.
    Matcher m = Pattern.compile(Pattern.quote(label) + "</TD><TD><TT>([-0-9.]+)</TT>")
      .matcher(new String(Files.readAllBytes(page.toPath())));
    assertTrue(label + " on " + page, m.find());
    return Double.parseDouble(m.group(1));
  }

  @Test
  public void batchSavesPagesAndWritesSummaryInMatchingColumns() throws Exception {
    // Two commissions times two screens give four result lines, which with the header make the
    // five summary lines checked below.
    String out = batch(new String[] { "-commissions", "10,20", "-screens", "Equal Weight Test,Momentum Test" });

    assertTrue(out, out.indexOf("Listener: Processing screen Momentum Test") >= 0);
    assertTrue(out, out.indexOf("Collected: Equal Weight Test\tew\t1\t5\t1\t1988\t2002\t20.0\t0.5\t") >= 0);
    assertTrue(out, out.indexOf("Run completed.") >= 0);
    assertTrue(new File(BASE_DIR, "AMrc20s0.5t88020001mo15.html").exists());

    List lines = summary();
    assertEquals(5, lines.size());
    int headerColumns = ((String) lines.get(0)).split("\t").length;
    for (int i = 1; i < lines.size(); i++) {
      String[] columns = ((String) lines.get(i)).split("\t");
      // Each row must have as many columns as the header, so the indexes 9, 11 and 12 line up with
      // CAGR, GSD and Sharpe Ratio as read from the row's page.
      assertEquals(headerColumns, columns.length);
      assertEquals(pageFigure(columns, "CAGR"), Double.parseDouble(columns[9]), 0);
      assertEquals(pageFigure(columns, "GSD<SUB>A</SUB>"), Double.parseDouble(columns[11]), 0);
      assertEquals(pageFigure(columns, "Sharpe Ratio"), Double.parseDouble(columns[12]), 0);
    }
    // pageFigure relies on this: the last header column is URL.
    assertEquals("URL", ((String) lines.get(0)).split("\t")[headerColumns - 1]);
  }

  @Test
  public void refusedPageIsReportedAndBatchGoesOn() throws Exception {
    // The page for start year 80 fails with a FileNotFoundException that is printed, and the batch
    // still completes the 88 run.
    String out = batch(new String[] { "-startYears", "80,88", "-screens", "Equal Weight Test" });

    assertTrue(out, out.indexOf("java.io.FileNotFoundException: http://localhost:8765/AMrc10.99s0.5t80020001ew15") >= 0);
    assertTrue(out, out.indexOf("Run completed.") >= 0);
    assertTrue(new File(BASE_DIR, "AMrc10.99s0.5t88020001ew15.html").exists());
    // The 1988 result is expected at index 2, after the header and the line of the failed start
    // year.
    String[] columns = ((String) summary().get(2)).split("\t");
    assertEquals(1988, Integer.parseInt(columns[5]));
    assertEquals(pageFigure(columns, "CAGR"), Double.parseDouble(columns[9]), 0);
  }

  @Test
  public void helpPrintsUsage() throws Exception {
    // -help prints the usage even when other arguments follow it.
    String out = batch(new String[] { "-help", "-screens", "Equal Weight Test" });

    assertTrue(out, out.startsWith("usage: java -cp MIBatchProcessor.jar com.evdavia.finance.mibatchprocessor.MIBatchProcessor [args...]"));
    assertTrue(out, out.indexOf("      -screens <value>, a comma separated list") >= 0);
  }

  @Test
  public void htmlUtilitiesMainPrintsTheSavedPagesFigures() throws Exception {
    // The batch leaves one saved page and one summary line, and HTMLUtilities.main must print the
    // same figures that columns 9 to 12 of that line hold.
    batch(new String[] { "-screens", "Equal Weight Test" });
    String out = TestSupport.output(new Callable() {
      public Object call() throws Exception {
        HTMLUtilities.main(new String[0]);
        return null;
      }
    });

    String[] columns = ((String) summary().get(1)).split("\t");
    assertTrue(out, out.startsWith("miData = Equal Weight Test\tew\t1\t5\t1\t1988\t2002\t10.99\t0.5\t"
      + columns[9] + "\t" + columns[10] + "\t" + columns[11] + "\t" + columns[12] + "\t"));
  }
}
