/*
 * Opens the impact area set editor for an alternative with a named impact area preselected. The
 * alternative's impact area set path is used to fetch a manager from the given project, and that
 * manager drives EditImpactAreaSetAction. Without a path, a localized warning is posted instead.
 */
package hec2.fia.plugins.rts.actions;

import com.rma.io.RmaFile;
import com.rma.model.Project;

import hec2.fia.alternative.model.Alternative;
import hec2.fia.model.ImpactAreaSetManager;
import hec2.fia.plugins.rts.ModelAlternativeUtil;
import hec2.fia.ui.action.EditImpactAreaSetAction;
import hec2.plugin.model.ModelAlternative;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import rma.util.RMAIO;

public class EditImpactAreasAction extends AbstractAction
{
  Alternative mAlternative;
  String mImpactAreaName = null;
  Project mSourceProject = null;

  public EditImpactAreasAction(ModelAlternative modelAlt, Project sourceProject, String impactAreaName)
  {
    super();

    mAlternative = ModelAlternativeUtil.getAlternative(modelAlt);
    mSourceProject = sourceProject;
    mImpactAreaName = impactAreaName;
  }

  public void actionPerformed(ActionEvent e)
  {
    RmaFile impactAreaSetPath = mAlternative.getImpactAreaSetPath();

    if (impactAreaSetPath == null)
    {
      // The warning text comes from the package Bundle, and MessageFormat substitutes the
      // alternative's name as its first argument.
      ResourceBundle b = ResourceBundle.getBundle("hec2/fia/plugins/rts/actions/Bundle");
      String msg = MessageFormat.format(b.getString("EditImpactAreas.Error.NoAlternativeDefined.text"),
        mAlternative.getName());

      RMAIO.postWarning(null, msg);

      return;
    }

    // The manager is looked up in the source project by absolute path rather than read from the
    // file here, unlike the other edit actions.
    ImpactAreaSetManager iam = (ImpactAreaSetManager) mSourceProject.getManagerByPath(impactAreaSetPath.getAbsolutePath(),
      ImpactAreaSetManager.class);

    EditImpactAreaSetAction action = new EditImpactAreaSetAction(iam);

    action.setSelectedImpactAreaName(mImpactAreaName);

    action.actionPerformed(e);
  }
}
