package com.evdavia.commongui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A JTable that shows its data model through a TableSorter. A click on a
 * column header sorts the rows by that column, a second click on the
 * same column reverses the order. getSelectedDataRows answers the
 * selected rows as rows of the data model.
 */
public class SortTable extends JTable {
  private TableModel _dataModel;
  private TableSorter _tableSorter;
  
  public SortTable(TableModel dataModel) {
    super(new TableSorter(dataModel));
    
    _dataModel = dataModel;
    // The cast holds because the model handed to super is this sorter; the table shows _dataModel
    // only through it.
    _tableSorter = (TableSorter) getModel();
    
    getTableHeader().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // getColumnIndexAtX answers -1 for a click past the last column, and such a click sorts
        // nothing.
        int viewColumn = getColumnModel().getColumnIndexAtX(e.getX());
        
        if (viewColumn >= 0) {
          // The sorter works in model columns, so the view index is converted in case the columns
          // were moved.
          _tableSorter.sortByColumn(convertColumnIndexToModel(viewColumn));
        }
      }
    });
  }
  
  public TableModel getDataModel() {
    return _dataModel;
  }
  
  /**
   * Each selected view row is replaced in place by its data-model row. The answer keeps view
   * order, so after a sort it need not ascend: in the tests it is {2, 0}.
   */
  public int[] getSelectedDataRows() {
    int[] rows = super.getSelectedRows();
    
    for (int i = 0; i < rows.length; i++) {
      rows[i] = _tableSorter.getDataRowIndex(rows[i]);
    }
    
    return rows;
  }
}
