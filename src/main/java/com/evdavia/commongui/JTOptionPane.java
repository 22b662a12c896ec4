package com.evdavia.commongui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * <p>
 * JTOptionPane extends <code>JOptionPane</code> and provides behavior to all
 * classes that present their entire user interface in a dialog. The user
 * interface is defined in method <code>fillMainPanel()</code>, which is
 * provided with a <code>JPanel</code>.
 * </p>
 */
public abstract class JTOptionPane
    extends JOptionPane
    implements IGUIConstants
{
    /** option type indicator */
    public static final int     APPLY_OPTION = 251;
    /** option type indicator */
    public static final int     CUSTOM_OPTION = 252;
    /** option type indicator */
    public static final int     CUSTOM_CANCEL_OPTION = 253;
    /** option type indicator */
    public static final int     CUSTOM_CANCEL_APPLY_OPTION = 254;
    /** option type indicator */
    public static final int     OK_CANCEL_APPLY_OPTION = 255;

    /**
     * Shared by all instances and loaded once by initializeOptionStrings. getResult matches
     * pressed buttons against these texts with equals.
     */
    private static String       APPLY;
    private static String       CANCEL;
    private static String       OK;

    protected String            _title;
    private Component           _parentComponent;
    private JDialog             _dialog;
    private JPanel              _mainPanel;
    private String              _customText;
    private String              _ownerTitle;
    private boolean             _isDirty = false;
    // option type, including the custom types defined above
    private int                 _myOptionType = -1;

    /**
     * default protected constructor
     */
    protected JTOptionPane()
    {
        init(null, null);
    }

    /**
     * protected constructor
     *
     * @param parentComponent
     * @see JOptionPane
     */
    protected JTOptionPane(Component parentComponent)
    {
        init(parentComponent, null);
    }

    /**
     * protected constructor
     *
     * @param parentComponent
     * @param ownerTitle
     * @see JOptionPane
     */
    protected JTOptionPane(Component parentComponent, String ownerTitle)
    {
        init(parentComponent, ownerTitle);
    }

    /**
     * answers whether the dialog was closed with the approving option
     *
     * @return boolean
     */
    public boolean isActionApproved()
    {
        // A button with the custom text also counts as approval, since getResult maps it to
        // OK_OPTION.
        return (getResult() == JOptionPane.OK_OPTION);
    }

    /**
     * set the cursor to "wait" to give visual feedback or "default" to release
     * it to the user
     *
     * @param isBusy
     */
    public void setCursorBusy(boolean isBusy)
    {
        Cursor cursor;
        if (isBusy) {
            cursor = new Cursor(Cursor.WAIT_CURSOR);
        } else {
            cursor = Cursor.getDefaultCursor();
        }
        setCursor(cursor);
    }

    /**
     * answers the JDialog
     *
     * @return JDialog
     */
    public JDialog getDialog()
    {
        // The dialog is built only once, on the first call, so a _title or _parentComponent
        // changed later has no effect on it.
        if (_dialog == null) {
            _dialog = createDialog(_parentComponent, _title);
            switch (_myOptionType) {
            // Only the custom types search for a default button, because only the two-argument
            // setOptionType sets _customText, which the search compares against.
            case CUSTOM_OPTION:
            case CUSTOM_CANCEL_OPTION:
            case CUSTOM_CANCEL_APPLY_OPTION:
                findAndSetDefaultButton(_dialog.getRootPane()
                                               .getComponents());
                break;
            }
            _dialog.addWindowListener(new WindowAdapter() {
                    public void windowDeactivated(WindowEvent e)
                    {
                        // only handle deactivation caused by the dialog
                        // actually being closed
                        Window window = e.getWindow();
                        // Deactivation also happens when focus moves to another window. Only a
                        // hidden window means the dialog was closed, so processResult runs once
                        // per close.
                        if (!window.isShowing()) {
                            processResult();
                        }
                    }
                });
        }
        return _dialog;
    }

    /**
     * set the dirty state; typically used to indicate that data has been
     * modified, but not saved
     *
     * @param isDirty
     */
    public void setDirty(boolean isDirty)
    {
        boolean oldIsDirty = _isDirty;
        _isDirty = isDirty;
        // No event is fired when the state does not change, but checkComponents runs either way.
        firePropertyChange(DIRTY_PROPERTY, oldIsDirty, _isDirty);
        checkComponents();
    }

    /**
     * answers the current dirty state
     *
     * @return boolean
     */
    public boolean isDirty()
    {
        return _isDirty;
    }

    /**
     * @param newType
     */
    public void setOptionType(int newType)
    {
        // JOptionPane.setOptionType rejects the custom types, so they need the two-argument form.
        // OK_CANCEL_APPLY_OPTION never reaches the superclass, so getOptionType answers it from
        // _myOptionType.
        _myOptionType = newType;

        switch (newType) {
        case OK_CANCEL_APPLY_OPTION:
            setOptions(new Object[]{OK, CANCEL, APPLY});
            break;
        default:
            super.setOptionType(newType);
        }
    }

    /**
     * Set a customized option set whose first button uses the custom text<br>
     * <br>
     * @param newType
     * @param customTextKey resource string key for the default "OK" button text
     * @throws IllegalArgumentException if optionType is not valid
     * @see javax.swing.JOptionPane
     */
    public void setOptionType(int newType, String customTextKey)
    {
        // The first button's text comes from this resource key, and getResult and
        // findAndSetDefaultButton recognise that button by this text.
        _myOptionType = newType;
        _customText = ApplicationSupport.getResource(customTextKey);

        switch (newType) {
        case CUSTOM_OPTION:
            setOptions(new Object[] { _customText });
            break;
        case CUSTOM_CANCEL_OPTION:
            setOptions(new Object[] { _customText, CANCEL });
            break;
        case CUSTOM_CANCEL_APPLY_OPTION:
            setOptions(new Object[] { _customText, CANCEL, APPLY });
            break;
        default:
            throw new IllegalArgumentException(
                "optionType not valid; " +
                "use setOptionType( int ) instead.");
        }
    }

    /**
     * @return int
     * @see javax.swing.JOptionPane
     */
    public int getOptionType()
    {
        // -1 means unset and also equals DEFAULT_OPTION; in both cases the superclass answer is
        // used.
        if (_myOptionType >= 0) {
            return _myOptionType;
        }
        return super.getOptionType();
    }

    /**
     * answers the result of the dialog that is the result of a button pressed,
     * such as JOptionPane.OK_OPTION, JOptionPane.CANCEL_OPTION,
     * JOptionPane.CLOSED_OPTION or APPLY_OPTION
     *
     * @return int
     */
    public int getResult()
    {
        Object value = getValue();
        // A null value means the window was closed without a button being pressed.
        if (value == null) {
            return JOptionPane.CLOSED_OPTION;
        }

        // the user clicked one of my buttons directly,
        // so try to interpret it.
        switch (getOptionType()) {
        case CUSTOM_OPTION:
            if ((value instanceof String) && _customText.equals(value)) {
                return JOptionPane.OK_OPTION;
            }
            break;
        case CUSTOM_CANCEL_OPTION:
            if (value instanceof String) {
                if (_customText.equals(value)) {
                    return JOptionPane.OK_OPTION;
                } else if (CANCEL.equals(value)) {
                    return JOptionPane.CANCEL_OPTION;
                }
            }
            break;
        case CUSTOM_CANCEL_APPLY_OPTION:
            if (value instanceof String) {
                if (_customText.equals(value)) {
                    return JOptionPane.OK_OPTION;
                } else if (CANCEL.equals(value)) {
                    return JOptionPane.CANCEL_OPTION;
                } else if (APPLY.equals(value)) {
                    return JTOptionPane.APPLY_OPTION;
                }
            }
            break;
        case OK_CANCEL_APPLY_OPTION:
            if (value instanceof String) {
                if (OK.equals(value)) {
                    return JOptionPane.OK_OPTION;
                } else if (CANCEL.equals(value)) {
                    return JOptionPane.CANCEL_OPTION;
                } else if (APPLY.equals(value)) {
                    return JTOptionPane.APPLY_OPTION;
                }
            }
            break;
        default:
            // For standard types without custom options, the pane stores an Integer result. With
            // options set, the answer is the button's index, so indexes 0, 1 and 2 dispatch as OK,
            // NO and CANCEL in processResult.
            Object[] options = getOptions();
            if (options == null) {
                if (value instanceof Integer) {
                    return ((Integer) value).intValue();
                }
                return JOptionPane.CLOSED_OPTION;
            }
            int cnt = options.length;
            for (int i = 0; i < cnt; ++i) {
                if (options[i].equals(value)) {
                    return i;
                }
            }
            return JOptionPane.CLOSED_OPTION;
        }
        return JOptionPane.CLOSED_OPTION;
    }

    protected JPanel getMainPanel()
    {
        return _mainPanel;
    }

    protected String getOwnerTitle()
    {
        return _ownerTitle;
    }

    /**
     * To support embedding the title into the window addressed by
     * <code>getOwnerTitle()</code>, the title is created as:
     * "ownerTitle: dialogTitle".<br>
     * <br>
     * @param dialogTitle the dialog title.
     * @see JTOptionPane#getOwnerTitle()
     */
    protected void setTitle(String dialogTitle)
    {
        // Example: owner "Editor" and dialog "Help" give "Editor: Help". The title is read only
        // when getDialog first builds the dialog.
        if ((_ownerTitle == null) || _ownerTitle.length() == 0) {
            _title = dialogTitle;
        } else {
            _title = _ownerTitle + ": " + dialogTitle;
        }
    }


    protected abstract String getTitleKey();

    protected void applyActionPerformed()
    {
    }

    protected void cancelActionPerformed()
    {
    }

    /**
     * Hook for enabling or disabling controls after a state change. setDirty calls it, and the
     * base version does nothing.
     */
    protected void checkComponents()
    {
    }

    protected void closedActionPerformed()
    {
    }

    protected JLabel createLabel(String resourceKey)
    {
        String text = ApplicationSupport.getResource(resourceKey);
        JLabel rv = new JLabel(text);
        rv.setHorizontalAlignment(SwingConstants.RIGHT);
        return rv;
    }

    protected JPanel createMainPanel()
    {
        // getMainPanel returns null until init has run this.
        _mainPanel = new JPanel();
        _mainPanel.setLayout(new BorderLayout(GAP, GAP));
        _mainPanel.setBorder(BorderFactory.createEmptyBorder(MARGIN, MARGIN,
                                                             MARGIN, MARGIN));
        return _mainPanel;
    }

    protected void fillMainPanel()
    {
        fillMainPanel(getMainPanel());
    }

    abstract protected void fillMainPanel(JPanel mainPanel);

    /**
     * Runs inside the constructor, so getTitleKey is called on a subclass whose fields are not yet
     * set. The main panel starts empty for subclasses to fill through fillMainPanel, and OK and
     * Cancel stay the buttons until a subclass changes the type.
     */
    protected void init(Component parentComponent, String ownerTitle)
    {
        initializeOptionStrings();
        _parentComponent = parentComponent;
        _ownerTitle = ownerTitle;
        setTitle(ApplicationSupport.getResource(getTitleKey()));
        setMessage(new Object[]{createMainPanel()});
        setOptionType(JOptionPane.OK_CANCEL_OPTION);
    }

    protected static void initializeOptionStrings()
    {
        // APPLY doubles as the loaded flag. All three strings are read once for the whole class,
        // from the resources active at that moment.
        if (APPLY == null) {
            APPLY = ApplicationSupport.getResource("STRING_applyAction");
            CANCEL = ApplicationSupport.getResource("STRING_cancelAction");
            OK = ApplicationSupport.getResource("STRING_okAction");
        }
    }

    /**
     * @param components
     * @return boolean
     */
    protected boolean findAndSetDefaultButton(Component[] components)
    {
        // Must run after the dialog exists. It searches depth-first and stops at the first JButton
        // whose text equals _customText, which must not be null.
        if (_dialog == null) {
            throw new IllegalStateException("_dialog == null");
        }
        if (components == null) {
            throw new IllegalArgumentException("components == null");
        }

        boolean found = false;
        for (int i = 0; !found && i < components.length; ++i) {
            if (components[i] instanceof JButton) {
                JButton button = (JButton) components[i];
                if (_customText.equals(button.getText())) {
                    _dialog.getRootPane().setDefaultButton(button);
                    found = true;
                }
            } else if (components[i] instanceof Container) {
                found = findAndSetDefaultButton(
                    ((Container) components[i]).getComponents());
            }
        }
        return found;
    }

    protected void noActionPerformed()
    {
    }

    protected void okActionPerformed()
    {
    }

    /**
     * Called once per close from the window listener. A result outside these five cases, such as
     * an option index of 3, triggers no callback.
     */
    protected void processResult()
    {
        switch (getResult()) {
        case JOptionPane.OK_OPTION:
            okActionPerformed();
            break;
        case JOptionPane.NO_OPTION:
            noActionPerformed();
            break;
        case JOptionPane.CANCEL_OPTION:
            cancelActionPerformed();
            break;
        case JOptionPane.CLOSED_OPTION:
            closedActionPerformed();
            break;
        case JTOptionPane.APPLY_OPTION:
            applyActionPerformed();
            break;
        }
    }
}
