/*
 * Hands out Swing Actions and the buttons and menu items built on them, keeping one manager per
 * target object in a static map. getAction builds an Action the first time a name is asked for on
 * a target and returns the cached one after that. The component getters reuse one component per
 * Action for each component kind, and those caches are created lazily. An Action finds its handler
 * by reflection and stores both the Method and the target in its own properties, which
 * actionPerformed reads when it fires. On a Mac with the system look and feel, mnemonics are not
 * applied, and menu items also lose their icons.
 */
package com.evdavia.commongui;

import com.evdavia.util.SystemUtilities;

import java.applet.Applet;
import java.awt.event.ActionEvent;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

/**

 * Creates and caches Actions and the buttons and menu items built from
 * them, one set per target object. An Action's text, tool tip and icon
 * are read from the application resources, and its callback is the
 * target's public method named <code>&lt;name&gt;ActionPerformed</code>
 * taking an ActionEvent.
 *
 */
public final class ActionManager
{
	/**
	 * Parameter list for the reflective lookup, so only a public method taking exactly one
	 * ActionEvent is found as the callback.
	 */
	private static final Class[] ACTION_EVENT_CLASS_ARRAY = {ActionEvent.class};
	/**
	 * Keys under which each Action stores its callback Method and its target object for
	 * actionPerformed to read.
	 */
	public static final String CALLBACK_PROPERTY = "Callback";
	public static final String TARGET_PROPERTY = "Target";
	/**
	 * Maps each target to its manager; targets are compared by their equals and hashCode.
	 */
	private static final Map _instances = new HashMap();
	/**
	 * Keyed by action name. The first request for a name fixes the Action's icon, text, mnemonic
	 * and accelerator; later requests with other settings get the cached Action back unchanged.
	 */
	private Map _actions = new HashMap();
	/**
	 * Component caches keyed by Action; each is null until its getter first creates it.
	 */
	private Map _buttons;
	private Map _checkBoxMenuItems;
	private Map _checkBoxes;
	private Map _menuItems;
	private Map _menus;
	private Map _radioButtonMenuItems;
	private Map _radioButtons;
	private Map _toggleButtons;
	/**
	 * Evaluated once per manager; true only for a Mac application running the system look and
	 * feel.
	 */
	private boolean _isMacApp = SystemUtilities.isMacApplication() && SystemUtilities.isSystemLAF();

	private ActionManager ()
	{
	}

	public static Action getAction (Object target, String name)
	{
		// Defaults: icon and text shown, no mnemonic (-1), no accelerator, and the callback is
		// looked up.
		return getAction(target, name, true, true, -1, null);
	}

	public static Action getAction (Object target, String name, boolean withIcon, boolean withText, int mnemonicKey, KeyStroke acceleratorKey)
	{
		return getAction(target, name, withIcon, withText, mnemonicKey, acceleratorKey, true);
	}

	/**
	 * For a given target and Action this returns the same JButton instance each time, so adding it
	 * to a second container moves it out of the first, since a Swing component has only one
	 * parent.
	 */
	public static JButton getButton (Object target, Action action)
	{
		if (action == null)
			throw new IllegalArgumentException("action == null ");

		ActionManager manager = get(target);
		JButton button = (JButton)manager.getButtons().get(action);

		if (button == null)
			button = manager.createButton(action);

		return button;
	}

	public static JButton getButton (Object target, String name, boolean showIcon, boolean showText, int mnemonicKey)
	{
		return getButton(target, getAction(target, name, showIcon, showText, mnemonicKey, null));
	}

	public static JCheckBox getCheckBox (Object target, Action action)
	{
		if (action == null)
			throw new IllegalArgumentException("action == null ");

		ActionManager manager = get(target);
		JCheckBox checkBox = (JCheckBox)manager.getCheckBoxes().get(action);

		if (checkBox == null)
			checkBox = manager.createCheckBox(action);

		return checkBox;
	}

	public static JCheckBox getCheckBox (Object target, String name, boolean showIcon, boolean showText, int mnemonicKey, KeyStroke acceleratorKey)
	{
		return getCheckBox(target, getAction(target, name, showIcon, showText, mnemonicKey, acceleratorKey));
	}

