package com.evdavia.commongui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

/**

 * The AboutBox class displays information about the 
 * application in which it is running: its icon, version,
 * copyright statement, e-mail address, web site, description
 * and the Java version, runtime and VM it runs on.
 *
 */
public class AboutBox extends JTOptionPane
{
	/**
	 * Built by init and read by fillMainPanel, so they must be assigned before fillMainPanel runs.
	 */
	private JPanel _systemsPropertiesPanel;
	private JPanel _topPanel;
	private JTextArea _descriptionArea;

	public AboutBox (Frame parent, String title, boolean restrictedSecurityManager,
					String name, String copyright, String email, String webSite, Icon icon, String description)
	{
		super(parent, title);
		init(restrictedSecurityManager, name, copyright, email, webSite, icon, description);
	}

	public AboutBox (Frame parent, String title, boolean restrictedSecurityManager)
	{
		super(parent, title);
		String version = ApplicationSupport.getResource("STRING_version");
		String year = ApplicationSupport.getResource("STRING_year");
		String author = ApplicationSupport.getResource("STRING_author");
		String copyright = ApplicationSupport.getResource("STRING_copyright") + " " + year + " " + author;
		String email = ApplicationSupport.getResource("STRING_email");
		String webSite = ApplicationSupport.getResource("STRING_webSite");
		String description = ApplicationSupport.getResource("STRING_description");
		init(restrictedSecurityManager, version, copyright, email, webSite,
			ApplicationSupport.getIcon("ICON_program"), description);
	}

	/**
	 * Overridden so that it only stores the given title in _title.
	 */
	protected void setTitle (String dialogTitle)
	{
		_title = dialogTitle;
	}

	/**
	 * Joins the STRING_about resource, a space and the owner's title; for example, "About" and
	 * "Editor" give "About Editor".
	 */
	protected String getTitleKey ()
	{
		return ApplicationSupport.getResource("STRING_about")
				+ " " + getOwnerTitle();
	}

	/**
	 * The version and VM properties are always read, but the runtime properties are read only when
	 * restrictedSecurityManager is false; otherwise the runtime row shows "Can't access".
	 */
	protected JPanel createSystemPropertiesPanel (boolean restrictedSecurityManager)
	{
		StringBuffer javaVersion = new StringBuffer();
		javaVersion.append(System.getProperty("java.version"));
		StringBuffer javaRuntime = new StringBuffer();

		if (!restrictedSecurityManager)
		{
			javaRuntime.append(System.getProperty("java.runtime.name"));
			javaRuntime.append(" (");
			javaRuntime.append(System.getProperty("java.runtime.version"));
			javaRuntime.append(")");
		}
		else
			javaRuntime.append("Can't access");

		StringBuffer javaVm = new StringBuffer();
		javaVm.append(System.getProperty("java.vm.name"));
		javaVm.append(" (");
		javaVm.append(System.getProperty("java.vm.version"));
		javaVm.append(")");
		JLabel javaVersionLabel = createLabel("STRING_javaVersion");
		JLabel javaVersionValue = new JLabel(javaVersion.toString());
		JLabel javaRuntimeLabel = createLabel("STRING_javaRuntime");
		JLabel javaRuntimeValue = new JLabel(javaRuntime.toString());

		JLabel javaVmLabel = createLabel("STRING_javaVM");
		JLabel javaVmValue = new JLabel(javaVm.toString());

		Font descriptionFont = getDescriptionFont();

		javaVersionLabel.setFont(descriptionFont);
		javaRuntimeLabel.setFont(descriptionFont);
		javaVmLabel.setFont(descriptionFont);

		javaVersionValue.setFont(descriptionFont);
		javaRuntimeValue.setFont(descriptionFont);
		javaVmValue.setFont(descriptionFont);

		// Two columns, so each label added is followed by its value on the same row; the order of
		// the add calls decides the pairing.
		JPanel grid = new JPanel(new GridLayout2(0, 2, GAP, GAP));
		grid.add(javaVersionLabel);
		grid.add(javaVersionValue);
		grid.add(javaRuntimeLabel);
		grid.add(javaRuntimeValue);
		grid.add(javaVmLabel);
		grid.add(javaVmValue);
		// The grid is wrapped in a plain JPanel, whose default FlowLayout keeps the grid at its
		// preferred size rather than stretching it.
		JPanel panel = new JPanel();
		panel.add(grid);
		return panel;
	}

