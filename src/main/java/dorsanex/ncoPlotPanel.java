/*
 * Builds and drives a Swing settings page for a phase-accumulator sine/cosine generator. The page
 * has precision combos, generation-algorithm radio buttons, a phase-dithering slider, clock and
 * output frequency inputs, a read-only phase increment field, parameter tabs for implementation
 * and resource estimates, and plot tabs for the time and frequency responses. Every choice is kept
 * as a string parameter through setStringPrivate and read back with getStringPrivate, and port
 * declarations follow those parameters. The constructor lays out the widgets, and onInitialize
 * copies the stored parameters into them while stepping the static initCounter from 0 to 10.
 * actionPerformed reads the action command, validates the input, stores it, then rebuilds ports,
 * recomputes the phase increment and regenerates the wave and FFT. The thresholds on initCounter
 * decide which of these steps run while initialization is still in progress.
 */
package dorsanex;

import JWizard.Main.CSHManager;
import JWizard.Panels.WPanel;
import JWizard.Panels.WXPanel;
import JWizard.Panels.WYPanel;
import JWizard.Utilities.CnxGlobal;
import JWizard.WComponents.WLabel;
import JWizard.WComponents.WRadioButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The panel registers itself as the action listener of every combo, radio button and the dither
 * check box, so actionPerformed is the single place where their events are handled.
 */
public class ncoPlotPanel extends WXPanel {

  /**
   * Set by the constructor, so it refers to the most recently constructed instance; each new
   * construction overwrites it.
   */
  protected static ncoPlotPanel ncoPlotPanel_THIS;

  private static final String ph_acc_cs = "Phase accumulator width ";
  private static final String sc_gen_cs = "Sin/cos generator width ";
  /**
   * Help identifiers passed to CSHManager.registerHelpID. They are spelled like the stored keys
   * APR and APRI, but here they are used only to register help.
   */
  private static final String ph_acc_cac = "APR";
  private static final String sc_gen_cac = "APRI";
  private static final char ph_acc_hk = 'p';
  private static final char sc_gen_hk = 's';

  private static final String mprtitle = "Magnitude Precision";

  /**
   * Used as the label text of the magnitude precision row.
   */
  private static final String mpr_cs = "Magnitude Precision";
  private static final String mpr_cac = "MPR";
  private static final char mpr_hk = 'h';

  /**
   * Label text for the output frequency row and the phase increment row.
   */
  private static String freq_out_cs = "Desired Output Frequency";
  private static String phi_inc_cs = "Phase Increment Value";
  private static String ck_period_cac = "CK_PERIOD_VALUE";
  private static String freq_samp_val = "FSAMP_VALUE";
  private static String freq_out_cac = "FOUT_VALUE";
  private static String ck_unit_cac = "CK_PERIOD_UNITS";
  private static String fsamp_unit = "FSAMP_UNITS";
  private static String freq_unit_cac = "FOUT_UNITS";
  private static String calc_ac = "CALC";

  private static final char ck_period_hk = 'c';
  private static final char freq_out_hk = 'd';

  /**
   * Title of every message dialog this class shows.
   */
  private static final String dialog_title = "Altera NCO Compiler 2.2.0";

  /**
   * Frequencies in hertz, shared by all instances because they are static. actionPerformed,
   * onInitialize and setPhiInc recompute clockFreq and outputFreq from the stored value and
   * multiplier strings, and only setPhiInc assigns maxFreq, so these starting values hold only
   * until the first recalculation.
   */
  static double sampFreq = 10000000;
  static double clockFreq = 10000000;
  static double maxFreq = 5000000;
  static double outputFreq = 1000000;

  /**
   * Nine-point font used for the Min and Max labels under the dither slider.
   */
  private static Font smallFont = new Font("Arial", Font.PLAIN, 9);

  /**
   * Progress counter shared across instances. onInitialize resets it to 0, raises it after each
   * widget it restores and finally sets it to 10. At 8 or more, actionPerformed recalculates and
   * redraws. At 9 or more, it also refreshes first and setPhiInc may show warnings. At 10 the
   * input dialogs appear and the slider may store DPRI.
   */
  static int initCounter = 0;

  private static final int xpad = 0;
  private static final int ypad = 0;

  // to update time domain wave form
  TimeFreqAnalysis m_TimeFreqAnalysis;

  // my tabbed pane
  MyCanvasTabbedPane tp;

  // my parameter tabbed pane
  MyTabbedPane tpParam;

  // my canvases to be put in tabs
  MyCanvasTime mcanvast;

  /**
   * Frequency-domain canvas, placed as the first tab of tp.
   */
  MyCanvasFft mcanvasf;

  // combo boxes
  JComboBox m_ph_acc_combo;

  /**
   * Angular precision choices from 4 to 24, stored as APRI. The combo is editable, so typed values
   * outside this range also reach actionPerformed.
   */
  JComboBox m_sc_gen_combo;

  /**
   * Magnitude precision choices from 4 to 24, stored as MPR. updatePorts uses MPR as the width of
   * fsin_o and fcos_o.
   */
  JComboBox m_mpr_combo;

  /**
   * The four algorithm buttons share one ButtonGroup. actionPerformed turns their action commands
   * into the ARCH values SMALL_ROM_ARCH, LARGE_ROM_ARCH, CORDIC_ARCH and TRIG_ARCH.
   */
  WRadioButton smallROMButton;

  WRadioButton largeROMButton;

  WRadioButton cordicButton;

  WRadioButton trigButton;

  WRadioButton newButton;

  WRadioButton newButton2;

  /**
   * When checked, enables the dither slider and its labels and stores WANT_DITHER as YES. When
   * unchecked, it disables them and stores NO.
   */
  JCheckBox ditherCheckBox;

  WLabel ditherLabel;

  /**
   * Dither level from 2 to 10, stored as DPRI by its change listener.
   */
  JSlider ditherSlider;

  JLabel maxLabel;

  JLabel minLabel;

  /**
   * Integer clock rate value, stored as FSAMP_VALUE. The clock in hertz is this value times the
   * FSAMP_MULT chosen through m_fsamp_unit_combo.
   */
  JComboBox m_fsamp_combo;

  JComboBox m_freq_out_combo;

  /**
   * Read-only display of PHI_INC. Only setPhiInc and the initialization code write to it.
   */
  JTextField m_phi_inc_field;

  JComboBox m_fsamp_unit_combo;

  JComboBox m_freq_unit_combo;

  Color m_phi_inc_field_bg;

  // screens
  resourceCalculate m_resourceCalculate;

  /**
   * Resource Estimate tab. Its labels and counts are refreshed each time that tab is selected.
   */
  resourcePanel m_resourcePanel;

  /**
   * Holds the simulation output buttons that onInitialize sets from the WANT_* flags.
   */
  sim_panel m_sim_panel;

  /**
   * Implementation tab. It owns the modulation, target, multiplier, CORDIC, output-count and
   * channel controls that this class reads and sets.
   */
  archImpPanel m_archImpPanel;

  trigArchImp m_trigArchImp;

  cordicArchImp m_cordicArchImp;

  symbol_panel m_symbol_panel;

