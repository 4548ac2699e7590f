/*
 * Offers four check boxes for simulation outputs (Verilog, VHDL, MATLAB and a Quartus II vector
 * file), each in its own bordered row inside a vertical panel. The panel listens to its own boxes:
 * actionPerformed matches the event's action command and writes "YES" or "NO" under the matching
 * private key. The boxes start unchecked and are not read back from the registry, so a key is
 * written only after its box is toggled.
 */
package dorsanex;

import JWizard.Main.CSHManager;
import JWizard.Panels.WXPanel;
import JWizard.Panels.WYPanel;
import JWizard.Utilities.CnxGlobal;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;

public class sim_panel extends WYPanel
{
   // Panel's public constants
   public static final String vlog_ras = "WANT_VLOG_SIM";
   /**
    * Each of these strings serves as action command, context-help ID and the private key written
    * in actionPerformed. The vector box is the exception: it uses "VEC" as its command but vec_ras
    * as its help ID and key.
    */
   public static final String vhdl_ras = "WANT_VHDL_SIM";
   public static final String matl_ras = "WANT_MATLAB";
   public static final String vec_ras = "WANT_VEC";

   // Panel's private constants
   private static final String vlog_rs = "Verilog HDL Simulation Model and Testbench";
   private static final String vhdl_rs = "VHDL Simulation Model and Testbench";
   private static final String matl_rs = "MATLAB Simulation Model and Testbench";
   private static final String simu_rs = "Simulink model";

   private static final char vlog_rhk = 'v';
   private static final char vhdl_rhk = 'h';
   private static final char matl_rhk = 'm';
   private static final char simu_rhk = 's';
   private static final String title = "Select Simulation Outputs";

   private boolean m_dsp = false;
   private String m_dsp_s = "NO";

   // Panel's member components
    JCheckBox m_vlog_button;
    JCheckBox m_vhdl_button;
    JCheckBox m_matl_button;
    JCheckBox m_vec_button;

    /**
     *  Construct the simulation panel.
     */
    public sim_panel ()
    {
        int xpad =5;

         // Set up my panel.
         setFont (CnxGlobal.STD_ARIAL_PLAIN);
         addTitledBorder (title);

         // Get dsp_builder status.
         m_dsp_s = getStringPrivate("DSP_BUILDER","NO");

        // Verilog Simulation Panel
        WXPanel m_vlog_panel = new WXPanel();
        m_vlog_panel.addTitledBorder("");
        m_vlog_button = new JCheckBox(vlog_rs);
        m_vlog_button.setFont(CnxGlobal.STD_ARIAL_PLAIN);
        m_vlog_button.setActionCommand(vlog_ras);
        CSHManager.registerHelpID (m_vlog_button, vlog_ras);
        m_vlog_panel.add(m_vlog_button);
        m_vlog_panel.addGlueArea();

        // VHDL
        WXPanel m_vhdl_panel = new WXPanel();
        m_vhdl_panel.addTitledBorder("");
        m_vhdl_button = new JCheckBox(vhdl_rs);
        m_vhdl_button.setFont(CnxGlobal.STD_ARIAL_PLAIN);
        m_vhdl_button.setActionCommand(vhdl_ras);
        CSHManager.registerHelpID(m_vhdl_button,vhdl_ras);
        m_vhdl_panel.add(m_vhdl_button);
        m_vhdl_panel.addGlueArea();

        // MATLAB
        WXPanel m_matl_panel = new WXPanel();
        m_matl_panel.addTitledBorder("");
        m_matl_button = new JCheckBox(matl_rs);
        m_matl_button.setFont(CnxGlobal.STD_ARIAL_PLAIN);
        m_matl_button.setActionCommand(matl_ras);
        CSHManager.registerHelpID(m_matl_button,matl_ras);
        m_matl_panel.add(m_matl_button);
        m_matl_panel.addGlueArea();

        // Quartus II vector file
        WXPanel m_vec_panel = new WXPanel();
        m_vec_panel.addTitledBorder("");
        m_vec_button = new JCheckBox("Quartus II Vector File");
        m_vec_button.setFont(CnxGlobal.STD_ARIAL_PLAIN);
        // actionPerformed compares against the literal "VEC", so this command and that test must
        // be changed together.
        m_vec_button.setActionCommand("VEC");
        CSHManager.registerHelpID(m_vec_button,vec_ras);
        m_vec_panel.add(m_vec_button);
        m_vec_panel.addGlueArea();


        // Simulation panel holds other panels
        WYPanel m_sim_panel = new WYPanel();
        m_sim_panel.setAlignmentX(0.0f);
        m_sim_panel.add(m_vlog_panel);
        m_sim_panel.addGlueArea();
        m_sim_panel.add(m_vhdl_panel);
        m_sim_panel.addGlueArea();
        m_sim_panel.add(m_matl_panel);
        m_sim_panel.addGlueArea();
        m_sim_panel.add(m_vec_panel);
        m_sim_panel.addGlueArea();

        add(m_sim_panel);
 
        // Listen for button selections.
            m_vlog_button.addActionListener (this);
            // All four boxes share this one listener; each click sends a single event whose
            // command selects exactly one of the branches in actionPerformed.
            m_vhdl_button.addActionListener (this);
            m_matl_button.addActionListener (this);
            m_vec_button.addActionListener (this);
       
    }

    /**
     * Listen to the check boxes.
     * @param e ActionEvent.
     */
    public void actionPerformed (ActionEvent e)
    {
        // Each branch reads the box's state after the click, so the stored value follows the box:
        // checked gives "YES" and unchecked gives "NO". Commands are compared with equals, so an
        // event carrying any other command writes nothing.
        String actionCommand = e.getActionCommand();

        // Find out whether the Verilog outputs were chosen
        if (actionCommand.equals (vlog_ras))
        {
            if( m_vlog_button.isSelected() == true )
            {
                setStringPrivate("WANT_VLOG_SIM", "YES");
            }
            else
            {
                setStringPrivate("WANT_VLOG_SIM","NO");
            }
        }

        // Find out whether the VHDL outputs were chosen
        if (actionCommand.equals (vhdl_ras))
        {
            if( m_vhdl_button.isSelected() == true )
            {
                setStringPrivate("WANT_VHDL_SIM", "YES");
            }
            else
            {
                setStringPrivate("WANT_VHDL_SIM","NO");
            }
        }

        // Find out which products were chosen.
        if (actionCommand.equals (matl_ras))
        {
            if( m_matl_button.isSelected() == true )
            {
                setStringPrivate("WANT_MATLAB", "YES");
            }
            else
            {
                setStringPrivate("WANT_MATLAB","NO");
            }
        }

        // Find out whether the vector file was chosen
        if (actionCommand.equals ("VEC"))
        {
            if( m_vec_button.isSelected() == true )
            {
                setStringPrivate("WANT_VEC", "YES");
            }
            else
            {
                setStringPrivate("WANT_VEC","NO");
            }
        }


    }


    /**
     * Returns true without writing any defaults, so the WANT_ keys keep whatever they held until a
     * box is toggled.
     */
    public boolean onInitialize()
    {
        return true;
    }

}
