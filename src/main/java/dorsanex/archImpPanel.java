/*
 * Builds a wizard page for the two modulation inputs, the output mode, the target family and the
 * channel count, and keeps a shared string store and a set of bus ports in step with those
 * controls. The constructor lays out the controls and takes their starting selections from stored
 * strings, and only then attaches this panel as their action listener, so those starting
 * selections raise no events. actionPerformed first checks that both width boxes hold integers,
 * then applies the change named by the event's action command to the stored strings and ports, and
 * ends with updatePorts and updatePageDisplay. onInitialize works the other way: it writes stored
 * values, or defaults, back into the store and pushes them into the controls and ports.
 * devComboLUT and devCnxLUT convert family names between their stored form and their combo label.
 */
package dorsanex;

import JWizard.Main.CSHManager;
import JWizard.Panels.WXPanel;
import JWizard.Panels.WYPanel;
import JWizard.Utilities.CnxGlobal;
import JWizard.WComponents.WLabel;
import JWizard.WComponents.WRadioButton;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * The stored-string calls, port and connection calls and layout helpers used throughout are
 * inherited from WYPanel or its ancestors, since none is declared here.
 */
public class  archImpPanel extends  WYPanel 
{
   /**
    * Holds the most recently constructed panel; each new instance overwrites it in its
    * constructor.
    */
   protected static archImpPanel archImpPanel_THIS;
   private static final String mod_title = "Modulation Inputs";    
   private static final int xpad = 5;
   private static final int ypad = 5;

   private static final boolean multiChannelSupport = true;
   
   // Strings for the dialog box warnings
   private static final String dialog_title     = "Altera NCO Compiler 2.2.0";
   
   /**
    * Choices for the channel combo; actionPerformed and updatePorts parse the selected or stored
    * entry as an int, so every entry must stay numeric.
    */
   private static final String[] CHANNELS = new String[] { "1", "2", "4", "8" };
   
   /**
    * As a field initializer this runs after the WYPanel constructor and before the constructor
    * body below.
    */
   String  arch_s   = this.getStringPrivate("ARCH","SMALL_ROM_ARCH");
   
   WXPanel       inputOutputPanel;
   WXPanel       targetTopPanel;
   WXPanel       targetNumchPanel;
   WXPanel       targetPanel;
   WXPanel       numchPanel;
   
   /**
    * The two check boxes switch each modulation input on; the width and pipeline combos and their
    * labels are enabled only while the matching box is ticked, in both actionPerformed and
    * onInitialize.
    */
   JCheckBox     m_fmod_box;
   JCheckBox     m_pmod_box;
   JComboBox     m_fmod_combo;
   JComboBox     m_fpipe_combo;
   JComboBox     m_pmod_combo;
   JComboBox     m_ppipe_combo;
   WLabel        l_fmod_bits_label;
   WLabel        r_fmod_bits_label;
   WLabel        l_pmod_bits_label;
   WLabel        r_pmod_bits_label;
   WLabel        r_pmod_lat_label;
   WLabel        r_fmod_lat_label;
   
   // Radio buttons
   WRadioButton  dualOutputButton;
   WRadioButton  singleOutputButton;

   // Info text fields
   JTextField m_num_lcells;
   JTextField m_num_mem_bits;
   JTextField m_num_eabs;
   JTextField m_num_dsp;
   
   // Combo boxes 
   JComboBox targetCombo;
   JComboBox numchCombo;
   
   resourceCalculate  m_resourceCalculate;
   resourcePanel      m_resourcePanel;
   /**
    * Receives DEVICE events forwarded from actionPerformed, and its optimizeCombo is enabled or
    * reset by the output-mode buttons.
    */
   trigArchImp        m_trigArchImp;
   cordicArchImp      m_cordicArchImp;
   
