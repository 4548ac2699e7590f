/*
 * Forms the wizard's first page around the shared NCO plot panel. Through SetDeviceFamily, it
 * turns a "-devicefamily" command-line argument into the TARGET private string; this lowercase
 * flag differs from the "-deviceFamily" that nco_main.GetDeviceFamily matches.
 */
package dorsanex;

import JWizard.CnxItems.CnxItem;
import JWizard.Main.CSHManager;
import JWizard.WizardPages.JWizardPage;

class nco_page1 extends JWizardPage {

    ncoPlotPanel m_ncoPlotPanel;

 /**
  * Initialize the page.
  *
  * @param pageID the page name
  */

  public nco_page1(String pageID) {
      super(pageID);
      int y_pnl_pdg = 15;
      // Add parameter panel to first page

      m_ncoPlotPanel = new ncoPlotPanel();
      // Ties the plot panel to the ARC help topic.
      CSHManager.registerHelpID(m_ncoPlotPanel, "ARC");
      m_ncoPlotPanel.setAlignmentX(LEFT_ALIGNMENT);

      add(m_ncoPlotPanel);
      addGlueArea();
  }

  /**
   * Accepts every state change without acting on it.
   */
  protected synchronized boolean onStateChanged (String stateName, CnxItem stateInfo) {
    return true;
  }

  public void SetDeviceFamily(String[] cmdArgsList)
  {
    String DEVICE_FAMILY_FLAG =  "devicefamily";
    char COMMAND_LINE_FLAG_CHAR = '-';
    String m_deviceFamily = "Stratix";
    String s_deviceFamily = "Stratix";
    boolean device_family_flag_found = false;

    for (int i = 0; i < cmdArgsList.length; i++)
    {
       // Process the command line flags.
       if (cmdArgsList[i].charAt(0) == COMMAND_LINE_FLAG_CHAR)
       {
          String flagString = cmdArgsList[i].substring(1);
          String flagStringTypeID;

          // The strict length test means a bare "-devicefamily" with no value is skipped;
          // "-devicefamilyABC" has 15 characters after the dash, more than 12, and yields "ABC".
          if (flagString.length() > DEVICE_FAMILY_FLAG.length()) {
            flagStringTypeID = flagString.substring(0, DEVICE_FAMILY_FLAG.length());
          } else {
            flagStringTypeID = "NULL";
          }

          if (flagStringTypeID.equals(DEVICE_FAMILY_FLAG))
          {
             // Each match overwrites the previous one, so the last argument wins.
             device_family_flag_found = true;
             m_deviceFamily = flagString.substring( DEVICE_FAMILY_FLAG.length(),
                   flagString.length() );
          }
       }
    }




    if (device_family_flag_found) {
		// Families starting with "MA" or "EX" map to APEX20KE, and those starting with "FL" map to
		// FLEX10KE.
		if (m_deviceFamily.startsWith("MA")) {
         s_deviceFamily = "APEX20KE";
      } else if (m_deviceFamily.startsWith("FL")) {
         s_deviceFamily = "FLEX10KE";
      } else if (m_deviceFamily.startsWith("EX")) {
         s_deviceFamily = "APEX20KE";
      } else {
         s_deviceFamily = m_deviceFamily;
      }
      setStringPrivate("TARGET", s_deviceFamily);
   } else {
      // With no flag, TARGET is written back as stored, or as StratixII when absent, so it is
      // always set when this returns.
      setStringPrivate("TARGET", getStringPrivate("TARGET", "StratixII"));
   }


  }     // End of SetDeviceFamily()

}
