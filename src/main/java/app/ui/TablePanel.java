package app.ui;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * A heading over a scrolled JTable of a TableDataModel. Every column is drawn by CellRenderer and
 * starts at the model's width when it has one.
 */
public class TablePanel extends JPanel
{
  private static final long serialVersionUID = 1L;

  public JTable table;
  
  public TableDataModel model;
  
  private JLabel heading;
  
  
  /**
   * The title names the panel (getName); sortable lets a click on a column header sort the rows.
   */
  public TablePanel(String title,String heading,TableDataModel model,boolean sortable)
  {
    super(new BorderLayout());
    
    setName(title);
    
    this.model = model;
    this.heading = new JLabel(heading);
    
    table = new JTable(model);
    table.setAutoCreateRowSorter(sortable);
    
    for (int i = 0; i < model.getColumnCount(); i++)
    {
      TableColumn column = table.getColumnModel().getColumn(i);
      column.setCellRenderer(new CellRenderer(model));
      
      int width = model.getColumnWidth(i);
      if (width > 0)
      {
        column.setPreferredWidth(width);
      }
    }
    
    add(this.heading,BorderLayout.NORTH);
    add(new JScrollPane(table),BorderLayout.CENTER);
  }
  
  
  public void setHeading(String text)
  {
    heading.setText(text);
  }
  
}
