package app.model;

import app.util.AppInfo;

import java.awt.Component;

import javax.swing.JOptionPane;

public class Dialogs
{

  /**
   * Asks a yes/no question; true when the user answers yes.
   */
  public static boolean confirm(Component parent, String text)
  {
    int answer = JOptionPane.showConfirmDialog(parent, text, AppInfo.getDisplayNameWithSuffix(),
        JOptionPane.YES_NO_OPTION);
    return answer == JOptionPane.YES_OPTION;
  }
}