  /**
   * Builds the layout and seeds each widget from stored values. The action listeners are attached
   * only at the very end, so the selections made during construction set widgets without storing
   * values, changing ports or recomputing. The slider's change listener, by contrast, is attached
   * before its value is set.
   */
  public ncoPlotPanel() {

    int i = 0;

    ncoPlotPanel_THIS = this;

    // The analysis object and both canvases must exist before the plot tabs that hold the canvases
    // are built.
    m_TimeFreqAnalysis = new TimeFreqAnalysis();
    mcanvast = new MyCanvasTime();
    mcanvasf = new MyCanvasFft();

    /* UPPER LEVEL PANEL */
    WXPanel topPanel = new WXPanel();
    topPanel.setAlignmentX(1);
    topPanel.setAlignmentY(0);

    WXPanel layer1 = new WXPanel();
    layer1.setAlignmentY(topPanel.getAlignmentY());
    layer1.setAlignmentX(topPanel.getAlignmentX());

    WYPanel parPanel_Y = new WYPanel();
    parPanel_Y.setAlignmentX(0);

    WYPanel m_apr_panel = new WYPanel();
    m_apr_panel.setAlignmentX(0);

    // Phase accumulator width panel
    WXPanel ph_acc_panel = new WXPanel();
    WLabel m_ph_acc_label = new WLabel("Accumulator Precision");
    m_ph_acc_label.setAlignmentX(0);
    ph_acc_panel.add(m_ph_acc_label);

    ph_acc_panel.addGlueArea();
    m_ph_acc_combo = new JComboBox();
    // Accumulator precision choices from 4 to 64 bits. Index 0 ("4") is only a placeholder until
    // the stored APR is selected near the end of the constructor.
    for (i = 4; i <= 64; i++) {
      m_ph_acc_combo.addItem(Integer.toString(i));
    }
    m_ph_acc_combo.setAlignmentX(1);
    // Being editable, the combo accepts any typed text. actionPerformed parses it and puts back
    // the stored APR when the text is not an integer.
    m_ph_acc_combo.setEditable(true);
    // This command selects the accumulator branch in actionPerformed.
    m_ph_acc_combo.setActionCommand("ACCUM_PREC");
    m_ph_acc_combo.setSelectedIndex(0);

    CSHManager.registerHelpID(m_ph_acc_combo, ph_acc_cac);

    // Min, preferred and max sizes are all set to 40 by 20 so that the glue areas in the row
    // cannot stretch the combo.
    m_ph_acc_combo.setMinimumSize(new Dimension(40, 20));
    m_ph_acc_combo.setPreferredSize(new Dimension(40, 20));
    m_ph_acc_combo.setMaximumSize(new Dimension(40, 20));
    ph_acc_panel.add(m_ph_acc_combo);

    /*
     * ////// sc_gen_panel
     */
    WXPanel sc_gen_panel = new WXPanel();
    WLabel m_sc_gen_label = new WLabel("Angular Precision");
    m_sc_gen_label.setAlignmentX(0);
    ;
    sc_gen_panel.add(m_sc_gen_label);

    sc_gen_panel.addGlueArea();
    m_sc_gen_combo = new JComboBox();
    for (i = 4; i <= 24; i++) {
      m_sc_gen_combo.addItem(Integer.toString(i));
    }
    m_sc_gen_combo.setEditable(true);
    m_sc_gen_combo.setAlignmentX(1);
    // This command selects the angular precision branch in actionPerformed.
    m_sc_gen_combo.setActionCommand("ADDR_PREC");
    m_sc_gen_combo.setSelectedIndex(0);
    CSHManager.registerHelpID(m_sc_gen_combo, sc_gen_cac);
    m_sc_gen_combo.setMinimumSize(new Dimension(40, 20));
    m_sc_gen_combo.setPreferredSize(new Dimension(40, 20));
    m_sc_gen_combo.setMaximumSize(new Dimension(40, 20));
    sc_gen_panel.add(m_sc_gen_combo);

    m_sc_gen_label.setLabelFor(m_sc_gen_combo);

    WXPanel m_mpr_panel = new WXPanel();
    WLabel m_mpr_label = new WLabel(mpr_cs);
    m_mpr_label.setAlignmentX(0);
    m_mpr_panel.add(m_mpr_label);

    m_mpr_panel.addGlueArea();
    m_mpr_combo = new JComboBox();

    for (i = 4; i <= 24; i++) {
      m_mpr_combo.addItem(Integer.toString(i));
    }
    m_mpr_combo.setAlignmentX(1);
    m_mpr_combo.setEditable(true);
    // This command selects the magnitude precision branch. That branch checks only that the text
    // is an integer, with no range check.
    m_mpr_combo.setActionCommand("MPR_PREC");
    m_mpr_combo.setSelectedIndex(0);
    CSHManager.registerHelpID(m_mpr_combo, mpr_cac);
    m_mpr_combo.setMinimumSize(new Dimension(40, 20));
    m_mpr_combo.setPreferredSize(new Dimension(40, 20));
    m_mpr_combo.setMaximumSize(new Dimension(40, 20));
    m_mpr_panel.add(m_mpr_combo);

    m_apr_panel.add(ph_acc_panel);
    m_apr_panel.addGlueArea();
    m_apr_panel.add(sc_gen_panel);
    m_apr_panel.addGlueArea();
    m_apr_panel.add(m_mpr_panel);
    m_apr_panel.addGlueArea();
    m_apr_panel.addTitledBorder("Precisions");

    WYPanel algPanel = new WYPanel();
    algPanel.addTitledBorder("Generation Algorithm");
    smallROMButton = new WRadioButton("Small ROM");
    smallROMButton.setAlignmentX(0);
    smallROMButton.setActionCommand("SMALL_ROM");
    // Small ROM is the starting choice. onInitialize later selects the button that matches the
    // stored ARCH.
    smallROMButton.setSelected(true);

    largeROMButton = new WRadioButton("Large ROM");
    largeROMButton.setAlignmentX(0);
    largeROMButton.setActionCommand("LARGE_ROM");
    largeROMButton.setSelected(false);
    cordicButton = new WRadioButton("CORDIC ");
    cordicButton.setAlignmentX(0);
    cordicButton.setActionCommand("CORDIC");
    cordicButton.setSelected(false);
    trigButton = new WRadioButton("Multiplier-Based");
    trigButton.setAlignmentX(0);
    trigButton.setActionCommand("TRIG");
    trigButton.setSelected(false);

    // Grouping the buttons makes them mutually exclusive, so selecting one clears the others.
    ButtonGroup algRadioButtonGroup = new ButtonGroup();
    algRadioButtonGroup.add(smallROMButton);
    algRadioButtonGroup.add(largeROMButton);
    algRadioButtonGroup.add(cordicButton);
    algRadioButtonGroup.add(trigButton);

    algPanel.add(smallROMButton);
    algPanel.addRigidArea(29);

    algPanel.add(largeROMButton);
    algPanel.addRigidArea(29);

    algPanel.add(cordicButton);
    algPanel.addRigidArea(29);
    algPanel.add(trigButton);
    algPanel.addRigidArea(2);
    algPanel.addGlueArea();

    WYPanel ditherPanel = new WYPanel();
    ditherPanel.setAlignmentX(0);

    ditherPanel.addTitledBorder("Phase Dithering");

    WXPanel ditherCheckPanel = new WXPanel();
    ditherCheckPanel.setAlignmentX(0);
    ditherCheckBox = new JCheckBox("Implement Phase Dithering");
    ditherCheckBox.setActionCommand("WANT_DITHER");
    ditherCheckBox.setAlignmentX(1);
    ditherCheckBox.setFont(CnxGlobal.STD_ARIAL_PLAIN);
    ditherCheckPanel.add(ditherCheckBox);

    WXPanel ditherVarPanel = new WXPanel();
    ditherVarPanel.setAlignmentX(0);
    ditherLabel = new WLabel("Dither Level");
    ditherLabel.setAlignmentX(1);
    ditherVarPanel.add(ditherLabel);
    ditherVarPanel.addGlueArea();

    // Horizontal slider from 2 to 10 that starts at 5.
    ditherSlider = new JSlider(JSlider.HORIZONTAL, 2, 10, 5);
    // Writes DPRI back with its own stored value, or "5" if none, so the key exists before the
    // slider and its listener read it.
    setStringPrivate("DPRI", getStringPrivate("DPRI", "5"));
    // DPRI must hold an integer, because parseInt throws NumberFormatException otherwise.
    ditherSlider.setValue(Integer.parseInt(getStringPrivate("DPRI", "5")));
    ditherSlider.addChangeListener(new ChangeListener() {

      // Every change refreshes the page. The value is floored at 2, matching the slider minimum.
      // DPRI is stored and the wave and FFT are regenerated only once initCounter has reached 10
      // and the value differs from what is stored. For example, a drag from 5 to 7 through 6
      // regenerates twice, while setting the slider to its stored value does nothing beyond the
      // refresh.
      public void stateChanged(ChangeEvent e) {

        JSlider js = (JSlider) e.getSource();
        int ditherVal = js.getValue();
        if (ditherVal <= 2) {
          ditherVal = 2;
        }

        updatePageDisplay();
        // The non-short-circuit & evaluates both sides, so DPRI is parsed on every event, even
        // while initCounter is below 10.
        if ((initCounter >= 10) & (ditherVal != Integer.parseInt(getStringPrivate("DPRI", "5")))) {

          setStringPrivate("DPRI", Integer.toString(ditherVal));
          m_TimeFreqAnalysis.generateWave();
          m_TimeFreqAnalysis.calculateFft();
        }

      }
    });

    Dimension sliderSize = new Dimension(80, 50);

    ditherSlider.setMaximumSize(sliderSize);
    ditherSlider.setMinimumSize(sliderSize);
    ditherSlider.setPreferredSize(sliderSize);

    // Maps the tick values 2 and 10 to the small Min and Max labels shown under the slider.
    Hashtable labelTable = new Hashtable();
    minLabel = new JLabel("Min");
    minLabel.setFont(smallFont);
    maxLabel = new JLabel("Max");
    maxLabel.setFont(smallFont);
    labelTable.put(new Integer(2), minLabel);
    labelTable.put(new Integer(10), maxLabel);

    ditherSlider.setLabelTable(labelTable);

    // With snapping and a minor spacing of 1, the slider settles on each integer from 2 to 10.
    ditherSlider.setSnapToTicks(true);
    ditherSlider.setValueIsAdjusting(true);
    ditherSlider.setMinorTickSpacing(1);

    ditherSlider.setPaintTicks(true);
    ditherSlider.setPaintLabels(true);
    ditherVarPanel.add(ditherSlider);
    ditherVarPanel.addGlueArea();

    ditherCheckPanel.addGlueArea();

    ditherPanel.add(ditherCheckPanel);
    ditherPanel.addGlueArea();
    ditherPanel.add(ditherVarPanel);

    ditherPanel.addGlueArea();

    // / freq_panel
    WXPanel m_fsamp_panel = new WXPanel();
    WLabel m_fsamp_label = new WLabel("Clock Rate");
    m_fsamp_label.setAlignmentX(0);
    m_fsamp_panel.add(m_fsamp_label);
    m_fsamp_panel.addRigidArea(112);

    m_fsamp_panel.addGlueArea();
    m_fsamp_combo = new JComboBox();

    // Clock rate choices from 1 to 999. Because items start at "1", the item at index i is i + 1,
    // so "100" is at index 99. The invalid-input path in actionPerformed relies on this.
    for (i = 1; i <= 999; i++) {
      m_fsamp_combo.addItem(Integer.toString(i));
    }
    m_fsamp_combo.setEditable(true);
    m_fsamp_combo.setActionCommand("FSAMP_VALUE");
    // Selects index 99. The stored FSAMP_VALUE replaces this choice later in the constructor.
    m_fsamp_combo.setSelectedItem("100");
    CSHManager.registerHelpID(m_fsamp_combo, "FS");
    m_fsamp_combo.setMinimumSize(new Dimension(60, 20));
    m_fsamp_combo.setPreferredSize(new Dimension(60, 20));
    m_fsamp_combo.setMaximumSize(new Dimension(60, 20));
    m_fsamp_panel.add(m_fsamp_combo);

    this.setFont(CnxGlobal.STD_ARIAL_PLAIN);
    // Unit choices in order MHz, kHz, Hz and mHz. actionPerformed maps each one to the FSAMP_MULT
    // strings "1e6", "1e3", "1" and "1e-3".
    m_fsamp_unit_combo = new JComboBox();
    m_fsamp_unit_combo.addItem("MHz");
    m_fsamp_unit_combo.addItem("kHz");
    m_fsamp_unit_combo.addItem("Hz");
    m_fsamp_unit_combo.addItem("mHz");
    m_fsamp_unit_combo.setActionCommand("FSAMP_UNIT");
    m_fsamp_unit_combo.setSelectedIndex(0);
    m_fsamp_unit_combo.setMinimumSize(new Dimension(50, 20));
    m_fsamp_unit_combo.setPreferredSize(new Dimension(50, 20));
    m_fsamp_unit_combo.setMaximumSize(new Dimension(50, 20));
    m_fsamp_unit_combo.setAlignmentX(1);
    m_fsamp_panel.add(m_fsamp_unit_combo);

    WXPanel m_freq_out_panel = new WXPanel();
    WLabel m_freq_out_label = new WLabel(freq_out_cs);
    m_freq_out_label.setAlignmentX(0);
    m_freq_out_panel.add(m_freq_out_label);

    m_freq_out_panel.addRigidArea(112);
    m_freq_out_panel.addGlueArea();

    m_freq_out_combo = new JComboBox();
    // Output frequency choices from 1 to 999, laid out like the clock combo, so index 9 is "10".
    // The invalid-input path uses that index.
    for (i = 1; i <= 999; i++) {
      m_freq_out_combo.addItem(Integer.toString(i));
    }
    m_freq_out_combo.setEditable(true);
    m_freq_out_combo.setActionCommand("FOUT_VALUE");

    m_freq_out_combo.setSelectedIndex(0);
    CSHManager.registerHelpID(m_freq_out_combo, "FOUT");
    m_freq_out_combo.setMinimumSize(new Dimension(60, 20));
    m_freq_out_combo.setPreferredSize(new Dimension(60, 20));
    m_freq_out_combo.setMaximumSize(new Dimension(60, 20));
    m_freq_out_panel.add(m_freq_out_combo);

    m_freq_unit_combo = new JComboBox();
    // Same four units as the clock. actionPerformed stores them as FREQ_MULT.
    m_freq_unit_combo.setActionCommand("FOUT_UNIT");
    m_freq_unit_combo.addItem("MHz");
    m_freq_unit_combo.addItem("kHz");
    m_freq_unit_combo.addItem("Hz");
    m_freq_unit_combo.addItem("mHz");
    m_freq_unit_combo.setSelectedIndex(0);
    m_freq_unit_combo.setMinimumSize(new Dimension(50, 20));
    m_freq_unit_combo.setPreferredSize(new Dimension(50, 20));
    m_freq_unit_combo.setMaximumSize(new Dimension(50, 20));
    m_freq_unit_combo.setAlignmentX(1);
    m_freq_out_panel.add(m_freq_unit_combo);

    WXPanel m_phi_inc_panel = new WXPanel();
    WLabel m_phi_inc_label = new WLabel(phi_inc_cs);
    m_phi_inc_label.setAlignmentX(0);
    m_phi_inc_panel.add(m_phi_inc_label);
    m_phi_inc_panel.addRigidArea(112);

    m_phi_inc_panel.addGlueArea();
    m_phi_inc_field = new JTextField();

    // Not editable, because the increment is always derived from the frequencies and precisions
    // and never typed in.
    m_phi_inc_field.setEditable(false);
    m_phi_inc_field.setMinimumSize(new Dimension(110, 20));
    m_phi_inc_field.setPreferredSize(new Dimension(110, 20));
    m_phi_inc_field.setMaximumSize(new Dimension(110, 20));
    m_phi_inc_field.setHorizontalAlignment(JTextField.RIGHT);
    CSHManager.registerHelpID(m_phi_inc_field, "PHI_INC");
    m_phi_inc_panel.add(m_phi_inc_field);

    // The fallback 42949673 is what setPhiInc computes for its own fallbacks: round(1e6 × 2^32 /
    // 100e6) = round(42949672.96).
    m_phi_inc_field.setText(getStringPrivate("PHI_INC", "42949673"));

    WYPanel freq_panel = new WYPanel();
    freq_panel.setAlignmentY(0);
    freq_panel.setAlignmentX(1);
    freq_panel.addTitledBorder("Generated Output Frequency Parameters");

    freq_panel.add(m_fsamp_panel);
    freq_panel.addGlueArea();
    freq_panel.add(m_freq_out_panel);
    freq_panel.addGlueArea();
    freq_panel.add(m_phi_inc_panel);
    freq_panel.addGlueArea();

    WYPanel canvasPanel = new WYPanel();

    // Plot tabs, with the frequency response first and the time response second.
    tp = new MyCanvasTabbedPane();
    tp.setFont(CnxGlobal.STD_ARIAL_PLAIN);
    tp.add(mcanvasf, "Frequency Domain Response");
    tp.add(mcanvast, "Time Domain Response");
    tp.setFont(CnxGlobal.STD_ARIAL_PLAIN);

    // LAYER TWO
    WYPanel layer2left = new WYPanel(); // left side arch panel
    WYPanel layer2leftsub = new WYPanel();
    // Left column holds the algorithm choice. The right column stacks precisions and dithering
    // above the frequency parameters.
    layer2leftsub.add(algPanel);
    layer2left.add(layer2leftsub);
    layer2left.addGlueArea();

    WYPanel layer2right = new WYPanel();

    WXPanel layer1Mid = new WXPanel();
    layer1Mid.setAlignmentY(layer2right.getAlignmentY());
    layer1Mid.setAlignmentX(layer2right.getAlignmentX());

    WXPanel layer1Low = new WXPanel();
    layer1Low.setAlignmentY(layer2right.getAlignmentY());
    layer1Low.setAlignmentX(layer2right.getAlignmentX());

    layer1Mid.add(m_apr_panel);
    layer1Mid.addGlueArea();
    layer1Mid.add(ditherPanel);
    layer1Mid.addGlueArea();

    layer1Low.add(freq_panel);
    layer1Low.addGlueArea();

    layer2right.add(layer1Mid);
    layer2right.addGlueArea();
    layer2right.add(layer1Low);
    layer2right.addGlueArea();

    layer1.add(layer2left);
    layer1.addGlueArea();
    layer1.add(layer2right);
    layer1.addGlueArea();

    canvasPanel.addGlueArea();

    m_archImpPanel = new archImpPanel();
    m_resourcePanel = new resourcePanel();
    m_sim_panel = new sim_panel();

    // Parameter tabs at index 0 (Parameters), 1 (Implementation) and 2 (Resource Estimate). The
    // change listener below branches on these indices, so reordering the tabs changes which branch
    // runs.
    tpParam = new MyTabbedPane();

    tpParam.setFont(CnxGlobal.STD_ARIAL_PLAIN);
    tpParam.add(layer1, "Parameters");
    tpParam.add(m_archImpPanel, "Implementation");
    tpParam.add(m_resourcePanel, "Resource Estimate");

    // add a listener to the tabbed pane
    tpParam.addChangeListener(new ChangeListener() {

      // Runs on each tab switch. Index 0 recomputes the phase increment. Index 1 shows the
      // subpanel for the stored ARCH and checks the modulation widths against the precisions,
      // resizing or removing the modulation ports. Index 2 relabels the resource rows for the
      // target and shows the stored counts.
      public void stateChanged(ChangeEvent e) {

        String dialog_message = "";
        JTabbedPane jtp = (JTabbedPane) e.getSource();
        String arch_s = getStringPrivate("ARCH", "SMALL_ROM_ARCH");
        String cordic_type_s = getStringPrivate("CORDIC_TYPE", "PARALLEL");

        if (jtp.getSelectedIndex() == 0) {

          // Coming back to Parameters recomputes the increment, because the Implementation tab may
          // have changed settings that setPhiInc reads.
          setPhiInc();

        }
        else if (jtp.getSelectedIndex() == 1) { /*
                                                 * ************* *
                                                 * IMPLEMENTATION TAB
                                                 * **************************
                                                 */

          if (arch_s.equals("TRIG_ARCH")) {

            // Only the multiplier-based architecture shows the multiplier subpanel, and only
            // CORDIC shows the CORDIC one; every other architecture removes both. Container.remove
            // has no effect on a component that is not a child, so these calls can repeat on every
            // visit.
            m_archImpPanel.add(m_archImpPanel.m_trigArchImp);

            m_archImpPanel.remove(m_archImpPanel.m_cordicArchImp);

          }
          else if (arch_s.equals("CORDIC_ARCH")) {

            m_archImpPanel.remove(m_archImpPanel.m_trigArchImp);

            m_archImpPanel.add(m_archImpPanel.m_cordicArchImp);

          }
          else {

            m_archImpPanel.remove(m_archImpPanel.m_trigArchImp);

            m_archImpPanel.remove(m_archImpPanel.m_cordicArchImp);

          }

          // Get the accumulator precision, phase moduation precision and
          // frequency modulation precision and ensure correctness

          int fmod_int = Integer.parseInt((String) m_archImpPanel.m_fmod_combo.getSelectedItem());
          // Both modulation combos must hold integer text, because parseInt throws here otherwise.
          int pmod_int = Integer.parseInt((String) m_archImpPanel.m_pmod_combo.getSelectedItem());

          // The frequency modulation width may not exceed APR. For example, with APR 32 and a
          // width of 36, a dialog is shown (only after initialization), APRF becomes 32,
          // freq_mod_i is declared 32 bits wide and the combo is reset to "32".
          if (m_archImpPanel.m_fmod_box.isSelected()) {

            if (fmod_int <= Integer.parseInt(getStringPrivate("APR", "32"))) {

              setStringPrivate("APRF", Integer.toString(fmod_int));
              setInputBusPort("freq_mod_i", fmod_int);
              setBusConnect("@freq_mod_i", "freq_mod_i", fmod_int);

            }
            else {

              dialog_message = "The frequency modulation input width must be less than or equal to the \n";
              dialog_message += "accumulator precision of " + getStringPrivate("APR", "") + " bits";
              dialog_message += ". Reducing frequency modulation input width";
              if (initCounter >= 10) {
                JFrame m_frame = new JFrame();
                m_frame.setFont(CnxGlobal.STD_ARIAL_PLAIN);
                JOptionPane.showMessageDialog(getRootPane(), dialog_message, dialog_title, JOptionPane.INFORMATION_MESSAGE);
              }

              setStringPrivate("APRF", getStringPrivate("APR", "32"));

              setInputBusPort("freq_mod_i", Integer.parseInt(getStringPrivate("APR", "32")));
              setBusConnect("@freq_mod_i", "freq_mod_i", Integer.parseInt(getStringPrivate("APR", "32")));
              m_archImpPanel.m_fmod_combo.setSelectedItem(getStringPrivate("APR", "32"));

            }

            // WANT_FMOD becomes YES whether the width was accepted or reduced.
            setStringPrivate("WANT_FMOD", "YES");

          }
          else {

            // When unchecked, the port and its connection are removed. Connections are named
            // "from<>to", with the outer side marked by "@".
            setStringPrivate("WANT_FMOD", "NO");
            removePort("freq_mod_i");
            removeConnect("@freq_mod_i<>freq_mod_i");

          }

          if (m_archImpPanel.m_pmod_box.isSelected()) {

            // The phase modulation width must lie between APRI and APR, both inclusive. These
            // reads pass an empty fallback, so they depend on APR and APRI already being stored,
            // which onInitialize does. With APRI 16 and APR 32: a width of 20 is kept, 40 is
            // reduced to 32 and 12 is raised to 16.
            if ((pmod_int >= Integer.parseInt(getStringPrivate("APRI", ""))) &

            (pmod_int <= Integer.parseInt(getStringPrivate("APR", "")))) {

              setStringPrivate("APRP", Integer.toString(pmod_int));
              setInputBusPort("phase_mod_i", pmod_int);
              setBusConnect("@phase_mod_i", "phase_mod_i", pmod_int);

            }
            else if ((pmod_int >= Integer.parseInt(getStringPrivate("APRI", ""))) &
                (pmod_int >= Integer.parseInt(getStringPrivate("APR", "")))) {

              // Reached only when the width is above APR, since a width equal to APR is accepted
              // by the first test.
              dialog_message = "The phase modulation input width must be less than or equal to the \n";

              dialog_message += "accumulator precision of " + getStringPrivate("APR", "") + " bits";

              dialog_message += ". Reducing phase modulation input width";
              if (initCounter >= 10) {
                JOptionPane.showMessageDialog(getRootPane(), dialog_message, dialog_title, JOptionPane.INFORMATION_MESSAGE);
              }

              setStringPrivate("APRP", getStringPrivate("APR", ""));

              setInputBusPort("phase_mod_i", Integer.parseInt(getStringPrivate("APR", "")));
              setBusConnect("@phase_mod_i", "phase_mod_i", Integer.parseInt(getStringPrivate("APR", "")));
              m_archImpPanel.m_pmod_combo.setSelectedItem(getStringPrivate("APR", ""));

            }
            else {

              // Reached when the width is below APRI, so the width is raised to the angular
              // precision.
              dialog_message = "The phase modulation input width must be greater than or equal to the \n";

              dialog_message += "angular precision of " + getStringPrivate("APRI", "") + " bits";

              dialog_message += ". Increasing phase modulation input width";
              if (initCounter >= 10) {
                JOptionPane.showMessageDialog(getRootPane(), dialog_message, dialog_title, JOptionPane.INFORMATION_MESSAGE);
              }

              setStringPrivate("APRP", getStringPrivate("APRI", ""));

              setInputBusPort("phase_mod_i", Integer.parseInt(getStringPrivate("APRI", "")));
              setBusConnect("@phase_mod_i", "phase_mod_i", Integer.parseInt(getStringPrivate("APRI", "")));
              m_archImpPanel.m_pmod_combo.setSelectedItem(getStringPrivate("APRI", ""));

            }

            // WANT_PMOD becomes YES whether the width was kept, reduced or raised.
            setStringPrivate("WANT_PMOD", "YES");

          }
          else {

            setStringPrivate("WANT_PMOD", "NO");
            removePort("phase_mod_i");
            removeConnect("@phase_mod_i<>phase_mod_i");

          }

        }
        else if (jtp.getSelectedIndex() == 2) { /*
                                                 * ************* * RESOURCE
                                                 * ESTIMATES TAB
                                                 * **************************
                                                 */

          if (getStringPrivate("TARGET", "Stratix").equals("CycloneII") |
              getStringPrivate("TARGET", "Stratix").equals("StratixII") |
              getStringPrivate("TARGET", "Stratix").equals("Stratix") |
              getStringPrivate("TARGET", "Stratix").equals("StratixGX") |
              getStringPrivate("TARGET", "Stratix").equals("Cyclone")) {

            // The five target codes tested above get the first memory-block wording, and every
            // other target gets the second.
            m_resourcePanel.m_eab_label.setText("Number of M4Ks");

          }
          else {

            m_resourcePanel.m_eab_label.setText("Number of ESBs");

          }

          if (getStringPrivate("TARGET", "Stratix").equals("StratixII")) {

            // Only one target code uses the alternative logic-cell wording.
            m_resourcePanel.m_lcells_label.setText("Number of ALUTs");

          }
          else {

            m_resourcePanel.m_lcells_label.setText("Number of LEs");

          }

          // A new resourceCalculate is built on every visit to this tab, just before the NUM_
          // values are read back for display. Each count shows "0" when its key is absent.
          m_resourceCalculate = new resourceCalculate();

          m_resourcePanel.m_num_lcells.setText(getStringPrivate("NUM_LCELLS", "0"));
          m_resourcePanel.m_num_eabs.setText(getStringPrivate("NUM_EABS", "0"));
          m_resourcePanel.m_num_mem_bits.setText(getStringPrivate("NUM_MEM_BITS", "0"));
          m_resourcePanel.m_num_dsp.setText(getStringPrivate("NUM_DSP_BLOCKS", "0"));

        }

      }
    });

    // Parameters is the tab shown first.
    tpParam.setSelectedIndex(0);
    tpParam.createToolTip();
    canvasPanel.add(tpParam);
    canvasPanel.add(tp);
    topPanel.add(canvasPanel);
    add(topPanel);

    // set default selected values...
    String ph_acc_combo = getStringPrivate("APR", "32");
    String sc_gen_combo = getStringPrivate("APRI", "16");
    String mpr_combo = getStringPrivate("MPR", "18");
    String dpri_combo = getStringPrivate("DPRI", "5");

    // These selections happen before any action listener is attached, so they only set the
    // widgets. Nothing is stored or recalculated here.
    m_ph_acc_combo.setSelectedItem(ph_acc_combo);
    m_sc_gen_combo.setSelectedItem(sc_gen_combo);
    m_mpr_combo.setSelectedItem(mpr_combo);
    // The slider's change listener is already attached at this point, so this setValue runs
    // stateChanged. DPRI is stored only if initCounter has reached 10.
    ditherSlider.setValue((Integer.parseInt(dpri_combo)));

    m_freq_out_combo.setSelectedItem(getStringPrivate("FREQ_VALUE", "1"));
    m_freq_unit_combo.setSelectedItem(getStringPrivate("FREQ_UNIT", "MHz"));
    m_fsamp_combo.setSelectedItem(getStringPrivate("FSAMP_VALUE", "10"));
    m_fsamp_unit_combo.setSelectedItem(getStringPrivate("FSAMP_UNIT", "MHz"));

    // Listeners are attached last, so that from here on every user selection reaches
    // actionPerformed.
    m_mpr_combo.addActionListener(this);
    m_ph_acc_combo.addActionListener(this);
    m_sc_gen_combo.addActionListener(this);
    m_fsamp_combo.addActionListener(this);
    m_fsamp_unit_combo.addActionListener(this);
    m_freq_out_combo.addActionListener(this);
    m_freq_unit_combo.addActionListener(this);

    smallROMButton.addActionListener(this);
    largeROMButton.addActionListener(this);
    cordicButton.addActionListener(this);
    trigButton.addActionListener(this);
    ditherCheckBox.addActionListener(this);

  } // end of plotpanel constructor

