/*
 * Turns a clock period and a desired output frequency into a phase increment for an accumulator of
 * APR bits, and shows it in a read-only field. Any change in the period, the frequency or either
 * unit box calls actionPerformed. It reads APR and MPR from the private registry, scales both
 * entries to seconds and hertz, warns when the frequency is out of range, and writes the rounded
 * increment and the entries back to the registry. onInitialize seeds every key it uses with a
 * default, and actionPerformed depends on those defaults for APR and MPR.
 */
package dorsanex;

import JWizard.Main.CSHManager;
import JWizard.Panels.WXPanel;
import JWizard.Panels.WYPanel;
import JWizard.WComponents.WLabel;
import JWizard.WComponents.WNumericComboBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

class tb_calc_panel extends WXPanel
{
    // Panel's private constants
    private static final String title = "Frequency Parameters";

    private static String ck_period_cs = "Clock period";
    private static String freq_out_cs = "Desired output frequency";
    private static String phi_inc_cs = "Phase increment value";

    /**
     * Order matters: the constructor selects index 1 ("ns") of the clock units and index 0 ("MHz")
     * of the frequency units. actionPerformed maps these exact strings to multipliers and sends
     * any other string to its final branch.
     */
    private static String[] ck_unit_cs ={"ps","ns","us","ms","s"};
    private static String[] freq_unit_cs ={"MHz","kHz","Hz","mHz","uHz"};

    /**
     * Action commands given to the four combo boxes; actionPerformed does not look at them and
     * recalculates the same way for every event.
     */
    private static String ck_period_cac = "CK_PERIOD_VALUE";
    private static String freq_out_cac = "FOUT_VALUE";
    private static String ck_unit_cac = "CK_PERIOD_UNITS";
    private static String freq_unit_cac = "FOUT_UNITS";
    private static String calc_ac = "CALC";

    private static final char ck_period_hk = 'c';
    private static final char freq_out_hk = 'd';

    // Panel's member components

    WNumericComboBox m_ck_period_combo;
    WNumericComboBox m_freq_out_combo;
    JTextField m_phi_inc_field;

    JComboBox m_ck_unit_combo;
    JComboBox m_freq_unit_combo;
    JButton m_calc_button;


    ncoPlotPanel m_ncoPlotPanel;

    private static final int xpad = 0;
    private static final int ypad = 0;  

    Color m_phi_inc_field_bg;

