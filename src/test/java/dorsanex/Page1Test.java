/*
 * Exercises the controls of page 1 and its Parameters, Implementation and Resource Estimate tabs.
 * Each change goes through the driver on the event thread and is then checked in three places: the
 * value the plot panel stores, what the control shows afterwards, and the text of any dialog the
 * driver closed. Several checks press Finish and read the port widths from the variation file, so
 * a stored value is traced through to the generated output.
 */
package dorsanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The jobs of page 1 and its tabs, driven through the panels as nco_main builds them. */
public class Page1Test {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    WizardDriver driver = new WizardDriver();
    ncoPlotPanel plot;

    /**
     * Every test calls this first, since the plot panel exists only once the wizard is running.
     */
    void start() throws Exception {
        driver.start(new File(folder.getRoot(), "my_nco.v"));
        plot = driver.plot();
    }

    /** Presses Finish and returns the variation file, which declares the ports. */
    String finish() throws Exception {
        driver.press("Finish");
        return WizardDriver.read(new File(folder.getRoot(), "my_nco.v"));
    }

    /**
     * Returns the text of the most recent dialog the driver closed. It throws if no dialog has
     * opened since the driver was built, because the driver clears the shared list in its
     * constructor.
     */
    String lastMessage() {
        return WizardDriver.messages.get(WizardDriver.messages.size() - 1);
    }

    @Test
    public void algorithmButtonsStoreTheirArchAndRomCapsAngularPrecision() throws Exception {
        start();
        driver.act(plot.largeROMButton::doClick);
        // Each algorithm button stores its own ARCH value as soon as it is clicked.
        assertEquals("LARGE_ROM_ARCH", driver.stored("ARCH"));
        driver.act(plot.cordicButton::doClick);
        assertEquals("CORDIC_ARCH", driver.stored("ARCH"));
        driver.act(plot.trigButton::doClick);
        assertEquals("TRIG_ARCH", driver.stored("ARCH"));
        driver.act(() -> plot.m_sc_gen_combo.setSelectedItem("28"));
        // With trigonometric generation selected, an angular precision of 28 is accepted without
        // any dialog.
        assertEquals("28", driver.stored("APRI"));
        assertTrue(WizardDriver.messages.isEmpty());

        driver.act(plot.smallROMButton::doClick);
        assertEquals("SMALL_ROM_ARCH", driver.stored("ARCH"));
        // Switching to small ROM with 28 still set opens a warning, and both the stored precision
        // and the combo box drop to 24.
        assertTrue(lastMessage().startsWith("Angular precision is very large for this generation algorithm."));
        assertEquals("24", driver.stored("APRI"));
        assertEquals("24", plot.m_sc_gen_combo.getSelectedItem());
    }

    @Test
    public void precisionsAreClampedAndPortWidthsFollow() throws Exception {
        start();
        // Twelve bits is refused and the accumulator precision is raised to 17, in both the store
        // and the combo box.
        driver.act(() -> plot.m_ph_acc_combo.setSelectedItem("12"));
        assertTrue(lastMessage().startsWith("The phase accumulator precision must be greater"));
        assertEquals("17", driver.stored("APR"));
        assertEquals("17", plot.m_ph_acc_combo.getSelectedItem());

        driver.act(() -> plot.m_sc_gen_combo.setSelectedItem("20"));
        // Twenty is not below the accumulator precision of 17, so the angular precision is set to
        // 16, one less than the accumulator.
        assertTrue(lastMessage().startsWith("Angular precision must be less than the specified accumulator precision of 17"));
        assertEquals("16", driver.stored("APRI"));

        driver.act(() -> plot.m_mpr_combo.setSelectedItem("12"));
        String ports = finish();
        // The port widths follow the stored values: 17 accumulator bits give [16:0], and a
        // magnitude precision of 12 gives [11:0].
        assertTrue(ports.contains("  input [16:0] phi_inc_i;\n"));
        assertTrue(ports.contains("  output [11:0] fsin_o;\n  output [11:0] fcos_o;\n"));
    }