  public void mouseMoved(MouseEvent evt) {
  }

  /**
   * Handles every combo, radio button and check box event by branching on the action command. A
   * branch that rejects non-integer text returns early, so ports and calculations stay untouched.
   * Every other path runs updatePorts. Once initCounter reaches 8 it also recomputes the phase
   * increment, regenerates the wave and FFT, and refreshes the page.
   */
  public void actionPerformed(ActionEvent e) {

    // The refresh before handling runs only once initCounter reaches 9, one step later than the
    // recalculation at the end of the method.
    if (initCounter >= 9) {

      this.updatePageDisplay();

    }

    String want_dual_sincos_s = getStringPrivate("DUAL_NOT_SGL_OP", "WANT_SIN_AND_COS");
    String arch_s = getStringPrivate("ARCH", "SMALL_ROM_ARCH");

    String actionCommand = e.getActionCommand();
    String dpri_s = Integer.toString(ditherSlider.getValue());

    String dialog_message = "";
    String phii_s = "";
    String mpr_s = getStringPrivate("MPR", "18");
    String apr_s = getStringPrivate("APR", "32");
    String apri_s = getStringPrivate("APRI", "16");
    int i = 0;

    int mpr_i = Integer.parseInt(mpr_s);
    int apr_i = Integer.parseInt(apr_s);
    int apri_i = Integer.parseInt(apri_s);
    int phii_i;
    // Str2Int removes commas first, so a stored "1,000" reads as 1000. Any other non-digit text
    // throws.
    int fsamp_int = Str2Int(getStringPrivate("FSAMP_VALUE", "100")), freq_out_int = Str2Int(getStringPrivate("FREQ_VALUE", "1"));
    double fsamp_mult;
    double ck_mult, freq_mult;

    fsamp_mult = Double.parseDouble(getStringPrivate("FSAMP_MULT", "1e6"));
    freq_mult = Double.parseDouble(getStringPrivate("FREQ_MULT", "1e6"));
    // For example, FSAMP_VALUE "100" with FSAMP_MULT "1e6" gives a clockFreq of 1.0e8 Hz.
    clockFreq = fsamp_int * fsamp_mult;
    outputFreq = freq_out_int * freq_mult;

    int afo_i = 0;
    phii_i = 0;
    ck_mult = 1.0;
    double ck_value = Double.parseDouble(getStringPrivate("CK_VALUE", "10"));

    double ck_d = 0.0;
    double dfo_d = 0.0;
    double afo_d = 0.0;
    double fep_d = 0.0;
    double phii_d = 0.0;

    if (actionCommand.equals("ACCUM_PREC")) {

      String ph_acc_combo = (String) m_ph_acc_combo.getSelectedItem();
      try {
        Integer.parseInt(ph_acc_combo);
      }
      catch (NumberFormatException eee) {
        // Text that is not an integer puts back the stored value, and nothing changes.
        m_ph_acc_combo.setSelectedItem(apr_s);
        return;
      }

      // The accumulator must be wider than the angular precision, so equal values are also
      // rejected. With APRI 16, a typed 12 or 16 shows a dialog, selects "17" and stores APR as
      // 17. This dialog is not gated by initCounter.
      if (Integer.parseInt(ph_acc_combo) <= apri_i) {

        dialog_message = "The phase accumulator precision must be greater\n";
        dialog_message += " than the specified angular precision of " + getStringPrivate("APRI", "16") + " bits\n";

        JOptionPane.showMessageDialog(getRootPane(), dialog_message, dialog_title, JOptionPane.INFORMATION_MESSAGE);

        m_ph_acc_combo.setSelectedItem(Integer.toString(apri_i + 1));

        setStringPrivate("APR", Integer.toString(Integer.parseInt(getStringPrivate("APRI", "16")) + 1));

      }
      else {

        setStringPrivate("APR", ph_acc_combo);

      }
      // The increment scales with 2^APR, so any APR change must recompute it.
      setPhiInc();

    }
    else if (actionCommand.equals("ADDR_PREC")) {

      String sc_gen_combo = (String) m_sc_gen_combo.getSelectedItem();
      try {
        Integer.parseInt(sc_gen_combo);
      }
      catch (NumberFormatException eee) {
        // Text that is not an integer puts back the stored value, and nothing changes.
        m_sc_gen_combo.setSelectedItem(apri_s);
        return;
      }

      int sc_gen_combo_i = (Integer.parseInt(sc_gen_combo));

      // The angular precision must stay below APR, and this check comes before the ROM cap. With
      // APR 20 under a ROM architecture, a typed 30 becomes 19, not 24.
      if (sc_gen_combo_i >= (Integer.parseInt(getStringPrivate("APR", "32")))) {

        dialog_message = "Angular precision must be less than the specified accumulator precision of " + getStringPrivate("APR", "32") + " bits\n";

        JOptionPane.showMessageDialog(getRootPane(), dialog_message, dialog_title, JOptionPane.INFORMATION_MESSAGE);

        m_sc_gen_combo.setSelectedItem(Integer.toString((Integer.parseInt(getStringPrivate("APR", "32"))) - 1));

        setStringPrivate("APRI", Integer.toString((Integer.parseInt(getStringPrivate("APR", "32"))) - 1));

      }
      else if ((arch_s.equals("SMALL_ROM_ARCH") | arch_s.equals("LARGE_ROM_ARCH")) & (sc_gen_combo_i > 24)) {

        // The typed value is stored briefly, then replaced by 24 after the warning. Both ROM
        // architectures cap APRI at 24.
        setStringPrivate("APRI", sc_gen_combo);

        dialog_message = "Angular precision is very large for this generation algorithm. Altera recommends you either reduce\n";

        dialog_message += "the angular precision or select an alternative generation algorithm. \n";

        JOptionPane.showMessageDialog(getRootPane(), dialog_message, dialog_title, JOptionPane.WARNING_MESSAGE);

        m_sc_gen_combo.setSelectedItem("24");

        setStringPrivate("APRI", "24");

      }
      else {

        setStringPrivate("APRI", sc_gen_combo);

      }

    }
    else if (actionCommand.equals("MPR_PREC")) {

      String mpr_combo = (String) m_mpr_combo.getSelectedItem();
      try {
        Integer.parseInt(mpr_combo);
      }
      catch (NumberFormatException eee) {
        // Text that is not an integer puts back the stored value, and nothing changes.
        m_mpr_combo.setSelectedItem(mpr_s);
        return;
      }

      // MPR is stored once it parses. updatePorts, run at the end of this method, then resizes
      // fsin_o and fcos_o to the new width.
      setStringPrivate("MPR", mpr_combo);

      i = 0;

    }
    else if (actionCommand.equals("SMALL_ROM")) {

      // Switching to a ROM architecture applies the same cap of 24, using the combo's current
      // text. For example, an angular precision of 28 drops to 24 with a warning.
      setStringPrivate("ARCH", "SMALL_ROM_ARCH");

      String sc_gen_combo_s = (String) m_sc_gen_combo.getSelectedItem();

      int sc_gen_combo_i = (Integer.parseInt(sc_gen_combo_s));

      if (sc_gen_combo_i > 24) {

        dialog_message = "Angular precision is very large for this generation algorithm. Altera recommends you either reduce\n";

        dialog_message += "the angular precision or select an alternative generation algorithm. \n";

        JOptionPane.showMessageDialog(getRootPane(), dialog_message, dialog_title, JOptionPane.WARNING_MESSAGE);

        m_sc_gen_combo.setSelectedItem("24");

        setStringPrivate("APRI", "24");

      }

    }
    else if (actionCommand.equals("LARGE_ROM")) {

      setStringPrivate("ARCH", "LARGE_ROM_ARCH");

      String sc_gen_combo_s = (String) m_sc_gen_combo.getSelectedItem();

      int sc_gen_combo_i = (Integer.parseInt(sc_gen_combo_s));

      if (sc_gen_combo_i > 24) {

        dialog_message = "Angular precision is very large for this generation algorithm. Altera recommends you either reduce\n";

        dialog_message += "the angular precision or select an alternative generation algorithm. \n";

        JOptionPane.showMessageDialog(getRootPane(), dialog_message, dialog_title, JOptionPane.WARNING_MESSAGE);

        m_sc_gen_combo.setSelectedItem("24");

        setStringPrivate("APRI", "24");

      }

    }
    else if (actionCommand.equals("CORDIC")) {

      // CORDIC and multiplier-based choices only store ARCH and apply no angular precision cap.
      setStringPrivate("ARCH", "CORDIC_ARCH");

    }
    else if (actionCommand.equals("TRIG")) {

      setStringPrivate("ARCH", "TRIG_ARCH");

    }
    else if (actionCommand.equals("FSAMP_VALUE")) {

      String fsamp_combo = (String) m_fsamp_combo.getSelectedItem();

      int fsamp_i = 0;

      try {

        // Text that is not a plain integer (including commas) is rejected, and the combo is reset
        // to index 99, which is stored. Items start at "1", so index 99 is "100".
        fsamp_i = Integer.parseInt(fsamp_combo);
        setStringPrivate("FSAMP_VALUE", Integer.toString(fsamp_i));

      }
      catch (Exception eee) {

        dialog_message = "The input clock rate must be specified as an integer between 1 and 2147483648\n";
        dialog_message += "Use the frequency units selector to scale this value appropriately.\n";
        // The dialog appears only after initialization, but the reset to index 99 ("100") happens
        // at any stage.
        if (initCounter >= 10) {
          JOptionPane.showMessageDialog(super.getRootPane(), dialog_message, dialog_title, JOptionPane.INFORMATION_MESSAGE);
        }
        m_fsamp_combo.setSelectedIndex(99);
        setStringPrivate("FSAMP_VALUE", (String) m_fsamp_combo.getSelectedItem());

      }

    }
    else if (actionCommand.equals("FSAMP_UNIT")) {

      String fsamp_unit_combo = (String) m_fsamp_unit_combo.getSelectedItem();

      // The unit name and its multiplier string are stored together. The calculations at the end
      // of this method read the multiplier back from FSAMP_MULT, so the stored string is what
      // takes effect.
      setStringPrivate("FSAMP_UNIT", fsamp_unit_combo);

      if (fsamp_unit_combo.equals("MHz")) {

        fsamp_mult = Math.pow(1.0, 6.0);
        setStringPrivate("FSAMP_MULT", "1e6");

      }
      else if (fsamp_unit_combo.equals("kHz")) {

        fsamp_mult = Math.pow(1.0, 3.0);
        setStringPrivate("FSAMP_MULT", "1e3");

      }
      else if (fsamp_unit_combo.equals("Hz")) {

        fsamp_mult = Math.pow(1.0, 0.0);
        setStringPrivate("FSAMP_MULT", "1");

      }
      else {

        fsamp_mult = Math.pow(1.0, -3.0);
        setStringPrivate("FSAMP_MULT", "1e-3");

      }

    }
    else if (actionCommand.equals("FOUT_UNIT")) {

      String freq_unit_combo = (String) m_freq_unit_combo.getSelectedItem();

      setStringPrivate("FREQ_UNIT", freq_unit_combo);

      // Maps MHz, kHz, Hz and mHz to "1e6", "1e3", "1" and "1e-3". Any other unit text falls
      // through to "1e-6".
      if (freq_unit_combo.equals("MHz")) {

        freq_mult = Math.pow(1.0, 6.0);
        setStringPrivate("FREQ_MULT", "1e6");

      }
      else if (freq_unit_combo.equals("kHz")) {

        setStringPrivate("FREQ_MULT", "1e3");
        freq_mult = Math.pow(1.0, 3.0);

      }
      else if (freq_unit_combo.equals("Hz")) {

        freq_mult = 1.0;
        setStringPrivate("FREQ_MULT", "1");

      }
      else if (freq_unit_combo.equals("mHz")) {

        freq_mult = Math.pow(1.0, -3.0);
        setStringPrivate("FREQ_MULT", "1e-3");

      }
      else {

        freq_mult = Math.pow(1.0, -6.0);
        setStringPrivate("FREQ_MULT", "1e-6");

      }

    }
    else if (actionCommand.equals("FOUT_VALUE")) {

      String freq_out_combo = (String) m_freq_out_combo.getSelectedItem();
      // The raw combo text is stored first. A valid integer then overwrites it in normalised form,
      // and an invalid one resets the selection to index 9, item "10", which is stored.
      setStringPrivate("FREQ_VALUE", freq_out_combo);

      int fout_i = 0;

      try {

        fout_i = Integer.parseInt(freq_out_combo);
        setStringPrivate("FREQ_VALUE", Integer.toString(fout_i));

      }
      catch (Exception eee) {

        dialog_message = "The output frequency value must be specified as an integer in the range 1 to 2147483648\n";
        dialog_message += "Use the frequency units selector to scale this value appropriately.\n";
        if (initCounter >= 10) {
          JOptionPane.showMessageDialog(super.getRootPane(), dialog_message, dialog_title, JOptionPane.INFORMATION_MESSAGE);
        }
        m_freq_out_combo.setSelectedIndex(9);
        setStringPrivate("FREQ_VALUE", (String) m_freq_out_combo.getSelectedItem());

      }

    }
    else if (actionCommand.equals("WANT_DITHER")) {

      // The stored DPRI is left as it is, so turning dithering back on restores the earlier level.
      if (ditherCheckBox.isSelected()) {

        ditherSlider.setEnabled(true);
        ditherLabel.setEnabled(true);
        maxLabel.setEnabled(true);
        minLabel.setEnabled(true);
        setStringPrivate("WANT_DITHER", "YES");

      }
      else {

        ditherSlider.setEnabled(false);
        ditherLabel.setEnabled(false);
        maxLabel.setEnabled(false);
        minLabel.setEnabled(false);
        setStringPrivate("WANT_DITHER", "NO");

      }

    }

    // Runs after every handled command, so the port set always matches the stored APR, MPR, output
    // mode, reset option and channel count.
    updatePorts();
    fsamp_int = Str2Int(getStringPrivate("FSAMP_VALUE", "100"));
    freq_out_int = Str2Int(getStringPrivate("FREQ_VALUE", "1"));
    fsamp_mult = Double.parseDouble(getStringPrivate("FSAMP_MULT", "1e6"));
    freq_mult = Double.parseDouble(getStringPrivate("FREQ_MULT", "1e6"));

    // Recalculation starts at initCounter 8, one step before setPhiInc's warnings (9) and two
    // before the input dialogs (10). When onInitialize restores the output unit with the counter
    // at 8, values are recomputed with no dialog at all.
    if (initCounter >= 8) {

      setPhiInc();
      // The wave is generated before the FFT is calculated, the same order the slider listener
      // uses.
      m_TimeFreqAnalysis.generateWave();
      m_TimeFreqAnalysis.calculateFft();
      this.updatePageDisplay();

    }

  }