    public tb_calc_panel ()
    {
        // Set up the outer panel - with frequency description at top.
        addTitledBorder (title);

       
        m_ncoPlotPanel = new ncoPlotPanel();
        
        // panels for units properties
        WXPanel m_ck_period_panel = new WXPanel ();
        WLabel m_ck_period_label = new WLabel (ck_period_cs);
        m_ck_period_label.setAlignmentX (0.0f);
        m_ck_period_panel.add (m_ck_period_label);
        m_ck_period_panel.addGlueArea();

        // Assign unique description name to clock period
        m_ck_period_combo = new WNumericComboBox (1,100);
        m_ck_period_combo.setEditable (true);
        m_ck_period_combo.setActionCommand (ck_period_cac);
        // A value of 10 with the "ns" unit selected below makes the starting clock 10 ns, that is
        // 100 MHz.
        m_ck_period_combo.setSelectedItem("10");
        CSHManager.registerHelpID (m_ck_period_combo, "CKP");
        m_ck_period_combo.setMinimumSize(new Dimension(50,20));
        m_ck_period_combo.setPreferredSize(new Dimension(50,20));
        m_ck_period_combo.setMaximumSize(new Dimension(50,20));
        m_ck_period_panel.add (m_ck_period_combo);    

        m_ck_unit_combo = new JComboBox (ck_unit_cs);
        m_ck_unit_combo.setActionCommand (ck_unit_cac);
        m_ck_unit_combo.setSelectedIndex (1);
        m_ck_unit_combo.setMinimumSize(new Dimension(50,20));
        m_ck_unit_combo.setPreferredSize(new Dimension(50,20));
        m_ck_unit_combo.setMaximumSize(new Dimension(50,20));
        m_ck_unit_combo.setAlignmentX(1f);
        m_ck_period_panel.add (m_ck_unit_combo);

        // frequency output parameter
        WXPanel m_freq_out_panel = new WXPanel ();
        WLabel m_freq_out_label = new WLabel (freq_out_cs);
        m_freq_out_label.setAlignmentX (0.0f);
        m_freq_out_panel.add (m_freq_out_label);
        m_freq_out_panel.addGlueArea();

        // Assign unique description name to output frequency box
        m_freq_out_combo = new WNumericComboBox (1,101);
        m_freq_out_combo.setEditable (true);
        m_freq_out_combo.setActionCommand (freq_out_cac);
        m_freq_out_combo.setSelectedIndex(0);
        CSHManager.registerHelpID (m_freq_out_combo, "FOUT");
        m_freq_out_combo.setMinimumSize(new Dimension(50,20));
        m_freq_out_combo.setPreferredSize(new Dimension(50,20));
        m_freq_out_combo.setMaximumSize(new Dimension(50,20));
        m_freq_out_panel.add (m_freq_out_combo);

        // Assign unique description name to frequency unit box
        m_freq_unit_combo = new JComboBox (freq_unit_cs);
        m_freq_unit_combo.setActionCommand (freq_unit_cac);
        m_freq_unit_combo.setSelectedIndex (0);
        m_freq_unit_combo.setMinimumSize(new Dimension(50,20));
        m_freq_unit_combo.setPreferredSize(new Dimension(50,20));
        m_freq_unit_combo.setMaximumSize(new Dimension(50,20));
        m_freq_unit_combo.setAlignmentX(1f);
        m_freq_out_panel.add (m_freq_unit_combo);

        WXPanel m_phi_inc_panel = new WXPanel();
        WLabel m_phi_inc_label = new WLabel (phi_inc_cs);
        m_phi_inc_label.setAlignmentX (0.0f);
        m_phi_inc_panel.add (m_phi_inc_label);
        m_phi_inc_panel.addGlueArea();

        // m_phi_inc.
        m_phi_inc_field = new JTextField();
        // Not editable: the increment is only set by the constructor and by actionPerformed.
        m_phi_inc_field.setEditable (false);
        m_phi_inc_field.setMinimumSize(new Dimension(100,20));
        m_phi_inc_field.setPreferredSize(new Dimension(100,20));
        m_phi_inc_field.setMaximumSize(new Dimension(100,20));
        m_phi_inc_field.setHorizontalAlignment(JTextField.RIGHT);
        CSHManager.registerHelpID (m_phi_inc_field,"PHI_INC");
        
        m_phi_inc_panel.add(m_phi_inc_field);
        // PHI_INC is shown from the numeric entry; when absent, both here and onInitialize use
        // 167772, the increment of the default 10 ns clock, 1 MHz output and APR 24.
        m_phi_inc_field.setText(Integer.toString(getNumericPrivate("PHI_INC",167772)));

        m_phi_inc_panel.addRigidArea(xpad);

        // Add components to the form.
        WYPanel tb_calc_panel1 = new WYPanel();
        tb_calc_panel1.add(m_ck_period_panel);
        tb_calc_panel1.addGlueArea();
        tb_calc_panel1.add(m_freq_out_panel);
        tb_calc_panel1.addGlueArea();
        tb_calc_panel1.add(m_phi_inc_panel);
        tb_calc_panel1.addGlueArea();

        add(tb_calc_panel1);

        // Listen for Actions
        m_ck_period_combo.addActionListener (this);
        // Listeners are attached last, so the setSelectedItem and setSelectedIndex calls above
        // cannot trigger a calculation while the panel is half built.
        m_ck_unit_combo.addActionListener (this);
        m_freq_out_combo.addActionListener (this);
        m_freq_unit_combo.addActionListener (this);

    }


