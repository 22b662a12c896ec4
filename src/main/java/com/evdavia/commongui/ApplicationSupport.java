/*
 * Static helpers for a Swing application or applet: they look up actions, menus, strings, colors,
 * fonts and icons, and hold shared UI state such as the status bar, toolbar, saved cursor and
 * locale. setOwner must run once before the action and resource lookups, because it records the
 * owner passed to every ActionManager call and creates the ResourceProvider instance that all
 * resource getters read from. Preferences come from a "prefs" bundle loaded in the static
 * initializer, which also picks the locale. createStatusBar must be called before getStatusBar or
 * any showStatus overload, while the toolbar and its panel are built lazily as a pair.
 */
package com.evdavia.commongui;

import com.evdavia.util.ColorUtilities;
import com.evdavia.util.FontUtilities;
import com.evdavia.util.SystemUtilities;

import edu.stanford.ejalbert.BrowserLauncher;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public final class ApplicationSupport {

  /**
   * Area index used by the showStatus overloads that take no area argument.
   */
  private static final int STATUS_AREA = 0;
  private static final String PREFS_BUNDLE_BASENAME = "prefs";
  /**
   * Only one cursor is held, saved by the most recent busy call and cleared when it is restored.
   */
  private static Cursor _previousCursor;
  private static final String PREFERRED_LOCALE_KEY = "locale";
  private static StatusBar _statusBar;
  private static JToolBar _toolBar;
  private static JPanel _toolBarPanel;
  /**
   * Stays null when the prefs bundle cannot be found, which makes getPreference return null.
   */
  private static ResourceBundle _preferences;
  private static Locale _locale;
  /**
   * Set once by setOwner and passed to every ActionManager lookup in this class.
   */
  private static Object _owner;
  
  static {
    // A missing bundle or a missing locale key raises MissingResourceException, which is swallowed
    // so _locale stays null; if only the key is missing, _preferences is still kept.
    try {
      _preferences = ResourceBundle.getBundle(PREFS_BUNDLE_BASENAME);
      String locale = _preferences.getString(PREFERRED_LOCALE_KEY);
      
      // The whole preference value is used as the language code of the Locale.
      _locale = new Locale(locale);
    } catch (MissingResourceException e) {
    }
    
    // Falls back to the JVM default whenever the preference could not supply a locale.
    if (_locale == null) {
      _locale = Locale.getDefault();
    }
  }
  
  /**
   * Never instantiated; every member is static.
   */
  private ApplicationSupport() {
  }
  
  public static Action getAboutAction() {
    Action aboutAction = ActionManager.getAction(_owner, "about");
    String name = (String) aboutAction.getValue(Action.NAME);
    
    // A missing name, or one still starting with STRING_, is rebuilt from two resources: "About"
    // and "MyApp" give "About MyApp...". Later calls find the built name and keep it.
    if ((name == null) || name.startsWith("STRING_")) {
      StringBuffer buf = new StringBuffer();
      
      buf.append(getResource("STRING_about")).append(" ");
      buf.append(getResource("STRING_appName")).append("...");
      
      aboutAction.putValue(Action.NAME, buf.toString());
    }
    
    return aboutAction;
  }
  
  /**
   * Pairs the key with the platform's menu shortcut modifier, so VK_N becomes Ctrl+N or Command+N.
   */
  public static KeyStroke getAccelerator(final int keyCode) {
    return KeyStroke.getKeyStroke(keyCode, 
                                  Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
  }
  
  public static KeyStroke getAcceleratorShift(final int keyCode) {
    // The shortcut mask and SHIFT_MASK are separate bit flags, so adding them gives the same value
    // as a bitwise OR.
    return KeyStroke.getKeyStroke(keyCode, 
                                  Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() + KeyEvent.SHIFT_MASK);
  }
  
  public static boolean getBoolean(String key) {
    return ResourceProvider.getInstance().getBoolean(key);
  }
  
  public static boolean getBoolean(String key, boolean defaultValue) {
    return ResourceProvider.getInstance().getBoolean(key, defaultValue);
  }
  
  public static Class getClass(String key) {
    return ResourceProvider.getInstance().getClass(key);
  }
  
  public static Color getColor(String key) {
    // Asks the provider with a null default, so this overload passes back whatever the provider
    // returns for a missing key.
    return ResourceProvider.getInstance().getColor(key, null);
  }
  
  public static Color getColor(String key, Color defaultValue) {
    // Uses defaultValue whenever the single-argument lookup yields null.
    Color color = getColor(key);
    return (color != null) ? color : defaultValue;
  }
  
  public static Color getColorPreference(String key) {
    String value = getPreference(key);
    Color color = null;
    
    // Null or empty preference values skip conversion and return null; a key absent from a loaded
    // bundle makes ResourceBundle.getString throw MissingResourceException.
    if ((value != null) && (value.length() > 0)) {
      color = ColorUtilities.convertFromString(value);
    }
    
    return color;
  }
  
  public static Action getCopyAction() {
    int keyCode = KeyEvent.VK_C;
    // Mnemonic C with a shortcut+C accelerator; the two boolean flags go to ActionManager
    // unchanged.
    Action copyAction = ActionManager.getAction(_owner,
                                                "copy",
                                                true,
                                                true,
                                                keyCode,
                                                getAccelerator(keyCode));
    
    return copyAction;
  }
  
  public static void setCursorBusy(JFrame frame, boolean busy) {
    Cursor cursorToSet;

    // Busy saves the frame's current cursor and shows the wait cursor; release restores the saved
    // cursor once, or the default cursor if none was saved. Two busy calls in a row save the wait
    // cursor the second time.
    if (busy) {
      _previousCursor = frame.getCursor();
      cursorToSet = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR); 
    } else {
      if (_previousCursor != null) {
        cursorToSet = _previousCursor;
        _previousCursor = null;
      } else {
        cursorToSet = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR); 
      }
    }
    
    frame.setCursor(cursorToSet);
  }
  
  public static Action getCutAction() {
    int keyCode = KeyEvent.VK_X;
    Action cutAction = ActionManager.getAction(_owner,
                                               "cut",
                                               true,
                                               true,
                                               keyCode,
                                               getAccelerator(keyCode));
    
    return cutAction;
    
  }
  
  public static Action getDeleteAction() {
    int keyCode = KeyEvent.VK_DELETE;
    // The Delete key serves as both mnemonic and, with the shortcut modifier, as accelerator.
    Action deleteAction = 
      ActionManager.getAction(_owner,
                              "delete",
                              true,
                              true,
                              keyCode,
                              getAccelerator(keyCode));
    
    return deleteAction;
  }
  
  public static JMenu getEditMenu(Container container) {
    // The empty name array is passed only to satisfy the signature; getMenuFor adds no items.
    return getMenuFor(container, "editMenu", KeyEvent.VK_E, new String[] {});
  }
  
  public static int getExitConfirmation(JFrame frame) {
    // Returns JOptionPane.YES_OPTION, NO_OPTION, or CLOSED_OPTION when the dialog is dismissed
    // without a choice.
    return JOptionPane.showConfirmDialog(frame,
                                         getResource("DIALOG_CONFIRM_EXIT"),
                                         getResource("DIALOG_CONFIRM_EXIT_TITLE"),
                                         JOptionPane.YES_NO_OPTION,
                                         JOptionPane.QUESTION_MESSAGE);
  }
  
  public static JMenu getFileMenu(Container container) {
    return getMenuFor(container, 
                      "fileMenu", 
                      KeyEvent.VK_F, 
                      new String[] {});
  }
  
  public static Font getFont(String key) {
    return ResourceProvider.getInstance().getFont(key, null);
  }
  
  public static Font getFontPreference(String key) {
    String value = getPreference(key);
    Font font = null;
    
    // Same rule as getColorPreference: null or empty values return null without calling
    // FontUtilities.
    if ((value != null) && (value.length() > 0)) {
      font = FontUtilities.convertFromString(value);
    }
    
    return font;
  }
  
  public static Action getHelpAction() {
    return ActionManager.getAction(_owner, "help");
  }
  
  public static JMenu getHelpMenu(Container container) {
    return getMenuFor(container, "helpMenu", KeyEvent.VK_H, new String[] {});
  }
  
  public static Icon getIcon(String key) {
    return ResourceProvider.getInstance().getIcon(key);
  }
  
  public static int getInt(String key) {
    return ResourceProvider.getInstance().getInt(key);
  }
  
  public static int getInt(String key, int defaultValue) {
    return ResourceProvider.getInstance().getInt(key, defaultValue);
  }
  
  public static Locale getLocale() {
    return _locale;
  }
  
  public static JMenuBar getMenuBar(JApplet applet) {
    JMenuBar menuBar = applet.getJMenuBar();
    
    // The first request creates and installs an empty bar, so later calls return that same bar.
    if (menuBar == null) {
      menuBar = new JMenuBar();
      applet.setJMenuBar(menuBar);
    }
    
    return menuBar;
  }
  
  public static JMenuBar getMenuBar(JFrame frame) {
    JMenuBar menuBar = frame.getJMenuBar();
    
    // Same lazy install as the applet overload.
    if (menuBar == null) {
      menuBar = new JMenuBar();
      frame.setJMenuBar(menuBar);
    }
    
    return menuBar;
  }
  
  public static Action getNewAction() {
    int keyCode = KeyEvent.VK_N;
    Action newAction = ActionManager.getAction(_owner, 
                                               "new",
                                               true,
                                               true,
                                               keyCode,
                                               getAccelerator(keyCode));
    
    return newAction;
  }
  
  public static Action getOnlineHelpAction() {
    return ActionManager.getAction(_owner, "onlineHelp");
  }
  
  public static Action getOpenAction() {
    int keyCode = KeyEvent.VK_O;
    Action openAction = ActionManager.getAction(_owner, 
                                                "open",
                                                true,
                                                true,
                                                keyCode,
                                                getAccelerator(keyCode));
    
    return openAction;
  }
  
  public static void setOwner(Object owner) {
    // One-shot: a second call throws IllegalStateException even with the same owner.
    if (_owner != null) {
      throw new IllegalStateException("attempt to reset owner");
    }
    
    // A null owner is stored here and then fails with NullPointerException at getClass, leaving
    // _owner null.
    _owner = owner;
    // Every resource getter here goes through ResourceProvider.getInstance(), so this line must
    // run before any of them.
    ResourceProvider.createInstance(_owner.getClass());
  }
  
  public static Action getPasteAction() {
    int keyCode = KeyEvent.VK_V;
    Action pasteAction = ActionManager.getAction(_owner, 
                                                 "paste",
                                                 true,
                                                 true,
                                                 keyCode,
                                                 getAccelerator(keyCode));
    
    return pasteAction;
  }
  
  public static String getPreference(String key) {
    // Null when the bundle failed to load; otherwise getString throws for an absent key.
    return (_preferences == null) ? null : _preferences.getString(key);
  }
  
  public static Action getPreferencesAction() {
    return ActionManager.getAction(_owner, "preferences");
  }
  
  public static Action getQuitAction() {
    String actionName = "quit";
    int keyCode = KeyEvent.VK_Q;
    KeyStroke accel = getAccelerator(keyCode);
    
    // On Windows the action is "exit" with mnemonic X and no accelerator; elsewhere it is "quit"
    // with mnemonic Q and shortcut+Q.
    if (SystemUtilities.isWindowsApplication()) {
      actionName = "exit";
      keyCode = KeyEvent.VK_X;
      accel = null;
    }
    
    Action quitAction = ActionManager.getAction(_owner, 
                                                actionName,
                                                true,
                                                true,
                                                keyCode,
                                                accel);
    
    return quitAction;
  }
  
  public static String getResource(String key) {
    return ResourceProvider.getInstance().getString(key);
  }
  
  public static Action getSaveAction() {
    int keyCode = KeyEvent.VK_S;
    Action saveAction = ActionManager.getAction(_owner, 
                                                "save",
                                                true,
                                                true,
                                                keyCode,
                                                getAccelerator(keyCode));
    
    return saveAction;
  }
  
  public static Action getSaveAsAction() {
    int keyCode = KeyEvent.VK_A;
    // The mnemonic is A while the accelerator is shortcut+Shift+S, the same stroke
    // getAcceleratorShift(KeyEvent.VK_S) builds.
    KeyStroke accel = KeyStroke.getKeyStroke(KeyEvent.VK_S, 
                                             Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() + KeyEvent.SHIFT_MASK);
    
    Action saveAsAction = ActionManager.getAction(_owner, 
                                                  "saveAs",
                                                  true,
                                                  true,
                                                  keyCode,
                                                  accel);
    
    return saveAsAction;
  }
  
  public static StatusBar getStatusBar() {
    // Fails instead of creating a bar, since only createStatusBar receives the area widths.
    if (_statusBar == null) {
      throw new IllegalStateException("create status bar by calling ApplicationSupport.createStatusBar()");
    }
    
    return _statusBar;
  }
  
  public static JToolBar getToolBar() {
    // Toolbar and panel are created together, with the toolbar placed in the panel's NORTH slot.
    if (_toolBar == null) {
      _toolBar = new JToolBar();
      _toolBarPanel = new JPanel(new BorderLayout());
      _toolBarPanel.add(_toolBar, BorderLayout.NORTH);
    }
    
    return _toolBar;
  }
  
  public static JPanel getToolBarPanel() {
    // Triggers the paired lazy creation so the panel is never returned before it exists.
    if (_toolBarPanel == null) {
      getToolBar();
    }
    
    return _toolBarPanel;
  }
  
  public static JMenu addMenu(Container container, String actionName, int mnemonic, 
                             String[] actionNames) {
    // Dispatches on the runtime type; any other container raises IllegalArgumentException, and a
    // null one raises NullPointerException while the message is built.
    if (container instanceof JFrame) {
      return addMenu((JFrame) container, actionName, mnemonic, actionNames);
    }
    
    if (container instanceof JApplet) {
      return addMenu((JApplet) container, actionName, mnemonic, actionNames);
    }
    
    throw new IllegalArgumentException("Unsupported container type: " 
                                       + container.getClass().getName());
  }
  
  public static JMenu addMenu(JFrame frame, String actionName, int mnemonic, String[] actionNames) {
    return addMenuHelper(getMenuBar(frame), actionName, mnemonic, actionNames);
  }
  
  public static JMenu addMenu(JApplet applet, String actionName, int mnemonic, String[] actionNames) {
    return addMenuHelper(getMenuBar(applet), actionName, mnemonic, actionNames);
  }
  
  public static StatusBar createStatusBar(int[] areaWidths) {
    // Replaces any earlier bar; getStatusBar and every showStatus overload use the newest one.
    _statusBar = new StatusBar(areaWidths);
    return _statusBar;
  }
  
  public static JToolBar createToolBar() {
    // Clearing the field makes getToolBar build a fresh toolbar and panel; the old ones stay
    // wherever they were added.
    _toolBar = null;
    return getToolBar();
  }
  
  public static String formatMessage(String resourceKey, String[] args) {
    // The resource value is the MessageFormat pattern: "Saved {0} rows" with args {"5"} gives
    // "Saved 5 rows". A malformed pattern throws IllegalArgumentException.
    String pattern = getResource(resourceKey);
    MessageFormat formatter = new MessageFormat(pattern);
    
    return formatter.format(args);
  }
  
  public static void launch(final JFrame frame, String title, Image iconImage, 
                            int x, int y, int width, int height) {
    frame.setTitle(title);
    frame.setIconImage(iconImage);
    frame.setBounds(x, y, width, height);
    // The frame is shown before resizability and close behaviour are set.
    frame.setVisible(true);
    frame.setResizable(true);
    // Closing does nothing by default, so the listener below decides: Yes ends the JVM with status
    // 0, and any other answer leaves the window open.
    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    
    frame.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          if (getExitConfirmation(frame) == JOptionPane.YES_OPTION) {
            System.exit(0);
          }
        }
      });
  }
  
  public static void openURL(JTApp application, URL url) throws IOException {
    // Applets open the URL through their applet context; desktop runs hand it to BrowserLauncher.
    // Passing the application to openURLFromApplet requires JTApp to be a JApplet type.
    if (application.isApplet()) {
      openURLFromApplet(application, url);
    } else {
      BrowserLauncher.openURL(url.toString());
    }
  }
  
  public static void openURL(JTApp application, String url) throws IOException {
    if (application.isApplet()) {
      // In applet mode a malformed string is reported through Alert.showException rather than
      // thrown; the desktop branch passes the string on unparsed.
      try {
        openURLFromApplet(application, new URL(url));
      } catch (MalformedURLException e) {
        Alert.showException(e);
      }
    } else {
      BrowserLauncher.openURL(url);
    }
  }
  
  public static void quitActionPerformed(JFrame frame) {
    // Same confirmation and exit rule as the window-closing handler set up in launch.
    if (getExitConfirmation(frame) == JOptionPane.YES_OPTION) {
      System.exit(0);
    }
  }
  
  public static void showStatus(String text) {
    // Each showStatus overload dereferences _statusBar directly, so it throws NullPointerException
    // if createStatusBar was never called.
    _statusBar.setText(STATUS_AREA, text);
  }
  
  public static void showStatus(String text, int displayTime) {
    _statusBar.setText(STATUS_AREA, text, displayTime);
  }
  
  public static void showStatus(int area, String text) {
    _statusBar.setText(area, text);
  }
  
  public static void showStatus(int area, String text, int displayTime) {
    _statusBar.setText(area, text, displayTime);
  }
  
  protected static JMenu getMenuFor(Container container, String actionName, int mnemonic, 
                                    String[] actionNames) {
    // For an applet or frame, the menu is added to the bar only when that exact JMenu instance is
    // not already among the bar's components. For any other container, it is returned unattached.
    JMenu menu = ActionManager.getMenu(_owner, actionName, false, true, mnemonic);
    JMenuBar menuBar = null;
    
    if (container instanceof JApplet) {
      menuBar = getMenuBar((JApplet) container);
    } else if (container instanceof JFrame) {
      menuBar = getMenuBar((JFrame) container);
    }
    
    if (menuBar != null) {
      boolean isPresent = false;
      Component[] comps = menuBar.getComponents();
      
      for (int i = 0; i < comps.length; i++) {
        if (menu == comps[i]) {
          isPresent = true;
          break;
        }
      }
      
      if (!isPresent) {
        menuBar.add(menu);
      }
      
      return menu;
    } else {
      return menu;
    }
  }
  
  protected static JMenu addMenuHelper(JMenuBar menuBar, String actionName, int mnemonic, 
                                       String[] actionNames) {
    // Each name becomes a menu item with mnemonic -1 and no accelerator.
    JMenu menu = ActionManager.getMenu(_owner, actionName, false, true, mnemonic);
    
    for (int i = 0; i < actionNames.length; i++) {
      menu.add(ActionManager.getMenuItem(_owner, actionNames[i], true, true, -1, null));
    }
    
    // Unlike getMenuFor, this adds the menu without checking whether it is already on the bar.
    menuBar.add(menu);
    
    return menu;
  }
  
  protected static void openURLFromApplet(JApplet applet, URL url) throws IOException {
    AppletContext ac = applet.getAppletContext();
    
    // The "_blank" target asks the browser to show the document in a new window.
    ac.showDocument(url, "_blank");
  }
}
