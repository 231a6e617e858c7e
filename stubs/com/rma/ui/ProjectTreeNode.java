// Stand-in for RMA's project node of the project tree (com.rma.ui.ProjectTreeNode), written from the plug-in's calls.
package com.rma.ui;

import javax.swing.tree.DefaultMutableTreeNode;

public class ProjectTreeNode extends DefaultMutableTreeNode {

  private static final long serialVersionUID = 1L;
}