  /**
   * Converts a stored target code written without spaces into its spaced display form. Only the
   * seven codes listed are changed; any other string is returned as it is. A null argument throws
   * NullPointerException at the first equals call.
   */
  public String devComboLUT(String inStr) {

    String aStr = "";

    if (inStr.equals("APEX20KE")) {

      aStr = "APEX 20KE";

    }
    else if (inStr.equals("APEX20KC")) {

      aStr = "APEX 20KC";

    }
    else if (inStr.equals("FLEX10KE")) {

      aStr = "FLEX 10KE";

    }
    else if (inStr.equals("ACEX1K")) {

      aStr = "ACEX 1K";

    }
    else if (inStr.equals("APEXII")) {

      aStr = "APEX II";

    }
    else if (inStr.equals("StratixGX")) {

      aStr = "Stratix GX";

    }
    else if (inStr.equals("StratixII")) {

      aStr = "Stratix II";

    }
    else {

      aStr = inStr;

    }

    return aStr;

  }

  /**
   * Reverse of devComboLUT: the seven spaced display names become their stored codes, and any
   * other string is returned unchanged. A round trip through both methods therefore gives back the
   * original code.
   */
  public String devCnxLUT(String inStr) {

    String aStr = "";

    if (inStr.equals("Stratix II")) {

      aStr = "StratixII";

    }
    else if (inStr.equals("Stratix GX")) {

      aStr = "StratixGX";

    }
    else if (inStr.equals("APEX 20KE")) {

      aStr = "APEX20KE";

    }
    else if (inStr.equals("APEX 20KC")) {

      aStr = "APEX20KC";

    }
    else if (inStr.equals("FLEX 10KE")) {

      aStr = "FLEX10KE";

    }
    else if (inStr.equals("ACEX 1K")) {

      aStr = "ACEX1K";

    }
    else if (inStr.equals("APEX II")) {

      aStr = "APEXII";

    }
    else {

      aStr = inStr;

    }

    return aStr;

  }