    @Test
    public void ditheringEnablesTheLevelWhichChangesTheWave() throws Exception {
        start();
        // The dither level slider stays disabled until dithering is ticked.
        assertFalse(plot.ditherSlider.isEnabled());
        driver.act(plot.ditherCheckBox::doClick);
        assertTrue(plot.ditherSlider.isEnabled());
        assertEquals("YES", driver.stored("WANT_DITHER"));
        // The samples are copied before the change, so the comparison sees whether the wave was
        // rewritten.
        int[] before = TimeFreqAnalysis.data_sin.clone();
        driver.act(() -> plot.ditherSlider.setValue(9));
        assertEquals("9", driver.stored("DPRI"));
        assertFalse(java.util.Arrays.equals(before, TimeFreqAnalysis.data_sin));
    }

    @Test
    public void clockOutputFrequencyAndUnitsGiveThePhaseIncrement() throws Exception {
        start();
        // At 1 MHz out of 100 MHz the increment is 2^32 / 100 = 42949672.96, rounded to 42949673.
        assertEquals("42949673", plot.m_phi_inc_field.getText());
        driver.act(() -> plot.m_freq_out_combo.setSelectedItem("10"));
        // At 10 MHz: 2^32 * 10 / 100 = 429496729.6, which rounds to 429496730.
        assertEquals("429496730", plot.m_phi_inc_field.getText());
        driver.act(() -> plot.m_freq_unit_combo.setSelectedItem("kHz"));
        // At 10 kHz: 2^32 * 0.01 / 100 = 429496.7, which rounds to 429497.
        assertEquals("429497", driver.stored("PHI_INC"));
        driver.act(() -> plot.m_fsamp_combo.setSelectedItem("50"));
        // At a 50 MHz clock: 2^32 * 0.01 / 50 = 858993.5 before rounding, shown here as 858993.
        assertEquals("858993", plot.m_phi_inc_field.getText());
        driver.act(() -> plot.m_fsamp_unit_combo.setSelectedItem("Hz"));
        // A 10 kHz output at a 50 Hz clock is rejected, and the previous increment stays both
        // shown and stored.
        assertTrue(lastMessage().startsWith("The output frequency you have selected is too great."));
        assertEquals("858993", plot.m_phi_inc_field.getText());
        assertEquals("858993", driver.stored("PHI_INC"));
    }

    @Test
    public void nonNumberOutputFrequencyFallsBackToTenAndThePageKeepsWorking() throws Exception {
        start();
        driver.act(() -> plot.m_freq_out_combo.setSelectedItem("abc"));
        assertTrue(lastMessage().startsWith("The output frequency value must be specified as an integer"));
        // Text that is not a number is replaced by 10 in both the combo box and the store, and the
        // increment is recomputed for 10 MHz.
        assertEquals("10", plot.m_freq_out_combo.getSelectedItem());
        assertEquals("10", driver.stored("FREQ_VALUE"));
        assertEquals("429496730", plot.m_phi_inc_field.getText());
        driver.act(() -> plot.m_fsamp_combo.setSelectedItem("x"));
        // A non-numeric clock frequency falls back to 100, and the next line shows the page still
        // computes: 2^32 * 2 / 100 = 85899345.9, shown as 85899346.
        assertEquals("100", driver.stored("FSAMP_VALUE"));
        driver.act(() -> plot.m_freq_out_combo.setSelectedItem("2"));
        assertEquals("85899346", plot.m_phi_inc_field.getText());
    }

    @Test
    public void textThatIsNoNumberInAPrecisionOrWidthBoxPutsBackTheStoredValue() throws Exception {
        start();
        archImpPanel imp = plot.m_archImpPanel;
        driver.act(() -> plot.m_mpr_combo.setSelectedItem("abc"));
        // The stored magnitude precision of 18 is kept and written back into the box.
        assertEquals("18", driver.stored("MPR"));
        assertEquals("18", plot.m_mpr_combo.getSelectedItem());
        // The Implementation tab is selected before its controls are used.
        driver.act(() -> plot.tpParam.setSelectedIndex(1));
        driver.act(() -> imp.m_fmod_combo.setSelectedItem("abc"));
        assertEquals("32", imp.m_fmod_combo.getSelectedItem());
        driver.act(imp.m_fmod_box::doClick);
        assertEquals("YES", driver.stored("WANT_FMOD"));
        // Ticking frequency modulation after the bad text stores the width of 32 that the box was
        // reset to.
        assertEquals("32", driver.stored("APRF"));
    }

