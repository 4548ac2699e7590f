/*
 * Builds a read-only resource summary: an inner vertical panel titled "Resource Usage Estimate"
 * holds four rows, each with a label, spacing and a right-aligned 60 by 20 text field, for logic
 * elements, memory bits, ESBs and 9-bit DSP elements. The constructor leaves every field empty and
 * not editable, and this class never sets their text. The fields are package-private, so code in
 * the same package can reach them. Each field is registered with CSHManager under its own help ID.
 */
package dorsanex;

import JWizard.Main.CSHManager;
import JWizard.Panels.WXPanel;
import JWizard.Panels.WYPanel;
import JWizard.Utilities.CnxGlobal;
import JWizard.WComponents.WLabel;

import java.awt.Dimension;

import javax.swing.JTextField;

public class resourcePanel extends WYPanel
{
   JTextField m_num_lcells;
   JTextField m_num_mem_bits;
   JTextField m_num_eabs;
   JTextField m_num_dsp;

   WLabel m_eab_label;
   WLabel m_lcells_label;

   /**
    * One Dimension shared by all four text fields. It is created in the LCELLS block, so the later
    * rows rely on that block running first and would get a null size if it were moved below them.
    */
   Dimension m_field_size;

   private static int xpad = 5;
   private static int ypad = 5;

   public resourcePanel()
   {
      // The titled border and Arial font go on this inner panel, which is added to the outer panel
      // at the end; the outer panel itself gets no border here.
      WYPanel resPanel = new WYPanel();
      resPanel.setFont(CnxGlobal.STD_ARIAL_PLAIN);
      resPanel.setAlignmentX(0.0f);
      resPanel.addTitledBorder("Resource Usage Estimate");

      Dimension    csize = new Dimension (10,18);

      // LCELLS
      WXPanel m_lcells_panel = new WXPanel();
      m_lcells_panel.addTitledBorder("");
      m_lcells_label = new WLabel("Number of LE");
      m_lcells_label.setAlignmentX(0.0f);
      m_lcells_panel.add(m_lcells_label);
      // Each row has its own fixed gap after its label (250, 262, 293 and 230), followed by glue
      // that separates the label from the field on its right.
      m_lcells_panel.addRigidArea (250);
      m_lcells_panel.addGlueArea();

      m_num_lcells = new JTextField();
      m_field_size = new Dimension(60,20);
      // Minimum, preferred and maximum are set to the same size so that a layout which honours
      // them keeps the field at 60 by 20 instead of stretching it across the row.
      m_num_lcells.setPreferredSize(m_field_size);
      m_num_lcells.setMinimumSize(m_field_size);
      m_num_lcells.setMaximumSize(m_field_size);
      m_num_lcells.setEditable(false);
      m_num_lcells.setFont(CnxGlobal.STD_ARIAL_PLAIN);
      m_num_lcells.setHorizontalAlignment(JTextField.RIGHT);
      CSHManager.registerHelpID(m_num_lcells,"NUM_LCELLS");
      m_lcells_panel.add(m_num_lcells);

      m_lcells_panel.addRigidArea (xpad);    // small pad on right

      // MEM BITS
      WXPanel m_mem_panel = new WXPanel();
      m_mem_panel.addTitledBorder("");
      WLabel m_mem_label = new WLabel("Number of Memory Bits");
      m_mem_label.setAlignmentX(0.0f);
      m_mem_panel.add(m_mem_label);
      m_mem_panel.addRigidArea (262);
      m_mem_panel.addGlueArea();
      m_num_mem_bits = new JTextField();
      m_num_mem_bits.setFont(CnxGlobal.STD_ARIAL_PLAIN);
      m_num_mem_bits.setHorizontalAlignment(JTextField.RIGHT);
      CSHManager.registerHelpID(m_num_mem_bits,"NUM_MEM_BITS");
      m_num_mem_bits.setPreferredSize(m_field_size);
      m_num_mem_bits.setMinimumSize(m_field_size);
      m_num_mem_bits.setMaximumSize(m_field_size);
      m_num_mem_bits.setEditable(false);
      m_mem_panel.add(m_num_mem_bits);

      m_mem_panel.addRigidArea (xpad);    // small pad on right

      // EAB panel
      WXPanel m_eab_panel = new WXPanel();
      m_eab_panel.addTitledBorder("");
      m_eab_label = new WLabel("Number of ESBs");
      m_eab_label.setAlignmentX(0.0f);
      m_eab_panel.add(m_eab_label);
      m_eab_panel.addRigidArea (293);
      m_eab_panel.addGlueArea();
      m_num_eabs = new JTextField();
      m_num_eabs.setPreferredSize(m_field_size);
      m_num_eabs.setMinimumSize(m_field_size);
      m_num_eabs.setMaximumSize(m_field_size);
      m_num_eabs.setEditable(false);
      m_num_eabs.setFont(CnxGlobal.STD_ARIAL_PLAIN);
      m_num_eabs.setHorizontalAlignment(JTextField.RIGHT);
      CSHManager.registerHelpID(m_num_eabs,"NUM_EABS");
      m_eab_panel.add(m_num_eabs);

      // ypad is used here and in the DSP row, while the first two rows use xpad; both are 5, so
      // all four rows end with the same gap.
      m_eab_panel.addRigidArea (ypad);    // small pad on right

      // DSP panel
      WXPanel m_dsp_panel = new WXPanel();
      m_dsp_panel.addTitledBorder("");
      WLabel m_dsp_label = new WLabel("Number of 9-bit DSP Elements");
      m_dsp_label.setAlignmentX(0.0f);
      m_dsp_panel.add(m_dsp_label);
      m_dsp_panel.addRigidArea (230);
      m_dsp_panel.addGlueArea();
      m_num_dsp = new JTextField();
      m_num_dsp.setPreferredSize(m_field_size);
      m_num_dsp.setMinimumSize(m_field_size);
      m_num_dsp.setMaximumSize(m_field_size);
      m_num_dsp.setEditable(false);
      m_num_dsp.setFont(CnxGlobal.STD_ARIAL_PLAIN);
      m_num_dsp.setHorizontalAlignment(JTextField.RIGHT);
      CSHManager.registerHelpID(m_num_dsp,"NUM_DSP_BLOCKS");
      m_dsp_panel.add(m_num_dsp);

      m_dsp_panel.addRigidArea (ypad);    // small pad on right

      // Rows are stacked top to bottom in the order LE, memory bits, ESBs, DSP, each pair
      // separated by a 10-unit rigid gap plus glue, with trailing glue after the last row.
      resPanel.add(m_lcells_panel);
      resPanel.addRigidArea (10);
      resPanel.addGlueArea();
      resPanel.add(m_mem_panel);
      resPanel.addRigidArea (10);
      resPanel.addGlueArea();
      resPanel.add(m_eab_panel);

      resPanel.addRigidArea (10);
      resPanel.addGlueArea();
      resPanel.add(m_dsp_panel);
      resPanel.addGlueArea();
      add (resPanel);
   }

}
