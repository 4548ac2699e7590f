package dorsanex;

import JWizard.CnxItems.CnxItem;
import JWizard.Main.CSHManager;
import JWizard.WizardPages.JWizardPage;

import javax.swing.JComponent;
import javax.swing.UIManager;

class nco_page2 extends JWizardPage {

    sim_panel m_sim_panel;
    resourceCalculate m_resourceCalculate;
    private String arch_s = getStringPrivate("ARCH", "SMALL_ROM_ARCH");
    private JComponent lastComponent;
    private int i =0;

  /**
   * Initialize the page.
   *
   * @param pageID the page name
   */

  public nco_page2(String pageID) {
      super(pageID);
      int y_pnl_pdg = 15;

      try {
        // A failure to set the look and feel is ignored, and the page keeps the current look and
        // feel.
        UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception e) {
       
		}
     
      addRigidArea(15);

      // The outputs panel of page 1's plot panel, whose onInitialize sets its boxes as stored.
      m_sim_panel = ncoPlotPanel.ncoPlotPanel_THIS.m_sim_panel;
      m_sim_panel.setAlignmentX(LEFT_ALIGNMENT);
      CSHManager.registerHelpID(m_sim_panel, "SIMPANEL");
      add(m_sim_panel);
      
  }

  
  public boolean onPageDisplayed() {
	return true;
  }
 
  protected synchronized boolean onStateChanged (String stateName, CnxItem stateInfo) {
    return true;
  }

}