   /**
    * Each control gets an action command that actionPerformed switches on, and a help id
    * registered with CSHManager.
    */
   public archImpPanel()
   {
      // Set static pointer to this object
      archImpPanel_THIS = this;
      
      m_trigArchImp    = new trigArchImp(); 
      m_cordicArchImp  = new cordicArchImp(); 
      
      int   xval   = xpad;
      int         i = 00;
      //=======================================================
      //     Write the Input Panel
      //=======================================================
      WXPanel   modInputPanel = new WXPanel();
      modInputPanel.setAlignmentY(1.0f);
      //=======================================================
      //     Write the Frequency Modulation panel
      //=======================================================
      WYPanel   f_mod_panel   = new WYPanel();
      f_mod_panel.addTitledBorder("Frequency Modulation");
      f_mod_panel.setAlignmentX(0.0f);
      f_mod_panel.setAlignmentY(1.0f);
      
      WXPanel f_mod_check_panel = new WXPanel();
      f_mod_check_panel.setAlignmentX(1.0f);
      m_fmod_box = new JCheckBox("Frequency Modulation Input");
      m_fmod_box.setFont(CnxGlobal.STD_ARIAL_PLAIN);
      m_fmod_box.setActionCommand("FMOD_IP");
      m_fmod_box.setSelected(false);
      CSHManager.registerHelpID(m_fmod_box,"FMOD_IP");
      f_mod_check_panel.add(m_fmod_box);
      
      WXPanel f_mod_res_panel = new WXPanel();
      f_mod_res_panel.setAlignmentX(1.0f);
      l_fmod_bits_label = new WLabel("Modulator Resolution");
      f_mod_res_panel.add(l_fmod_bits_label);
      f_mod_res_panel.addGlueArea();      
      m_fmod_combo   = new JComboBox();
      // Widths 1 to 32 are listed, but the combo is editable, so typed values outside this list
      // still reach actionPerformed, which range-checks them against APR.
      for (  i = 1; i <= 32; i++)
         {   m_fmod_combo.addItem(Integer.toString(i));  }
      m_fmod_combo.setEditable(true);
      m_fmod_combo.setActionCommand("FMOD_WIDTH");
      CSHManager.registerHelpID(m_fmod_combo,"FMOD_WIDTH");
      // The starting width is APRF, with the APR value (itself falling back to "32") as fallback.
      m_fmod_combo.setSelectedItem(getStringPrivate("APRF",getStringPrivate("APR","32")));
      m_fmod_combo.setMinimumSize(new Dimension(40,20));
      m_fmod_combo.setPreferredSize(new Dimension(40,20));
      m_fmod_combo.setMaximumSize(new Dimension(40,20));
      f_mod_res_panel.add(m_fmod_combo);
      
      WXPanel f_mod_pipe_panel = new WXPanel();
      f_mod_pipe_panel.setAlignmentX(1.0f);
      r_fmod_lat_label = new WLabel("Modulator Pipeline Level");
      f_mod_pipe_panel.add(r_fmod_lat_label);
      f_mod_pipe_panel.addGlueArea();      
      m_fpipe_combo   = new JComboBox();
      // Pipeline levels 1 and 2; the combo is editable and its text is stored without parsing in
      // the FMOD_PIPE branch.
      for (  i = 1; i <= 2; i++)
      {   m_fpipe_combo.addItem(Integer.toString(i));  }
      m_fpipe_combo.setEditable(true);
      m_fpipe_combo.setActionCommand("FMOD_PIPE");
      m_fpipe_combo.setSelectedItem("1");
      CSHManager.registerHelpID(m_fpipe_combo,"FMOD_PIPE");
      m_fpipe_combo.setMinimumSize(new Dimension(40,20));
      m_fpipe_combo.setPreferredSize(new Dimension(40,20));
      m_fpipe_combo.setMaximumSize(new Dimension(40,20));
      f_mod_pipe_panel.add(m_fpipe_combo);         

      f_mod_panel.add( f_mod_check_panel);
      f_mod_panel.add( f_mod_res_panel);
      f_mod_panel.add( f_mod_pipe_panel);
      
      //=======================================================
      //     Write the Phase Modulation panel
      //=======================================================
      WYPanel   p_mod_panel   = new WYPanel();
      p_mod_panel.addTitledBorder("Phase Modulation");
      p_mod_panel.setAlignmentX(0.0f);
      p_mod_panel.setAlignmentY(1.0f);
      
      WXPanel p_mod_check_panel = new WXPanel();
      p_mod_check_panel.setAlignmentX(1.0f);
      m_pmod_box = new JCheckBox("Phase Modulation Input");
      m_pmod_box.setFont(CnxGlobal.STD_ARIAL_PLAIN);
      m_pmod_box.setActionCommand("PMOD_IP");
      CSHManager.registerHelpID(m_pmod_box,"PMOD_IP");
      p_mod_check_panel.add(m_pmod_box);
      p_mod_check_panel.addRigidArea(20);
      
      WXPanel p_mod_res_panel = new WXPanel();
      p_mod_res_panel.setAlignmentX(1.0f);
      l_pmod_bits_label = new WLabel("Modulator Precision");
      p_mod_res_panel.add(l_pmod_bits_label);
      p_mod_res_panel.addGlueArea();      
      m_pmod_combo   = new JComboBox();
      // Phase widths are listed from 4, not 1; as with the frequency box, typed values are checked
      // in actionPerformed, here against both APRI and APR.
      for (  i = 4; i <= 32; i++)
         {   m_pmod_combo.addItem(Integer.toString(i));  }
      m_pmod_combo.setEditable(true);
      m_pmod_combo.setActionCommand("PMOD_WIDTH");
      // The starting phase width is APRP, with the APRI value (itself falling back to "16") as
      // fallback.
      m_pmod_combo.setSelectedItem(getStringPrivate("APRP",getStringPrivate("APRI","16")));
      CSHManager.registerHelpID(m_pmod_combo,"PMOD_WIDTH");
      m_pmod_combo.setMinimumSize(new Dimension(40,20));
      m_pmod_combo.setPreferredSize(new Dimension(40,20));
      m_pmod_combo.setMaximumSize(new Dimension(40,20));
      p_mod_res_panel.add(m_pmod_combo);

      WXPanel p_mod_pipe_panel = new WXPanel();
      p_mod_pipe_panel.setAlignmentX(1.0f);
      r_pmod_lat_label = new WLabel("Modulator Pipeline Level");
      p_mod_pipe_panel.add(r_pmod_lat_label);
      p_mod_pipe_panel.addGlueArea();      
      m_ppipe_combo   = new JComboBox();
      for (  i = 1; i <= 2; i++)
         {   m_ppipe_combo.addItem(Integer.toString(i));  }
      m_ppipe_combo.setEditable(true);
      m_ppipe_combo.setActionCommand("PMOD_PIPE");
      m_ppipe_combo.setSelectedItem("1");
      CSHManager.registerHelpID(m_ppipe_combo,"PMOD_PIPE");
      m_ppipe_combo.setMinimumSize(new Dimension(40,20));
      m_ppipe_combo.setPreferredSize(new Dimension(40,20));
      m_ppipe_combo.setMaximumSize(new Dimension(40,20));
      p_mod_pipe_panel.add(m_ppipe_combo);         
      
      p_mod_panel.add( p_mod_check_panel);
      p_mod_panel.add( p_mod_res_panel);
      p_mod_panel.add( p_mod_pipe_panel);

      //=======================================================
      //     Write the dual-sin-cos-only panel
      //=======================================================
      WYPanel dnsoPanel = new WYPanel();
      dnsoPanel.setAlignmentX( 1.0f);
      dnsoPanel.setAlignmentY( 1.0f);
      dnsoPanel.addTitledBorder("Ouputs");   
      
      WXPanel  dualPanel   = new WXPanel();
      dualPanel.setAlignmentX(1.0f);
      dualOutputButton = new WRadioButton("Dual Output");
      dualOutputButton.setActionCommand("DUAL_OP");
      // Dual output starts selected; with the ButtonGroup below this makes exactly one output
      // button selected from the start.
      dualOutputButton.setSelected(true);
      dualOutputButton.setAlignmentX(1.0f);
      CSHManager.registerHelpID(dualOutputButton,"WANT_SIN_AND_COS");
      dualPanel.add(dualOutputButton);
      dualPanel.addRigidArea(13);
      dnsoPanel.add( dualPanel);
      dnsoPanel.addRigidArea(18);
      
      WXPanel  singlePanel = new WXPanel();
      singleOutputButton = new WRadioButton("Single Output");
      singleOutputButton.setActionCommand("SINGLE_OP");
      CSHManager.registerHelpID(singleOutputButton,"WANT_SIN_ONLY");

      singlePanel.add(singleOutputButton);
      singlePanel.addRigidArea(5);
      singlePanel.setAlignmentX(1.0f);
      dnsoPanel.add(singlePanel);
      
      //=======================================================
      //     Write the target panel
      //=======================================================
      targetPanel  = new WXPanel();
      targetPanel.addTitledBorder("Device Family");
      targetPanel.setAlignmentX( 0.0f);
      
      WLabel targetLabel   = new WLabel("Target");
      targetCombo   = new JComboBox();
      targetCombo.setAlignmentX(1.0f);
      targetCombo.setAlignmentY(0.5f);
      targetCombo.setFont(CnxGlobal.STD_ARIAL_PLAIN);
      targetCombo.addItem("Stratix II");
      targetCombo.addItem("Stratix");
      targetCombo.addItem("Stratix GX");
      targetCombo.addItem("Cyclone II");
      targetCombo.addItem("Cyclone");
      targetCombo.addItem("Mercury");
      targetCombo.addItem("ACEX 1K");
      targetCombo.addItem("APEX II");
      targetCombo.addItem("APEX 20KE");
      targetCombo.addItem("APEX 20KC");
      targetCombo.addItem("FLEX 10KE");
      // The stored TARGET is in the spaceless stored form, so devComboLUT turns it into the
      // matching label first; a non-editable combo given a value not in its list keeps its current
      // selection.
      targetCombo.setSelectedItem(devComboLUT(getStringPrivate("TARGET","StratixII"))); 
      targetCombo.setActionCommand("DEVICE");
      targetCombo.setMinimumSize(new Dimension(85,20));
      targetCombo.setPreferredSize(new Dimension(85,20));
      targetCombo.setMaximumSize(new Dimension(85,20));

      targetPanel.add( targetLabel);
      
      numchPanel  = new WXPanel();
      numchPanel.addTitledBorder("Multi-Channel NCO");
      WLabel numchLabel   = new WLabel("Number of Channels ");
      // Not editable, so only the CHANNELS values can be chosen here.
      numchCombo   = new JComboBox(CHANNELS);
      numchCombo.setAlignmentX(1.0f);
      numchCombo.setAlignmentY(0.5f);
      numchCombo.setFont(CnxGlobal.STD_ARIAL_PLAIN);
      numchCombo.setSelectedItem(getStringPrivate("NUMCH", "1"));
      numchCombo.setActionCommand("NUM_CHANNELS");
      numchCombo.setMinimumSize(new Dimension(40,20));
      numchCombo.setPreferredSize(new Dimension(40,20));
      numchCombo.setMaximumSize(new Dimension(40,20));

      numchPanel.add(numchLabel);
      numchPanel.addRigidArea(153);
      numchPanel.add(numchCombo);

      targetTopPanel = new WXPanel();
      // The rigid area is added after the label and before the combo, so it sits between them.
      targetPanel.addRigidArea(58);
      targetPanel.add(targetCombo);
      targetTopPanel.add(targetPanel);
      targetTopPanel.addGlueArea();
      targetTopPanel.add(numchPanel);
      targetTopPanel.addGlueArea();
      
      
      //=======================================================
      //     Add the panels to the Panel
      //=======================================================
      modInputPanel.add( f_mod_panel);
      modInputPanel.addGlueArea();
      modInputPanel.add( p_mod_panel);
      modInputPanel.addGlueArea();
      modInputPanel.add( dnsoPanel);
      modInputPanel.addGlueArea();
      inputOutputPanel = new WXPanel();
      inputOutputPanel.setAlignmentX(1.0f);
      inputOutputPanel.add(modInputPanel);
      
      // The page stacks the modulation/output row above the family/channel row, with glue taking
      // any spare height at the bottom.
      this.add( modInputPanel);
      targetNumchPanel = new WXPanel();
      targetNumchPanel.add(targetTopPanel);
      this.add( targetNumchPanel);
      this.addGlueArea();

      //=======================================================
      //     Add the Radio-Choice for the outputs from the NCO
      //=======================================================
      ButtonGroup   posRadioGroup   = new ButtonGroup();
      posRadioGroup.add(dualOutputButton);
      posRadioGroup.add(singleOutputButton);
      
      //=======================================================
      //     Add Action Listeners
      //=======================================================
      dualOutputButton.addActionListener(this);
      singleOutputButton.addActionListener(this);
      m_fmod_box.addActionListener(this);
      m_pmod_box.addActionListener(this);
      m_fpipe_combo.addActionListener(this);
      m_ppipe_combo.addActionListener(this);
      m_fmod_combo.addActionListener(this);
      m_pmod_combo.addActionListener(this);
      targetCombo.addActionListener(this);
      numchCombo.addActionListener(this);
      
      // Runs the same page refresh that ends each handled event, once for the starting state.
      this.updatePageDisplay();
   }
   
//=======================================================
//   Methods
//=======================================================
   public void actionPerformed( ActionEvent   e )
   {
      String      actionCommand  = e.getActionCommand();
      // The fallback "32" for APR matches the one used by the width checks below.
      String      apr_str        = this.getStringPrivate("APR","32");
      String      mpr_str        = this.getStringPrivate("MPR","18");
      // Combo Box guys
      String      fmod_combo_str = (String)m_fmod_combo.getSelectedItem();
      String      pmod_combo_str = (String)m_pmod_combo.getSelectedItem();

      String      dialog_message = "";
  
      // Text that is not a width puts back the stored width, and nothing changes.
      try { Integer.parseInt(fmod_combo_str); }
      catch (NumberFormatException nfe) { m_fmod_combo.setSelectedItem(this.getStringPrivate("APRF",apr_str)); return; }
      // Both boxes are checked on every event, whatever its source, so a non-numeric entry in
      // either box also stops a device, channel or output change, and the early return skips
      // updatePorts and updatePageDisplay. Example: typing "x" in the phase box puts back APRP (or
      // APRI, or "16") and leaves every stored value as it was.
      try { Integer.parseInt(pmod_combo_str); }
      catch (NumberFormatException nfe) { m_pmod_combo.setSelectedItem(this.getStringPrivate("APRP",this.getStringPrivate("APRI","16"))); return; }
      // Convert variations to all Integers
      int         apr_int        = Integer.parseInt(apr_str);
      int         mpr_int        = Integer.parseInt(mpr_str);
      int         fmod_int       = Integer.parseInt(fmod_combo_str);
      int         pmod_int       = Integer.parseInt(pmod_combo_str);
      int         numch_int      = Integer.parseInt((String)numchCombo.getSelectedItem());

      int         k              = 0;
      
      // Only one command branch below matches a given event, since each tests a different action
      // command.
      if( actionCommand.equals("FMOD_IP"   ))
         {
         // Ticking enables the width and pipeline controls and adds freq_mod_i at the checked
         // width; unticking disables them, writes WANT_FMOD as NO and removes the port and its
         // connection.
         if( this.m_fmod_box.isSelected())
            {
            m_fmod_combo.setEnabled(true);
            l_fmod_bits_label.setEnabled(true);
            r_fmod_lat_label.setEnabled(true);
            m_fpipe_combo.setEnabled(true);
            // The width must not exceed APR. Example: with APR 32, a typed 40 fails this test, so
            // the else branch stores APRF as "32", sizes freq_mod_i and its connection to 32, and
            // resets the combo to "32".
            if( fmod_int <= Integer.parseInt(this.getStringPrivate("APR","32")))
            {
              this.setStringPrivate("APRF",fmod_combo_str);
              this.setInputBusPort("freq_mod_i",fmod_int);          // Add the frequency modulation
              this.setBusConnect("@freq_mod_i","freq_mod_i",fmod_int);
            }
            else
            {
              // Warn user about incorrect entry
              dialog_message  = "The frequency modulation input width must be less than or equal to the \n";
              dialog_message += "accumulator precision of " + this.getStringPrivate("APR","") + " bits";
              dialog_message += ". Reducing frequency modulation input width";
              // The width is clamped whatever the counter; only the message is held back while
              // ncoPlotPanel.initCounter is below 10.
              if (ncoPlotPanel.initCounter>=10)
                JOptionPane.showMessageDialog( super.getRootPane(),dialog_message,dialog_title,JOptionPane.INFORMATION_MESSAGE );
              this.setStringPrivate("APRF",this.getStringPrivate("APR","32"));
              this.setInputBusPort("freq_mod_i",Integer.parseInt(this.getStringPrivate("APR","32")));          // Add the frequency modulation
              this.setBusConnect("@freq_mod_i","freq_mod_i",Integer.parseInt(this.getStringPrivate("APR","32")));
              m_fmod_combo.setSelectedItem(this.getStringPrivate("APR","32"));
            }
            // Written after either branch, so an entry that was too wide still leaves the input
            // on, at the clamped width.
            this.setStringPrivate("WANT_FMOD","YES");
            }
         else
            {
            m_fmod_combo.setEnabled(false);
            l_fmod_bits_label.setEnabled(false);
            r_fmod_lat_label.setEnabled(false);
            m_fpipe_combo.setEnabled(false);
            this.setStringPrivate("WANT_FMOD","NO");
            this.removePort("freq_mod_i");                                        // Remove the frequency modulation port!
            this.removeConnect("@freq_mod_i<>freq_mod_i");                        // Remove the frequency modulation port!
            }
         }
      // User modified the Frequency Width Box
      if( actionCommand.equals("FMOD_WIDTH"))
         {
         // This branch does not look at m_fmod_box; it applies the same APR test and clamp as the
         // ticked case above.
         if( fmod_int <= Integer.parseInt(this.getStringPrivate("APR","32")))
         {
           this.setStringPrivate("APRF",fmod_combo_str);
           this.setInputBusPort("freq_mod_i",fmod_int);          // Add the frequency modulation
           this.setBusConnect("@freq_mod_i","freq_mod_i",fmod_int);
         }
         else
         {
            // Warn user about incorrect entry
            dialog_message  = "The frequency modulation input width must be less than or equal to the \n";
            dialog_message += "accumulator precision of " + this.getStringPrivate("APR","") + " bits";
            dialog_message += ". Reducing frequency modulation input width";
            if (ncoPlotPanel.initCounter>=10) 
              JOptionPane.showMessageDialog( super.getRootPane(),dialog_message,dialog_title,JOptionPane.INFORMATION_MESSAGE );
            this.setStringPrivate("APRF",this.getStringPrivate("APR","32"));
            this.setInputBusPort("freq_mod_i",Integer.parseInt(this.getStringPrivate("APR","32")));          // Add the frequency modulation
            this.setBusConnect("@freq_mod_i","freq_mod_i",Integer.parseInt(this.getStringPrivate("APR","32")));
            m_fmod_combo.setSelectedItem(this.getStringPrivate("APR","32"));
         }
       }

      if( actionCommand.equals("PMOD_IP"   ))
         {
         // Same enable and remove pattern as the frequency box, for phase_mod_i, WANT_PMOD and the
         // phase controls.
         if( this.m_pmod_box.isSelected())
            {
            m_pmod_combo.setEnabled(true);
            l_pmod_bits_label.setEnabled(true);
            r_pmod_lat_label.setEnabled(true);
            m_ppipe_combo.setEnabled(true);
            // The width must lie from APRI to APR inclusive. Example with APRI 16 and APR 32: 20
            // is kept; 40 goes to the next branch and becomes 32; 12 goes to the last branch and
            // becomes 16. A width equal to APR is caught here first.
            if      ((pmod_int >= Integer.parseInt(this.getStringPrivate("APRI","")) 
                     & (pmod_int <= Integer.parseInt(this.getStringPrivate("APR","")))))
            {
              this.setStringPrivate("APRP",pmod_combo_str);
              this.setInputBusPort("phase_mod_i",pmod_int);          // Add the phase modulation
              this.setBusConnect("@phase_mod_i","phase_mod_i",pmod_int);
            }
            else if (( pmod_int >= Integer.parseInt(this.getStringPrivate("APRI","")) 
                     & (pmod_int >= Integer.parseInt(this.getStringPrivate("APR","")))))
            {
              // Reached when the width is at least APRI and above APR; the stored width, port and
              // combo are all set to APR.
              dialog_message  = "The phase modulation input width must be less than or equal to the \n";
              dialog_message += "accumulator precision of " + this.getStringPrivate("APR","") + " bits";
              dialog_message += ". Reducing phase modulation input width";
              if (ncoPlotPanel.initCounter>=10) 
                JOptionPane.showMessageDialog( super.getRootPane(),dialog_message,dialog_title,JOptionPane.INFORMATION_MESSAGE );
              this.setStringPrivate("APRP",this.getStringPrivate("APR",""));
              this.setInputBusPort("phase_mod_i",Integer.parseInt(this.getStringPrivate("APR","")));          // Add the phase modulation
              this.setBusConnect("@phase_mod_i","phase_mod_i",Integer.parseInt(this.getStringPrivate("APR","")));
              m_pmod_combo.setSelectedItem(this.getStringPrivate("APR",""));
            }
            else
            {
              // Reached when the width is below APRI; the stored width, port and combo are all
              // raised to APRI.
              dialog_message  = "The phase modulation input width must be greater than or equal to the \n";
              dialog_message += "angular precision of " + this.getStringPrivate("APRI","") + " bits";
              dialog_message += ". Increasing phase modulation input width";
              if (ncoPlotPanel.initCounter>=10)
                JOptionPane.showMessageDialog( super.getRootPane(),dialog_message,dialog_title,JOptionPane.INFORMATION_MESSAGE );
              this.setStringPrivate("APRP",this.getStringPrivate("APRI",""));
              this.setInputBusPort("phase_mod_i",Integer.parseInt(this.getStringPrivate("APRI","")));          // Add the phase modulation
              this.setBusConnect("@phase_mod_i","phase_mod_i",Integer.parseInt(this.getStringPrivate("APRI","")));
              m_pmod_combo.setSelectedItem(this.getStringPrivate("APRI",""));
            }
            // Written after all three branches, so a clamped width still leaves the phase input
            // on.
            this.setStringPrivate("WANT_PMOD","YES");
            }
         else
            {
            m_pmod_combo.setEnabled(false);
            l_pmod_bits_label.setEnabled(false);
            r_pmod_lat_label.setEnabled(false);
            m_ppipe_combo.setEnabled(false);
            this.setStringPrivate("WANT_PMOD","NO");
            this.removePort("phase_mod_i");                                        // Remove the phase modulation port!
            this.removeConnect("@phase_mod_i<>phase_mod_i");                        // Remove the phase modulation port!
            }
         }
      
      if( actionCommand.equals("PMOD_WIDTH"))
         {
            // Same three-way check as the ticked PMOD_IP case, here without looking at m_pmod_box.
            if      ((pmod_int >= Integer.parseInt(this.getStringPrivate("APRI","")) 
               & (pmod_int <= Integer.parseInt(this.getStringPrivate("APR","")))))
            {
              this.setStringPrivate("APRP",pmod_combo_str);
              this.setInputBusPort("phase_mod_i",pmod_int);          // Add the phase modulation
              this.setBusConnect("@phase_mod_i","phase_mod_i",pmod_int);
            }
            else if (( pmod_int >= Integer.parseInt(this.getStringPrivate("APRI","")) 
               & (pmod_int >= Integer.parseInt(this.getStringPrivate("APR","")))))
            {
              dialog_message  = "The phase modulation input width must be less than or equal to the \n";
              dialog_message += "accumulator precision of " + this.getStringPrivate("APR","") + " bits";
              dialog_message += ". Reducing phase modulation input width";
              if (ncoPlotPanel.initCounter>=10) 
                JOptionPane.showMessageDialog( super.getRootPane(),dialog_message,dialog_title,JOptionPane.INFORMATION_MESSAGE );
              this.setStringPrivate("APRP",this.getStringPrivate("APR",""));
              this.setInputBusPort("phase_mod_i",Integer.parseInt(this.getStringPrivate("APR","")));          // Add the phase modulation
              this.setBusConnect("@phase_mod_i","phase_mod_i",Integer.parseInt(this.getStringPrivate("APR","")));
              m_pmod_combo.setSelectedItem(this.getStringPrivate("APR",""));
            }
            else
            {
              dialog_message  = "The phase modulation input width must be greater than or equal to the \n";
              dialog_message += "angular precision of " + this.getStringPrivate("APRI","") + " bits";
              dialog_message += ". Increasing phase modulation input width";
              if (ncoPlotPanel.initCounter>=10) 
                JOptionPane.showMessageDialog( super.getRootPane(),dialog_message,dialog_title,JOptionPane.INFORMATION_MESSAGE );
              this.setStringPrivate("APRP",this.getStringPrivate("APRI",""));
              this.setInputBusPort("phase_mod_i",Integer.parseInt(this.getStringPrivate("APRI","")));          // Add the phase modulation
              this.setBusConnect("@phase_mod_i","phase_mod_i",Integer.parseInt(this.getStringPrivate("APRI","")));
              m_pmod_combo.setSelectedItem(this.getStringPrivate("APRI",""));
            }
         }
      if( actionCommand.equals("FMOD_PIPE"))
         {
            // The selected text is stored as is in FMOD_PIPELINE; unlike the widths, it is not
            // parsed.
            this.setStringPrivate("FMOD_PIPELINE",(String)(m_fpipe_combo.getSelectedItem()));
         }
      if( actionCommand.equals("PMOD_PIPE"))
         {
            // Stored the same way as the frequency pipeline, in PMOD_PIPELINE.
            this.setStringPrivate("PMOD_PIPELINE",(String)(m_ppipe_combo.getSelectedItem()));
         }
      if(actionCommand.equals("DUAL_OP"))
      {
         // updatePorts reads DUAL_NOT_SGL_OP right after this, so fcos_o is added in the same
         // event.
         this.setStringPrivate("DUAL_NOT_SGL_OP","WANT_SIN_AND_COS");
         dualOutputButton.setSelected(true);
         m_trigArchImp.optimizeCombo.setEnabled(true);
      }
      if(actionCommand.equals("SINGLE_OP"))
      {
         this.setStringPrivate("DUAL_NOT_SGL_OP","WANT_SIN_ONLY");
         singleOutputButton.setSelected(true);
         // In single mode the optimize choice is disabled and set to "1", so m_trigArchImp is left
         // on "1" while single output is chosen.
         m_trigArchImp.optimizeCombo.setEnabled(false);
         m_trigArchImp.optimizeCombo.setSelectedItem("1");
      }
      if( actionCommand.equals("DEVICE"))
      {
         // TARGET and DEVICE get the same stored-form name, and both are written before the event
         // is passed on.
         this.setStringPrivate("TARGET",this.devCnxLUT((String)targetCombo.getSelectedItem()));
         this.setStringPrivate("DEVICE",this.devCnxLUT((String)targetCombo.getSelectedItem()));
         
         // Pass the device change on to the trig architecture panel
         m_trigArchImp.actionPerformed(e);

      }
      if( actionCommand.equals("NUM_CHANNELS"))
      {
         // updatePorts reads NUMCH right after this to size reset_acc and data_ready_ch.
         this.setStringPrivate("NUMCH",(String)(numchCombo.getSelectedItem()));
      }
      // Runs after every handled command, so ports that depend on DUAL_NOT_SGL_OP, NUMCH or
      // ACCUM_SCLR follow the value just stored.
      updatePorts();
      updatePageDisplay();
   }