  /**
   * Declares the data ports from stored parameters. phi_inc_i is APR bits wide, and fsin_o and
   * fcos_o are MPR bits wide. fcos_o exists only while DUAL_NOT_SGL_OP is WANT_SIN_AND_COS.
   * reset_acc and data_ready_ch exist only while ACCUM_SCLR is "1", each one bit per channel. For
   * example, with NUMCH 4 both are 4 bits wide.
   */
  private void updatePorts() {

    String numch_s = getStringPrivate("NUMCH", "1");
    String mpr_str = getStringPrivate("MPR", "18");
    String apr_str = getStringPrivate("APR", "32");
    String portName = "";
    int numch = Integer.parseInt(numch_s);
    int mpr_int = Integer.parseInt(mpr_str);
    int apr_int = Integer.parseInt(apr_str);
    int k = 0;

    // Each port is declared together with its connection, so that the two stay in step.
    setInputBusPort("phi_inc_i", (Integer.parseInt(getStringPrivate("APR", "32"))));
    setBusConnect("@phi_inc_i", "phi_inc_i", (Integer.parseInt(getStringPrivate("APR", "32"))));
    setOutputBusPort("fsin_o", mpr_int);
    setBusConnect("fsin_o", "@fsin_o", mpr_int);
    if (getStringPrivate("DUAL_NOT_SGL_OP", "WANT_SIN_AND_COS").equals("WANT_SIN_AND_COS")) {

      setOutputBusPort("fcos_o", mpr_int);
      setBusConnect("fcos_o", "@fcos_o", mpr_int);

    }
    else {

      // Single output mode removes both the cosine port and its connection.
      removePort("fcos_o");
      removeConnect("fcos_o<>@fcos_o");

    }

    if (getStringPrivate("ACCUM_SCLR", "0").equals("1")) {
      // option to reset accumulator
      setInputBusPort("reset_acc", numch);
      setBusConnect("@reset_acc", "reset_acc", numch);
      setOutputBusPort("data_ready_ch", numch);
      setBusConnect("data_ready_ch", "@data_ready_ch", numch);

    }
    else {

      removePort("reset_acc");
      removeConnect("@reset_acc<>reset_acc");
      removePort("data_ready_ch");
      removeConnect("data_ready_ch<>@data_ready_ch");

    }

  }

