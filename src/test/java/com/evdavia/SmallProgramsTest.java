/*
 * Runs the input fields and the main methods of several small classes, then checks what they
 * filter, show or print. Console output is caught with TestSupport.output and searched for fixed
 * substrings. Windows are found among the frames from Frame.getFrames, or waited for and answered
 * through TestSupport.dialog and TestSupport.click. The Alert test runs main on a thread of its
 * own, because its dialogs keep main waiting until each is answered, and the test thread answers
 * them in turn.
 */
package com.evdavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdavia.commongui.Alert;
import com.evdavia.commongui.table.TableDescriptorParser;
import com.evdavia.ui.finance.mibatchprocessor.IntField;
import com.evdavia.ui.finance.mibatchprocessor.NumberField;
import com.evdavia.util.ColorUtilities;
import com.evdavia.util.FontUtilities;
import com.evdavia.util.JTColor;
import com.evdavia.util.StringConverter;

import java.awt.Frame;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The input fields and the small programs of their own in the source.
 */
public class SmallProgramsTest {

  @Test
  public void fieldsTakeOnlyTheirCharacters() {
    // Both fields get the same mixed text. IntField keeps only digits and commas, so "1a,2.5;3"
    // becomes "1,253", and NumberField also keeps the dot, giving "1,2.53".
    JTextField intField = new IntField(8);
    intField.setText("1a,2.5;3");
    assertEquals("1,253", intField.getText());

    JTextField numberField = new NumberField(8);
    numberField.setText("1a,2.5;3");
    assertEquals("1,2.53", numberField.getText());
  }

  /**
   * Answers the first showing frame that holds a component of the class anywhere in its tree, or
   * null; the cast assumes such a frame is a JFrame.
   */
  private static JFrame frameShowing(Class fieldClass) {
    Frame[] frames = Frame.getFrames();
    for (int i = 0; i < frames.length; i++) {
      if (frames[i].isShowing() && TestSupport.find(frames[i], fieldClass) != null) {
        return (JFrame) frames[i];
      }
    }
    return null;
  }

  @Test
  public void fieldMainsShowAWindowWithOneField() throws Exception {
    // Both mains must return after showing their windows for the test to go on, and the assertion
    // also needs two distinct frames, so one window cannot satisfy both lookups.
    IntField.main(new String[0]);
    NumberField.main(new String[0]);
    JFrame intFrame = frameShowing(IntField.class);
    JFrame numberFrame = frameShowing(NumberField.class);
    assertTrue(intFrame != null && numberFrame != null && intFrame != numberFrame);
    // Disposing stops these frames from showing, so later frame searches skip them.
    intFrame.dispose();
    numberFrame.dispose();
  }

  @Test
  public void tableDescriptorParserPrintsTheColumnDescriptors() throws Exception {
    String out = TestSupport.output(new Callable() {
      public Object call() throws Exception {
        TableDescriptorParser.main(new String[0]);
        return null;
      }
    });
    // Only substrings are checked; the descriptor at index 9 must carry property cagr and class
    // Double.
    assertTrue(out, out.indexOf("columnDescriptors.length = 17") >= 0);
    assertTrue(out, out.indexOf("9\tColumnDescriptor[name=STRING_cagrColumn,property=cagr,columnClass=class java.lang.Double") >= 0);
    assertTrue(out, out.indexOf("Process complete.") >= 0);
  }

  @Test
  public void alertMainShowsEachFormOfTheException() throws Exception {
    // Each dialog keeps Alert.main waiting until it is answered, so main runs here while this
    // thread answers them.
    Thread main = new Thread(new Runnable() {
      public void run() {
        Alert.main(new String[0]);
      }
    });
    main.start();
    // The seven texts are answered in this order; the last dialog shows prefix, the exception and
    // suffix on separate lines.
    String[] expected = { "Boo!", "prefix", "suffix", "Boo!", "prefix", "suffix", "prefix\njava.lang.RuntimeException: Boo!\nsuffix" };
    for (int i = 0; i < expected.length; i++) {
      TestSupport.click(TestSupport.dialog(expected[i]), "OK");
    }
    // Waits at most 30 seconds, and a thread still alive after that fails the test.
    main.join(30000);
    assertTrue(!main.isAlive());
  }

  @Test
  public void utilityMainsShowTheirConversions() throws Exception {
    String out = TestSupport.output(new Callable() {
      public Object call() {
        ColorUtilities.main(new String[0]);
        FontUtilities.main(new String[0]);
        StringConverter.main(new String[0]);
        return null;
      }
    });
    assertTrue(out, out.indexOf("ColorUtilities.convertToString( java.awt.Color[r=255,g=200,b=0,a=255] ) = 255,200,0,255") >= 0);
    assertTrue(out, out.indexOf("name=Arial,style=bold,size=8]") >= 0);
    assertTrue(out, out.indexOf("convert( \"12.34\", class java.lang.Double.class ) = 12.34 (class java.lang.Double)") >= 0);
  }

  @Test
  public void analogousColorsOfAGreenColorDiffer() {
    // Only inequality with the source RGB value is checked, not the exact analogous colors.
    JTColor green = new JTColor("test green", 10, 200, 20);
    JTColor[] analogous = green.getAnalogous();
    assertTrue(analogous[0].getRGB() != green.getRGB() && analogous[1].getRGB() != green.getRGB());
  }
}
