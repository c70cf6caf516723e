package app.model;

import app.util.CommonUtils;

import java.awt.Insets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * Creates the plain Swing controls used by the panels.
 */
public class ButtonFactory
{
  public static JLabel label(String text)
  {
    return new JLabel(text);
  }
  
  
  public static JTextField textField()
  {
    return new JTextField();
  }
  
  
  public static JCheckBox checkBox(String text)
  {
    return new JCheckBox(text);
  }
  
  
  /**
   * The panels give their buttons small slots, so the text keeps only a narrow margin.
   */
  public static JButton button(Action action)
  {
    JButton button = new JButton(action);
    button.setMargin(new Insets(0,2,0,2));
    return button;
  }
  
  
  public static JPopupMenu popupMenu()
  {
    return new JPopupMenu();
  }
  
  
  public static DatePicker datePicker()
  {
    return new DatePicker();
  }
  
  
  /**
   * A text field holding a date written as CommonUtils.DATE_PATTERN (dd.MM.yyyy).
   */
  public static class DatePicker extends JTextField
  {
    private static final long serialVersionUID = 1L;
    
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern(CommonUtils.DATE_PATTERN);
    
    
    /**
     * Millis of the start of the written day in the system zone, or 0 when the text is empty or
     * not a date.
     */
    public long getDate()
    {
      String text = getText().trim();
      
      if (text.isEmpty())
      {
        return 0;
      }
      
      try
      {
        LocalDate date = LocalDate.parse(text,FORMAT);
        return date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
      }
      catch (DateTimeParseException e)
      {
        return 0;
      }
    }
  }
  
}
