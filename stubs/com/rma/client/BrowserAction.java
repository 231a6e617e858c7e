// Stand-in for the action class of HEC-FIA's main window menus (com.rma.client.BrowserAction), written from the plug-in's calls.
package com.rma.client;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.AbstractAction;

public class BrowserAction extends AbstractAction
{
  private final String mName;
  private final Runnable mRun;

  /** name identifies the action (e.g. "openProjectAction"), label is the menu text, run (may be null) does the work. */
  public BrowserAction(String name, String label, Runnable run)
  {
    super(label);
    mName = name;
    mRun = run;
  }

  public String getName()
  {
    return mName;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    if (mRun != null)
    {
      mRun.run();
    }
    else
    {
      Logger.getLogger(BrowserAction.class.getName()).info(getValue(NAME) + ": not part of the HEC-FIA stand-in");
    }
  }
}