  /**
   * Restores the page from stored parameters. It fills in missing keys, restores each widget while
   * stepping initCounter, declares the fixed clock, reset, clock-enable and data_ready ports,
   * restores the Implementation controls and modulation ports, and updates the ports. It then sets
   * the timed_out port and simulation options, and finally sets initCounter to 10 and recomputes.
   * It always returns true.
   */
  public boolean onInitialize() {

    int i = 0;

    // Writing each value back under its own key stores the fallback when the key is missing. Later
    // reads with a different fallback, such as the resource tab's TARGET read, then see the same
    // value.
    setStringPrivate("ARCH", getStringPrivate("ARCH", "SMALL_ROM_ARCH"));
    setStringPrivate("TARGET", getStringPrivate("TARGET", "StratixII"));
    // Prints the stored target to standard output.
    System.out.print("Target upon init " + getStringPrivate("TARGET", "StratixII") + "\n");
    setStringPrivate("WANT_DITHER", getStringPrivate("WANT_DITHER", "NO"));
    setStringPrivate("WANT_FMOD", getStringPrivate("WANT_FMOD", "NO"));
    setStringPrivate("APR", getStringPrivate("APR", "32"));
    setStringPrivate("APRI", getStringPrivate("APRI", "16"));
    setStringPrivate("APRP", getStringPrivate("APRP", "16"));
    setStringPrivate("APRF", getStringPrivate("APRF", "32"));
    setStringPrivate("MPR", getStringPrivate("MPR", "18"));
    setStringPrivate("CK_VALUE", getStringPrivate("CK_VALUE", "10"));
    setStringPrivate("CK_UNIT", getStringPrivate("CK_UNIT", "ns"));
    setStringPrivate("CK_MULT", getStringPrivate("CK_MULT", "e-9"));
    setStringPrivate("FSAMP_VALUE", getStringPrivate("FSAMP_VALUE", "100"));
    setStringPrivate("FSAMP_UNIT", getStringPrivate("FSAMP_UNIT", "MHz"));
    setStringPrivate("FSAMP_MULT", getStringPrivate("FSAMP_MULT", "1e6"));
    setStringPrivate("FREQ_VALUE", getStringPrivate("FREQ_VALUE", "1"));
    setStringPrivate("FREQ_UNIT", getStringPrivate("FREQ_UNIT", "MHz"));
    setStringPrivate("FREQ_MULT", getStringPrivate("FREQ_MULT", "1e6"));

    setStringPrivate("PHI_INC", getStringPrivate("PHI_INC", "42949673"));
    setStringPrivate("THROUGHPUT", getStringPrivate("THROUGHPUT", "1"));
    setStringPrivate("NUMCH", getStringPrivate("NUMCH", "1"));

    // Resets the counter so that the listener calls caused by the restores below skip the dialogs
    // and recalculation.
    initCounter = 0;

    // Each restore is followed by an increment, so the resulting actionPerformed calls see
    // counters 0, 1, 2 and so on. APR is restored before APRI, and each branch checks against the
    // other's stored value.
    m_mpr_combo.setSelectedItem(getStringPrivate("MPR", "18"));
    initCounter++;
    m_ph_acc_combo.setSelectedItem(getStringPrivate("APR", "32"));
    initCounter++;
    m_sc_gen_combo.setSelectedItem(getStringPrivate("APRI", "16"));
    initCounter++;

    if (getStringPrivate("WANT_DITHER", "").equals("YES")) {

      ditherCheckBox.setSelected(true);
      ditherSlider.setEnabled(true);
      ditherLabel.setEnabled(true);
      maxLabel.setEnabled(true);
      minLabel.setEnabled(true);

    }
    else {

      ditherCheckBox.setSelected(false);
      ditherSlider.setEnabled(false);
      ditherLabel.setEnabled(false);
      maxLabel.setEnabled(false);
      minLabel.setEnabled(false);

    }
    // The slider listener runs here with initCounter at 3, so DPRI is not rewritten.
    ditherSlider.setValue((Integer.parseInt(getStringPrivate("DPRI", "5"))));
    initCounter++;

    // Any ARCH value other than the two ROM types and CORDIC selects the multiplier-based button.
    if (getStringPrivate("ARCH", "SMALL_ROM_ARCH").equals("SMALL_ROM_ARCH")) {

      smallROMButton.setSelected(true);

    }
    else if (getStringPrivate("ARCH", "SMALL_ROM_ARCH").equals("LARGE_ROM_ARCH")) {

      largeROMButton.setSelected(true);

    }
    else if (getStringPrivate("ARCH", "SMALL_ROM_ARCH").equals("CORDIC_ARCH")) {

      cordicButton.setSelected(true);

    }
    else {

      trigButton.setSelected(true);

    }
    initCounter++;

    // Clock, reset and clock-enable inputs and the data_ready output are declared on every
    // initialization, whatever the settings.
    setInputWirePort("clk");
    setInputWirePort("reset");
    setInputWirePort("clken");
    setWireConnect("@clk", "clk");
    setWireConnect("@reset", "reset");
    setWireConnect("@clken", "clken");
    setOutputWirePort("data_ready");
    setWireConnect("data_ready", "@data_ready");
    i = Integer.parseInt(getStringPrivate("MPR", "18"));
    m_fsamp_combo.setSelectedItem(getStringPrivate("FSAMP_VALUE", "100"));
    initCounter++;
    m_fsamp_unit_combo.setSelectedItem(getStringPrivate("FSAMP_UNIT", "MHz"));
    initCounter++;
    m_freq_out_combo.setSelectedItem(getStringPrivate("FREQ_VALUE", "1"));
    initCounter++;
    m_freq_unit_combo.setSelectedItem(getStringPrivate("FREQ_UNIT", "MHZ"));
    initCounter++;

    // Shows the stored increment before setPhiInc recomputes it at the end of this method.
    m_phi_inc_field.setText(getStringPrivate("PHI_INC", "42949673"));
    // These empty fallbacks are never used, because the keys were written with defaults at the top
    // of this method.
    clockFreq = Str2Int(getStringPrivate("FSAMP_VALUE", "")) * Double.parseDouble(getStringPrivate("FSAMP_MULT", ""));
    outputFreq = Str2Int(getStringPrivate("FREQ_VALUE", "")) * Double.parseDouble(getStringPrivate("FREQ_MULT", ""));
    // The results are discarded. These calls only throw NumberFormatException, which ends
    // initialization here, when a stored precision is not an integer.
    Integer.parseInt(getStringPrivate("APR", "32"));
    Integer.parseInt(getStringPrivate("APRI", "16"));
    Integer.parseInt(getStringPrivate("APRP", "16"));
    Integer.parseInt(getStringPrivate("APRF", "32"));
    setStringPrivate("WANT_PMOD", getStringPrivate("WANT_PMOD", "NO"));
    setStringPrivate("WANT_FMOD", getStringPrivate("WANT_FMOD", "NO"));
    setStringPrivate("DUAL_NOT_SGL_OP", getStringPrivate("DUAL_NOT_SGL_OP", "WANT_SIN_AND_COS"));

    // Pipeline depths are restored before the modulation checkboxes decide whether the pipeline
    // combos are enabled.
    m_archImpPanel.m_fpipe_combo.setSelectedItem(getStringPrivate("FMOD_PIPELINE", "1"));
    m_archImpPanel.m_ppipe_combo.setSelectedItem(getStringPrivate("PMOD_PIPELINE", "1"));
    // With phase modulation on, its box, width combo, labels and pipeline combo are enabled, and
    // phase_mod_i is declared APRP bits wide. With it off, they are disabled and the port is
    // removed.
    if (getStringPrivate("WANT_PMOD", "NO").equals("YES")) {

      m_archImpPanel.m_pmod_box.setSelected(true);
      m_archImpPanel.m_pmod_combo.setEnabled(true);
      m_archImpPanel.l_pmod_bits_label.setEnabled(true);
      m_archImpPanel.r_pmod_lat_label.setEnabled(true);
      m_archImpPanel.m_ppipe_combo.setEnabled(true);
      setStringPrivate("APRP", getStringPrivate("APRP", "16"));
      // The shown phase modulation input width is never below the angular
      // precision

      if (Integer.parseInt(getStringPrivate("APRP", "16")) < Integer.parseInt(getStringPrivate("APRI", "16"))) {

        m_archImpPanel.m_pmod_combo.setSelectedItem(getStringPrivate("APRI", "16"));

      }
      else {

        m_archImpPanel.m_pmod_combo.setSelectedItem(getStringPrivate("APRP", "16"));

      }
      setInputBusPort("phase_mod_i", Integer.parseInt(getStringPrivate("APRP", "16")));
      setBusConnect("@phase_mod_i", "phase_mod_i", Integer.parseInt(getStringPrivate("APRP", "16")));

    }
    else {

      m_archImpPanel.m_pmod_box.setSelected(false);
      m_archImpPanel.m_pmod_combo.setEnabled(false);
      m_archImpPanel.l_pmod_bits_label.setEnabled(false);
      m_archImpPanel.r_pmod_lat_label.setEnabled(false);
      m_archImpPanel.m_ppipe_combo.setEnabled(false);

      removePort("phase_mod_i");
      removeConnect("@phase_mod_i<>phase_mod_i");

    }
    // Frequency modulation follows the same pattern, with freq_mod_i declared APRF bits wide. No
    // check against APR happens here; that check runs when the Implementation tab is visited.
    if (getStringPrivate("WANT_FMOD", "NO").equals("YES")) {

      m_archImpPanel.m_fmod_box.setSelected(true);
      m_archImpPanel.m_fmod_combo.setEnabled(true);
      m_archImpPanel.l_fmod_bits_label.setEnabled(true);
      m_archImpPanel.r_fmod_lat_label.setEnabled(true);
      m_archImpPanel.m_fpipe_combo.setEnabled(true);
      // Default freguency moduation input width is same as accumulator width
      setStringPrivate("APRF", getStringPrivate("APRF", "32"));
      m_archImpPanel.m_fmod_combo.setSelectedItem(getStringPrivate("APRF", "32"));
      setInputBusPort("freq_mod_i", Integer.parseInt(getStringPrivate("APRF", "32")));
      setBusConnect("@freq_mod_i", "freq_mod_i", Integer.parseInt(getStringPrivate("APRF", "32")));

    }
    else {

      m_archImpPanel.m_fmod_box.setSelected(false);
      m_archImpPanel.m_fmod_combo.setEnabled(false);
      m_archImpPanel.l_fmod_bits_label.setEnabled(false);
      m_archImpPanel.r_fmod_lat_label.setEnabled(false);
      m_archImpPanel.m_fpipe_combo.setEnabled(false);

      removePort("freq_mod_i");
      removeConnect("@freq_mod_i<>freq_mod_i");

    }
    // The target combo shows the display form of the stored target code.
    m_archImpPanel.targetCombo.setSelectedItem(m_archImpPanel.devComboLUT(getStringPrivate("TARGET", "StratixII")));

    // Multiplier selection UI
    setStringPrivate("MULT_TYPE", getStringPrivate("MULT_TYPE", "LCELLS"));
    String device_s = getStringPrivate("TARGET", "StratixII");
    // For the four target codes listed, the dedicated multiplier box is enabled and the stored
    // MULT_TYPE picks between it and logic cells. For every other target, the box is disabled and
    // logic cells are forced.
    if (device_s.equals("CycloneII") | device_s.equals("StratixII") | device_s.equals("Stratix") | device_s.equals("StratixGX")) {

      m_archImpPanel.m_trigArchImp.dspBlockBox.setEnabled(true);
      if (getStringPrivate("MULT_TYPE").equals("DEDICATED")) {

        m_archImpPanel.m_trigArchImp.lcellBox.setSelected(false);
        m_archImpPanel.m_trigArchImp.dspBlockBox.setSelected(true);

      }
      else {

        m_archImpPanel.m_trigArchImp.lcellBox.setSelected(true);
        m_archImpPanel.m_trigArchImp.dspBlockBox.setSelected(false);

      }
    }
    else {

      m_archImpPanel.m_trigArchImp.dspBlockBox.setEnabled(false);
      m_archImpPanel.m_trigArchImp.dspBlockBox.setSelected(false);
      m_archImpPanel.m_trigArchImp.lcellBox.setSelected(true);

    }

    // The throughput item reflects THROUGHPUT, which setPhiInc reads to choose the
    // multiplier-based formula.
    m_archImpPanel.m_trigArchImp.optimizeCombo.setSelectedItem(getStringPrivate("THROUGHPUT", "1"));

    // CORDIC implementation UI
    setStringPrivate("CORDIC_TYPE", getStringPrivate("CORDIC_TYPE", "PARALLEL"));
    setStringPrivate("CORDIC_PIPE", getStringPrivate("CORDIC_PIPE", "2"));
    // Serial CORDIC disables the pipeline label and combo, and parallel enables them. The two type
    // boxes are set as opposites.
    if (getStringPrivate("CORDIC_TYPE", "PARALLEL").equals("SERIAL")) {

      m_archImpPanel.m_cordicArchImp.serialBox.setSelected(true);
      m_archImpPanel.m_cordicArchImp.corPipeLabel.setEnabled(false);
      m_archImpPanel.m_cordicArchImp.corPipeComboBox.setEnabled(false);
      m_archImpPanel.m_cordicArchImp.parallelBox.setSelected(false);

    }
    else {

      m_archImpPanel.m_cordicArchImp.corPipeLabel.setEnabled(true);
      m_archImpPanel.m_cordicArchImp.corPipeComboBox.setEnabled(true);
      m_archImpPanel.m_cordicArchImp.serialBox.setSelected(false);
      m_archImpPanel.m_cordicArchImp.parallelBox.setSelected(true);

    }
    m_archImpPanel.m_cordicArchImp.corPipeComboBox.setSelectedItem(getStringPrivate("CORDIC_PIPE", "2"));

    // Dual output declares fcos_o MPR bits wide. Single output removes it and, for the
    // multiplier-based architecture, sets the throughput combo to "1".
    if (getStringPrivate("DUAL_NOT_SGL_OP", "WANT_SIN_AND_COS").equals("WANT_SIN_AND_COS")) {

      i = Integer.parseInt(getStringPrivate("MPR", "18"));
      m_archImpPanel.dualOutputButton.setSelected(true);
      setOutputBusPort("fcos_o", i);
      setBusConnect("fcos_o", "@fcos_o", i);
      if (getStringPrivate("ARCH", "SMALL_ROM_ARCH").equals("TRIG_ARCH")) {

        m_archImpPanel.m_trigArchImp.optimizeCombo.setSelectedItem(getStringPrivate("THROUGHPUT", "1"));

      }

    }
    else {

      m_archImpPanel.singleOutputButton.setSelected(true);
      removePort("fcos_o");
      removeConnect("fcos_o<>@fcos_o");
      if (getStringPrivate("ARCH", "SMALL_ROM_ARCH").equals("TRIG_ARCH")) {

        m_archImpPanel.m_trigArchImp.optimizeCombo.setSelectedItem("1");

      }

    }
    // Shows the stored channel count. setPhiInc may later force it to "1" and disable the combo.
    m_archImpPanel.numchCombo.setSelectedItem(getStringPrivate("NUMCH", "1"));

    // Adds phi_inc_i and the reset ports, and declares the sine and cosine ports again from the
    // same stored values.
    updatePorts();

    // The timed_out output exists only while the global mode flag in CnxGlobal is set; otherwise
    // it and its connection are removed.
    if (CnxGlobal.isOpenCorePlusMode) {

      setOutputWirePort("timed_out");
      setWireConnect("timed_out", "@timed_out");

    }
    else {

      removePort("timed_out");
      removeConnect("timed_out<>@timed_out");

    }

    // Each simulation output flag defaults to YES, and its button is selected to match.
    setStringPrivate("WANT_VLOG_SIM", getStringPrivate("WANT_VLOG_SIM", "YES"));
    setStringPrivate("WANT_VHDL_SIM", getStringPrivate("WANT_VHDL_SIM", "YES"));
    setStringPrivate("WANT_MATLAB", getStringPrivate("WANT_MATLAB", "YES"));
    setStringPrivate("WANT_VEC", getStringPrivate("WANT_VEC", "YES"));

    if (getStringPrivate("WANT_VLOG_SIM", "YES").equals("YES")) {

      m_sim_panel.m_vlog_button.setSelected(true);

    }
    else {

      m_sim_panel.m_vlog_button.setSelected(false);

    }
    if (getStringPrivate("WANT_VHDL_SIM", "YES").equals("YES")) {

      m_sim_panel.m_vhdl_button.setSelected(true);

    }
    else {

      m_sim_panel.m_vhdl_button.setSelected(false);

    }
    if (getStringPrivate("WANT_MATLAB", "YES").equals("YES")) {

      m_sim_panel.m_matl_button.setSelected(true);

    }
    else {

      m_sim_panel.m_matl_button.setSelected(false);

    }
    if (getStringPrivate("WANT_VEC", "YES").equals("YES")) {

      m_sim_panel.m_vec_button.setSelected(true);

    }
    else {

      m_sim_panel.m_vec_button.setSelected(false);

    }
    // Opens every gate: dialogs, slider storage and warnings all run from here on.
    initCounter = 10;

    // With initCounter at 10, this recomputation can show the too-high or too-low frequency
    // warnings for the restored values.
    setPhiInc();
    this.updatePageDisplay();

    return true;

  }

