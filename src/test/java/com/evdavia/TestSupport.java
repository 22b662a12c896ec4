package com.evdavia;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Helpers of the tests: the backtest stand-in, waiting, and finding and answering windows.
 */
public class TestSupport {
  public static final int BACKTEST_PORT = 8765;

  /** Starts stubs/backtest/BacktestServer.java and waits until it listens. */
  public static Process startBacktestServer() throws Exception {
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    // The source file is launched directly by the java of the running JVM. Its output goes to the
    // test's own console.
    Process server = new ProcessBuilder(java, "stubs/backtest/BacktestServer.java").inheritIO().start();
    waitFor("the backtest stand-in to listen", new Callable() {
      public Object call() {
        try {
          new Socket("127.0.0.1", BACKTEST_PORT).close();
          return Boolean.TRUE;
        } catch (Exception e) {
          return Boolean.FALSE;
        }
      }
    });
    return server;
  }

  /** The file under miBatch/ where the program saves the page of the result address. */
  public static File savedPage(String url) {
    // The last segment keeps its leading slash, but File still places it under miBatch:
    // ".../AMrc20s0.5t88020001mo15" gives miBatch/AMrc20s0.5t88020001mo15.html.
    return new File("miBatch", url.substring(url.lastIndexOf('/')) + ".html");
  }

  public static void stop(Process server) throws Exception {
    if (server != null) {
      server.destroy();
      server.waitFor();
    }
  }

  /** Waits up to 30 seconds until the condition answers TRUE. */
  public static void waitFor(String what, Callable condition) throws Exception {
    // The condition is polled every 50 ms. On timeout, fail throws an AssertionError naming what
    // was awaited.
    long end = System.currentTimeMillis() + 30000;
    while (System.currentTimeMillis() < end) {
      if (Boolean.TRUE.equals(condition.call())) {
        return;
      }
      Thread.sleep(50);
    }
    fail("timed out waiting for " + what);
  }

  /** Runs the task on the event thread without waiting for it, as a click would. */
  public static void later(Runnable task) {
    SwingUtilities.invokeLater(task);
  }

  /** Clicks the header of the table over the column. */
  public static void clickHeader(JTable table, int column) {
    // The point is 5 pixels inside the column's left edge, so the header resolves it to that
    // column. The event is dispatched on the calling thread, so the sort is done when this
    // returns.
    int x = table.getCellRect(0, column, true).x + 5;
    table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(),
      MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false));
  }

  /**
   * Only fields declared on the owner's own class are found. A field of a superclass throws
   * NoSuchFieldException.
   */
  public static Object field(Object owner, String name) throws Exception {
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }

  /**
   * Depth first, in component order, answering the first match. The container itself is not
   * tested.
   */
  public static Component find(Container container, Class type) {
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++) {
      if (type.isInstance(components[i])) {
        return components[i];
      }
      if (components[i] instanceof Container) {
        Component found = find((Container) components[i], type);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** All the text of labels, buttons and text components in the container. */
  public static String text(Container container) {
    StringBuffer sb = new StringBuffer();
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++) {
      if (components[i] instanceof JLabel) {
        sb.append(((JLabel) components[i]).getText()).append('\n');
      } else if (components[i] instanceof AbstractButton) {
        sb.append(((AbstractButton) components[i]).getText()).append('\n');
      } else if (components[i] instanceof JTextComponent) {
        sb.append(((JTextComponent) components[i]).getText()).append('\n');
      }
      if (components[i] instanceof Container) {
        sb.append(text((Container) components[i]));
      }
    }
    return sb.toString();
  }

  /** Waits for a showing, active dialog whose text holds the words: a person answers only the active window. */
  public static JDialog dialog(final String words) throws Exception {
    final JDialog[] found = new JDialog[1];
    waitFor("a dialog showing " + words, new Callable() {
      public Object call() {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
          if (windows[i] instanceof JDialog && windows[i].isShowing() && windows[i].isActive()
            && text((JDialog) windows[i]).indexOf(words) >= 0) {
            found[0] = (JDialog) windows[i];
            return Boolean.TRUE;
          }
        }
        return Boolean.FALSE;
      }
    });
    return found[0];
  }

  /** Clicks the button of the container that shows the text, or has it as its tool tip. */
  public static void click(final Container dialog, final String buttonText) throws Exception {
    final AbstractButton[] button = new AbstractButton[1];
    waitFor("a button " + buttonText, new Callable() {
      public Object call() {
        button[0] = button(dialog, buttonText);
        return Boolean.valueOf(button[0] != null);
      }
    });
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        button[0].doClick();
      }
    });
  }

  /**
   * Matches a button by its text or by its tool tip text, the first found depth first.
   */
  public static AbstractButton button(Container container, String buttonText) {
    Component[] components = container.getComponents();
    for (int i = 0; i < components.length; i++) {
      if (components[i] instanceof AbstractButton
        && (buttonText.equals(((AbstractButton) components[i]).getText())
        || buttonText.equals(((AbstractButton) components[i]).getToolTipText()))) {
        return (AbstractButton) components[i];
      }
      if (components[i] instanceof Container) {
        AbstractButton found = button((Container) components[i], buttonText);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Runs the task and answers what it printed on System.out and System.err. */
  public static String output(Callable task) throws Exception {
    PrintStream out = System.out;
    PrintStream err = System.err;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    PrintStream capture = new PrintStream(bytes, true);
    System.setOut(capture);
    System.setErr(capture);
    try {
      task.call();
    } finally {
      System.setOut(out);
      System.setErr(err);
    }
    return bytes.toString();
  }
}
