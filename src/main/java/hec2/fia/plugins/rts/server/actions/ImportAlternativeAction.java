/*
 * Menu action that opens a non-modal "Import Alternatives" dialog over the main window, with its
 * panel targeted at the current project.
 */
package hec2.fia.plugins.rts.server.actions;

import com.rma.model.Project;

import hec2.fia.alternative.aimport.ui.ImportAlternativePanel;
import hec2.windows.WindowManager;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import rma.swing.WindowUtilities;

public class ImportAlternativeAction extends AbstractAction {

    public ImportAlternativeAction() {
        ResourceBundle bundle = ResourceBundle.getBundle("hec2/fia/alternative/aimport/action/bundle");
        // The action's label comes from the resource bundle, not from code.
        putValue(NAME, bundle.getString("Fia.Alternative.Import.Name.text"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JFrame window = WindowManager.getDefault().getMainWindow();
        // The false flag makes the dialog non-modal, so the main window stays usable while it is
        // open.
        final JDialog dialog = new JDialog(window, "Import Alternatives", false);
        ImportAlternativePanel panel = new ImportAlternativePanel();
        dialog.getContentPane().add(panel, BorderLayout.CENTER);
        dialog.pack();
        dialog.setLocationRelativeTo(window);
        panel.setToProject(Project.getCurrentProject());
        dialog.setVisible(true);
        // Raising the dialog is queued on the event thread so it runs after the dialog has been
        // shown.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                WindowUtilities.toFront(dialog);
            }
        });
    }
}