	public static JCheckBoxMenuItem getCheckBoxMenuItem (Object target, Action action)
	{
		if (action == null)
			throw new IllegalArgumentException("action == null ");

		ActionManager manager = get(target);
		JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem)manager.getCheckBoxMenuItems().get(action);

		if (menuItem == null)
			menuItem = manager.createCheckBoxMenuItem(action);

		return menuItem;
	}

	public static JCheckBoxMenuItem getCheckBoxMenuItem (Object target, String name, boolean showIcon, boolean showText, int mnemonicKey, KeyStroke acceleratorKey)
	{
		return getCheckBoxMenuItem(target, getAction(target, name, showIcon, showText, mnemonicKey, acceleratorKey));
	}

	public static JMenu getMenu (Object target, Action action)
	{
		if (action == null)
			throw new IllegalArgumentException("action == null ");

		ActionManager manager = get(target);
		JMenu menu = (JMenu)manager.getMenus().get(action);

		if (menu == null)
			menu = manager.createMenu(action);

		return menu;
	}

	public static JMenu getMenu (Object target, String name, boolean showIcon, boolean showText, int mnemonicKey)
	{
		// Menus are built with setCallback false and no accelerator, so their Action holds a
		// target but never a callback.
		return getMenu(target, getAction(target, name, showIcon, showText, mnemonicKey, null, false));
	}

	public static JMenuItem getMenuItem (Object target, Action action)
	{
		if (action == null)
			throw new IllegalArgumentException("action == null ");

		ActionManager manager = get(target);
		JMenuItem menuItem = (JMenuItem)manager.getMenuItems().get(action);

		if (menuItem == null)
			menuItem = manager.createMenuItem(action);

		return menuItem;
	}

	public static JMenuItem getMenuItem (Object target, String name, boolean showIcon, boolean showText, int mnemonicKey, KeyStroke acceleratorKey)
	{
		return getMenuItem(target, getAction(target, name, showIcon, showText, mnemonicKey, acceleratorKey));
	}

	public static JRadioButton getRadioButton (Object target, Action action)
	{
		if (action == null)
			throw new IllegalArgumentException("action == null ");

		ActionManager manager = get(target);
		JRadioButton radioButton = (JRadioButton)manager.getRadioButtons().get(action);

		if (radioButton == null)
			radioButton = manager.createRadioButton(action);

		return radioButton;
	}

	public static JRadioButton getRadioButton (Object target, String name, boolean showIcon, boolean showText, int mnemonicKey, KeyStroke acceleratorKey)
	{
		return getRadioButton(target, getAction(target, name, showIcon, showText, mnemonicKey, acceleratorKey));
	}

	public static JRadioButtonMenuItem getRadioButtonMenuItem (Object target, Action action)
	{
		if (action == null)
			throw new IllegalArgumentException("action == null ");

		ActionManager manager = get(target);
		JRadioButtonMenuItem menuItem = (JRadioButtonMenuItem)manager.getRadioButtonMenuItems().get(action);

		if (menuItem == null)
			menuItem = manager.createRadioButtonMenuItem(action);

		return menuItem;
	}

	public static JRadioButtonMenuItem getRadioButtonMenuItem (Object target, String name, boolean showIcon, boolean showText, int mnemonicKey, KeyStroke acceleratorKey)
	{
		return getRadioButtonMenuItem(target, getAction(target, name, showIcon, showText, mnemonicKey, acceleratorKey));
	}

	public static JToggleButton getToggleButton (Object target, Action action)
	{
		if (action == null)
			throw new IllegalArgumentException("action == null ");

		ActionManager manager = get(target);
		JToggleButton toggleButton = (JToggleButton)manager.getToggleButtons().get(action);

		if (toggleButton == null)
			toggleButton = manager.createToggleButton(action);

		return toggleButton;
	}

	public static JToggleButton getToggleButton (Object target, String name, boolean showIcon, boolean showText, int mnemonicKey)
	{
		return getToggleButton(target, getAction(target, name, showIcon, showText, mnemonicKey, null));
	}

	/**
	 * For name "open", this reads icon ICON_open (only if showIcon), text STRING_openAction, and
	 * tool tip STRING_openToolTip, and looks up the callback openActionPerformed(ActionEvent) on
	 * the target's class. With showText false the button text is empty, but the tool tip still
	 * falls back to the action text.
	 */
	private static Action getAction (Object target, String name, boolean showIcon, boolean showText, int mnemonicKey, KeyStroke acceleratorKey, boolean setCallback)
	{
		ActionManager manager = get(target);
		Action action = (Action)manager._actions.get(name);

		if (action != null)
			return action;

		Icon icon = null;

		if (showIcon)
			icon = ApplicationSupport.getIcon("ICON_" + name);

		String actionText = ApplicationSupport.getResource("STRING_" + name + "Action");
		String buttonText = "";

		if (showText)
			buttonText = actionText;

		action = new AbstractAction(buttonText, icon)
		{
			public void actionPerformed (ActionEvent ae)
			{
				try
				{
					Method callback = (Method)getValue(CALLBACK_PROPERTY);
					Object target = getValue(TARGET_PROPERTY);

					// Reflection wraps any exception thrown inside the callback in an
					// InvocationTargetException, which the general catch below prints and shows
					// through toString.
					if (callback != null)
						callback.invoke(target, ae);
					else
						JOptionPane.showMessageDialog(null, getValue(Action.NAME)
						+" not implemented");
				}
				catch (SecurityException exception)
				{
					exception.printStackTrace();
					JOptionPane.showMessageDialog(null,
					"You don't have permission to execute "
					+ getValue(Action.NAME));
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					JOptionPane.showMessageDialog(null, ex.toString());
				}
			}

		};

		// Fall back to the action text when no tool tip resource exists.
		String toolTip = ApplicationSupport.getResource("STRING_" + name + "ToolTip");

		// A tool tip that is null or still begins with the key prefix STRING_ counts as missing.
		if ((toolTip == null) || toolTip.startsWith("STRING_"))
			toolTip = actionText;

		if (toolTip != null)
			action.putValue(Action.SHORT_DESCRIPTION, toolTip);

		// Any negative value means no mnemonic; the short overloads pass -1.
		if (mnemonicKey >= 0)
			action.putValue(Action.MNEMONIC_KEY, new Integer(mnemonicKey));

		// Applets get no accelerator keys
		if ((acceleratorKey != null) && !isTargetAnApplet(target))
			action.putValue(Action.ACCELERATOR_KEY, acceleratorKey);

		// When no matching public method exists, the failure is only printed to standard error;
		// the Action is still created and cached, and firing it shows "<text> not implemented".
		if (setCallback)
		{
			try
			{
				String callbackName = name + "ActionPerformed";
				action.putValue(CALLBACK_PROPERTY, target.getClass().getMethod(callbackName, ACTION_EVENT_CLASS_ARRAY));
			}
			catch (NoSuchMethodException exception)
			{
				System.err.println(exception.getClass().getName() + " " + exception.getMessage());
			}
		}

		// Stored even when there is no callback, so the invoke call always has a receiver.
		action.putValue(TARGET_PROPERTY, target);
		manager._actions.put(name, action);
		return action;
	}

	private static boolean isTargetAnApplet (Object target)
	{
		boolean isApplet = false;

		// A JTApp target decides for itself; any other target counts as an applet only by its
		// type.
		if (target instanceof JTApp)
			isApplet = ((JTApp)target).isApplet();
		else if ((target instanceof JApplet) || (target instanceof Applet))
			isApplet = true;

		return isApplet;
	}

	/**
	 * Attaches the Action and, except on a Mac with the system look and feel, also applies its
	 * mnemonic to the button.
	 */
	private AbstractButton configureAbstractButton (AbstractButton button, Action action)
	{
		button.setAction(action);

		if (!_isMacApp)
		{
			Integer mnemonicKey = (Integer)action.getValue(Action.MNEMONIC_KEY);

			if (mnemonicKey != null)
				button.setMnemonic(mnemonicKey.intValue());
		}

		return button;
	}

	/**
	 * Adds the accelerator on top of the common setup. On a Mac with the system look and feel, the
	 * mnemonic and icon are cleared after the Action has been attached.
	 */
	private JMenuItem configureMenuItem (JMenuItem menuItem, Action action)
	{
		JMenuItem item = (JMenuItem)configureAbstractButton(menuItem, action);
		KeyStroke acceleratorKey = (KeyStroke)action.getValue(Action.ACCELERATOR_KEY);

		if (acceleratorKey != null)
			item.setAccelerator(acceleratorKey);

		if (_isMacApp)
		{
			// Mac menu items show neither mnemonics nor icons
			item.setMnemonic(-1);
			item.setIcon(null);
		}

		return item;
	}

	private JButton createButton (Action action)
	{
		// Caching the new component here is what lets later getButton calls return this same
		// instance.
		JButton button = (JButton)configureAbstractButton(new JButton(), action);
		getButtons().put(action, button);
		return button;
	}

	private JCheckBox createCheckBox (Action action)
	{
		JCheckBox checkBox = (JCheckBox)configureAbstractButton(new JCheckBox(), action);
		getCheckBoxes().put(action, checkBox);
		return checkBox;
	}

	private JCheckBoxMenuItem createCheckBoxMenuItem (Action action)
	{
		JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem)configureMenuItem(new JCheckBoxMenuItem(), action);
		getCheckBoxMenuItems().put(action, menuItem);
		return menuItem;
	}

	private JMenu createMenu (Action action)
	{
		JMenu menu = (JMenu)configureAbstractButton(new JMenu(), action);
		getMenus().put(action, menu);
		return menu;
	}

	private JMenuItem createMenuItem (Action action)
	{
		JMenuItem menuItem = configureMenuItem(new JMenuItem(), action);
		getMenuItems().put(action, menuItem);
		return menuItem;
	}

	private JRadioButton createRadioButton (Action action)
	{
		JRadioButton radioButton = (JRadioButton)configureAbstractButton(new JRadioButton(), action);
		getRadioButtons().put(action, radioButton);
		return radioButton;
	}

	private JRadioButtonMenuItem createRadioButtonMenuItem (Action action)
	{
		JRadioButtonMenuItem menuItem = (JRadioButtonMenuItem)configureMenuItem(new JRadioButtonMenuItem(), action);
		getRadioButtonMenuItems().put(action, menuItem);
		return menuItem;
	}

	private JToggleButton createToggleButton (Action action)
	{
		JToggleButton toggleButton = (JToggleButton)configureAbstractButton(new JToggleButton(), action);
		getToggleButtons().put(action, toggleButton);
		return toggleButton;
	}

	/**
	 * Rejects a null target; otherwise creates and registers a manager on the first request for a
	 * target.
	 */
	private static ActionManager get (Object target)
	{
		if (target == null)
			throw new IllegalArgumentException("target == null ");

		ActionManager manager = (ActionManager)_instances.get(target);

		if (manager == null)
		{
			manager = new ActionManager();
			_instances.put(target, manager);
		}

		return manager;
	}

	/**
	 * Each cache getter creates its map on first use, so a manager pays only for the component
	 * kinds it actually hands out.
	 */
	private Map getButtons ()
	{
		if (_buttons == null)
			_buttons = new HashMap();

		return _buttons;
	}

	private Map getCheckBoxMenuItems ()
	{
		if (_checkBoxMenuItems == null)
			_checkBoxMenuItems = new HashMap();

		return _checkBoxMenuItems;
	}

	private Map getCheckBoxes ()
	{
		if (_checkBoxes == null)
			_checkBoxes = new HashMap();

		return _checkBoxes;
	}

	private Map getMenuItems ()
	{
		if (_menuItems == null)
			_menuItems = new HashMap();

		return _menuItems;
	}

	private Map getMenus ()
	{
		if (_menus == null)
			_menus = new HashMap();

		return _menus;
	}

	private Map getRadioButtonMenuItems ()
	{
		if (_radioButtonMenuItems == null)
			_radioButtonMenuItems = new HashMap();

		return _radioButtonMenuItems;
	}

	private Map getRadioButtons ()
	{
		if (_radioButtons == null)
			_radioButtons = new HashMap();

		return _radioButtons;
	}

	private Map getToggleButtons ()
	{
		if (_toggleButtons == null)
			_toggleButtons = new HashMap();

		return _toggleButtons;
	}

}
