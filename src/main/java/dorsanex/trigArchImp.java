/*
 * Builds a settings panel that chooses how multipliers are built (logic elements or dedicated
 * multipliers) and how many clock cycles each output takes. The constructor reads the stored
 * MULT_TYPE, THROUGHPUT and TARGET values to set the starting state of the radio buttons and combo
 * box, then registers the panel as the listener of all three controls. actionPerformed writes each
 * choice back through setStringPrivate and re-checks the target on a "DEVICE" command. Once
 * ncoPlotPanel.initCounter passes 9, a throughput change also refreshes the wave, FFT and both
 * canvases of the shared ncoPlotPanel instance.
 */
package dorsanex;

import JWizard.Panels.WXPanel;
import JWizard.Utilities.CnxGlobal;
import JWizard.WComponents.WLabel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;

public class trigArchImp extends WXPanel
{
    /**
     * Only the value "DEDICATED" selects the dedicated-multiplier button; any other value selects
     * logic elements.
     */
    private String useDedMult=this.getStringPrivate("MULT_TYPE","LCELLS");
    /**
     * Kept as text so it can match the combo items "1" and "2" directly.
     */
    private String throughput=this.getStringPrivate("THROUGHPUT","1");
    JRadioButton lcellBox;
    JRadioButton dspBlockBox;
    ncoPlotPanel m_ncoPlotPanel;
    archImpPanel m_archImpPanel;
    JComboBox optimizeCombo;
    WLabel optLabel;

    public trigArchImp() {
	int i=0;
	setFont(CnxGlobal.STD_ARIAL_PLAIN);
	WXPanel mult_imp=new WXPanel();
	mult_imp.addTitledBorder("Multiplier-Based Architecture");
	WXPanel m_imp=new WXPanel();
	lcellBox=new JRadioButton("Use Logic Elements");
	lcellBox.setFont(CnxGlobal.STD_ARIAL_PLAIN);
	lcellBox.setAlignmentX(Component.LEFT_ALIGNMENT);
	lcellBox.setActionCommand("LCELL_MULT");
	dspBlockBox=new JRadioButton("Use Dedicated Multpilier(s)");
	dspBlockBox.setFont(CnxGlobal.STD_ARIAL_PLAIN);
	dspBlockBox.setAlignmentX(Component.RIGHT_ALIGNMENT);
	dspBlockBox.setActionCommand("DED_MULT");
	m_imp.add(lcellBox);
	m_imp.addGlueArea();
	m_imp.add(dspBlockBox);
	// Dedicated multipliers are allowed for these four targets only; any other target disables
	// that button and forces logic elements, even when MULT_TYPE says DEDICATED.
	if(getStringPrivate("TARGET","StratixII").equals("CycloneII") |
	   getStringPrivate("TARGET","StratixII").equals("StratixII") |
	   getStringPrivate("TARGET","StratixII").equals("Stratix") |
	   getStringPrivate("TARGET","StratixII").equals("StratixGX"))
	{
	    dspBlockBox.setEnabled(true);
	    if(useDedMult.equals("DEDICATED"))
	    {
		lcellBox.setSelected(false);
		dspBlockBox.setSelected(true);
	    }
	    else
	    {
		lcellBox.setSelected(true);
		dspBlockBox.setSelected(false);
	    };
	}
	else
	{
	    dspBlockBox.setEnabled(false);
	    dspBlockBox.setSelected(false);
	    lcellBox.setSelected(true);
	};
	// Optimization panel
	WXPanel optPanel=new WXPanel();
	optLabel=new WLabel("Clock Cycles Per Output :");
	optimizeCombo=new JComboBox();
	// Only "1" and "2" are offered, and the box shows the stored THROUGHPUT.
	for(i=1; i<=2; i++)
	{
	    optimizeCombo.addItem(Integer.toString(i));
	};
	// The first addItem already selected "1", so a stored value such as "3" that is not in this
	// non-editable list leaves "1" showing.
	optimizeCombo.setSelectedItem(throughput);
	optimizeCombo.setActionCommand("THROUGH");
	optimizeCombo.setPreferredSize(new Dimension(40,20));
	optimizeCombo.setMaximumSize(new Dimension(40,20));
	optimizeCombo.setMinimumSize(new Dimension(40,20));
	String ttext="Increasing the number of clock cycles per sample ";
	ttext+="output results in significant resource usage savings";
	optimizeCombo.setToolTipText(ttext);
	optPanel.add(optLabel);
	optPanel.addGlueArea();
	optPanel.add(optimizeCombo);
	optPanel.addGlueArea();
	// Listeners are added after the starting selections are made, so setting up the controls does
	// not fire actionPerformed and rewrite the stored values.
	optimizeCombo.addActionListener(this);
	lcellBox.addActionListener(this);
	dspBlockBox.addActionListener(this);
	WXPanel topmult=new WXPanel();
	mult_imp.add(m_imp);
	mult_imp.addGlueArea();
	mult_imp.add(optPanel);
	topmult.add(mult_imp);
	add(topmult);
    };

    public void actionPerformed(ActionEvent e)
    {
	String actionCommand=e.getActionCommand();
	// The two radio buttons share no ButtonGroup, so each branch sets both by hand to keep exactly
	// one selected.
	if(actionCommand.equals("LCELL_MULT"))
	{
	    lcellBox.setSelected(true);
	    dspBlockBox.setSelected(false);
	    setStringPrivate("MULT_TYPE","LCELLS");
	}
	else if(actionCommand.equals("DED_MULT"))
	{
	    lcellBox.setSelected(false);
	    dspBlockBox.setSelected(true);
	    setStringPrivate("MULT_TYPE","DEDICATED");
	}
	else if(actionCommand.equals("DEVICE"))
	{
	    // Unlike the constructor, enabling the button here does not restore a stored DEDICATED
	    // choice; it only re-allows clicking it.
	    if(getStringPrivate("TARGET","StratixII").equals("CycloneII") |
	       getStringPrivate("TARGET","StratixII").equals("StratixII") | 
	       getStringPrivate("TARGET","StratixII").equals("Stratix") |
	       getStringPrivate("TARGET","StratixII").equals("StratixGX"))
	    {
		dspBlockBox.setEnabled(true);
	    }
	    else
	    {
		dspBlockBox.setEnabled(false);
		dspBlockBox.setSelected(false);
		lcellBox.setSelected(true);
	    };
	}
	else if(actionCommand.equals("THROUGH"))
	{
	    throughput=(String)optimizeCombo.getSelectedItem();
	    setStringPrivate("THROUGHPUT",throughput);
	    // Example: choosing "2" after start-up stores THROUGHPUT "2" and NUMCH "1" before
	    // setPhiInc runs, so the regenerated wave, FFT and redraw use one channel.
	    if(ncoPlotPanel.initCounter>9)
	    {
		if(throughput.equals("2"))
		{
		    setStringPrivate("NUMCH","1");
		};
		ncoPlotPanel.ncoPlotPanel_THIS.setPhiInc();
		ncoPlotPanel.ncoPlotPanel_THIS.m_TimeFreqAnalysis.generateWave();
		ncoPlotPanel.ncoPlotPanel_THIS.m_TimeFreqAnalysis.calculateFft();
		ncoPlotPanel.ncoPlotPanel_THIS.mcanvasf.repaint();
		ncoPlotPanel.ncoPlotPanel_THIS.mcanvast.repaint();
	    };
	};
    };

    /**
     * Does no set-up work and always reports success.
     */
    public boolean onInitialize()
    {
	return true;
    };
};
