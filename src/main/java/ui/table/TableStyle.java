/*
 * Sets look-and-feel defaults that JTables pick up when their UI is installed, so apply belongs
 * before the tables are built.
 */
package ui.table;

import app.model.Fonts;

import java.awt.Color;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

public class TableStyle {
    /**
     * Puts the JTable defaults (font, grid and selection colours) into UIManager.
     */
    public static void apply() {
        // UIResource wrappers mark these as defaults, so values set on a table directly still win
        // over them.
        UIManager.put("Table.font", new FontUIResource(Fonts.getDefault()));
        UIManager.put("Table.gridColor", new ColorUIResource(new Color(200, 205, 215)));
        UIManager.put("Table.selectionBackground", new ColorUIResource(new Color(184, 207, 229)));
        UIManager.put("Table.selectionForeground", new ColorUIResource(Color.BLACK));
    }
}
