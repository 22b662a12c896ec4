/*
 * A SortTable whose column editors and renderers are set from the TableDescriptor behind a
 * DescribedTableModel. Both constructors hand the model to the superclass first and then walk the
 * descriptor once per column. Row selection and removal pass between the table's view and the data
 * model through the TableSorter that getModel returns.
 */
package com.evdavia.commongui;

import com.evdavia.commongui.table.ColumnDescriptor;
import com.evdavia.commongui.table.DescribedTableModel;
import com.evdavia.commongui.table.TableDescriptor;

import java.awt.Rectangle;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class DescribedTable extends SortTable {
  
  public DescribedTable(TableDescriptor descriptor) {
    super(new DescribedTableModel(descriptor));

    init(descriptor);
  }
  
  public DescribedTable(DescribedTableModel dataModel) {
    super(dataModel);
    
    init(dataModel.getTableDescriptor());
  }
  
  public void setEditMode(boolean mode) {
    DescribedTableModel dataModel = getMyDataModel();

    dataModel.setEditMode(mode);
  }
  
  public void ensureIndexIsVisible(int index) {
    // Includes intercell spacing so the scrolled rectangle covers the row's full cell in column 0.
    Rectangle r = getCellRect(index, 0, true);
    
    if (r != null) {
      scrollRectToVisible(r);
    }
  }
  
  public void removeSelectedRows() {
    int[] rowsToRemove = getSelectedDataRows();
    DescribedTableModel dataModel = getMyDataModel();
    
    // The selected rows are sorted ascending before they are passed to removeRows.
    Arrays.sort(rowsToRemove);
    dataModel.removeRows(rowsToRemove);
  }
  
  public void selectData(Object[] objects) {
    // Replaces the selection instead of adding to it.
    clearSelection();
    
    ListSelectionModel sm = getSelectionModel();
    DescribedTableModel dataModel = getMyDataModel();
    TableSorter tableSorter = (TableSorter) getModel();
    
    for (int i = 0; i < objects.length; i++) {
      // Each object's data-model index is mapped through the sorter to its displayed row before it
      // is selected.
      int dataRowIndex = dataModel.indexOf(objects[i]);
      int rowIndex = tableSorter.getDesortedRowIndex(dataRowIndex);
      
      sm.addSelectionInterval(rowIndex, rowIndex);

      // Only the first object's row is scrolled into view.
      if (i == 0) {
        ensureIndexIsVisible(rowIndex);
      }
    }
  }
  
  protected void configureCellEditor(ColumnDescriptor columnDescriptor) {
    // Enumerated columns get a combo-box editor. Nested lists are flattened one level, so ["A",
    // ["B", "C"]] gives the items A, B, C. Sublist items are cast to String, which throws
    // ClassCastException for anything else.
    if (columnDescriptor.isEnumerated()) {
      List enumList = columnDescriptor.getEnumList();
      JComboBox comboBox = new JComboBox();
      int listCount = enumList.size();
      
      for (int i = 0; i < listCount; i++) {
        Object item = enumList.get(i);
        
        if (item instanceof List) {
          List sublist = (List) item;
          int subListCount = sublist.size();
          
          for (int j = 0; j < subListCount; j++) {
            comboBox.addItem((String) sublist.get(j));
          }
        } else {
          comboBox.addItem(enumList.get(i));
        }
      }
      
      DefaultCellEditor ce = new DefaultCellEditor(comboBox);
      // JTable.getColumn looks the column up by identifier and throws IllegalArgumentException if
      // none matches the descriptor's name.
      TableColumn column = getColumn(columnDescriptor.getColumnName());

      column.setCellEditor(ce);
    }
  }
  
  protected void configureCellRenderer(ColumnDescriptor columnDescriptor) {
    TableCellRenderer cellRenderer = 
      columnDescriptor.getCellRenderer();

    // A renderer is set only when the descriptor supplies one; otherwise the column keeps its
    // default.
    if (cellRenderer != null) {
      TableColumn column = getColumn(columnDescriptor.getColumnName());
      column.setCellRenderer(cellRenderer);
    }
  }
  
  private DescribedTableModel getMyDataModel() {
    return (DescribedTableModel) getDataModel();
  }
  
  private void init(TableDescriptor tableDescriptor) {
    DescribedTableModel dataModel = getMyDataModel();
    int columnCount = dataModel.getColumnCount();
    
    // Column indices come from the model's count and are matched to descriptors by position.
    for (int i = 0; i < columnCount; i++) {
      ColumnDescriptor columnDescriptor = tableDescriptor.getColumnDescriptor(i);
      
      configureCellEditor(columnDescriptor);
      configureCellRenderer(columnDescriptor);
    }
  }
}