  /**
   * Removes every comma, then parses the rest as an int. For example, "1,000,000" gives 1000000.
   * Spaces, decimal points, empty text and values beyond the int range still throw
   * NumberFormatException, and a null argument throws NullPointerException.
   */
  public int Str2Int(String aStr) {

    int i;
    String aTemp = "";
    // strip thousands separators before parsing
    for (i = 0; i < aStr.length(); i++) {
      if (!aStr.substring(i, i + 1).equals(",")) {
        aTemp += aStr.substring(i, i + 1);
      }
    }

    return Integer.parseInt(aTemp);
  }

  /**
   * Computes the increment as round(k × fout × 2^APR / fclk) and the highest allowed output as
   * fclk / (2k). k is MPR for serial CORDIC, 2 for the multiplier-based architecture at throughput
   * "2", and 1 otherwise. The result is shown and stored as PHI_INC only when the output is within
   * range and the increment is at least 1. Below initCounter 9 it is stored without any check.
   */
  public void setPhiInc() {

    String arch_s = getStringPrivate("ARCH", "SMALL_ROM_ARCH");
    String cor_type_s = getStringPrivate("CORDIC_TYPE", "PARALLEL");
    String throughput_s = getStringPrivate("THROUGHPUT", "1");
    long phii_i = 0;
    // dfo is the requested output frequency in hertz. For example, FREQ_VALUE "1" with FREQ_MULT
    // "1e6" gives 1e6.
    double dfo = (Str2Int(getStringPrivate("FREQ_VALUE", "1"))) * (Double.parseDouble(getStringPrivate("FREQ_MULT", "1e6")));

    clockFreq = (Str2Int(getStringPrivate("FSAMP_VALUE", "100"))) * (Double.parseDouble(getStringPrivate("FSAMP_MULT", "1e6")));
    outputFreq = (Str2Int(getStringPrivate("FREQ_VALUE", "100"))) * (Double.parseDouble(getStringPrivate("FREQ_MULT", "1e6")));

    int mpr_i = Integer.parseInt(getStringPrivate("MPR", "18"));
    int apr_i = Integer.parseInt(getStringPrivate("APR", "32"));

    if ((arch_s.equals("CORDIC_ARCH")) & (cor_type_s.equals("SERIAL"))) {

      // With serial CORDIC and MPR 18, a 1 MHz output at a 100 MHz clock with APR 32 gives
      // round(18 × 42949672.96) = 773094113, and maxFreq = 1e8 / 36, about 2.78 MHz.
      phii_i = Math.round((mpr_i * dfo * Math.pow(2, apr_i)) / (clockFreq));
      maxFreq = clockFreq / (2.0 * mpr_i);

    }
    else if ((arch_s.equals("TRIG_ARCH")) & (throughput_s.equals("2"))) {

      // At throughput "2", the same 1 MHz output gives round(85899345.92) = 85899346, and the
      // limit is 1e8 / 4 = 25 MHz.
      phii_i = Math.round((2.0 * dfo * Math.pow(2, apr_i)) / (clockFreq));
      maxFreq = clockFreq / 4.0;

    }
    else {

      // For the fallback values, round(1e6 × 4294967296 / 1e8) = round(42949672.96) = 42949673,
      // and maxFreq is 50 MHz.
      phii_i = Math.round((dfo * Math.pow(2, apr_i)) / (clockFreq));
      maxFreq = clockFreq / 2.0;

    }

    setFont(CnxGlobal.STD_ARIAL_PLAIN);
    String dialog_message = "";

    // Too high an output shows a warning and leaves PHI_INC unchanged. For example, 60 MHz against
    // a 50 MHz limit is rejected.
    if ((dfo > maxFreq) & (initCounter >= 9)) {

      dialog_message = "The output frequency you have selected is too great. Either\n";

      dialog_message += "increase the clock frequency by reducing the clock period,\n";

      dialog_message += "or reduce the desired output frequency";

      JOptionPane.showMessageDialog(getRootPane(), dialog_message, dialog_title, JOptionPane.WARNING_MESSAGE);

    }
    else if ((phii_i < 1) & (initCounter >= 9)) {

      dialog_message = "The output frequency you have selected is too small. Either\n";

      dialog_message += "reduce the clock frequency by increasing the clock period,\n";

      dialog_message += "increase the phase accumulator width, or increase the \n";

      dialog_message += "desired output frequency";

      JOptionPane.showMessageDialog(getRootPane(), dialog_message, dialog_title, JOptionPane.WARNING_MESSAGE);

    }
    else {

      // Reached for a valid increment, and also below initCounter 9, when the two warnings are
      // skipped.
      m_phi_inc_field.setText(Long.toString(phii_i));
      setStringPrivate("PHI_INC", Long.toString(phii_i));

    }
    // half-throughput multiplier-based and serial CORDIC allow a single channel only
    if ((arch_s.equals("TRIG_ARCH")) & getStringPrivate("THROUGHPUT", "1").equals("2")
        | (arch_s.equals("CORDIC_ARCH")) & getStringPrivate("CORDIC_TYPE", "PARALLEL").equals("SERIAL")) {

      // The channel count is forced to "1" and locked. In every other mode the combo is enabled
      // again and keeps its current selection.
      m_archImpPanel.numchCombo.setSelectedItem("1");
      m_archImpPanel.numchCombo.setEnabled(false);

    }
    else {

      m_archImpPanel.numchCombo.setEnabled(true);

    }

  }

  /**
   * Base-10 logarithm taken as a ratio of natural logarithms, so log10(1000) is about 3 within
   * floating-point rounding. An input of 0 gives negative infinity, and negative inputs give NaN,
   * as Math.log does.
   */
  public double log10(double q) {

    return Math.log(q) / Math.log(10.0);

  }

}
