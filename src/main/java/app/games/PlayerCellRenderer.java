/*
 * Colors table cells after the base styling: the current user's nick in green, and values that
 * start with " [" or equal " --- " in dark red.
 */
package app.games;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

import app.client.ClientState;
import app.ui.TableDataModel;

public class PlayerCellRenderer extends TableDataModel {

	public PlayerCellRenderer(String[] columnNamesTokens) {
		super(columnNamesTokens);
	}

	@Override
	public void styleCell(Component renderer, JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		super.styleCell(renderer, table, value, isSelected, hasFocus, row, col);
		// The value is read again from the table at row and col rather than taken from the value
		// argument; cells that are not strings keep the base colors.
		Object tableValue = table.getValueAt(row, col);
		if (tableValue instanceof String) {
			String nick = (String) tableValue;
			if (nick.equals(ClientState.currentUser.nick)) {
				renderer.setForeground(new Color(0, 150, 0));
			} else if (nick.startsWith(" [")) {
				renderer.setForeground(new Color(150, 0, 0));
			} else if (nick.equals(" --- ")) {
				renderer.setForeground(new Color(150, 0, 0));
			}
		}
	}
}
