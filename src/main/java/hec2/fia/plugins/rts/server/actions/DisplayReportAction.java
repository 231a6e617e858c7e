/*
 * Contract for opening a report for an output element and a list of model alternatives.
 */
package hec2.fia.plugins.rts.server.actions;

import hec2.plugin.action.OutputElement;
import hec2.plugin.lang.OutputException;
import hec2.plugin.model.ModelAlternative;

import java.util.List;

public interface DisplayReportAction {

    public void displayReport(OutputElement oe, List<ModelAlternative> malts) throws OutputException;

}