    @Test
    public void modulationInputsFollowTheirWidthRules() throws Exception {
        start();
        archImpPanel imp = plot.m_archImpPanel;
        driver.act(() -> plot.m_ph_acc_combo.setSelectedItem("20"));
        driver.act(() -> plot.tpParam.setSelectedIndex(1));
        driver.act(imp.m_fmod_box::doClick);
        // The default width of 32 is above the accumulator precision of 20, so ticking the box
        // lowers it to 20 with a message.
        assertTrue(lastMessage().endsWith("accumulator precision of 20 bits. Reducing frequency modulation input width"));
        assertEquals("20", driver.stored("APRF"));
        assertEquals("YES", driver.stored("WANT_FMOD"));
        driver.act(() -> imp.m_fmod_combo.setSelectedItem("12"));
        assertEquals("12", driver.stored("APRF"));

        driver.act(imp.m_pmod_box::doClick);
        assertEquals("YES", driver.stored("WANT_PMOD"));
        driver.act(() -> imp.m_pmod_combo.setSelectedItem("8"));
        // A width of 8 is below the angular precision of 16 named in the message, so it is raised
        // to 16.
        assertTrue(lastMessage().endsWith("angular precision of 16 bits. Increasing phase modulation input width"));
        assertEquals("16", driver.stored("APRP"));
        driver.act(() -> imp.m_pmod_combo.setSelectedItem("24"));
        // A width of 24 is above the accumulator precision of 20, so it is lowered to 20.
        assertTrue(lastMessage().endsWith("accumulator precision of 20 bits. Reducing phase modulation input width"));
        assertEquals("20", driver.stored("APRP"));
        driver.act(() -> imp.m_pmod_combo.setSelectedItem("18"));
        // Eighteen lies between 16 and 20 and is stored unchanged.
        assertEquals("18", driver.stored("APRP"));

        String ports = finish();
        // Both modulation inputs appear in the ports at their stored widths of 12 and 18 bits.
        assertTrue(ports.contains("  input [11:0] freq_mod_i;\n  input [17:0] phase_mod_i;\n"));
    }

    @Test
    public void outputsFamilyAndImplementationOptionsAreStored() throws Exception {
        start();
        archImpPanel imp = plot.m_archImpPanel;
        driver.act(plot.trigButton::doClick);
        driver.act(() -> plot.tpParam.setSelectedIndex(1));
        // The trigonometric implementation panel is the one showing on tab 1 after the
        // trigonometric button is clicked.
        assertTrue(imp.m_trigArchImp.isShowing());
        driver.act(imp.m_trigArchImp.dspBlockBox::doClick);
        assertEquals("DEDICATED", driver.stored("MULT_TYPE"));
        driver.act(() -> imp.targetCombo.setSelectedItem("APEX 20KE"));
        // The family name is stored with its space removed. Choosing this family disables the DSP
        // block option and leaves the logic cell option selected.
        assertEquals("APEX20KE", driver.stored("TARGET"));
        assertFalse(imp.m_trigArchImp.dspBlockBox.isEnabled());
        assertTrue(imp.m_trigArchImp.lcellBox.isSelected());
        driver.act(imp.m_trigArchImp.lcellBox::doClick);
        assertEquals("LCELLS", driver.stored("MULT_TYPE"));

        driver.act(() -> plot.tpParam.setSelectedIndex(0));
        driver.act(plot.cordicButton::doClick);
        driver.act(() -> plot.tpParam.setSelectedIndex(1));
        // After CORDIC is chosen on tab 0, tab 1 shows the CORDIC implementation panel instead of
        // the trigonometric one.
        assertTrue(imp.m_cordicArchImp.isShowing());
        driver.act(imp.m_cordicArchImp.serialBox::doClick);
        assertEquals("SERIAL", driver.stored("CORDIC_TYPE"));
        driver.act(imp.m_cordicArchImp.parallelBox::doClick);
        assertEquals("PARALLEL", driver.stored("CORDIC_TYPE"));

        driver.act(imp.singleOutputButton::doClick);
        assertEquals("WANT_SIN_ONLY", driver.stored("DUAL_NOT_SGL_OP"));
        String ports = finish();
        assertTrue(ports.contains(" fsin_o;"));
        // With the single output option, the variation declares fsin_o and no fcos_o.
        assertFalse(ports.contains("fcos_o"));
    }

