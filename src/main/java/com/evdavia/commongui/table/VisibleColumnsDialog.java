package com.evdavia.commongui.table;

import com.evdavia.commongui.ActionManager;
import com.evdavia.commongui.ApplicationSupport;
import com.evdavia.commongui.GridLayout2;
import com.evdavia.commongui.JTOptionPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Dialog with one check box per table column, counted absolutely so hidden columns are listed too.
 * The column descriptors change only when OK is pressed.
 */
public class VisibleColumnsDialog extends JTOptionPane
{
    /**
     * Client property key under which each check box stores its absolute column index.
     */
    private static final String COLUMN_INDEX_PROPERTY = "columnIndex";
    private DescribedTableModel _tableModel;
    private JPanel _widgetPanel;
    private int _numRows;

    /**
     * Constructor of VisibleColumnsDialog.
     * 
     * @param component Component using this option pane.
     * @param title The title of this dialog.
     * @param tableModel The table model.
     */
    public VisibleColumnsDialog( Component component, String title, DescribedTableModel tableModel )
    {
        // Ten check boxes per grid column by default.
        this( component, title, tableModel, 10 );
    }

    /**
     * Constructor of VisibleColumnsDialog.
     * 
     * @param component The parent component.
     * @param title The title of this dialog.
     * @param tableModel The table model.
     * @param numRows The number of rows to fill in each column.
     */
    public VisibleColumnsDialog( Component component, String title, DescribedTableModel tableModel, 
            int numRows )
    {
        super( component, title );
        init( tableModel, numRows );
    }

    /**
     * Get an action for selecting all visible columns.
     * 
     * @return the select all action.
     */
    public Action getSelectAllAction()
    {
        return ActionManager.getAction( this, "selectAll", false, true, -1, null );
    }

    /**
     * Get an action for deselecting all visible columns.
     * 
     * @return the select none action.
     */
    public Action getSelectNoneAction()
    {
        return ActionManager.getAction( this, "selectNone", false, true, -1, null );
    }

    /**
     * Select all visible columns.
     * 
     * @param actionEvent The action event that triggered this action.
     */
    public void selectAllActionPerformed( ActionEvent actionEvent )
    {
        setSelected( true );
    }

    /**
     * Select no visible columns.
     * 
     * @param actionEvent The action event that triggered this action.
     */
    public void selectNoneActionPerformed( ActionEvent actionEvent )
    {
        setSelected( false );
    }

    /**
     * Get the key for the title of this dialog.
     * 
     * @return the title key.
     */
    protected String getTitleKey()
    {
        return "STRING_visibleColumnsTitle";
    }

    protected void fillMainPanel( JPanel mainPanel )
    {
        mainPanel.add( new JLabel( ApplicationSupport.getResource( "STRING_visibleColumns" ) ), 
                BorderLayout.NORTH );
        mainPanel.add( createCheckBoxPanel(), BorderLayout.CENTER );
        mainPanel.add( createButtonPanel(), BorderLayout.EAST );
    }

    protected void okActionPerformed()
    {
        // If every box were cleared the table would have no visible column, so the error is shown
        // and the dialog stays open.
        if ( getSelectedCount() == 0 )
        {
            JOptionPane.showMessageDialog( getDialog(), 
                    ApplicationSupport.getResource( "ERROR_noVisibleColumnSelected" ),
                    ApplicationSupport.getResource( "STRING_error" ), JOptionPane.ERROR_MESSAGE );
            return;
        }

        TableDescriptor tableDescriptor = _tableModel.getTableDescriptor();
        Component[] components = _widgetPanel.getComponents();

        // The index comes from each box's client property, not its grid position, because the grid
        // order differs from column order. The blank filler labels are skipped.
        for ( int index = 0; index < components.length; index++ )
        {
            if ( components[ index ] instanceof JCheckBox )
            {
                JCheckBox checkBox = (JCheckBox)components[ index ];
                int columnIndex = ( (Integer)checkBox.getClientProperty( COLUMN_INDEX_PROPERTY ) )
                        .intValue();
                ColumnDescriptor columnDescriptor = tableDescriptor
                        .getColumnDescriptorAbsolute( columnIndex );

                columnDescriptor.setVisible( checkBox.isSelected() );
            }
        }

        // Fired once, after all descriptors are updated, so the table rebuilds its columns a
        // single time.
        _tableModel.fireTableStructureChanged();

        // Called last so the dialog closes only after the new visibility is applied.
        super.okActionPerformed();
    }

