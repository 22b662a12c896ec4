/*
 * Provides a JTextField whose document keeps only digits and commas, beeping once for each other
 * character typed or pasted. The constructors pass straight through to JTextField, and main opens
 * a bare frame holding one field.
 */
package com.evdavia.ui.finance.mibatchprocessor;

import java.awt.BorderLayout;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field for integers.
 */
public class IntField extends JTextField {
  public IntField() {
    super();
  }
  
  public IntField(int columns) {
    super(columns);
  }
  
  public IntField(String text) {
    super(text);
  }
  
  public IntField(String text, int columns) {
    super(text, columns);
  }
  
  public static void main(String[] args) {
    IntField field = new IntField();
    
    JFrame frame = new JFrame();
    frame.getContentPane().add(field, BorderLayout.CENTER);
    
    frame.setSize(200,200);
    frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    frame.show();
  }
  
  /**
   * JTextField calls this while constructing, so every constructor uses the filtering document,
   * including text given to the String constructors.
   */
  protected Document createDefaultModel() {
    return new CommaSeparatedIntDocument();
  }
  
  static class CommaSeparatedIntDocument extends PlainDocument {
    public void insertString(int offset, String s, AttributeSet attributeSet)
      throws BadLocationException
    {
      // Copies the accepted characters into b in their original order. For example inserting
      // "1,a2" stores "1,2" and beeps once.
      char c[] = s.toCharArray();
      char b[] = new char[c.length];
      int count = 0;
      
      for (int i = 0; i < b.length; i++) {
        if (',' == c[i] || Character.isDigit(c[i])) {
          b[count++] = c[i];
        } else {
          Toolkit.getDefaultToolkit().beep();
        }
      }
      
      super.insertString(offset, new String(b, 0, count), attributeSet);
    }    
  }
}
