/*
 * Stand-in for the outside wizard framework (JWizard): a page of the wizard, known to PSManager by
 * its id.
 */
package JWizard.WizardPages;

import JWizard.CnxItems.CnxItem;
import JWizard.Main.PSManager;
import JWizard.Panels.WYPanel;
import JWizard.Utilities.CnxGlobal;

public class JWizardPage extends WYPanel {

    public JWizardPage(String pageID) {
        setName(pageID);
        PSManager.register(this);
    }

    protected boolean onStateChanged(String stateName, CnxItem stateInfo) {
        return true;
    }

    /**
     * Called each time the page is shown.
     */
    public boolean onPageDisplayed() {
        return true;
    }

    /**
     * Looks for a licence for this core. The stand-in has no licence source, so none is ever
     * found and the generated core is the time-limited evaluation one.
     */
    public void setOpenCorePlusParameters() {
        CnxGlobal.isOpenCorePlusMode = true;
    }
}
