/*
 * Holds the settings for one table column: display name, the property read from each row, column
 * class, editable and visible flags, an optional list of allowed values and an optional cell
 * renderer. Each shorter constructor fills in one more default and delegates, ending in the
 * five-argument constructor. That constructor routes every value through its setter, so the column
 * name always passes through the resource lookup in setColumnName.
 */
package com.evdavia.commongui.table;

import com.evdavia.commongui.ApplicationSupport;

import java.io.Serializable;
import java.util.List;

import javax.swing.table.TableCellRenderer;

/**
 * <code>ColumnDescriptor</code> describes the characteristics of a column of a
 * table.
 * 
 */
public class ColumnDescriptor implements Serializable
{
	/**
	 * Defaults for the constructor chain: the no-argument constructor yields name "Column",
	 * property "toString", class Object, not editable and visible.
	 */
	private static final String DEFAULT_COLUMN_NAME = "Column";
	private static final String DEFAULT_PROPERTY_NAME = "toString";
	private static final Class DEFAULT_COLUMN_CLASS = Object.class;
	private static final boolean DEFAULT_EDITABLE = false;
	private static final boolean DEFAULT_VISIBLE = true;

	// instance attributes
	private Class _columnClass;
	/**
	 * Null until setEnumList is called; isEnumerated treats null and empty alike.
	 */
	private List _enumList;
	private String _columnName;
	private String _propertyName;
	/**
	 * No default: stays null unless setCellRenderer is called.
	 */
	private TableCellRenderer _cellRenderer;
	private boolean _editable;
	private boolean _visible;
	
	public ColumnDescriptor()
	{
		this(DEFAULT_COLUMN_NAME);
	}

	public ColumnDescriptor(String columnName)
	{
		this(columnName, DEFAULT_PROPERTY_NAME);
	}

	public ColumnDescriptor(String columnName, String propertyName)
	{
		this(columnName, propertyName, DEFAULT_COLUMN_CLASS);
	}

	public ColumnDescriptor(String columnName, String propertyName, Class columnClass)
	{
		this(columnName, propertyName, columnClass, DEFAULT_EDITABLE);
	}
	
	public ColumnDescriptor(String columnName, String propertyName, Class columnClass, boolean editable)
	{
		this(columnName, propertyName, columnClass, editable, DEFAULT_VISIBLE);
	}
	
	/**
	 * Uses the setters rather than plain field assignment so the column name goes through
	 * ApplicationSupport.getResource.
	 */
	public ColumnDescriptor(String columnName, String propertyName, Class columnClass, boolean editable, boolean visible)
	{
		setColumnName(columnName);
		setPropertyName(propertyName);
		setColumnClass(columnClass);
		setEditable(editable);
		setVisible(visible);
	}
	
	public void setCellRenderer(TableCellRenderer renderer)
	{
		_cellRenderer = renderer;
	}
	
	public TableCellRenderer getCellRenderer()
	{
		return _cellRenderer;
	}
	
	public void setColumnClass(Class columnClass)
	{
		_columnClass = columnClass;
	}

	public Class getColumnClass()
	{
		return _columnClass;
	}

	public void setColumnName(String columnName)
	{
		// The stored name is whatever ApplicationSupport.getResource returns for the given key,
		// and getColumnName returns that result rather than the argument.
		_columnName = ApplicationSupport.getResource(columnName);
	}

	public String getColumnName()
	{
		return _columnName;
	}

	public void setEditable(boolean editable)
	{
		_editable = editable;
	}

	public boolean isEditable()
	{
		return _editable;
	}

	/**
	 * Only the reference is stored, so later changes the caller makes to the list show up in
	 * isEnumerated and toString.
	 */
	public void setEnumList(final List enumList)
	{
		_enumList = enumList;
	}

	public List getEnumList()
	{
		return _enumList;
	}

	/**
	 * @return true if there is an enumerated list of possible cell values.
	 */
	public boolean isEnumerated()
	{
		final List enumList = getEnumList();

		// A null list and an empty list both count as not enumerated.
		return enumList != null && enumList.size() > 0;
	}

	public void setPropertyName(String propertyName)
	{
		_propertyName = propertyName;
	}

	public String getPropertyName()
	{
		return _propertyName;
	}

	public void setVisible(boolean visible)
	{
		_visible = visible;
	}

	public boolean isVisible()
	{
		return _visible;
	}
	
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();

		// class name
		String name = getClass().getName();
		// Keeps only the simple class name: for a.b.ColumnDescriptor, lastIndexOf gives 3, so the
		// substring starts at 4; with no dot, -1 + 1 = 0 keeps the whole name.
		buffer.append(name.substring(name.lastIndexOf('.') + 1));

		buffer.append("[");
		buffer.append("name=");
		buffer.append(getColumnName());
		buffer.append(",property=");
		buffer.append(getPropertyName());
		buffer.append(",columnClass=");
		buffer.append(getColumnClass());
		buffer.append(",editable=");
		buffer.append(isEditable());
		buffer.append(",enumerated=");
		buffer.append(isEnumerated());
		buffer.append(",visible=");
		buffer.append(isVisible());
		buffer.append("]");
		
		// The enumerated values follow the bracketed summary, one per line.
		if (isEnumerated())
		{
			buffer.append("\nEnumerated list:\n");

			List enumList = getEnumList();
			final int size = enumList.size();

			for (int i = 0; i < size; i++)
			{
				buffer.append(enumList.get(i));
				
				// Prevents a trailing newline: with size 3, newlines follow items 0 and 1 only.
				if (i < (size - 1))
				{
					buffer.append("\n");
				}
			}
		}
		
		return buffer.toString();
	}

}
