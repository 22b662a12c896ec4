package com.evdavia.commongui.table;

import com.evdavia.util.ClassAnalysis;
import com.evdavia.util.IGenericData;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * <p>
 * <code>DescribedTableModel</code> is a concrete implementation of the
 * <code>TableModel</code> interface. It stores table data in a
 * <code>java.util.List</code>, each item of which defines the data for one
 * row of the table. The item can be any <code>Object</code> that supports
 * the mutator/accessor (i.e. set/get) pattern from the java bean usage. The
 * <code>TableDescriptor</code> provides a mapping from a column index to a
 * property name and will be used to find the accessor.
 * <p>
 * A <code>List</code> is used to store the data so that rows can be added
 * and removed.
 * 
 */
public class DescribedTableModel extends AbstractTableModel
{
	private List _data = new ArrayList();
	private TableDescriptor _tableDescriptor;
	/**
	 * Edit mode is on by default. A cell is editable only while edit mode is on and the descriptor
	 * marks its column editable.
	 */
	private boolean _isEditMode = true;
	
	public DescribedTableModel(TableDescriptor tableDescriptor)
	{
		_tableDescriptor = tableDescriptor;
	}
	
	/**
	 * Is the cell at the specified coordinate editable?
	 */
	public boolean isCellEditable(int row, int column)
	{
		return _isEditMode && _tableDescriptor.isColumnEditable(column);
	}

	public Class getColumnClass(int columnIndex)
	{
		return _tableDescriptor.getColumnClass(columnIndex);
	}

	public int getColumnCount()
	{
		return _tableDescriptor.getColumnCount();
	}

	public String getColumnName(int column)
	{
		return _tableDescriptor.getColumnName(column);
	}

	/**
	 * Replace the data with the supplied <code>List</code>.
	 */
	public void setData(List data)
	{
		// The caller's list is stored as is, and getData hands back the same reference. Changes
		// made to it outside the model fire no table events until a fire method is called.
		_data = data;
		fireTableDataChanged();
	}
	
	/**
	 * Replace the data with the supplied <code>Object[]</code>.
	 */
	public void setData(Object[] data)
	{
		// The array is copied into a new list, so later changes to the array do not reach the
		// model. A null array throws NullPointerException.
		_data = new ArrayList();
		
		for (int i = 0; i < data.length; i++)
		{
			_data.add(data[i]);
		}
		
		fireTableDataChanged();
	}
	
	/**
	 * Get a reference to the table data container.
	 */
	public List getData()
	{
		return _data;
	}

	public void setEditMode(boolean isEditMode)
	{
		_isEditMode = isEditMode;
	}
	
	public boolean isEditMode()
	{
		return _isEditMode;
	}
	
	public int getRowCount()
	{
		return _data.size();
	}

	public TableDescriptor getTableDescriptor()
	{
		return _tableDescriptor;
	}

	/**
	 * Sets the value in the cell at <code>columnIndex</code> and
	 * <code>rowIndex</code> to <code>aValue</code>.
	 * 
	 * @param aValue the new value
	 * @param rowIndex the row whose value is to be changed
	 * @param columnIndex the column whose value is to be changed
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		final String propertyName = _tableDescriptor
				.getColumnPropertyName(columnIndex);
		final Object obj = _data.get(rowIndex); // row (model) Object

		// IGenericData rows take the value by property name. Any other row needs a mutator found
		// by reflection.
		if (obj instanceof IGenericData)
		{
			// case: IGenericData row
			((IGenericData) obj).set(propertyName, aValue);
		}
		else
		{
			// case: row is some other Object with a mutator method
			final Method mutator = ClassAnalysis.getClassAnalysis(
					obj.getClass()).getMutatorMethodFor(propertyName);

			if (mutator != null)
			{
				try
				{
					// Access and target failures are only printed, and the cell keeps its old
					// value. An argument of the wrong type makes invoke throw
					// IllegalArgumentException, which is not caught here. This method fires no
					// table event.
					mutator.invoke(obj, aValue);
				}
				catch (final IllegalAccessException iae)
				{
					iae.printStackTrace();
				}
				catch (final InvocationTargetException ite)
				{
					ite.printStackTrace();
				}
			}
			else
			{
				// With no mutator the new value is dropped and only a message is logged.
				System.out.println("no mutator found for " + propertyName);
			}
		}
	}

	/**
	 * Return the value at the row.
	 */
	public Object getValueAt(int rowIndex)
	{
		// Returns the whole row object, not a cell value.
		return _data.get(rowIndex);
	}
	
	/**
	 * Determine an accessor method for the columnIndex parameter and evaluate
	 * it for the rowIndex parameter.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		final String propertyName = _tableDescriptor
				.getColumnPropertyName(columnIndex);
		// The value stays null when no accessor exists or the call fails, so the cell shows null.
		Object value = null;
		// A row index out of range throws IndexOutOfBoundsException. A null row throws
		// NullPointerException when its class is looked up below.
		final Object obj = _data.get(rowIndex); // row (model) Object

		if (obj instanceof IGenericData)
		{
			// case: IGenericData row
			value = ((IGenericData) obj).get(propertyName);
		}
		else
		{
			final Method accessor = ClassAnalysis.getClassAnalysis(
					obj.getClass()).getAccessorMethodFor(propertyName);

			if (accessor != null)
			{
				try
				{
					// case: row is some other Object with a accessor method
					value = accessor.invoke(obj);
				}
				catch (final IllegalAccessException iae)
				{
					iae.printStackTrace();
				}
				catch (final InvocationTargetException ite)
				{
					ite.printStackTrace();
				}
			}
			else
			{
				System.out.println("For class " + obj.getClass().getName()
						+ ", no accessor found for " + propertyName);
			}
		}

		return value;
	}

	/**
	 * Add a data object (e.g. added after a model change).
	 */
	public void addData(Object data)
	{
		// Null rows are refused because getValueAt calls getClass on the row object.
		if (data == null)
		{
			throw new IllegalArgumentException("data == null");
		}
		
		_data.add(data);
		fireTableDataChanged();
	}
	
	/**
	 * Get the index of a particular data element.
	 */
	public int indexOf(Object data)
	{
		// Matching uses equals, not identity, and gives -1 when there is no match.
		return _data.indexOf(data);
	}
	
	/**
	 * Remove all data from the table.
	 */
	public void removeAll()
	{
		_data.clear();
		fireTableDataChanged();
	}
	
	/**
	 * Remove the data rows specified. This method operates backwards to avoid
	 * invalidating previously found indices on a removal.
	 */
	public void removeRows(int[] rows){
		
		// The indices must be in ascending order with no duplicates. Otherwise an earlier removal
		// shifts a later index, and the wrong row is removed. For example, rows {3, 1} removes row
		// 1 and then the row that moved into slot 3.
		for (int i = rows.length - 1; i >= 0; i--)
		{
			_data.remove(rows[i]);
		}

		fireTableDataChanged();
	}	
}
