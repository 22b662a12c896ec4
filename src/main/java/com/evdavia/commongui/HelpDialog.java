/*
 * Builds a help window with a topic combo box, a read-only wrapped text area showing the selected
 * topic's text, and back/forward buttons that step through the topics. Topics and their texts are
 * either passed in or read from numbered resource keys. Choosing a topic, directly or through the
 * buttons, fires the combo box listener. The listener swaps the text, scrolls it to the top and
 * re-runs checkComponents to enable or disable the buttons at the ends. The panels must be built
 * before help data is set, because the combo box and text area only exist once fillMainPanel has
 * run.
 */
package com.evdavia.commongui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class HelpDialog
    extends JTOptionPane
{
    private JComboBox               _topicUI;
    private JScrollPane             _scrollPane;
    private JTextArea               _detailUI;
    private Map                     _helpData;

    public HelpDialog(Frame owner, String title)
    {
        // The title goes to the superclass as the owner title, so the window reads "title: " plus
        // the text for getTitleKey().
        super(owner, title);
        String topicPrefix = "STRING_helpTopic";
        String infoPrefix = "STRING_helpInfo";
        List topics = new ArrayList();
        Map helpItems = new HashMap();
        int i = 0;
        ResourceProvider rp = ResourceProvider.getInstance();
        String topic = rp.getString(topicPrefix + i, null);
        // Reads consecutive indices from 0 and stops at the first missing topic key, so a gap ends
        // the list. For example, if keys 0 and 1 exist but 2 does not, there are two topics. A
        // topic without an info key gets an empty text, and a repeated topic name keeps only its
        // last text.
        while (topic != null) {
            topics.add(topic);
            String info = rp.getString(infoPrefix + i, "");
            helpItems.put(topic, info);
            ++i;
            topic = rp.getString(topicPrefix + i, null);
        }
        init(topics, helpItems);
    }

    public HelpDialog(Frame owner, String title, List topics, Map helpData)
    {
        super(owner, title);
        init(topics, helpData);
    }

    public void setHelpData(List topics, Map helpData)
    {
        // Stored before the items are added, because adding the first item to the empty combo box
        // can select it and fire the listener, which reads _helpData.
        _helpData = helpData;

        _topicUI.removeAllItems();
        Iterator i = topics.iterator();
        while (i.hasNext()) {
            _topicUI.addItem(i.next());
        }
        checkComponents();
    }

    public void backActionPerformed(ActionEvent ae)
    {
        int index = _topicUI.getSelectedIndex();
        // At index 0 this would pass -1 and clear the selection; checkComponents keeps the back
        // action disabled there.
        _topicUI.setSelectedIndex(index - 1);
    }

    public void forwardActionPerformed(ActionEvent ae)
    {
        int index = _topicUI.getSelectedIndex();
        _topicUI.setSelectedIndex(index + 1);
    }

    protected Action getBackAction()
    {
        return ActionManager.getAction(
            this,
            "back",
            true,
            false,
            -1,
            null);
    }

    protected Action getForwardAction()
    {
        return ActionManager.getAction(
            this,
            "forward",
            true,
            false,
            -1,
            null);
    }

    protected String getTitleKey()
    {
        return "STRING_helpTitle";
    }

    protected void checkComponents()
    {
        int index = _topicUI.getSelectedIndex();
        // With three topics, index 0 enables only forward and index 2 enables only back. With no
        // topics the index is -1 and the count is 0, so both are disabled.
        boolean isBackEnabled = (index > 0);
        boolean isForwardEnabled = (index < (_topicUI.getItemCount() - 1));
        getBackAction().setEnabled(isBackEnabled);
        getForwardAction().setEnabled(isForwardEnabled);
        super.checkComponents();
    }

    protected void fillMainPanel(JPanel mainPanel)
    {
        mainPanel.add(createTopicPanel(), BorderLayout.NORTH);
        mainPanel.add(createDetailPanel(), BorderLayout.CENTER);
        mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
    }

    private JPanel createButtonPanel()
    {
        JButton backButton = ActionManager.getButton(this, getBackAction());
        JButton forwardButton = ActionManager.getButton(this, getForwardAction());
        JPanel navigationPanel = new JPanel(new GridLayout(1, 0, GAP, GAP));
        navigationPanel.add(backButton);
        navigationPanel.add(forwardButton);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        buttonPanel.add(navigationPanel);
        return buttonPanel;
    }

    private JPanel createDetailPanel()
    {
        // Sized for 10 rows by 30 columns; line wrapping at word boundaries avoids a horizontal
        // scroll bar.
        _detailUI = new JTextArea(10, 30);
        _detailUI.setLineWrap(true);
        _detailUI.setWrapStyleWord(true);
        _detailUI.setEditable(false);
        JPanel detailPanel = new JPanel(new BorderLayout());
        _scrollPane = new JScrollPane(_detailUI);
        detailPanel.add(_scrollPane, BorderLayout.CENTER);
        return detailPanel;
    }

    private JPanel createTopicPanel()
    {
        ResourceProvider rp = ResourceProvider.getInstance();
        String labelText = rp.getString("STRING_topic", "Topic");
        JLabel label = new JLabel(labelText + ":");
        _topicUI = new JComboBox();
        _topicUI.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    Object topic = _topicUI.getSelectedItem();
                    String helpText = (String) _helpData.get(topic);
                    _detailUI.setText(helpText);

                    // Resets the scroll position so a newly chosen topic starts at its top rather
                    // than where the previous text was scrolled.
                    JScrollBar vsb = _scrollPane.getVerticalScrollBar();
                    vsb.setValue(0);
                    checkComponents();
                }
            });

        JPanel topicPanel = new JPanel(new BorderLayout(GAP, GAP));
        topicPanel.add(label, BorderLayout.WEST);
        topicPanel.add(_topicUI, BorderLayout.CENTER);
        JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        topPanel.add(topicPanel);
        return topPanel;
    }

    private void init(List topics, Map helpData)
    {
        // Must run first, since setHelpData uses the _topicUI and _detailUI created here.
        fillMainPanel(getMainPanel());
        setHelpData(topics, helpData);
        // Replaces the default OK/Cancel pair with one close button, which getResult reports as
        // OK_OPTION.
        setOptionType(JTOptionPane.CUSTOM_OPTION, "STRING_closeAction");
    }
}
