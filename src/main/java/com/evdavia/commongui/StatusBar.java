/*
 * A Swing panel that shows a single row of bordered labels, one per slot, each addressed by its
 * index. Slot widths come from the relative sizes given at construction. Text is set directly or
 * through status events. A positive display time starts a per-slot Swing timer that blanks the
 * slot after that many milliseconds, replacing any earlier timer for that slot. Every per-slot
 * method ignores positions outside the slot range, and getText returns null for them.
 */
package com.evdavia.commongui;

import com.evdavia.util.event.IStatusListener;
import com.evdavia.util.event.StatusEvent;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

public class StatusBar extends JPanel implements IStatusListener {
  /**
   * Labels and timers are parallel arrays, with one entry per slot, sized from the relative sizes.
   */
  private JLabel[] _labelsUI;
  private int[] _relativeSizes;
  /**
   * Each entry stays null until a timed text is first set for that slot.
   */
  private Timer[] _timers;
  
  public StatusBar(int[] relativeSizes) {
    constructLabels(relativeSizes, null, null);
  }

  public StatusBar(int[] relativeSizes, Color color, Font font) {
    constructLabels(relativeSizes, color, font);
  }
  
  public void setEnabled(int position, boolean enable) {
    if ((position >= 0) && (position < _labelsUI.length)) {
      _labelsUI[position].setEnabled(enable);
    }
  }

  public void setHorizontalAlignment(int position, int alignment) {
    if ((position >= 0) && (position < _labelsUI.length)) {
      _labelsUI[position].setHorizontalAlignment(alignment);
    }
  }

  public void setIcon(int position, Icon icon) {
    if ((position >= 0) && (position < _labelsUI.length)) {
      _labelsUI[position].setIcon(icon);
      // Paints the whole bar at once rather than queueing a repaint.
      paintImmediately(0, 0, getWidth(), getHeight());
    }
  }
  
  public void setText(int position, String text) {
    setText(position, text, StatusEvent.DEFAULT_DISPLAY_TIME);
  }

  public void setText(final int position, String text, int time) {
    if ((position >= 0) && (position < _labelsUI.length)) {
      // Null or empty text becomes a single space, the same value clear writes.
      if ((text == null) || (text.length() == 0)) {
        text = " ";
      }
      
      _labelsUI[position].setText(text);
      paintImmediately(0, 0, getWidth(), getHeight());
      
      // Stopping the previous timer keeps an older countdown from blanking this new text early.
      if (_timers[position] != null) {
        _timers[position].stop();
      }
      
      // A time of zero or less leaves the text in place until it is replaced or cleared.
      if (time > 0) {
        _timers[position] = new Timer(time,
            new ActionListener() {
              public void actionPerformed(ActionEvent ev) {
                clear(position);
                ((Timer)ev.getSource()).stop();
              }
            });
        _timers[position].start();
      }
    }
  }

  public String getText(int position) {
    String text = null;
    
    if ((position >= 0) && (position < _labelsUI.length)) {
      text = _labelsUI[position].getText();
    }
    
    return text;
  }

  public void setToolTipText(int position, String text) {
    if ((position >= 0) && (position < _labelsUI.length)) {
      _labelsUI[position].setToolTipText(text);
    }
  }

  public void clear(int position) {
    if ((position >= 0) && (position < _labelsUI.length)) {
      _labelsUI[position].setText(" ");
    }
  }
  
  public void clearAll() {
    for (int i = 0 ; i < _labelsUI.length ; i++) {
      clear(i);
    }
  }
  
  public void statusChange(StatusEvent ev) {
    setText(ev.getPosition(), ev.getMessage(), ev.getDisplayTime());
  }
  
  private void constructLabels(int[] relativeSizes,
      Color textColor, Font textFont) {
    _relativeSizes = relativeSizes;
    _labelsUI = new JLabel[_relativeSizes.length];
    _timers = new Timer[_relativeSizes.length];
    
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    this.setLayout(layout);
    
    BevelBorder b = new BevelBorder(BevelBorder.LOWERED);
    EmptyBorder e = new EmptyBorder(1, 3, 1, 3);
    // One border is shared by all labels: a lowered bevel with 1 pixel of vertical and 3 pixels of
    // horizontal padding inside it.
    CompoundBorder c = new CompoundBorder(b, e);

    for (int i = 0 ; i < _relativeSizes.length ; i++) {
      _labelsUI[i] = new JLabel("", SwingConstants.LEFT);
      _labelsUI[i].setBorder(c);

      if (textColor != null) {
        _labelsUI[i].setForeground(textColor);
      }
      
      if (textFont != null) {
        _labelsUI[i].setFont(textFont);
      }

      constraints.fill = GridBagConstraints.BOTH;
      constraints.gridx = i;
      constraints.gridy = 0;
      // Weights share out the extra width. For example, sizes {50, 25, 25} give weights 0.5, 0.25
      // and 0.25, so extra width splits 2:1:1.
      constraints.weightx = _relativeSizes[i] / 100.0;
      
      layout.setConstraints(_labelsUI[i], constraints);
      this.add(_labelsUI[i]);
    }
  }

}