	protected JPanel createTopPanel (String name, String copyright, String email, String webSite, Icon icon)
	{
		JPanel iconPanel = null;

		// With a null icon no icon panel is made and the WEST area stays empty.
		if (icon != null)
		{
			JLabel iconLabel = new JLabel(icon);
			iconLabel.setBorder(BorderFactory.createCompoundBorder(
								BorderFactory.createBevelBorder(BevelBorder.LOWERED),
								BorderFactory.createEmptyBorder(GAP, GAP, GAP, GAP)));
			iconPanel = new JPanel();
			iconPanel.add(iconLabel);
		}

		StringBuffer text = new StringBuffer();
		text.append(name);
		text.append("\n\n");
		text.append(copyright);
		text.append("\n\n");
		text.append(ApplicationSupport.getResource("STRING_emailTitle")).append(": ").append(email);
		text.append("\n");
		text.append(ApplicationSupport.getResource("STRING_webSiteTitle")).append(": ").append(webSite);
		JTextArea textArea = new JTextArea(text.toString());
		textArea.setFont(getVersionFont());
		textArea.setEditable(false);
		// The text area takes the dialog's background colour so it reads as a label rather than an
		// input field.
		textArea.setBackground(getBackground());
		JPanel panel = new JPanel(new BorderLayout(GAP, GAP));

		if (iconPanel != null)
			panel.add(iconPanel, BorderLayout.WEST);

		panel.add(textArea, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * The top panel goes north, the scrolling description in the centre and the system properties
	 * south; the made-with icon sits below all of them.
	 */
	protected void fillMainPanel (JPanel panel)
	{
		JPanel content = new JPanel(new BorderLayout(MARGIN, MARGIN));
		content.add(_topPanel, BorderLayout.NORTH);
		content.add(new JScrollPane(_descriptionArea), BorderLayout.CENTER);
		content.add(_systemsPropertiesPanel, BorderLayout.SOUTH);
		Icon madeWithIcon = ApplicationSupport.getIcon("ICON_madeWithMacB");
		panel.add(content, BorderLayout.CENTER);
		panel.add(new JLabel(madeWithIcon), BorderLayout.SOUTH);
	}

	private Font getDescriptionFont ()
	{
		return new Font("Arial", Font.PLAIN, 12);
	}

	private Font getVersionFont ()
	{
		return new Font("Helvetica", Font.BOLD, 12);
	}

	/**
	 * Sets the field and also returns it, and init assigns the result to the same field again; 20
	 * columns by 5 rows sets the preferred size inside the scroll pane, with wrapping at word
	 * boundaries.
	 */
	private JTextArea createDescriptionArea (String description)
	{
		_descriptionArea = new JTextArea(description);
		_descriptionArea.setColumns(20);
		_descriptionArea.setRows(5);
		_descriptionArea.setFont(getDescriptionFont());
		_descriptionArea.setEditable(false);
		_descriptionArea.setBackground(Color.white);
		_descriptionArea.setLineWrap(true);
		_descriptionArea.setWrapStyleWord(true);
		return _descriptionArea;
	}

	/**
	 * The three builders must run before fillMainPanel, which adds the fields they set.
	 */
	private void init (boolean restrictedSecurityManager, String name, String copyright,
						String email, String webSite, Icon icon, String description)
	{
		_systemsPropertiesPanel = createSystemPropertiesPanel(restrictedSecurityManager);
		_topPanel = createTopPanel(name, copyright, email, webSite, icon);
		_descriptionArea = createDescriptionArea(description);
		fillMainPanel(getMainPanel());
	    setOptionType(CUSTOM_OPTION, "STRING_closeAction");
	}

}
