package com.evdavia.ui.finance.mibatchprocessor;

import java.awt.BorderLayout;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field allowing only numeric digits, commas and decimal points.
 * Numbers are accepted with or without comma separators.
 */
public class NumberField extends JTextField
{
    public NumberField()
    {
        super();
    }
    public NumberField( int columns )
    {
        super( columns );
    }
    public NumberField( String text )
    {
        super( text );
    }
    public NumberField( String text, int columns )
    {
        super( text, columns );
    }
    
    public static void main( String[] args )
    {
        NumberField field = new NumberField();
        JFrame frame = new JFrame();
        frame.getContentPane().add( field, BorderLayout.CENTER );
        frame.setSize( 200, 200 );
        frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
        frame.show();
    }
    
    /* -- Inherited from JTextField -- */
    
    protected Document createDefaultModel()
    {
        return new CommaSeparatedNumberDocument();
    }
    
    /* ------------------------------------------------- */
    /* --                 NESTED CLASS                  -- */
    /* ------------------------------------------------- */
    
    /**
     * A Document subclass which allows only decimal digits,
     * commas and decimal points.
     */
    static class CommaSeparatedNumberDocument extends PlainDocument
    {
        /* -- Inherited from PlainDocument -- */
        
        /**
         * Filters out every character except digits, commas and periods,
         * beeping once for each rejected character, and inserts the rest.
         */
        public void insertString( int offset,
            String str,
            AttributeSet attributes )
            throws BadLocationException
        {
            char[] chars = str.toCharArray();
            char[] acceptedChars = new char[chars.length];
            
            int acceptedCount = 0;
            for ( int i = 0; i < acceptedChars.length; i++ )
            {
                if ( ( ',' == chars[i] )
                    || ( '.' == chars[i] )
                    || Character.isDigit( chars[i] ) )
                {
                    acceptedChars[acceptedCount++] = chars[i];
                }
                else
                {
                    Toolkit.getDefaultToolkit().beep();
                }
            }
            
            super.insertString( offset,
                new String( acceptedChars, 0, acceptedCount ),
                attributes );
        }
    }
}
