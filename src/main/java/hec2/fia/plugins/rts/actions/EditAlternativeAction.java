/*
 * Opens the alternative editor for a model alternative. It resolves the underlying Alternative at
 * click time and delegates to the alternative UI action of the same simple name, showing a wait
 * cursor on the main window while that runs.
 */
package hec2.fia.plugins.rts.actions;

import hec2.fia.alternative.model.Alternative;
import hec2.fia.plugins.rts.ModelAlternativeUtil;
import hec2.plugin.model.ModelAlternative;
import hec2.windows.WindowManager;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

public class EditAlternativeAction extends AbstractAction
{
  ModelAlternative mModelAlternative;

  public EditAlternativeAction(ModelAlternative modelAlt)
  {
    super();

    mModelAlternative = modelAlt;

  }

  public void actionPerformed(ActionEvent e)
  {
    JFrame mainWindow = WindowManager.getDefault().getMainWindow();
    Alternative alternative = ModelAlternativeUtil.getAlternative(mModelAlternative);

    try
    {
      mainWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      hec2.fia.alternative.ui.EditAlternativeAction action = new hec2.fia.alternative.ui.EditAlternativeAction(alternative);
      action.actionPerformed(e);
    }
    finally
    {
      // This runs in finally, so the main window's cursor returns to the default even when the
      // delegate action throws.
      mainWindow.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }
}