    /**
     *  Do the action.
     *  @param e ActionEvent
     */
    public void actionPerformed (ActionEvent e)
    {
        double ck_mult = 0.0;          // Total mult value Clock
        String ck_mult_combo = "";
        int apr_i;
        int mpr_i;
        int ck_period_int;
        int freq_out_int;
        int afo_i = 0;
        int phii_i = 0;
        double ck_freq = 0.0;
        double max_freq  = 0.0;
        double freq_mult = 0.0;
        double ck_d = 0.0;
        double dfo_d = 0.0;
        double afo_d = 0.0;
        double fep_d = 0.0;
        double phii_d=0.0;
        String phii_s = "";
        String mpr_s = "";
        String apr_s = "";
        String ck_period_combo = "";
        String freq_out_combo = "";
        String ck_unit_combo = "";
        String freq_unit_combo = "";
        String cor_not_rom_arch="";
        String dialog_message ="";

        String user_action = e.getActionCommand();
        cor_not_rom_arch  = getStringPrivate("COR_NOT_ROM_ARCH","");

          // Get parameters from private registry
        mpr_s = getStringPrivate("MPR","");
        // APR and MPR are parsed outside the try below, so they must already hold integer strings.
        // With the empty fallback here parseInt throws; onInitialize writes 24 and 8 when they are
        // absent.
        apr_s = getStringPrivate("APR","");
        ck_mult_combo = getStringPrivate ("CK_MULT", "");
        ck_period_combo = (String)m_ck_period_combo.getSelectedItem();
        freq_out_combo = (String)m_freq_out_combo.getSelectedItem();
        ck_unit_combo = (String)m_ck_unit_combo.getSelectedItem ();
        freq_unit_combo = (String)m_freq_unit_combo.getSelectedItem ();

          // Calculate phi_inc
        mpr_i = Integer.parseInt (mpr_s);
        apr_i = Integer.parseInt (apr_s);
        // The combo text must parse as a plain integer; a decimal or empty entry puts back the
        // stored values, and nothing changes.
        try
        {
            ck_period_int = Integer.parseInt (ck_period_combo);
            freq_out_int = Integer.parseInt (freq_out_combo);
        }
        catch (NumberFormatException nfe)
        {
            // Only the two numeric entries are reset; the unit boxes keep their new selection, and
            // nothing is written to the registry.
            m_ck_period_combo.setSelectedItem (getStringPrivate ("CK_VALUE", "10"));
            m_freq_out_combo.setSelectedItem (getStringPrivate ("FREQ_VALUE", "1"));
            return;
        }

          // clock period multiplier (ck_mult)
        if (ck_unit_combo.equals("ps"))
        {
            // Each unit sets both the numeric multiplier and the exponent text stored as CK_MULT.
            // "s" is the only unit without its own test, so it falls through to a multiplier of 1
            // and "e-0".
            ck_mult = Math.pow(10,-12);
            ck_mult_combo = "e-12";
        }
        else if (ck_unit_combo.equals("ns"))
        {
              ck_mult = Math.pow(10,-9);
              ck_mult_combo = "e-9";
        }
        else if (ck_unit_combo.equals("us"))
        {
            ck_mult = Math.pow(10,-6);
            ck_mult_combo = "e-6";
        }
        else if (ck_unit_combo.equals ("ms"))
        {
            ck_mult = Math.pow(10,-3);
            ck_mult_combo = "e-3";
        }
        else
        {
            ck_mult = 1;
            ck_mult_combo = "e-0";
        }

        //  frequency multiplier (freq_mult)
        if (freq_unit_combo.equals ("MHz"))
        {
            // Frequency units scale to hertz; "uHz" is the only choice left for the final branch,
            // which gives 1e-6.
            freq_mult = Math.pow(10,6);
       
        }
        else if ( freq_unit_combo.equals ("kHz"))
        {
            freq_mult = Math.pow(10,3);
           
        }
        else if ( freq_unit_combo.equals ("Hz"))
        {
            freq_mult = 1;
           
        }
        else if ( freq_unit_combo.equals ("mHz"))
        {
            freq_mult = Math.pow(10,-3);
           
        }
        else
        {
            freq_mult = Math.pow(10,-6);
           
        }


    // Calculate phase increment
     
      ck_d =  ck_mult * ck_period_int;
      // With ck_d as the period in seconds, dfo_d is the output in hertz. For example, 10 ns gives
      // a ck_d of 1e-8, a 100 MHz clock and a limit of 50 MHz. A period of 0 makes ck_freq
      // infinite, so the limit test never warns.
      dfo_d = freq_mult * freq_out_int;
      ck_freq = 1.0 / ck_d;
      max_freq = ck_freq / 2.0;

   // output desired frequency is greater than ck_freq/2
      if ( dfo_d > max_freq )  {
          // This is only a warning: after the dialog is closed, the calculation goes on and the
          // out-of-range increment is still shown and stored. With 10 ns, asking for 60 MHz
          // exceeds the 50 MHz limit.
          dialog_message = "The output frequency you have selected is too great. Either\n";
          dialog_message += "increase the clock frequency by reducing the clock period,\n";
          dialog_message += "or reduce the desired output frequency";
          JOptionPane.showMessageDialog(null, dialog_message,"WizWarning", JOptionPane.WARNING_MESSAGE );
       }

    // other requirement is that incremen is at least 1
      phii_d = dfo_d * Math.pow(2,apr_i) *  ck_d;
      if ( phii_d < 1.0 ) {
          dialog_message = "The output frequency you have selected is too small. Either\n";
          dialog_message += "reduce the clock frequency by increasing the clock period,\n";
          dialog_message += "increase the phase accumulator width, or increase the \n";
          dialog_message += "desired output frequency";
          JOptionPane.showMessageDialog(null, dialog_message,"WizWarning", JOptionPane.WARNING_MESSAGE );
       }
      
      // Math.round returns a long and the cast keeps its low 32 bits, so results of 2^31 or more
      // wrap. For example, APR 32 with the output at half the clock rate gives 2^31, which is
      // stored as -2147483648.
      phii_i = (int) Math.round(phii_d);
      afo_d = phii_i/(( Math.pow(2,apr_i) *  ck_d));
      afo_i = (int) Math.round(afo_d);
      fep_d = 100.0 * (afo_d - dfo_d)/dfo_d;
 
      phii_s = "" + Integer.toString(phii_i);
      m_phi_inc_field.setText (phii_s);


    // Save values to registry
      setStringPrivate ("CK_VALUE", ck_period_combo);
      setStringPrivate ("CK_UNIT", ck_unit_combo);
      setStringPrivate ("CK_MULT", ck_mult_combo );
      setStringPrivate ("FREQ_VALUE", freq_out_combo);
      setStringPrivate ("FREQ_UNIT", freq_unit_combo);
      // PHI_INC is stored both as text and as a number; the numeric copy is the one the
      // constructor and onInitialize read back.
      setStringPrivate ("PHI_INC", phii_s);
      setNumericPrivate("PHI_INC", phii_i);
      updatePageDisplay();

      
    }


    /**
     * Each key is written back with its current value, or with its default when absent, so after
     * this call every key the panel reads exists; MPR defaults to 8.
     */
    protected boolean onInitialize()
    {
        
        setStringPrivate("CK_VALUE",getStringPrivate ("CK_VALUE", "10"));
        setStringPrivate("APR",getStringPrivate ("APR", "24"));
        setStringPrivate("MPR",getStringPrivate ("MPR", "8"));
        setStringPrivate("CK_VALUE",getStringPrivate ("CK_VALUE","10"));
        setStringPrivate("CK_UNIT",getStringPrivate ("CK_UNIT", "ns"));
        setStringPrivate("CK_MULT", getStringPrivate ("CK_MULT", "e-9"));
        setStringPrivate("FREQ_VALUE",getStringPrivate ("FREQ_VALUE", "1"));
        setStringPrivate("FREQ_UNIT",getStringPrivate ("FREQ_UNIT", "MHz"));
        setNumericPrivate("PHI_INC", getNumericPrivate( "PHI_INC", 167772));
      return true;
    }


}
