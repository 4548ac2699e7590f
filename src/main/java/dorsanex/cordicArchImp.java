/*
 * Builds a titled panel that lets the user pick a parallel or serial CORDIC implementation and a
 * pipeline level, and the panel itself handles the controls' action events. Each choice is written
 * to the wizard's private strings. Once the shared plot panel's initCounter is above 9, a mode
 * change also recomputes the phase increment, regenerates the wave and its FFT, and repaints both
 * plot canvases.
 */
package dorsanex;

import JWizard.Panels.WXPanel;
import JWizard.Utilities.CnxGlobal;
import JWizard.WComponents.WLabel;
import JWizard.WComponents.WNumericComboBox;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JRadioButton;

public class cordicArchImp extends WXPanel
{
   ncoPlotPanel m_ncoPlotPanel;

   JRadioButton serialBox;
   JRadioButton parallelBox;

   WNumericComboBox corPipeComboBox;
   WLabel corPipeLabel;

   /**
    * Read from the private store when the object is built, before the constructor body runs;
    * PARALLEL and 2 apply when nothing is stored.
    */
   private String cordicImp = getStringPrivate("CORDIC_TYPE", "PARALLEL");
   private String cordicPipe = getStringPrivate("CORDIC_PIPE", "2");


   public cordicArchImp()
   {
      setFont(CnxGlobal.STD_ARIAL_PLAIN);

      WXPanel m_imp = new WXPanel();
      m_imp.addTitledBorder("CORDIC Implementation");

      // The serial label embeds the stored MPR value, so with nothing stored it reads "One Output
      // per 18 Clock Cycles".
      String mpr_s = getStringPrivate("MPR", "18");
      serialBox = new JRadioButton("Serial : One Output per " + mpr_s + " Clock Cycles");
      serialBox.setFont(CnxGlobal.STD_ARIAL_PLAIN);
      serialBox.setAlignmentX(Component.LEFT_ALIGNMENT);
      serialBox.setActionCommand("SER_COR");

      parallelBox = new JRadioButton("Parallel : One Output per Clock Cycle");
      parallelBox.setFont(CnxGlobal.STD_ARIAL_PLAIN);
      parallelBox.setAlignmentX(Component.LEFT_ALIGNMENT);
      parallelBox.setActionCommand("PAR_COR");

      corPipeLabel = new WLabel("CORDIC Pipeline Level");
      corPipeLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

      corPipeComboBox = new WNumericComboBox(1, 2);
      corPipeComboBox.setAlignmentX(Component.LEFT_ALIGNMENT);
      corPipeComboBox.setActionCommand("COR_PIPE");
      corPipeComboBox.setMinimumSize(new Dimension(45, 20));
      corPipeComboBox.setPreferredSize(new Dimension(45, 20));
      corPipeComboBox.setMaximumSize(new Dimension(45, 20));

      m_imp.add(parallelBox);
      m_imp.addGlueArea();

      m_imp.add(serialBox);
      m_imp.addGlueArea();

      // The panel is the listener for all three controls, and actionPerformed tells them apart
      // only by the action command strings set above.
      serialBox.addActionListener(this);
      parallelBox.addActionListener(this);
      corPipeComboBox.addActionListener(this);

      add(m_imp);

   }

   public void actionPerformed(ActionEvent e)
   {
      String actionCommand = e.getActionCommand();

      // Serial mode greys out the pipeline controls and also forces NUMCH to 1.
      if (actionCommand.equals("SER_COR"))
      {
         serialBox.setSelected(true);
         corPipeLabel.setEnabled(false);
         corPipeComboBox.setEnabled(false);
         parallelBox.setSelected(false);
         setStringPrivate("CORDIC_TYPE", "SERIAL");
         setStringPrivate("NUMCH", "1");
         // The plot is refreshed only after the plot panel's initCounter has passed 9; the steps
         // run phase increment, then wave, then FFT, then both canvases.
         if (ncoPlotPanel.initCounter > 9){
            ncoPlotPanel.ncoPlotPanel_THIS.setPhiInc();
            ncoPlotPanel.ncoPlotPanel_THIS.m_TimeFreqAnalysis.generateWave();
             ncoPlotPanel.ncoPlotPanel_THIS.m_TimeFreqAnalysis.calculateFft();
             ncoPlotPanel.ncoPlotPanel_THIS.mcanvasf.repaint();
             ncoPlotPanel.ncoPlotPanel_THIS.mcanvast.repaint();
         }
      }
      else if (actionCommand.equals("PAR_COR"))
      {
         serialBox.setSelected(false);
         corPipeLabel.setEnabled(true);
         corPipeComboBox.setEnabled(true);
         parallelBox.setSelected(true);
         setStringPrivate("CORDIC_TYPE", "PARALLEL");
         if (ncoPlotPanel.initCounter > 9){
            ncoPlotPanel.ncoPlotPanel_THIS.setPhiInc();
            ncoPlotPanel.ncoPlotPanel_THIS.m_TimeFreqAnalysis.generateWave();
             ncoPlotPanel.ncoPlotPanel_THIS.m_TimeFreqAnalysis.calculateFft();
             ncoPlotPanel.ncoPlotPanel_THIS.mcanvasf.repaint();
             ncoPlotPanel.ncoPlotPanel_THIS.mcanvast.repaint();
         }
          // Returning here keeps the parallel branch out of the COR_PIPE check below.
          return;
      }


      if (actionCommand.equals("COR_PIPE"))
      {
       // The selected combo item is cast to String and stored as CORDIC_PIPE.
       setStringPrivate("CORDIC_PIPE", (String) corPipeComboBox.getSelectedItem());
      }

   }

   /**
    * Reports success without reading the stored CORDIC_TYPE back into the radio buttons.
    */
   public boolean onInitialize() {
      return true;
   }
   
}
