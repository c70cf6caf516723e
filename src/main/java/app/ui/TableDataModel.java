/*
 * Table model that keeps rows as three parallel lists: cell strings, per-cell colours and one free
 * data object per row, so a row index refers to the same entry in each list. A column name may
 * carry a width after a colon. setValueAt and setCellColor change a cell under a lock and queue an
 * update event for the listeners on the event dispatch thread. The row-structure methods change
 * the lists without notifying anyone. CellRenderer calls styleCell to colour each cell.
 */
package app.ui;

import app.model.Fonts;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class TableDataModel implements TableModel
{
  private String[] columnNames;
  private int[] columnWidths;
  
  private List<String[]> rows;
  
  private List<Color[]> rowColors;

  private List<Object> rowData;
  
  private List<TableModelListener> listeners; 
  
  /**
   * The lock guards the listener list and the two cell setters. The getters, the row-structure
   * methods and styleCell do not take it.
   */
  private Lock lock = new ReentrantLock();
  
    
  public TableDataModel(String[] columns)
  {
    columnNames = new String[columns.length];
    columnWidths = new int[columns.length];

    for (int i = 0; i < columns.length; i++)
    {
      String name = columns[i];
      
      int width = 0;
      
      // For example, "Name:120" gives the name "Name" and width 120. A name without ':' gets width
      // 0, and a non-numeric width throws NumberFormatException.
      int ndx = name.indexOf(':');
      
      if ( ndx >= 0 )
      {
        width = Integer.parseInt( name.substring(ndx+1) );
        name = name.substring    (0,ndx);
      }

      columnNames [i] = name;
      columnWidths[i] = width;
    }
    
    rows = new ArrayList<>();
    rowColors = new ArrayList<>();
    rowData = new ArrayList<>();
    
    listeners = new ArrayList<>();
  }
  

  @Override
  public int getColumnCount()
  {
    return columnNames.length;
  }
  

  @Override
  public String getColumnName(int column)
  {
    return columnNames[column];
  }


  @Override
  public Class<?> getColumnClass(int column)
  {
    // Every column reports String, which matches the String[] storage of cells.
    return String.class;
  }

  
  public int getColumnWidth(int column)
  {
    return columnWidths[column];
  }
  
  
  @Override
  public int getRowCount()
  {
    return rows.size();
  }


  @Override
  public Object getValueAt(int row,int column)
  {
    String s = rows.get(row)[column];
    
    // A cell that was never set holds null and reads back as empty text.
    return (s != null) ? s : "";
  }
  

  public Color getCellColor(int row,int column)
  {
    // This returns null for a cell that was never coloured.
    return rowColors.get(row)[column];
  }
  

  public Object getRowData(int row)
  {
    return rowData.get(row);
  }
  
  
  @Override
  public boolean isCellEditable(int row,int column)
  {
    return false;
  }


  @Override
  public void addTableModelListener(TableModelListener listener)
  {
    lock.lock();
    try
    {
      listeners.add(listener);
    }
    finally
    {
      lock.unlock();
    }
  }


  @Override
  public void removeTableModelListener(TableModelListener listener)
  {
    lock.lock();
    try
    {
      listeners.remove(listener);
    }
    finally
    {
      lock.unlock();
    }
  }


  @Override
  public void setValueAt(Object value,int row,int column)
  {
    lock.lock();
    try
    {
      // value must be a String or null; anything else throws ClassCastException.
      rows.get(row)[column] = (String)value;
    
      fireCellsChanged(row,row,column,TableModelEvent.UPDATE);
    }
    finally
    {
      lock.unlock();
    }
  }
  
  
  /**
   * Sets color of cell.
   * @param color Color of cell.
   * @param row 0-based row of cell.
   * @param column 0-based column of cell.
   */
  public void setCellColor(Color color,int row,int column)
  {
    lock.lock();
    try
    {
      rowColors.get(row)[column] = color;
    
      fireCellsChanged(row,row,column,TableModelEvent.UPDATE);
    }
    finally
    {
      lock.unlock();
    }
  }
  
  
  public void setRowData(int row,Object data)
  {
    // The row must already exist, because set does not grow the list.
    rowData.set(row,data);
  }
  
  
  /**
   * None of the row-structure methods fire an event, so listeners learn of these changes only
   * through a later cell update.
   */
  public void clearRows()
  {
    rows.clear();
    rowColors.clear();
    rowData.clear();
  }
  
  
  public void addRow()
  {
    // A new row gets fresh arrays sized to the column count, with every cell and colour null and
    // null row data.
    String[] arr = new String[columnNames.length];
    rows.add(arr);
    
    Color[] carr = new Color[columnNames.length];
    rowColors.add(carr);

    rowData.add(null);
  }
  
  
  public void insertRow(int row)
  {
    String[] arr = new String[columnNames.length];
    // row may equal the current count, which appends. All three lists shift together, so the rows
    // stay aligned.
    rows.add(row,arr);
    
    Color[] carr = new Color[columnNames.length];
    rowColors.add(row,carr);

    rowData.add(row,null);
  }
  
  
  public void removeRow(int row)
  {
    rows.remove(row);
    rowColors.remove(row);
    rowData.remove(row);
  }
  

  /**
   * Builds and delivers the event on the event dispatch thread. The lock is held during the loop,
   * so other threads cannot add or remove listeners while it iterates. The loop runs over a copy,
   * so a listener may do that itself from the same thread.
   */
  private void fireCellsChanged(int fromRow,int toRow,int column,int type)
  {
    EventQueue.invokeLater( () ->
    {
      lock.lock();
      try
      {
        // Both callers pass the same row twice, so each event covers exactly one cell.
        TableModelEvent event = new TableModelEvent(TableDataModel.this,fromRow,toRow,column,type);
      
        for (TableModelListener listener : new ArrayList<>(listeners))
        {
          listener.tableChanged(event);
        }
      }
      finally
      {
        lock.unlock();
      }
    } );
  }
  
  
  public void styleCell(Component c,JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column)
  {
    if (!isSelected)
    {
      // Unselected odd rows get the alternate background from Fonts.rowColor(7), so with 0-based
      // rows the second, fourth and later even-numbered rows are striped.
      if (row % 2 != 0)
        c.setBackground( Fonts.rowColor(7) );
    }
    
    // The foreground defaults to black and is replaced by the stored cell colour. This also
    // replaces the selection foreground that CellRenderer set, and a cell never coloured passes
    // null.
    Color cellColor = Color.BLACK;
    
    // These bounds checks let styleCell accept row or column indexes beyond the stored colours
    // without throwing.
    if (row < rowColors.size())
    {
      Color[] colors = rowColors.get(row);
      
      if (column < colors.length)
        cellColor = colors[column];
    }
    
    c.setForeground(cellColor);
  }
  
  
}
