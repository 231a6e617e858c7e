/*
 * Opens the global data editor by delegating to GlobalDataEdtitorAction, passing it a null event
 * rather than the one received.
 */
package hec2.fia.plugins.rts.actions;

import hec2.fia.action.GlobalDataEdtitorAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EditGlobalDataAction extends AbstractAction
{
  public void actionPerformed(ActionEvent e)
  {
    GlobalDataEdtitorAction action = new GlobalDataEdtitorAction();

    action.actionPerformed(null);
  }

  public static void main(String[] args)
  {
  }
}
