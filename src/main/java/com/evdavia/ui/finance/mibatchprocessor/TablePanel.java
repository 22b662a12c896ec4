/*
 * Shows MIData rows in a table whose columns come from an XML descriptor resource loaded in the
 * constructor, and reports row and selection counts to property listeners as localized text.
 * Callers fill and empty the table with addMIData and clear, and read chosen rows back with
 * getSelections.
 */
package com.evdavia.ui.finance.mibatchprocessor;

import com.evdavia.commongui.ApplicationSupport;
import com.evdavia.commongui.DescribedTable;
import com.evdavia.commongui.EditPanel;
import com.evdavia.commongui.SortTable;
import com.evdavia.commongui.table.DescribedTableModel;
import com.evdavia.commongui.table.TableDescriptor;
import com.evdavia.finance.mibatchprocessor.MIData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * A panel showing MIData instances in a table.
 */
public class TablePanel extends EditPanel
{
	public static final String COUNT_PROPERTY = "count";
	public static final String SELECTED_COUNT_PROPERTY = "selectedCount";
	
	private DescribedTableModel _tableModel;
	private SortTable _table;
	
	public TablePanel()
	{
		URL url = this.getClass().getResource( "/com/evdavia/ui/finance/mibatchprocessor/resultTableDescription.xml" );

		// If loading the descriptor throws, the exception is only printed and construction goes on
		// with a null descriptor.
		TableDescriptor desc = null;
		try
		{
			desc  = new TableDescriptor( url );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}

		_table = new DescribedTable( desc );
        _table.setGridColor( Color.gray );
		// Rows are added to the table's own model, so each change reaches the count listener
		// registered below.
		_tableModel = (DescribedTableModel) _table.getDataModel();
		
		setLayout( new BorderLayout() );
		add( new JScrollPane( _table ), BorderLayout.CENTER );
		
		/*
		 * Listeners
		 */
		
		_tableModel.addTableModelListener( new TableModelListener()
		{
			public void tableChanged( TableModelEvent e )
			{
				// With three rows the message is "3 " followed by the entries resource text; a
				// null old value makes the event fire even when the text is unchanged.
				int count = _tableModel.getRowCount();
				String message = String.valueOf( count ) + " " + ApplicationSupport.getResource( "STRING_entries" );
				firePropertyChange( COUNT_PROPERTY, null, message );
			}
		});
				
		_table.getSelectionModel().addListSelectionListener( new ListSelectionListener()
		{
			public void valueChanged( ListSelectionEvent e )
			{
				int[] selectedRows = _table.getSelectedRows();
				// An empty selection sends an empty string rather than a zero count.
				String message = "";
				if ( selectedRows.length > 0 )
				{
					message = String.valueOf( selectedRows.length ) + " " + ApplicationSupport.getResource( "STRING_smallSelected" );
				}
				firePropertyChange( SELECTED_COUNT_PROPERTY, null, message );
			}
		});
	}
	
	public List getSelections()
	{
		// These indexes are passed straight to the model's getValueAt, so they must be model row
		// indexes.
		int[] indexes = _table.getSelectedDataRows();
                List list = new ArrayList();

		for ( int i = 0; i < indexes.length; i++ )
		{
			MIData data = (MIData) _tableModel.getValueAt( indexes[i] );
			list.add( data );
		}
		
		return list;
	}
	
	public void addMIData( MIData data )
	{
		_tableModel.addData( data );
	}
	
	public void clear()
	{
		_tableModel.removeAll();
	}
	
	public boolean hasResults()
	{
		return _tableModel.getRowCount() > 0;
	}
	
	public boolean hasSelections()
	{
		return _table.getSelectedRowCount() > 0;
	}
	
	/* -- Package -- */
	
	DescribedTableModel getTableModel()
	{
		return _tableModel;
	}
}
