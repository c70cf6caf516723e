/*
 * Swing table renderer that paints every cell with this one reused label. It first applies the
 * table's selection or normal colours, then turns the value into text. Last, it passes the label
 * to TableDataModel.styleCell, which can override the background and foreground for each row and
 * cell.
 */
package app.ui;

import app.util.CommonUtils;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class CellRenderer extends JLabel implements TableCellRenderer 
{
  private static final long serialVersionUID = 1L;

  private TableDataModel model;

  
  public CellRenderer(TableDataModel model) 
  {
    this.model = model;

    // A JLabel paints its background only when opaque, so the backgrounds set below would not show
    // without this.
    setOpaque(true);
  }

  
  @Override
  public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) 
  {
    if (isSelected) 
    {
      setForeground(table.getSelectionForeground());
      setBackground(table.getSelectionBackground());
    } 
    else 
    {
      setForeground(table.getForeground());
      setBackground(table.getBackground());
    }
    
    // Integers print as is and doubles use the shared decimal format. Any other value prints its
    // text, and null prints nothing.
    if (value instanceof Integer) 
    {
      setText("" + value);
    } 
    else
      if (value instanceof Double)
      {
        setText(CommonUtils.decimalFormat.format(value));
      }
      else
      {
        if (value instanceof String)
        {
          setText( (String)value );
        }
        else
          setText( value == null ? "" : value.toString() );
      }

    // This runs after the colours above are set, so the model's row striping and cell colours take
    // precedence.
    model.styleCell(this,table,value,isSelected,hasFocus,row,column);

    return this;
  }

}
