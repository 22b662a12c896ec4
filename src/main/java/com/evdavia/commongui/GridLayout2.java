/*
 * Lays out components in a grid where each column is as wide as its widest component and each row
 * as tall as its tallest, rather than giving every cell the same size. The row or column count is
 * derived from the component count, and components are placed row by row in index order. The
 * minimum and preferred size methods sum those per-column and per-row maxima plus gaps and insets.
 * layoutContainer takes the preferred size and stretches or shrinks every component by the ratio
 * between the container's real size and that preferred size.
 */
package com.evdavia.commongui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

public class GridLayout2 extends GridLayout {

  public GridLayout2() {
    // One row with zero columns, so every component ends up in a single row.
    this(1, 0, 0, 0);
  }
  
  public GridLayout2(int rows, int cols) {
    this(rows, cols, 0, 0);
  }
  
  public GridLayout2(int rows, int cols, int hgap, int vgap) {
    super(rows, cols, hgap, vgap);
  }
  
  /**
   * Runs under the tree lock so the component list cannot change between the sizing pass and the
   * placement pass.
   */
  public void layoutContainer(Container target) {
    synchronized (target.getTreeLock()) {
      Insets insets = target.getInsets();
      int ncomponents = target.getComponentCount();
      int nrows = getRows();
      int ncols = getColumns();
      
      if (ncomponents == 0) {
        return;
      }
      
      // A positive row count wins and the columns are derived: 7 components with 3 rows gives
      // (7+2)/3 = 3 columns, and with 0 rows and 4 columns gives (7+3)/4 = 2 rows.
      if (nrows > 0) {
        ncols = (ncomponents + nrows - 1) / nrows;
      } else {
        nrows = (ncomponents + ncols - 1) / ncols;
      }
      
      int hgap = getHgap();
      int vgap = getVgap();
      
      // The scale factors compare the actual size with the summed preferred size: a container 300
      // wide with a preferred width of 200 gives ratioX 1.5.
      Dimension size = preferredLayoutSize(target);
      double ratioX = (1.0 * target.getWidth()) / size.width;
      double ratioY = (1.0 * target.getHeight()) / size.height;
      
      int[] w = new int[ncols];
      int[] h = new int[nrows];
      
      for (int i = 0; i < ncomponents; i++) {
        int r = i / ncols;
        int c = i % ncols;
        Component comp = target.getComponent(i);
        Dimension d = comp.getPreferredSize();
        
        // Compound assignment truncates the scaled value back to int, so with ratio 1.5 a width of
        // 41 becomes 61.
        d.width *= ratioX;
        d.height *= ratioY;
        
        // Keeps the largest scaled width seen in each column; rows keep their largest height the
        // same way.
        if (w[c] < d.width) {
          w[c] = d.width;
        }
        
        if (h[r] < d.height) {
          h[r] = d.height;
        }
      }
      
      for (int c = 0, x = insets.left; c < ncols; c++) {
        for (int r = 0, y = insets.top; r < nrows; r++) {
          // The index is row-major even though the loops walk column by column, so component order
          // matches the sizing pass.
          int i = r * ncols + c;
          
          // The last row may be only partly filled, so cells past the component count get no
          // component.
          if (i < ncomponents) {
            target.getComponent(i).setBounds(x, y, w[c], h[r]);
          }
          
          y += h[r] + vgap;
        }

        x += w[c] + hgap;
      }
    }
  }
  
  public Dimension minimumLayoutSize(Container target) {
    synchronized (target.getTreeLock()) {
      Insets insets = target.getInsets();
      int ncomponents = target.getComponentCount();
      int nrows = getRows();
      int ncols = getColumns();
      
      if (nrows > 0) {
        ncols = (ncomponents + nrows - 1) / nrows;
      } else {
        nrows = (ncomponents + ncols - 1) / ncols;
      }
      
      int[] w = new int[ncols];
      int[] h = new int[nrows];
      
      for (int i = 0; i < ncomponents; i++) {
        int r = i / ncols;
        int c = i % ncols;
        Component comp = target.getComponent(i);
        Dimension d = comp.getMinimumSize();
        
        if (w[c] < d.width) {
          w[c] = d.width;
        }
        
        if (h[r] < d.height) {
          h[r] = d.height;
        }
      }
      
      int totalWidth = 0;
      
      for (int c = 0; c < ncols; c++) {
        totalWidth += w[c];
      }
      
      int totalHeight = 0;
      
      for (int r = 0; r < nrows; r++) {
        totalHeight += h[r];
      }
      
      // The gaps fall only between cells: 3 columns of widths 50, 60 and 40 with hgap 5 and no
      // insets give 150 + 2*5 = 160.
      return new Dimension(insets.left + insets.right + totalWidth + (ncols - 1) * getHgap(), 
                           insets.top + insets.bottom + totalHeight + (nrows - 1) * getVgap());
    }
  }
  
  /**
   * Same calculation as the minimum size but with preferred sizes; layoutContainer scales against
   * this result.
   */
  public Dimension preferredLayoutSize(Container target) {
    synchronized (target.getTreeLock()) {
      Insets insets = target.getInsets();
      int ncomponents = target.getComponentCount();
      int nrows = getRows();
      int ncols = getColumns();
      
      if (nrows > 0) {
        ncols = (ncomponents + nrows - 1) / nrows;
      } else {
        nrows = (ncomponents + ncols - 1) / ncols;
      }
      
      int[] w = new int[ncols];
      int[] h = new int[nrows];
      
      for (int i = 0; i < ncomponents; i++) {
        int r = i / ncols;
        int c = i % ncols;
        Component comp = target.getComponent(i);
        Dimension d = comp.getPreferredSize();
        
        if (w[c] < d.width) {
          w[c] = d.width;
        }
        
        if (h[r] < d.height) {
          h[r] = d.height;
        }
      }
      
      int totalWidth = 0;
      
      for (int c = 0; c < ncols; c++) {
        totalWidth += w[c];
      }
      
      int totalHeight = 0;
      
      for (int r = 0; r < nrows; r++) {
        totalHeight += h[r];
      }
      
      return new Dimension(insets.left + insets.right + totalWidth + (ncols - 1) * getHgap(), 
                           insets.top + insets.bottom + totalHeight + (nrows - 1) * getVgap());
    }
  }
}