    @Test
    public void channelsAreForcedToOneForSerialCordicAndTwoCyclesPerOutput() throws Exception {
        start();
        archImpPanel imp = plot.m_archImpPanel;
        driver.act(() -> plot.tpParam.setSelectedIndex(1));
        driver.act(() -> imp.numchCombo.setSelectedItem("4"));
        assertEquals("4", driver.stored("NUMCH"));

        driver.act(() -> plot.tpParam.setSelectedIndex(0));
        driver.act(plot.cordicButton::doClick);
        driver.act(() -> plot.tpParam.setSelectedIndex(1));
        driver.act(imp.m_cordicArchImp.serialBox::doClick);
        assertEquals("1", driver.stored("NUMCH"));
        assertEquals("1", imp.numchCombo.getSelectedItem());
        // Serial CORDIC forces one channel, in both the store and the box, and disables the box.
        assertFalse(imp.numchCombo.isEnabled());
        driver.act(imp.m_cordicArchImp.parallelBox::doClick);
        // Going back to parallel CORDIC enables the channel box again.
        assertTrue(imp.numchCombo.isEnabled());

        driver.act(() -> imp.numchCombo.setSelectedItem("2"));
        driver.act(() -> plot.tpParam.setSelectedIndex(0));
        driver.act(plot.trigButton::doClick);
        driver.act(() -> plot.tpParam.setSelectedIndex(1));
        driver.act(() -> imp.m_trigArchImp.optimizeCombo.setSelectedItem("2"));
        // Trigonometric generation with an optimize setting of 2 also forces one channel and
        // disables the box.
        assertEquals("1", driver.stored("NUMCH"));
        assertFalse(imp.numchCombo.isEnabled());
    }

    @Test
    public void resourceEstimateFollowsTheSettingsAndTheFamily() throws Exception {
        start();
        resourcePanel res = plot.m_resourcePanel;
        driver.act(() -> plot.tpParam.setSelectedIndex(2));
        // With the starting family, the resource labels read ALUTs and M4Ks.
        assertEquals("Number of ALUTs", res.m_lcells_label.getText());
        assertEquals("Number of M4Ks", res.m_eab_label.getText());
        String[] small = { res.m_num_lcells.getText(), res.m_num_mem_bits.getText(), res.m_num_eabs.getText(), res.m_num_dsp.getText() };
        // The logic count shown matches the NUM_LCELLS value the panel stores, and both the logic
        // and memory counts are nonzero.
        assertEquals(driver.stored("NUM_LCELLS"), small[0]);
        assertNotEquals("0", small[0]);
        assertNotEquals("0", small[1]);

        driver.act(() -> plot.tpParam.setSelectedIndex(0));
        driver.act(plot.largeROMButton::doClick);
        driver.act(() -> plot.tpParam.setSelectedIndex(1));
        // Large ROM on the APEX 20KE family is set on other tabs; the estimate tab is selected
        // again afterwards so it refreshes.
        driver.act(() -> plot.m_archImpPanel.targetCombo.setSelectedItem("APEX 20KE"));
        driver.act(() -> plot.tpParam.setSelectedIndex(2));
        assertEquals("Number of LEs", res.m_lcells_label.getText());
        assertEquals("Number of ESBs", res.m_eab_label.getText());
        // The new family changes both the labels and the logic and memory counts.
        assertNotEquals(small[0], res.m_num_lcells.getText());
        assertNotEquals(small[1], res.m_num_mem_bits.getText());
    }
}
