/*
 * Shows the editable inputs for a batch run: seven text fields for comma-separated value lists,
 * plus a checkbox table of the available screens. setInputParameters fills the fields and the
 * table from an InputParameters instance and keeps that reference. getInputParameters writes the
 * field text back into the same instance. Every table change, including checkbox edits and the
 * activate-all and activate-none buttons, runs checkComponents. checkComponents enables those two
 * actions from the screen counts the stored parameters report.
 */
package com.evdavia.ui.finance.mibatchprocessor;

import com.evdavia.commongui.ActionManager;
import com.evdavia.commongui.ApplicationSupport;
import com.evdavia.commongui.EditPanel;
import com.evdavia.commongui.GridLayout2;
import com.evdavia.commongui.SortTable;
import com.evdavia.finance.mibatchprocessor.InputParameters;
import com.evdavia.finance.mibatchprocessor.MIData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public class InputParametersPanel extends EditPanel {
  /**
   * Column width given to every text field in the grid.
   */
  private static final int WIDTH = 8;
  /**
   * Header texts, in the order of the table model's column indices: 0 is the active checkbox, 1 is
   * the screen name.
   */
  private static final String[] COLUMN_NAMES = {
    ApplicationSupport.getResource("STRING_selected"),
    ApplicationSupport.getResource("STRING_screen")
  };
  
  /**
   * Null until setInputParameters is called; checkComponents and getInputParameters both depend on
   * it.
   */
  private InputParameters _inputParameters;
  private IntField _holdPeriodsUI = new IntField(WIDTH);
  private IntField _rankHighUI = new IntField(WIDTH);
  private IntField _rankLowUI = new IntField(WIDTH);
  private IntField _yearEndUI = new IntField(WIDTH);
  private IntField _yearStartUI = new IntField(WIDTH);
  private NumberField _commissionUI = new NumberField(WIDTH);
  private NumberField _percentSpreadUI = new NumberField(WIDTH);
  private SortTable _table;
  private TableModel _tableModel;

  public InputParametersPanel() {
    // Labels and fields are added in pairs, so each label comes just before the field it names.
    JPanel gridPanel = new JPanel(new GridLayout2(0, 2, GAP, GAP));
    
    gridPanel.add(createLabel("STRING_startYear"));
    gridPanel.add(_yearStartUI);
    gridPanel.add(createLabel("STRING_endYear"));
    gridPanel.add(_yearEndUI);

    gridPanel.add(createLabel("STRING_holdPeriod"));
    gridPanel.add(_holdPeriodsUI);
    gridPanel.add(createLabel("STRING_commission"));
    gridPanel.add(_commissionUI);
    gridPanel.add(createLabel("STRING_percentSpread"));
    gridPanel.add(_percentSpreadUI);
    gridPanel.add(createLabel("STRING_rankLow"));
    gridPanel.add(_rankLowUI);
    gridPanel.add(createLabel("STRING_rankHigh"));
    gridPanel.add(_rankHighUI);

    // A plain JPanel uses FlowLayout, so the grid keeps its preferred size in the WEST slot
    // instead of stretching.
    JPanel leftPanel = new JPanel();
    leftPanel.add(gridPanel);
    
    String tip = ApplicationSupport.getResource("STRING_inputInstructions");
    _commissionUI.setToolTipText(tip);
    _holdPeriodsUI.setToolTipText(tip);
    _percentSpreadUI.setToolTipText(tip);
    _yearStartUI.setToolTipText(tip);
    _yearEndUI.setToolTipText(tip);
    _rankLowUI.setToolTipText(tip);
    _rankHighUI.setToolTipText(tip);

    _tableModel = new TableModel();
    _table = new SortTable(_tableModel);
    _table.setGridColor(Color.gray);
    // Any table change re-evaluates the activate buttons, so toggling one checkbox can enable or
    // disable them at once.
    _tableModel.addTableModelListener(new TableModelListener() {
      public void tableChanged(TableModelEvent e) {
        checkComponents();
      }
    });
    
    JPanel centerPanel = new JPanel(new BorderLayout(GAP, GAP));
    centerPanel.add(new JScrollPane(_table), BorderLayout.CENTER);
    centerPanel.add(createButtonPanel(), BorderLayout.SOUTH);

    setLayout(new BorderLayout(GAP, GAP));
    add(leftPanel, BorderLayout.WEST);
    add(centerPanel, BorderLayout.CENTER);
    
    setBorder(BorderFactory.createEmptyBorder(MARGIN, MARGIN, MARGIN, MARGIN));
    
    // Each DEFAULT_VALUES entry is an array of strings, joined into the comma form the fields
    // edit. The fields show defaults until setInputParameters replaces them.
    _commissionUI.setText(createCommaSeparatedString(InputParameters.DEFAULT_VALUES[InputParameters.COMMISSIONS_INDEX]));
    _holdPeriodsUI.setText(createCommaSeparatedString(InputParameters.DEFAULT_VALUES[InputParameters.HOLD_PERIODS_INDEX]));
    _percentSpreadUI.setText(createCommaSeparatedString(InputParameters.DEFAULT_VALUES[InputParameters.PERCENT_SPREADS_INDEX]));
    _yearStartUI.setText(createCommaSeparatedString(InputParameters.DEFAULT_VALUES[InputParameters.YEAR_STARTS_INDEX]));
    _yearEndUI.setText(createCommaSeparatedString(InputParameters.DEFAULT_VALUES[InputParameters.YEAR_ENDS_INDEX]));
    _rankLowUI.setText(createCommaSeparatedString(InputParameters.DEFAULT_VALUES[InputParameters.RANK_LOWS_INDEX]));
    _rankHighUI.setText(createCommaSeparatedString(InputParameters.DEFAULT_VALUES[InputParameters.RANK_HIGHS_INDEX]));
    
    // _inputParameters is still null here, so both activate actions start disabled.
    checkComponents();
  }
  
  /**
   * The key "activateAll" matches the handler activateAllActionPerformed in this class;
   * "activateNone" below pairs the same way.
   */
  public Action getActivateAllAction() {
    return ActionManager.getAction(this, "activateAll",
      false, true, -1, null
    );
  }
  
  public Action getActivateNoneAction() {
    return ActionManager.getAction(this, "activateNone",
      false, true, -1, null
    );
  }
  
  /**
   * Locks or unlocks every field, both actions and the table together. checkComponents then
   * recomputes the two actions from the screen counts.
   */
  public void setEnabled(boolean isEnabled) {
    _commissionUI.setEnabled(isEnabled);
    _holdPeriodsUI.setEnabled(isEnabled);
    _percentSpreadUI.setEnabled(isEnabled);
    _rankHighUI.setEnabled(isEnabled);
    _rankLowUI.setEnabled(isEnabled);
    _yearEndUI.setEnabled(isEnabled);
    _yearStartUI.setEnabled(isEnabled);

    getActivateAllAction().setEnabled(isEnabled);
    getActivateNoneAction().setEnabled(isEnabled);
    _table.setEnabled(isEnabled);

    checkComponents();
  }
  
  /**
   * Keeps the instance itself, so getInputParameters later updates and returns this same object.
   */
  public void setInputParameters(InputParameters inputParameters) {
    _inputParameters = inputParameters;
    
    _commissionUI.setText(
      createCommaSeparatedString(inputParameters.getCommissions())
    );
    _holdPeriodsUI.setText(
      createCommaSeparatedString(inputParameters.getHoldPeriods())
    );
    _percentSpreadUI.setText(
      createCommaSeparatedString(inputParameters.getPercentSpreads())
    );

    _rankHighUI.setText(
      createCommaSeparatedString(inputParameters.getRankHighs())
    );
    _rankLowUI.setText(
      createCommaSeparatedString(inputParameters.getRankLows())
    );
    _yearEndUI.setText(
      createCommaSeparatedString(inputParameters.getYearEnds())
    );
    _yearStartUI.setText(
      createCommaSeparatedString(inputParameters.getYearStarts())
    );

    // Must run after the assignment above: each table change triggers checkComponents, which reads
    // _inputParameters. The rows hold the MIData objects the collection yields, so checkbox edits
    // call setActive on those objects.
    setMIData(inputParameters.getAvailableScreens().values());
    setDirty(true);
  }
  
  /**
   * Requires setInputParameters to have been called first; with _inputParameters still null the
   * first line throws NullPointerException. Each field's raw comma-separated text goes to its
   * matching setter.
   */
  public InputParameters getInputParameters() {
    _inputParameters.setCommissions(_commissionUI.getText());
    _inputParameters.setPercentSpreads(_percentSpreadUI.getText());
    _inputParameters.setYearStarts(_yearStartUI.getText());
    _inputParameters.setYearEnds(_yearEndUI.getText());
    _inputParameters.setHoldPeriods(_holdPeriodsUI.getText());
    _inputParameters.setRankLows(_rankLowUI.getText());
    _inputParameters.setRankHighs(_rankHighUI.getText());

    return _inputParameters;
  }
  
  public void activateAllActionPerformed(ActionEvent event) {
    // Every row is changed first and one data-changed event is fired afterwards. That repaints the
    // whole table and runs checkComponents once, not once per row.
    Iterator data = _tableModel.getData();
    
    while (data.hasNext()) {
      ((MIData) data.next()).setActive(true);
    }
    
    _tableModel.fireTableDataChanged();
    
    setDirty(true);
  }
  
  public void activateNoneActionPerformed(ActionEvent event) {
    Iterator data = _tableModel.getData();
    
    while (data.hasNext()) {
      ((MIData) data.next()).setActive(false);
    }
    
    _tableModel.fireTableDataChanged();
    
    setDirty(true);
  }
  
  /**
   * Clears the rows, then adds them in iteration order. Each add fires its own event, so
   * checkComponents runs once for the clear and once per row. A null element makes add throw
   * IllegalArgumentException.
   */
  protected void setMIData(Collection mi) {
    _tableModel.removeAll();
    
    for (Iterator it = mi.iterator(); it.hasNext(); ) {
      _tableModel.add((MIData) it.next());
    }
  }
  
  /**
   * Activate-all is enabled only when screens exist and not all of them are active. Activate-none
   * is enabled when at least one is active. For example, 5 screens with 5 active disables
   * activate-all; 5 with 2 active enables both; 0 screens disables both.
   */
  protected void checkComponents() {
    if (_inputParameters == null) {
      getActivateAllAction().setEnabled(false);
      getActivateNoneAction().setEnabled(false);
    } else {
      int size = _inputParameters.getAvailableScreens().size();
      int activeCount = _inputParameters.getActiveScreenCount();
      boolean isEnabled;
      
      isEnabled = size > 0 && size > activeCount;
      
      getActivateAllAction().setEnabled(isEnabled);
      getActivateNoneAction().setEnabled(activeCount > 0);
    }
  }
  
  protected JPanel createButtonPanel() {
    JPanel gridPanel = new JPanel(new GridLayout2(0, 2, GAP, GAP));
    
    JButton activateAll = ActionManager.getButton(this, getActivateAllAction());
    JButton activateNone = ActionManager.getButton(this, getActivateNoneAction());
    
    gridPanel.add(activateAll);
    gridPanel.add(activateNone);
    
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
    
    panel.add(gridPanel);
    
    return panel;
  }
  
  /**
   * Joins the values with commas and no spaces. For example {"1","5","10"} gives "1,5,10", one
   * element gives just that element, and an empty array gives an empty string.
   */
  protected static String createCommaSeparatedString(String[] a) {
    StringBuffer b = new StringBuffer();
    boolean isFirst = true;
    
    for (int i = 0; i < a.length; i++) {
      if (isFirst == false) {
        b.append(",");
      }
      
      isFirst = false;

      b.append(a[i]);
    }
    
    return b.toString();
  }
  
  /**
   * Looks up the label text by resource key and right-aligns it so it sits against its field in
   * the grid column.
   */
  private JLabel createLabel(String key) {
    JLabel label = new JLabel(ApplicationSupport.getResource(key));
    
    label.setHorizontalAlignment(SwingConstants.RIGHT);
    
    return label;
  }
  
  /**
   * Backs the screen table with a list of MIData rows. Column 0 is an editable active flag and
   * column 1 is the read-only screen name.
   */
  class TableModel extends AbstractTableModel {
    private static final int ACTIVE_COLUMN = 0;
    private static final int SCREEN_COLUMN = 1;
    public static final String ACTIVE_PROPERTY = "active";
    
    private List _data = new ArrayList();
    
    /**
     * Only the checkbox column accepts edits; screen names are read-only.
     */
    public boolean isCellEditable(int row, int column) {
      return column == ACTIVE_COLUMN;
    }
    
    /**
     * Reporting Boolean for column 0 makes JTable render and edit that column as a checkbox.
     */
    public Class getColumnClass(int column) {
      Class answer = Object.class;

      switch (column) {
        case ACTIVE_COLUMN: 
          answer = Boolean.class;
          break;
          
        case SCREEN_COLUMN: 
          answer = String.class;
          break;
      }

      return answer;
    }
    
    public int getColumnCount() {
      return 2;
    }
    
    public String getColumnName(int column) {
      return COLUMN_NAMES[column];
    }
    
    public Iterator getData() {
      return _data.iterator();
    }
    
    public int getRowCount() {
      return _data.size();
    }
    
    /**
     * Edits to any column other than the active one are ignored. The value is expected to be a
     * Boolean, as the checkbox editor supplies.
     */
    public void setValueAt(Object value, int row, int column) {
      if (column == ACTIVE_COLUMN) {
        ((MIData) _data.get(row)).setActive(((Boolean) value).booleanValue());
        fireTableCellUpdated(row, column);
      }
    }
    
    /**
     * Returns the whole MIData row rather than a single cell.
     */
    public Object getValueAt(int where) {
      return _data.get(where);
    }
    
    public Object getValueAt(int row, int column) {
      MIData datum = (MIData) _data.get(row);
      Object answer = null;
      
      switch (column) {
        case ACTIVE_COLUMN: 
          answer = new Boolean(datum.isActive());
          break;
          
        case SCREEN_COLUMN: 
          answer = datum.getScreenName();
          break;
      }
      
      return answer;
    }
    
    /**
     * Rejects null so that getValueAt and the activate loops never meet a null row.
     */
    public void add(MIData datum) {
      if (datum == null) {
        throw new IllegalArgumentException("data == null");
      }
      
      _data.add(datum);
      
      fireTableDataChanged();
    }
    
    /**
     * Fires a change event even when the datum is not in the list and nothing was removed.
     */
    public void remove(MIData datum) {
      _data.remove(datum);
      
      fireTableDataChanged();
    }
    
    public void removeAll() {
      _data.clear();
      
      fireTableDataChanged();
    }
  } //TableModel
} // InputParametersPanel