    /**
     * Changes only the check boxes. The descriptors change on OK.
     */
    private void setSelected( boolean isSelected )
    {
        Component[] components = _widgetPanel.getComponents();

        for ( int index = 0; index < components.length; index++ )
        {
            if ( components[ index ] instanceof JCheckBox )
            {
                ( (JCheckBox)components[ index ] ).setSelected( isSelected );
            }
        }
    }

    private int getSelectedCount()
    {
        Component[] components = _widgetPanel.getComponents();
        int selectedCount = 0;

        for ( int index = 0; index < components.length; index++ )
        {
            if ( components[ index ] instanceof JCheckBox )
            {
                if ( ( (JCheckBox)components[ index ] ).isSelected() )
                {
                    selectedCount++;
                }
            }
        }

        return selectedCount;
    }

    private JPanel createButtonPanel()
    {
        JPanel buttonPanel = new JPanel( new GridLayout( 2, 0, GAP, GAP ) );

        buttonPanel.add( ActionManager.getButton( this, getSelectAllAction() ) );
        buttonPanel.add( ActionManager.getButton( this, getSelectNoneAction() ) );

        // The wrapper panel keeps the buttons at preferred size instead of stretching them to the
        // full height of the east region.
        JPanel resultPanel = new JPanel();

        resultPanel.add( buttonPanel );

        return resultPanel;
    }

    private JCheckBox createCheckBox( int columnIndex, ColumnDescriptor columnDescriptor )
    {
        JCheckBox checkBox = new JCheckBox( columnDescriptor.getColumnName() );

        checkBox.putClientProperty( COLUMN_INDEX_PROPERTY, new Integer( columnIndex ) );
        checkBox.setSelected( columnDescriptor.isVisible() );

        return checkBox;
    }

    private JPanel createCheckBoxPanel()
    {
        TableDescriptor tableDescriptor = _tableModel.getTableDescriptor();
        int columnCount = tableDescriptor.getColumnCountAbsolute();
        // Ceiling division: 23 columns with 10 rows gives 3 grid columns. A numRows of zero throws
        // ArithmeticException.
        int numCols = columnCount / _numRows;

        if ( ( columnCount % _numRows ) > 0 )
            numCols++;

        _widgetPanel = new JPanel( new GridLayout2( 0, numCols, GAP, GAP ) );

        // The grid fills row by row, but the check boxes are numbered column by column.
        for ( int position = 0, count = _numRows * numCols; position < count; position++ )
        {
            // With 3 grid columns and 10 rows, position 4 is grid column 1, row 1, and holds
            // column number 1 * 10 + 1 = 11.
            int column = position % numCols;
            int number = column * _numRows + position / numCols;

            if ( number < columnCount )
            {
                _widgetPanel.add( createCheckBox( number, tableDescriptor
                        .getColumnDescriptorAbsolute( number ) ) );
            }
            else
            {
                // Empty labels fill the trailing slots so every check box keeps its grid cell.
                _widgetPanel.add( new JLabel( "" ) );
            }
        }

        return _widgetPanel;
    }

    private void init( DescribedTableModel tableModel, int numRows )
    {
        _tableModel = tableModel;
        _numRows = numRows;

        // Both fields are assigned first because building the check box panel reads them.
        fillMainPanel();
    }
}
