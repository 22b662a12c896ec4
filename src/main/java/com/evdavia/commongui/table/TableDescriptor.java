package com.evdavia.commongui.table;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * <code>TableDescriptor</code> describes the characteristics of a table for
 * use by a {@link DescribedTableModel}.
 */
public class TableDescriptor
{
	private ColumnDescriptor[] _columnDescriptors;

	public TableDescriptor(ColumnDescriptor[] columnDescriptors)
	{
		_columnDescriptors = columnDescriptors;
	}
	
	public TableDescriptor(List columnDescriptors)
	{
		final int size = columnDescriptors.size();
		
		_columnDescriptors = new ColumnDescriptor[size];
		
		for (int i = 0; i < size; i++)
		{
			ColumnDescriptor cd = (ColumnDescriptor) columnDescriptors.get(i);
			_columnDescriptors[i] = cd;
		}
	}
	
	public TableDescriptor(File xmlFile)
			throws ParserConfigurationException, SAXException, IOException
	{
		_columnDescriptors = TableDescriptorParser.parse(xmlFile);
	}
	
	public TableDescriptor(URL xmlURL)
		throws ParserConfigurationException, SAXException, IOException
	{
		_columnDescriptors = TableDescriptorParser.parse(xmlURL);
	}
	
	public TableDescriptor(Document tableDescriptionDoc)
		throws ParserConfigurationException, SAXException
	{
		_columnDescriptors = TableDescriptorParser.parse(tableDescriptionDoc);
	}	

	public Class getColumnClass(final int columnIndex)
	{
		return getColumnDescriptor(columnIndex).getColumnClass();
	}

	public int getColumnCount()
	{
		int count = 0;
		
		for (int i = 0; i < _columnDescriptors.length; i++)
		{
			if (_columnDescriptors[i].isVisible())
			{
				count++;
			}
		}
		
		return count;
	}

	/**
	 * Return the total number of columns, visible + hidden
	 */
	public int getColumnCountAbsolute()
	{
		return _columnDescriptors.length;
	}
	
	/**
	 * Get the {@link ColumnDescriptor} for the i'th visible column.
	 */
	public ColumnDescriptor getColumnDescriptor(int index)
	{
		ColumnDescriptor cd = null;
		int counter = 0;
		
		for (int i = 0; i < _columnDescriptors.length; i++)
		{
			if (_columnDescriptors[i].isVisible())
			{
				if (counter == index)
				{
					cd = _columnDescriptors[i];
					break;
				}
				
				counter++;
			}
		}
		
		return cd;
	}

	/**
	 * Return the ColumnDescriptor as stored in the descriptor, with no
	 * concern as to whether the column is hidden or visible.
	 */
	public ColumnDescriptor getColumnDescriptorAbsolute(int index)
	{
		return _columnDescriptors[index];
	}
	
	public boolean isColumnEditable(int index)
	{
		return getColumnDescriptor(index).isEditable();
	}

	public String getColumnName(int columnIndex)
	{
		return getColumnDescriptor(columnIndex).getColumnName();
	}

	/**
	 * Get the property name of the i'th column
	 */
	public String getColumnPropertyName(int columnIndex)
	{
		return getColumnDescriptor(columnIndex).getPropertyName();
	}

	/**
	 * Set a column visible or not by its absolute index.
	 */
	public void setColumnVisible(final int index, final boolean visible)
	{
		_columnDescriptors[index].setVisible(visible);
	}
	
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();

		// class name
		String name = getClass().getName();
		buffer.append(name.substring(name.lastIndexOf('.') + 1));

		for (int i = 0; i < _columnDescriptors.length; i++)
		{
			buffer.append("\n");
			buffer.append(i);
			buffer.append(" ");
			buffer.append(_columnDescriptors[i]);
		}
		
		return buffer.toString();
	}
	
}