   public void setNumChannels()
   {
   }
   
   // Maps a stored device name to its combo box label
   public String devComboLUT( String inStr )
   {
      // Names not listed come back unchanged, which covers family labels that contain no space.
      // devCnxLUT goes the other way, so a listed stored name turned into a label and back comes
      // out the same.
      String aStr = "";
      if( inStr.equals("APEX20KE"))       aStr     = "APEX 20KE";
      else if( inStr.equals("APEX20KC"))  aStr     = "APEX 20KC";
      else if( inStr.equals("FLEX10KE"))  aStr     = "FLEX 10KE";
      else if( inStr.equals("APEXII"))    aStr     = "APEX II";
      else if( inStr.equals("ACEX1K"))    aStr     = "ACEX 1K";
      else if( inStr.equals("StratixGX")) aStr     = "Stratix GX";
      else if( inStr.equals("StratixII")) aStr     = "Stratix II";
      else if( inStr.equals("CycloneII")) aStr     = "Cyclone II";
      else                                aStr     = inStr;
      return aStr;
   }
   // Maps a combo box label back to the stored device name
   public String devCnxLUT( String inStr )
   {
      // Labels not listed come back unchanged, matching the pass-through in devComboLUT.
      String aStr = "";
      if( inStr.equals("APEX 20KE"))      aStr     = "APEX20KE";
      else if( inStr.equals("APEX 20KC")) aStr     = "APEX20KC";
      else if( inStr.equals("FLEX 10KE")) aStr     = "FLEX10KE";
      else if( inStr.equals("APEX II"))   aStr     = "APEXII";
      else if( inStr.equals("ACEX 1K"))   aStr     = "ACEX1K";
      else if( inStr.equals("Stratix GX"))aStr     = "StratixGX";
      else if( inStr.equals("Stratix II"))aStr     = "StratixII";
      else if( inStr.equals("Cyclone"))   aStr     = "Cyclone";
      else if( inStr.equals("Cyclone II"))aStr     = "CycloneII";
      else                                aStr     = inStr;
      return aStr;
   }

