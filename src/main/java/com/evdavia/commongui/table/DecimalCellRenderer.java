/*
 * Shows Double table cells as locale-formatted, right-aligned numbers with a fixed count of
 * fractional digits.
 */
package com.evdavia.commongui.table;

import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DecimalCellRenderer extends DefaultTableCellRenderer
{
	private NumberFormat _formatter;
	private int _places;
	
	public DecimalCellRenderer()
	{
		// Defaults to two places, so 3.14159 shows as 3.14.
		setPlaces(2);
	}
	
	public void setPlaces(int places)
	{
		if (places < 0)
		{
			throw new IllegalArgumentException("places < 0");
		}
		
		_places = places;
		// Equal minimum and maximum fraction digits fix the digit count, so 1.5 with two places
		// shows as 1.50.
		_formatter = NumberFormat.getInstance();
		_formatter.setMinimumFractionDigits(_places);
		_formatter.setMaximumFractionDigits(_places);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		JLabel label = (JLabel) super.getTableCellRendererComponent(table,
				value, isSelected, hasFocus, row, column);

		// Other values, including Float or null, keep the text the superclass set.
		if (value instanceof Double)
		{
			Double d = (Double) value;

			label.setText(_formatter.format(d.doubleValue()));
			label.setHorizontalAlignment(SwingConstants.RIGHT);
		}

		return label;
	}

}
