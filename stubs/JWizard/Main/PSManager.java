/*
 * Stand-in for the outside wizard framework (JWizard): the wizard pages by their ids.
 */
package JWizard.Main;

import JWizard.WizardPages.JWizardPage;

import java.util.HashMap;
import java.util.Map;

public class PSManager {

    private static final Map<String, JWizardPage> pages = new HashMap<String, JWizardPage>();

    public static void register(JWizardPage page) {
        pages.put(page.getName(), page);
    }

    public static JWizardPage getPage(String id) {
        return pages.get(id);
    }
}
