/*
 * Checks sorting on a DescribedTable with a Screen and a CAGR column that holds three rows,
 * b/10.5, c/2.25 and a/7, in that data order. Header clicks go through TestSupport.clickHeader,
 * which sends a mouse click that the header listener turns into sortByColumn. Each test then
 * compares the shown order, the data rows behind a selection, or what copy and remove act on.
 */
package com.evdavia.commongui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evdavia.TestSupport;
import com.evdavia.commongui.table.ColumnDescriptor;
import com.evdavia.commongui.table.DescribedTableModel;
import com.evdavia.commongui.table.TableDescriptor;
import com.evdavia.finance.mibatchprocessor.MIData;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.TransferHandler;

import org.junit.Before;
import org.junit.Test;

public class SortTableTest {
  private DescribedTable _table;

  @Before
  public void setUp() {
    ResourceProvider.createInstance(new ArrayList());
    _table = new DescribedTable(new TableDescriptor(Arrays.asList(new ColumnDescriptor[] {
      new ColumnDescriptor("Screen", "screenName", String.class),
      new ColumnDescriptor("CAGR", "cagr", Double.class)
    })));
    String[] names = { "b", "c", "a" };
    double[] cagrs = { 10.5, 2.25, 7 };
    for (int i = 0; i < names.length; i++) {
      MIData data = new MIData();
      data.setScreenName(names[i]);
      data.setCagr(cagrs[i]);
      ((DescribedTableModel) _table.getDataModel()).addData(data);
    }
  }

  /**
   * Reads through the table, so the values come out in the shown, sorted order.
   */
  private Object[] column(int column) {
    Object[] values = new Object[_table.getRowCount()];
    for (int i = 0; i < values.length; i++) {
      values[i] = _table.getValueAt(i, column);
    }
    return values;
  }

  @Test
  public void headerClickSortsAndSecondClickReverses() {
    // The first click on a column sorts ascending, a second click on the same column reverses it,
    // and a click on another column starts ascending again.
    TestSupport.clickHeader(_table, 1);
    assertArrayEquals(new Object[] { 2.25, 7.0, 10.5 }, column(1));
    TestSupport.clickHeader(_table, 1);
    assertArrayEquals(new Object[] { 10.5, 7.0, 2.25 }, column(1));
    TestSupport.clickHeader(_table, 0);
    assertArrayEquals(new Object[] { "a", "b", "c" }, column(0));
  }

  @Test
  public void sortedOrderHoldsWhenRowsAreAdded() {
    TestSupport.clickHeader(_table, 0);
    MIData data = new MIData();
    data.setScreenName("ab");
    ((DescribedTableModel) _table.getDataModel()).addData(data);
    // The new row "ab" lands between "a" and "b" instead of at the end, because a model change
    // re-sorts by the last sort column.
    assertArrayEquals(new Object[] { "a", "ab", "b", "c" }, column(0));
  }

  @Test
  public void selectedRowsAreDataRows() {
    TestSupport.clickHeader(_table, 0);
    _table.setRowSelectionInterval(0, 1);
    // Sorted by name, shown rows 0 and 1 are a and b, which were added third and first, so their
    // data rows are 2 and 0.
    assertArrayEquals(new int[] { 2, 0 }, _table.getSelectedDataRows());
  }

  @Test
  public void sortedSelectionIsCopiedAndRemovedAsShown() throws Exception {
    // Sorted by CAGR, the order is c/2.25, a/7.0, b/10.5. Copying shown rows 0 and 1 gives c and
    // a, and removing them leaves only b.
    TestSupport.clickHeader(_table, 1);
    _table.setRowSelectionInterval(0, 1);
    Clipboard clipboard = new Clipboard("test");
    _table.getTransferHandler().exportToClipboard(_table, clipboard, TransferHandler.COPY);
    assertEquals("c\t2.25\na\t7.0", clipboard.getData(DataFlavor.stringFlavor));

    _table.removeSelectedRows();
    assertArrayEquals(new Object[] { "b" }, column(0));
  }

  @Test
  public void desortedRowIndexAnswersTheShownRow() {
    TestSupport.clickHeader(_table, 0);
    DescribedTableModel model = (DescribedTableModel) _table.getDataModel();
    // Data row 1 is c, which the name sort shows last, so selecting it selects shown row 2.
    _table.selectData(new Object[] { model.getValueAt(1) });
    assertEquals(2, _table.getSelectedRow());
  }
}
