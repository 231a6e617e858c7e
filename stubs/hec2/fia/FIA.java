// Stand-in for HEC-FIA's application entry point (hec2.fia.FIA), written from the plug-in's calls.
package hec2.fia;

import com.rma.client.Browser;

public class FIA
{
  /** Creates the main window; shows it unless Browser.setNoFrameDisplayed(true) was called. */
  public static void main(String[] args)
  {
    Browser browser = Browser.createBrowserFrame();
    if (!Browser.isNoFrameDisplayed())
    {
      browser.setVisible(true);
    }
  }
}
