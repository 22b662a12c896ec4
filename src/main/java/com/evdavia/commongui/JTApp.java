/*
 * Base class for a Swing program that runs either as an applet or as a standalone desktop
 * application. Applet mode is the default; doMain switches to application mode, places the applet
 * in a new frame and calls init and start itself. The about, help and quit actions use that frame
 * as the parent for their dialogs, and the frame stays null in applet mode. Menu bar lookup and
 * placement also depend on the mode and, for applications, on the platform.
 */
package com.evdavia.commongui;

import com.evdavia.util.SystemUtilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public abstract class JTApp
    extends JApplet
    implements IGUIConstants
{
    private AboutBox    _aboutDialog;
    private Cursor      _previousCursor;
    private JFrame      _frame;
    private boolean     _isApplet = true;

    public JTApp()
    {
        ApplicationSupport.setOwner(this);
    }

    public String getAppName()
    {
        return ResourceProvider.getInstance().getString("STRING_appName");
    }

    public boolean isApplet()
    {
        return _isApplet;
    }

    public boolean isApplication()
    {
        return !_isApplet;
    }

    public void setCursorBusy(boolean isBusy)
    {
        Cursor cursor;
        if (isBusy) {
            // Remembers the cursor in use so that clearing the busy state can put it back.
            _previousCursor = getCursor();
            cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        } else {
            // If no busy call came first, there is nothing saved, so the default cursor is used.
            if (_previousCursor != null) {
                cursor = _previousCursor;
                _previousCursor = null;
            } else {
                cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
            }
        }
        setCursor(cursor);
    }

    public void setIsApplet(boolean isApplet)
    {
        _isApplet = isApplet;
    }

    public void aboutActionPerformed(ActionEvent ae)
    {
        // Built on the first request only, then shown again on later calls.
        if (_aboutDialog == null) {
            _aboutDialog = new AboutBox(getFrame(), getAppName(), isApplet());
        }
        _aboutDialog.getDialog().show();
        _aboutDialog.getDialog().toFront();
    }

    public void doMain(String[] args)
    {
        // This property must be set before any Swing component is created, or the macOS screen
        // menu bar is not used.
        System.setProperty("apple.laf.useScreenMenuBar", "true");

        if (SystemUtilities.isWindowsApplication()) {
            try {
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Must come before init, because init checks the mode to decide which version lines to
        // print and whether to add the applet border.
        setIsApplet(false);
        _frame = new JFrame();
        _frame.getContentPane().add(this, BorderLayout.CENTER);
        // No browser drives the lifecycle in application mode, so init and start are called here,
        // with init before the frame is launched and start after.
        init();

        ImageIcon ii = (ImageIcon) ApplicationSupport.getIcon("ICON_program");
        Image image = ii.getImage();
        ApplicationSupport.launch(_frame, getAppName(), image, 0, 0, 640, 480);
        start();
    }

    public void exitActionPerformed(ActionEvent ae)
    {
        // Exit shares the quit path, so it also asks for confirmation.
        quitActionPerformed(ae);
    }

    public void init()
    {
        StringBuffer msg = new StringBuffer();
        msg.append(ApplicationSupport.getResource("STRING_javaVersion"));
        msg.append(" ");
        msg.append(System.getProperty("java.version"));
        System.out.println(msg);

        if (!isApplet()) {
            msg = new StringBuffer();
            msg.append(ApplicationSupport.getResource("STRING_javaRuntime"));
            msg.append(" ");
            msg.append(System.getProperty("java.runtime.name"));
            msg.append(" (");
            msg.append(System.getProperty("java.runtime.version"));
            msg.append(")");
            System.out.println(msg);
        }

        msg = new StringBuffer();
        msg.append(ApplicationSupport.getResource("STRING_javaVM"));
        msg.append(" ");
        msg.append(System.getProperty("java.vm.name"));
        msg.append(" (");
        msg.append(System.getProperty("java.vm.version"));
        msg.append(")");
        System.out.println(msg);

        // The bevel border is only added when running inside an applet.
        if (isApplet()) {
            getRootPane().setBorder(BorderFactory.createRaisedBevelBorder());
        }
    }

    public void onlineHelpActionPerformed(ActionEvent ae)
    {
        try {
            String urlString = ApplicationSupport.getResource("STRING_helpURL");
            ApplicationSupport.openURL(this, urlString);
        } catch (IOException e) {
            Alert.showException(getFrame(), e);
        }
    }

    public void quitActionPerformed(ActionEvent ae)
    {
        int result = ApplicationSupport.getExitConfirmation(getFrame());
        if (result == JOptionPane.YES_OPTION) {
            // Runs only after the user confirms with YES, just before the JVM exits.
            cleanup();
            System.exit(0);
        }
    }

    /**
     * Empty hook that subclasses override to release resources before exit.
     */
    protected void cleanup()
    {
    }

    protected JFrame getFrame()
    {
        // Null until doMain has run, so it is always null in applet mode.
        return _frame;
    }

    protected JMenuBar getMenuBar()
    {
        JMenuBar menuBar = null;
        if (isApplet()) {
            menuBar = ApplicationSupport.getMenuBar(this);
        } else {
            menuBar = ApplicationSupport.getMenuBar(getFrame());
        }
        return menuBar;
    }

    protected Container getMenuBarContainer()
    {
        Container container = this;
        if (isApplication()) {
            // On macOS the application frame holds the menu bar; elsewhere, and in applet mode,
            // the applet itself does.
            if (SystemUtilities.isMacApplication()) {
                container = getFrame();
            }
        }
        return container;
    }
}
