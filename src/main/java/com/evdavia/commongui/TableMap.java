package com.evdavia.commongui;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * In a chain of data manipulators some behaviour is common. TableMap
 * provides most of this behavour and can be subclassed by filters
 * that only need to override a handful of specific methods. TableMap 
 * implements TableModel by routing all requests to its model, and
 * TableModelListener by routing all events to its listeners.  
 * Inserting a TableMap which has not been subclassed into a chain of
 * table filters should have no effect.
 */
public class TableMap extends AbstractTableModel implements
    TableModelListener {
  protected TableModel model;
  
  public boolean isCellEditable(int row, int column) {
    return model.isCellEditable(row, column);
  }

  public Class getColumnClass(int column) {
    return model.getColumnClass(column);    
  }

  /**
   * Zero columns and rows are reported until a model is set. The other delegating methods need a
   * model.
   */
  public int getColumnCount() {
    return (model == null) ? 0 : model.getColumnCount();
  }

  public String getColumnName(int column) {
    return model.getColumnName(column);
  }

  /**
   * Moves the listener to the new model so only its events are forwarded. The model must not be
   * null.
   */
  public void setModel(TableModel model) {
    if (this.model != null) {
      this.model.removeTableModelListener(this);
    }
    this.model = model;
    model.addTableModelListener(this); 
  }
  
  public TableModel getModel() {
    return model;
  }
  
  public int getRowCount() {
    return (model == null) ? 0 : model.getRowCount();
  }
  
  public void setValueAt(Object aValue, int row, int column) {
    model.setValueAt(aValue, row, column);
  }

  public Object getValueAt(int row, int column) {
    return model.getValueAt(row, column);
  }

  /**
   * Passes the event on unchanged to this map's own listeners.
   */
  public void tableChanged(TableModelEvent e) {
    fireTableChanged(e);
  }

}
