/*
 * Checks the Verilog, vector and VHDL files that pressing Finish writes. Each check starts the
 * wizard on a variation in a fresh temporary folder, sets controls through the driver, then
 * presses Finish and reads a file back. The netlist checks look for instance markers that depend
 * on the generation algorithm, the vector check looks at the frequency step, and the testbench
 * check looks at the default case arm.
 */
package dorsanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.AbstractButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** What Finish writes, through gen_data.gen_params as the wizard runs it. */
public class NetlistTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    WizardDriver driver = new WizardDriver();

    File start() throws Exception {
        // A new folder per call keeps the files of one run from satisfying the checks of the next
        // run.
        File dir = folder.newFolder();
        driver.start(new File(dir, "my_nco.v"));
        return dir;
    }

    @Test
    public void eachAlgorithmGetsItsOwnNetlistParts() throws Exception {
        // Each row names a button field of the plot panel, followed by text the netlist must
        // contain. The two ROM rows share their second marker, so only first markers are tested
        // for absence.
        String[][] parts = {
            { "smallROMButton", "asj_gar ux007", "asj_nco_as_m_cen ux0120" },
            { "largeROMButton", "asj_gal ux009", "asj_nco_as_m_cen ux0120" },
            { "cordicButton", "asj_crd", "asj_nco_isdr ux710" },
            { "trigButton", "asj_nco_derot ux0136", "asj_nco_as_m_dp_cen ux0220" } };
        for (String[] algorithm : parts) {
            File dir = start();
            // The button is looked up by field name through reflection, so the table can hold it
            // as a plain string.
            AbstractButton button = (AbstractButton) ncoPlotPanel.class.getDeclaredField(algorithm[0]).get(driver.plot());
            driver.act(button::doClick);
            driver.press("Finish");
            String netlist = WizardDriver.read(new File(dir, "my_nco_st_time_limited.v"));
            assertTrue(netlist.contains("module my_nco_st_time_limited("));
            for (int k = 1; k < algorithm.length; k++) {
                assertTrue(algorithm[0] + " " + algorithm[k], netlist.contains(algorithm[k]));
            }
            for (String[] other : parts) {
                // Rows are skipped when they share the first marker, so each netlist is checked
                // only against the markers of the other algorithms.
                if (other != algorithm && !other[1].equals(algorithm[1])) {
                    assertTrue(algorithm[0] + " without " + other[1], !netlist.contains(other[1]));
                }
            }
        }
    }

    @Test
    public void vectorFileStepsTheFrequencyByHalfThePhaseIncrement() throws Exception {
        File dir = start();
        driver.act(() -> driver.plot().m_archImpPanel.m_fmod_box.doClick());
        driver.press("Finish");
        String vec = WizardDriver.read(new File(dir, "my_nco.vec"));
        // A 32-bit input is declared, and the pattern steps at 2500 from 0 to 21474836, which is
        // half of 42949673 with the fraction dropped.
        assertTrue(vec.contains("INPUTS freq_mod_i[31..0];\nPATTERN\n0> 0\n2500> 21474836;"));
    }

    @Test
    public void eightChannelVhdlTestbenchDefaultArmDrivesChannelZero() throws Exception {
        File dir = start();
        driver.act(() -> driver.plot().m_archImpPanel.numchCombo.setSelectedItem("8"));
        driver.press("Finish");
        String vhdl = WizardDriver.read(new File(dir, "my_nco_tb.vhd"));
        // Whitespace is collapsed to single spaces so the check ignores the testbench's
        // indentation and line breaks.
        String arm = vhdl.substring(vhdl.lastIndexOf("when others =>"), vhdl.lastIndexOf("end case;")).replaceAll("\\s+", " ");
        assertEquals("when others => sin_val_ch0 <= sin_val; cos_val_ch0 <= cos_val; ", arm);
    }

    @Test
    public void serialCordicWithPhaseModulationWiderThanApriTakesTheGenericInitializer() throws Exception {
        File dir = start();
        archImpPanel imp = driver.plot().m_archImpPanel;
        driver.act(driver.plot().cordicButton::doClick);
        driver.act(imp.m_cordicArchImp.serialBox::doClick);
        driver.act(imp.m_pmod_box::doClick);
        // Twenty bits are chosen for the phase modulation width after serial CORDIC and phase
        // modulation are both selected.
        driver.act(() -> imp.m_pmod_combo.setSelectedItem("20"));
        driver.press("Finish");
        String netlist = WizardDriver.read(new File(dir, "my_nco_st_time_limited.v"));
        assertTrue(netlist.contains("cord_init_ser ci(.clk(clk),\n             .phi_acc_w(phi_acc_w_t),"));
    }
}
