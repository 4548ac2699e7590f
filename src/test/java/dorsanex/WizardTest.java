/*
 * Checks the wizard as a whole: starting it, moving between pages, Cancel and Finish, restarting
 * on a variation written before, Help, the outputs page and a device family passed on the command
 * line. Each test uses its own temporary folder, so a check on which files exist sees only that
 * run's files. The summary helper reads the file list from the first table in the wizard window.
 */
package dorsanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JWindow;

import JWizard.Main.JWizardClass;
import JWizard.Main.PSManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WizardTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    WizardDriver driver = new WizardDriver();

    File variation() {
        return new File(folder.getRoot(), "my_nco.v");
    }

    @Test
    public void startOpensPageOneWithPlotsAndPhaseIncrement() throws Exception {
        nco_main wizard = driver.start(variation());
        assertEquals(nco_main.wiz_name, wizard.getTitle());
        // Page one must be showing, with its three parameter tabs and two plot tabs.
        assertTrue(wizard.first_page.isShowing());
        ncoPlotPanel plot = driver.plot();
        assertEquals("Parameters", plot.tpParam.getTitleAt(0));
        assertEquals("Implementation", plot.tpParam.getTitleAt(1));
        assertEquals("Resource Estimate", plot.tpParam.getTitleAt(2));
        assertEquals("Frequency Domain Response", plot.tp.getTitleAt(0));
        assertEquals("Time Domain Response", plot.tp.getTitleAt(1));
        // The default phase increment of 42949673 is already computed when the page first appears.
        assertEquals("42949673", plot.m_phi_inc_field.getText());
        for (Window window : Window.getWindows()) {
            // No splash window may still be showing once the wizard is up.
            assertFalse("splash closed", window instanceof JWindow && window.isShowing());
        }
    }

    @Test
    public void startWithoutVariationFileFails() throws Exception {
        try {
            // Only a flag is given and no path, so the call must throw instead of opening a
            // wizard.
            nco_main.iptb_main(new String[] { "-devicefamilyStratix" });
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("No variation file"));
        }
    }

    @Test
    public void iptbMainReturnsTheRunningWizard() throws Exception {
        JWizardClass wizard = nco_main.iptb_main(new String[] { variation().getPath() });
        assertTrue(wizard.isShowing());
        // The configuration name is the variation file name without its extension.
        assertEquals("my_nco", wizard.getConfigFileName());
    }

    @Test
    public void nextListsTheVariationFilesOnTheSummary() throws Exception {
        driver.start(variation());
        driver.press("Next");
        // Two presses of Next go from page one, through the outputs page, to the summary page.
        driver.press("Next");
        List<String> files = summary();
        assertTrue(files.contains("my_nco"));
        assertTrue(files.contains("my_nco_st.v"));
        assertTrue(files.contains("my_nco_tb.v"));
        assertTrue(files.contains("my_nco_model.m"));
        assertTrue(files.contains("my_nco_tb.vhd"));
    }

    @Test
    public void finishWritesTheCoreFilesAndCancelWritesNothing() throws Exception {
        nco_main wizard = driver.start(variation());
        driver.press("Cancel");
        assertFalse(wizard.isDisplayable());
        // After Cancel the window is disposed and the folder is still empty.
        assertEquals(0, folder.getRoot().list().length);

        wizard = driver.start(variation());
        driver.press("Finish");
        assertFalse(wizard.isDisplayable());
        // Finish writes the variation, the netlist, both memory files, both testbenches, the
        // vector file, both model files and the include file.
        for (String name : new String[] { "my_nco.v", "my_nco_st_time_limited.v", "my_nco_sin.mif", "my_nco_cos.mif", "my_nco_tb.v",
                "my_nco_tb.vhd", "my_nco.vec", "my_nco_model.m", "my_nco_tb.m", "my_nco_st_time_limited.inc" }) {
            assertTrue(name, new File(folder.getRoot(), name).exists());
        }
        String variation = WizardDriver.read(variation());
        // The variation's module declaration starts with the default ports and instantiates the
        // generated core.
        assertTrue(variation.startsWith("module my_nco (phi_inc_i, clken, reset, clk, fsin_o, fcos_o,"));
        assertTrue(variation.contains("my_nco_st my_nco_st_inst ("));
    }

    @Test
    public void restartShowsTheValuesChosenBefore() throws Exception {
        driver.start(variation());
        driver.act(() -> driver.plot().cordicButton.doClick());
        driver.act(() -> driver.plot().m_mpr_combo.setSelectedItem("12"));
        driver.press("Finish");

        driver.start(variation());
        // A second start on the same variation shows the algorithm and precision chosen before
        // Finish, and stores them again.
        assertTrue(driver.plot().cordicButton.isSelected());
        assertEquals("12", driver.plot().m_mpr_combo.getSelectedItem());
        assertEquals("CORDIC_ARCH", driver.stored("ARCH"));
    }

    @Test
    public void helpShowsTheUserGuideAddress() throws Exception {
        driver.start(variation());
        driver.press("Help");
        // Help opens a dialog, and the driver records its text as the first message.
        assertTrue(WizardDriver.messages.get(0).endsWith("ug_nco-compiler.pdf"));
    }

    @Test
    public void outputsPageDropsAnUntickedOutput() throws Exception {
        driver.start(variation());
        driver.press("Next");
        nco_page2 page = (nco_page2) PSManager.getPage("Page2");
        assertTrue(page.isShowing());
        sim_panel outputs = page.m_sim_panel;
        // All four output options start ticked.
        assertTrue(outputs.m_vlog_button.isSelected() && outputs.m_vhdl_button.isSelected());
        assertTrue(outputs.m_matl_button.isSelected() && outputs.m_vec_button.isSelected());
        driver.act(outputs.m_vhdl_button::doClick);
        driver.press("Next");
        // Unticking the VHDL option removes the VHDL testbench from the summary and from disk,
        // while the Verilog testbench stays.
        assertFalse(summary().contains("my_nco_tb.vhd"));
        assertTrue(summary().contains("my_nco_tb.v"));
        driver.press("Finish");
        assertFalse(new File(folder.getRoot(), "my_nco_tb.vhd").exists());
        assertTrue(new File(folder.getRoot(), "my_nco_tb.v").exists());
    }

    @Test
    public void commandLineFamilyReachesTheFamilyBox() throws Exception {
        driver.start(variation(), "-devicefamilyCycloneII");
        ncoPlotPanel plot = driver.plot();
        // The command-line flag's family name appears in the box with a space inserted.
        assertEquals("Cyclone II", plot.m_archImpPanel.targetCombo.getSelectedItem());
        driver.act(() -> plot.tpParam.setSelectedIndex(2));
        assertEquals("Number of M4Ks", plot.m_resourcePanel.m_eab_label.getText());
        assertEquals("Number of LEs", plot.m_resourcePanel.m_lcells_label.getText());
        driver.press("Finish");
        String netlist = WizardDriver.read(new File(folder.getRoot(), "my_nco_st_time_limited.v"));
        // The netlist records the family in its flag form, without the space.
        assertTrue(netlist.contains(".dev = \"CycloneII\";"));
    }

    List<String> summary() {
        // Column 0 of the first table in the window is read, giving one file name per row.
        JTable table = WizardDriver.all(driver.wizard, JTable.class).get(0);
        List<String> files = new ArrayList<String>();
        for (int row = 0; row < table.getRowCount(); row++) {
            files.add((String) table.getValueAt(row, 0));
        }
        return files;
    }
}
