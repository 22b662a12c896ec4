package com.evdavia.commongui;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * TableSorter shows the rows of its model in a sorted order without
 * moving them in the model. It keeps, for each row it shows, the row of
 * the model that stands there, and routes every request through it.
 * Comparable values are compared as such, others by their text.
 */
public class TableSorter extends TableMap {
  private Integer[] _indexes;
  private int _sortColumn = -1;
  private boolean _isAscending = true;
  
  public TableSorter(TableModel model) {
    setModel(model);
    reallocateIndexes();
  }
  
  public boolean isCellEditable(int row, int column) {
    return model.isCellEditable(_indexes[row].intValue(), column);
  }

  public void setValueAt(Object aValue, int row, int column) {
    model.setValueAt(aValue, _indexes[row].intValue(), column);
  }

  public Object getValueAt(int row, int column) {
    return model.getValueAt(_indexes[row].intValue(), column);
  }
  
  /**
   * Answer the row of the model shown at the row.
   */
  public int getDataRowIndex(int row) {
    return _indexes[row].intValue();
  }
  
  /**
   * Answer the row at which the row of the model is shown.
   */
  public int getDesortedRowIndex(int dataRow) {
    for (int i = 0; i < _indexes.length; i++) {
      if (_indexes[i].intValue() == dataRow) {
        return i;
      }
    }
    
    return -1;
  }
  
  /**
   * Sort by the column: ascending, or reversed when it is the column
   * sorted last.
   */
  public void sortByColumn(int column) {
    _isAscending = (column != _sortColumn) || !_isAscending;
    _sortColumn = column;
    
    sort();
    fireTableDataChanged();
  }

  public void tableChanged(TableModelEvent e) {
    if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
      // the columns may be others now
      _sortColumn = -1;
      reallocateIndexes();
      super.tableChanged(e);
    } else {
      if (_indexes.length != model.getRowCount()) {
        reallocateIndexes();
      }
      
      sort();
      fireTableDataChanged();
    }
  }
  
  protected void reallocateIndexes() {
    _indexes = new Integer[model.getRowCount()];
    
    for (int i = 0; i < _indexes.length; i++) {
      _indexes[i] = new Integer(i);
    }
  }
  
  protected void sort() {
    if (_sortColumn < 0) {
      return;
    }
    
    Arrays.sort(_indexes, new Comparator() {
      public int compare(Object row1, Object row2) {
        Object value1 = model.getValueAt(((Integer) row1).intValue(), _sortColumn);
        Object value2 = model.getValueAt(((Integer) row2).intValue(), _sortColumn);
        int result;
        
        if (value1 == null || value2 == null) {
          result = (value1 == null ? 0 : 1) - (value2 == null ? 0 : 1);
        } else if (value1 instanceof Comparable && value1.getClass() == value2.getClass()) {
          result = ((Comparable) value1).compareTo(value2);
        } else {
          result = value1.toString().compareTo(value2.toString());
        }
        
        return _isAscending ? result : -result;
      }
    });
  }
}