   /**
    * Rebuilds the ports that depend on stored strings rather than on the event: phi_inc_i in every
    * case, fcos_o by output mode, and reset_acc with data_ready_ch by ACCUM_SCLR. It reads only
    * the store, so it has to run after actionPerformed has written the new values.
    */
   private void updatePorts()
   {
      String      numch_s        = getStringPrivate("NUMCH","1");
      
      String      mpr_str        = getStringPrivate("MPR","18");
      String      apr_str        = getStringPrivate("APR","32");
      
      String      portName       = "";
      
      
      // NUMCH holds a CHANNELS entry once the channel combo has been used, so the parse succeeds
      // in that case.
      int         numch          = Integer.parseInt(numch_s);
      int         mpr_i          = Integer.parseInt(mpr_str);
      int         apr_i          = Integer.parseInt(apr_str);

      int         k              = 00;
      
      // Phase increment input, sized by the accumulator precision
      setInputBusPort("phi_inc_i",Integer.parseInt((getStringPrivate("APR","32"))));
      // With the default APR of 32, phi_inc_i and its connection are 32 bits wide.
      setBusConnect("@phi_inc_i","phi_inc_i",Integer.parseInt(getStringPrivate("APR","32")));
      
      
      // In dual mode fcos_o is as wide as MPR, 18 with the default; in single mode the port and
      // its connection are removed.
      if (getStringPrivate("DUAL_NOT_SGL_OP","WANT_SIN_AND_COS").equals("WANT_SIN_AND_COS"))
      {
        k = Integer.parseInt(mpr_str);                   // Add the fcos_o port
        setOutputBusPort("fcos_o",k);
        setBusConnect("fcos_o","@fcos_o",k);
      }
      else
      {
        removePort("fcos_o");                            // Remove the fcos_o port!
        removeConnect("fcos_o<>@fcos_o");                // Remove the fcos_o port!
      }
      // ACCUM_SCLR is only read in this panel. With "1" each signal is one bit per channel, so
      // NUMCH "4" gives a 4-bit reset_acc and a 4-bit data_ready_ch; any other value removes both
      // ports and their connections.
      if (getStringPrivate("ACCUM_SCLR","0").equals("1"))
      {
        // Adds in the accumulator-clear signal 
        setInputBusPort("reset_acc",numch);               // Add the reset_acc signal
        setBusConnect("@reset_acc","reset_acc",numch);
        setOutputBusPort("data_ready_ch",numch);          // Add the data_ready signal
        setBusConnect("data_ready_ch","@data_ready_ch",numch);
      }
      else
      {
          removePort("reset_acc");                          // Remove the reset_acc signal
          removeConnect("@reset_acc<>reset_acc");
          removePort("data_ready_ch");                      // Remove the data-ready signal
          removeConnect("data_ready_ch<>@data_ready_ch");
      }
   }

