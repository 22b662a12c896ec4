/*
 * Runs batch backtests through an MIBatchProcessor: a parameter panel sits above a results table
 * in a vertical split pane, with a status bar below. Run copies the panel's inputs into the
 * processor and starts it on its own thread. A Swing Timer polls the processor's progress into a
 * ProgressMonitor every two seconds. Processor property events add result rows, end the run and
 * refresh the actions. _isProcessorRunning and checkActions keep Run and the parameter panel
 * locked while a run is active.
 */
package com.evdavia.ui.finance.mibatchprocessor;

import com.evdavia.commongui.ActionManager;
import com.evdavia.commongui.Alert;
import com.evdavia.commongui.ApplicationSupport;
import com.evdavia.commongui.HelpDialog;
import com.evdavia.commongui.JTApp;
import com.evdavia.commongui.StatusBar;
import com.evdavia.commongui.table.VisibleColumnsDialog;
import com.evdavia.finance.mibatchprocessor.MIBatchProcessor;
import com.evdavia.finance.mibatchprocessor.MIData;
import com.evdavia.util.event.StatusEvent;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ProgressMonitor;
import javax.swing.Timer;

public class MIBatchProcessorUI extends JTApp {
  /**
   * Status bar area indices that the table count listeners pass to showStatus for the total and
   * selected counts.
   */
  protected static final int COUNT_AREA = 1;
  protected static final int SELECTED_COUNT_AREA = 2;
    
  private HelpDialog _helpDialog;
  private InputParametersPanel _parameterPanel;
  private JFileChooser _fileChooser;
  private JSplitPane _splitPane;
  private MIBatchProcessor _processor;
  private ProgressMonitor _progressMonitor;
  private TablePanel _tablePanel;
  private Thread _thread;
  private Timer _timer;
  
  /**
   * Set true by runActionPerformed and cleared by completeRunAction; it blocks Run and locks the
   * parameter panel.
   */
  private boolean _isProcessorRunning = false;
  
  public Action getClearResultsAction() {
    return ActionManager.getAction(this, "clearResults");
  }
  
  public Action getRunAction() {
    return ActionManager.getAction(this, "run");
  }
  
  public Action getViewAction() {
    return ActionManager.getAction(this, "view");
  }
  
  public Action getVisibleColumnsAction() {
    int key = KeyEvent.VK_V;
    
    return ActionManager.getAction(this, "visibleColumns",
      true, true, key, ApplicationSupport.getAcceleratorShift(key)
    );
  }
  
  /**
   * Recomputes every action from current state: save and clear need results, view needs a
   * selection. Run needs no active run, a processor, and at least one parameter combination; a
   * combination count of 0 keeps Run disabled.
   */
  public void checkActions() {
    ApplicationSupport.getSaveAction().setEnabled(_tablePanel.hasResults());
    getClearResultsAction().setEnabled(_tablePanel.hasResults());
    getViewAction().setEnabled(_tablePanel.hasSelections());
    getRunAction().setEnabled(
      ! _isProcessorRunning && _processor != null && _processor.getInputParameters().getCombinationCount() > 0
    );
    _parameterPanel.setEnabled(! _isProcessorRunning);
  }
  
  /**
   * Empties both the displayed table and the processor's stored results.
   */
  public void clearResultsActionPerformed(ActionEvent event) {
    _tablePanel.clear();
    _processor.clear();
  }
  
  /**
   * Reached from the run-completed event and from the timer when the run stops. It only resets the
   * flag and refreshes actions, so either path leaves the same state.
   */
  public void completeRunAction() {
    _isProcessorRunning = false;
    
    checkActions();
  }
  
  public void helpActionPerformed(ActionEvent event) {
    // The dialog is built on first use and reused afterwards.
    if (_helpDialog == null) {
      _helpDialog = new HelpDialog(getFrame(), getAppName());
    }

    _helpDialog.getDialog().show();
    _helpDialog.getDialog().toFront();
  }
  
