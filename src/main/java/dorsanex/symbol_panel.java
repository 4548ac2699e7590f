/*
 * Fixes the generated symbol's port order at construction through static JWizardSymbol calls: six
 * inputs numbered one to six, then two outputs numbered one and two.
 */
package dorsanex;

import JWizard.Panels.WXPanel;
import JWizard.Symbol.JWizardSymbol;

public class symbol_panel extends WXPanel {
    public symbol_panel() {
        JWizardSymbol.setInputPortOrder("phi_inc_i", 1, true);
        JWizardSymbol.setInputPortOrder("freq_mod_i", 2, true);
        JWizardSymbol.setInputPortOrder("phase_mod_i", 3, true);
        JWizardSymbol.setInputPortOrder("clken", 4, true);
        JWizardSymbol.setInputPortOrder("reset", 5, true);
        JWizardSymbol.setInputPortOrder("clk", 6, true);
        JWizardSymbol.setOutputPortOrder("fsin_o", 1, true);
        JWizardSymbol.setOutputPortOrder("fcos_o", 2, true);
    }

}