   /**
    * Restores the page from the store. The read-then-write pairs store each key with the shown
    * default as fallback, so later reads that pass "" as fallback, such as the APRI and APR reads
    * in the phase checks of actionPerformed, find a stored width.
    */
   public boolean  onInitialize()
   {
   // Initialize default values
   setStringPrivate("APR",getStringPrivate("APR","32"));
   setStringPrivate("TARGET",getStringPrivate("TARGET","StratixII"));
   setStringPrivate("DEVICE",getStringPrivate("DEVICE","StratixII"));
   setStringPrivate("APRP",getStringPrivate("APRP","16"));
   setStringPrivate("APRF",getStringPrivate("APRF","32"));
   setStringPrivate("APRI",getStringPrivate("APRI","16"));
   
   int         apr_w_i        = Integer.parseInt(getStringPrivate("APR","32"));
   int         apri_w_i       = Integer.parseInt(getStringPrivate("APRI","16"));
   int         pmod_w_i       = Integer.parseInt(getStringPrivate("APRP","16"));
   int         fmod_w_i       = Integer.parseInt(getStringPrivate("APRF","32"));
   
   boolean     success        = true;
   String      pmods          = this.getStringPrivate("WANT_PMOD","NO");
   String      fmods          = this.getStringPrivate("WANT_FMOD","NO");
   
   // Kept in the store so that updatePorts and the output check at the end of this method agree on
   // the mode.
   this.setStringPrivate("DUAL_NOT_SGL_OP",this.getStringPrivate("DUAL_NOT_SGL_OP","WANT_SIN_AND_COS"));
   
   // When the stored phase width is below APRI, the combo shows APRI rather than the stored width.
   // If PMOD is enabled, the selection is set to APRP again below.
   if (pmod_w_i < apri_w_i)
   {     
     m_pmod_combo.setSelectedItem(this.getStringPrivate("APRI","16"));
   }
   else
   {
       m_pmod_combo.setSelectedItem(Integer.toString(pmod_w_i));
   }
   
   // Both pipeline levels come back from the store, "1" if absent.
   m_fpipe_combo.setSelectedItem(this.getStringPrivate("FMOD_PIPELINE","1"));
   m_ppipe_combo.setSelectedItem(this.getStringPrivate("PMOD_PIPELINE","1"));
   
   // Written back with the values read above, with "NO" as their fallback.
   this.setStringPrivate("WANT_PMOD",pmods);
   this.setStringPrivate("WANT_FMOD",fmods);
   
   // With WANT_PMOD YES the phase controls are enabled and phase_mod_i is sized from APRP as
   // stored, without the APRI/APR check that actionPerformed applies; otherwise the controls are
   // disabled and the port and its connection are removed.
   if (pmods.equals("YES"))
   {
       m_pmod_box.setSelected(true);
       m_pmod_combo.setEnabled(true);
       l_pmod_bits_label.setEnabled(true);
       r_pmod_lat_label.setEnabled(true);
       m_ppipe_combo.setEnabled(true);
       this.setStringPrivate("APRP",this.getStringPrivate("APRP","16"));
       m_pmod_combo.setSelectedItem(this.getStringPrivate("APRP","16"));
     
       // Set the PMOD Bus
       this.setInputBusPort("phase_mod_i",Integer.parseInt(getStringPrivate("APRP","16")));          // Add the phase modulation
       this.setBusConnect("@phase_mod_i","phase_mod_i",Integer.parseInt(getStringPrivate("APRP","16")));
   }
   else
   {
       m_pmod_box.setSelected(false);
       m_pmod_combo.setEnabled(false);
       l_pmod_bits_label.setEnabled(false);
       r_pmod_lat_label.setEnabled(false);
       m_ppipe_combo.setEnabled(false);
       this.removePort("phase_mod_i");                          // Remove the phase modulation                                    
       this.removeConnect("@phase_mod_i<>phase_mod_i");
   }
   // Same pattern for frequency modulation, sizing freq_mod_i from APRF.
   if (fmods.equals("YES"))
   {
     m_fmod_box.setSelected(true);
     m_fmod_combo.setEnabled(true);
     l_fmod_bits_label.setEnabled(true);
     r_fmod_lat_label.setEnabled(true);
     m_fpipe_combo.setEnabled(true);
     this.setStringPrivate("APRF",this.getStringPrivate("APRF","32"));
     m_fmod_combo.setSelectedItem(this.getStringPrivate("APRF","32"));
  
     // Set the FMOD-Bus    
     this.setInputBusPort("freq_mod_i",Integer.parseInt(getStringPrivate("APRF","32")));          // Add the frequency modulation
     this.setBusConnect("@freq_mod_i","freq_mod_i",Integer.parseInt(getStringPrivate("APRF","32")));
   }
   else
   {
     m_fmod_box.setSelected(false);
     m_fmod_combo.setEnabled(false);
     l_fmod_bits_label.setEnabled(false);
     r_fmod_lat_label.setEnabled(false);
     m_fpipe_combo.setEnabled(false);
     this.removePort("freq_mod_i");                           // Remove the frequency modulation port!
     this.removeConnect("@freq_mod_i<>freq_mod_i");
   }
   
   // Same label conversion as in the constructor, so the combo shows the stored family.
   targetCombo.setSelectedItem(devComboLUT(getStringPrivate("TARGET","StratixII")));
   
   // Mirrors the fcos_o rule in updatePorts; only the single branch selects a button, and the
   // ButtonGroup clears the dual button when it does.
   if(getStringPrivate("DUAL_NOT_SGL_OP","WANT_SIN_AND_COS").equals("WANT_SIN_AND_COS"))
   {
     int  k = Integer.parseInt(getStringPrivate("MPR","18"));
     setOutputBusPort("fcos_o",k);            // Add the fcos_o port
     setBusConnect("fcos_o","@fcos_o",k);
   }
   else
   {
     singleOutputButton.setSelected(true);
     removePort("fcos_o");                            // Remove the fcos_o port!
     removeConnect("fcos_o<>@fcos_o");
   }
   
   // success is never changed after it is set, so this returns true.
   return success;
   }
}