  public void init() {
    super.init();
    
    fillMenuBar();
    fillToolBar();
    
    StatusBar statusBar = createStatusBar();
    
    // Both panels must exist before the listeners below, since each listener calls checkActions,
    // which reads them.
    _parameterPanel = new InputParametersPanel();
    _tablePanel = new TablePanel();
    
    _splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    _splitPane.setOneTouchExpandable(true);
    _splitPane.setDividerLocation(0.5);
    _splitPane.setTopComponent(_parameterPanel);
    _splitPane.setBottomComponent(_tablePanel);

    JPanel mainPanel = new JPanel(new BorderLayout());
    mainPanel.add(_splitPane, BorderLayout.CENTER);
    mainPanel.add(statusBar, BorderLayout.SOUTH);

    JPanel toolBarPanel = ApplicationSupport.getToolBarPanel();
    
    toolBarPanel.add(mainPanel, BorderLayout.CENTER);

    getContentPane().add(toolBarPanel);
    
    // If construction throws IOException, the user is told and a processor made with the false
    // argument is used instead.
    try {
      _processor = new MIBatchProcessor();
    } catch (IOException e) {
      JOptionPane.showMessageDialog(getFrame(), ApplicationSupport.getResource("ERROR_needInternetConnection"));
      
      _processor = new MIBatchProcessor(false);
    }
    if (_processor != null) {
      _processor.addStatusListener(statusBar);
      // Each collected result arrives as the event's new value and is added as a table row.
      _processor.addPropertyChangeListener(MIBatchProcessor.DATA_COLLECTED_PROPERTY, new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent event) {
          MIData data = (MIData) event.getNewValue();
          
          _tablePanel.addMIData(data);
          
          checkActions();
        }
      });

      _processor.addPropertyChangeListener(MIBatchProcessor.RUN_COMPLETED_PROPERTY, new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent event) {
          completeRunAction();
        }
      });

      _processor.addPropertyChangeListener(MIBatchProcessor.INPUTS_CHANGED_PROPERTY, new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent event) {
          checkActions();
        }
      });

      // Hands the panel the processor's own InputParameters instance, which runActionPerformed
      // later reads back through getInputParameters.
      _parameterPanel.setInputParameters(_processor.getInputParameters());
    }
    
    _tablePanel.addPropertyChangeListener(TablePanel.COUNT_PROPERTY, new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event) {
        // Count texts stay shown until replaced, using FOREVER_DISPLAY_TIME.
        ApplicationSupport.showStatus(COUNT_AREA, (String) event.getNewValue(), StatusEvent.FOREVER_DISPLAY_TIME);
        
        checkActions();
      }
    });
    _tablePanel.addPropertyChangeListener(TablePanel.SELECTED_COUNT_PROPERTY, new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent event) {
        ApplicationSupport.showStatus(SELECTED_COUNT_AREA, (String) event.getNewValue(), StatusEvent.FOREVER_DISPLAY_TIME);
        
        checkActions();
      }
    });
    
    checkActions();
    
    ApplicationSupport.showStatus(ApplicationSupport.getResource("STRING_ready"));
  }
  
  /**
   * Inputs are copied into the processor before prepare, so the combination count used as the
   * monitor's maximum reflects the current field text. For example 12 combinations gives a
   * progress range of 0 to 12. The processor runs as the thread's Runnable while the timer polls
   * it every 2000 ms.
   */
  public void runActionPerformed(ActionEvent event) {
    _parameterPanel.setEnabled(false);
    
    _processor.setInputParameters(_parameterPanel.getInputParameters());
    _processor.prepare();
    
    _thread = new Thread(_processor);

    _timer = new Timer(2000, new TimerListener());

    String title = ApplicationSupport.getResource("STRING_runningBacktests");
    
    _progressMonitor = new ProgressMonitor(
      this, title, "", 0, _processor.getInputParameters().getCombinationCount()
    );
    
    _progressMonitor.setProgress(0);
    
    _thread.start();
    _timer.start();
    
    // Set before checkActions so Run and the parameter panel are disabled for the length of the
    // run.
    _isProcessorRunning = true;
    
    ApplicationSupport.showStatus(ApplicationSupport.getResource("STRING_processorThreadStarted"));
    
    checkActions();
  }

  public void saveActionPerformed(ActionEvent event) {
    // The chooser is created once and reused, so it reopens in the last directory; the rescan
    // shows files written since then.
    if (_fileChooser == null) {
      _fileChooser = new JFileChooser();
    }
    _fileChooser.rescanCurrentDirectory();
    
    int rc = _fileChooser.showSaveDialog(this);
    
    if (rc == JFileChooser.APPROVE_OPTION) {
      File file = _fileChooser.getSelectedFile();
        
      if (checkForFileOverwrite(file)) {
        // Results are written on the event thread, with a busy cursor shown during the write.
        setCursorBusy(true);
        
        _processor.writeResults(file);
        
        ApplicationSupport.showStatus(
          ApplicationSupport.getResource("STRING_resultsSavedTo") + " " +
          file.getName()
        );
        
        setCursorBusy(false);
      }
    }
  }
  
  /**
   * Builds each local page path from the last segment of the row's URL, keeping its leading slash.
   * For example a URL ending "/ABC" gives user.dir, a separator, the processor's base dir, then
   * "/ABC.html". A URL with no '/' makes substring(-1) throw.
   */
  public void viewActionPerformed(ActionEvent event) {
    List selections = _tablePanel.getSelections();
    MIData datum;
    String url;
    String path;
    int size = selections.size();
    
    for (int i = 0; i < size; i++) {
      datum = (MIData) selections.get(i);
      url = datum.getUrl();

      path = url.substring(url.lastIndexOf('/')) + ".html";

      path = System.getProperty("user.dir") + File.separator + _processor.getBaseDir() + path;
      
      // A failure for one selection is reported, and the loop goes on to the next.
      try {
        ApplicationSupport.openURL(
          this, new URL("file", "localhost", path)
        );
      } catch (MalformedURLException e) {
        e.printStackTrace();
      } catch (IOException e) {
        Alert.showException(getFrame(), e);
      }
    }
  }
  
  public void visibleColumnsActionPerformed(ActionEvent event) {
    (new VisibleColumnsDialog(getFrame(), getAppName(), _tablePanel.getTableModel()
    )).getDialog().show();
    
  }
  
  /**
   * Returns false for null, true when the file does not exist, and otherwise true only if the user
   * picks Yes. Closing the dialog counts as No.
   */
  protected boolean checkForFileOverwrite(File file) {
    boolean answer = false;
    
    if (file != null) {
      if (file.exists()) {
        StringBuffer sb = new StringBuffer(
          ApplicationSupport.getResource("STRING_overwriteFile1")
        );
        
        sb.append(" ");
        sb.append(file.getName());
        sb.append(" ");
        sb.append(ApplicationSupport.getResource("STRING_overwriteFile2"));
        
        int opt = JOptionPane.showConfirmDialog(
          getFrame(),
          sb.toString(),
          ApplicationSupport.getResource("STRING_overwriteFileTitle"),
          JOptionPane.YES_NO_OPTION
        );
        
        answer = opt == JOptionPane.YES_OPTION;
      } else {
        answer = true;
      }
    }
    
    return answer;
  }
  
  protected StatusBar createStatusBar() {
    // Three status areas: the first is widest, and the two smaller ones hold the counts.
    return ApplicationSupport.createStatusBar(new int[] { 100, 25, 25 });
  }
  
  protected void fillMenuBar() {
    JMenuBar menuBar = getMenuBar();
    
    if (menuBar != null) {
      // Clears any existing menu bar first so repeated calls do not duplicate menus.
      menuBar.removeAll();
    }
    
    Container menuBarPanel = getMenuBarContainer();
    
    JMenu menu = ApplicationSupport.getFileMenu(menuBarPanel);
    
    menu.add(ApplicationSupport.getSaveAction());
    menu.add(getClearResultsAction());
    menu.addSeparator();
    menu.add(ApplicationSupport.getQuitAction());
    
    menu = ApplicationSupport.addMenu(menuBarPanel, "viewMenu",
      KeyEvent.VK_V, new String[0]
    );
    
    menu.add(getViewAction());
    menu.add(getVisibleColumnsAction());
    
    menu = ApplicationSupport.addMenu(menuBarPanel, "toolsMenu",
      KeyEvent.VK_T, new String[0]
    );

    menu.add(getRunAction());

    menu = ApplicationSupport.getHelpMenu(menuBarPanel);
    menu.add(ApplicationSupport.getHelpAction());
    menu.add(ApplicationSupport.getAboutAction());
  }
  
  protected void fillToolBar() {
    JToolBar toolBar = ApplicationSupport.getToolBar();

    if (toolBar != null) {
      toolBar.removeAll();
    }
    
    toolBar.add(ApplicationSupport.getSaveAction());
    toolBar.add(getClearResultsAction());
    toolBar.add(getViewAction());
    toolBar.add(getRunAction());
  }
  
  /**
   * Runs on the event thread each time the timer fires. On cancel or completion it closes the
   * monitor, halts the processor, stops the timer and ends the run. Otherwise it copies the
   * processor's message and progress into the monitor.
   */
  class TimerListener implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      if (_progressMonitor.isCanceled() || _processor.isDone()) {
        _progressMonitor.close();
        _processor.halt();
        _thread = null;
        
        Toolkit.getDefaultToolkit().beep();
        
        _timer.stop();
        
        ApplicationSupport.showStatus(ApplicationSupport.getResource("STRING_processorThreadStopped"));
        
        completeRunAction();
      } else {
        _progressMonitor.setNote(_processor.getProgressMessage());
        _progressMonitor.setProgress(_processor.getCurrentProgress());
      }
    }
  }
} // MIBatchProcessorUI
