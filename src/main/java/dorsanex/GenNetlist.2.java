package dorsanex;
import JWizard.Panels.WYPanel;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Builds a Verilog netlist as one string for the chosen architecture (small ROM, large ROM, trig
 * or CORDIC) and writes it to disk. Settings are read once, when the panel is constructed.
 */
public class GenNetlist extends WYPanel
{
  private String        dnso_s = getStringPrivate("DUAL_NOT_SGL_OP","WANT_SIN_AND_COS");
  private String        arch_s = getStringPrivate("ARCH","SMALL_ROM_ARCH");         
  private String        device_s = getStringPrivate("TARGET","Stratix");
  private String        mult_type_s = getStringPrivate("MULT_TYPE","LCELLS");

  private String        throughput_s = getStringPrivate("THROUGHPUT","1");

  private String        cor_type_s = getStringPrivate("CORDIC_TYPE","PARALLEL");

  private String        dither_s = getStringPrivate("WANT_DITHER","");

  /**
   * These parse when the panel is constructed, so a non-numeric value throws NumberFormatException
   * there.
   */
  private int           mpr_i = Integer.parseInt(mpr_s);
  private int           cordic_pipe_i = Integer.parseInt(cordic_pipe_s);
  private int           numch_i = Integer.parseInt(numch_s);

  private String        m_outputFilePath; 
  private boolean       m_ocp;
  
//--------------- Netlist Writer -----------------------
	public void writeNetlistSynth(String var_name, String synthNotSim, String whichVlogSim)
	{
    String rsf = "rsf";
    String rcf = "rcf";
    String rsfc = "rsfc";
    String rcfc = "rcfc";
    String rsff = "rsff";
    String rcff = "rcff";
    String log2numch_s = "2";
    String outselinit_s = "2";

    String file_name = var_name + "_st";
    // The ROM initialisation names switch to their "v" forms only for the exact value
    // "SIMULATION". These names are passed to the RAM writers below.
    if (synthNotSim.equals("SIMULATION"))
    {
      rsf = "rsv";
      rcf = "rcv";
      rsfc = "rsvc";
      rcfc = "rcvc";
      rsff = "rsvf";
      rcff = "rcvf";
    }
    // File name examples for var_name "nco": synthesis with m_ocp gives "nco_st_time_limited.v".
    // Otherwise MODELSIM gives "nco_st_model.v", and any other simulator gives
    // "nco_st_model_xl.v". Every value other than "SYNTHESIS" takes the model-file branch.
    if (synthNotSim.equals("SYNTHESIS"))
    {
      if (m_ocp)
         file_name += "_time_limited";
      file_name += ".v";
    }
    else
    {
      if (whichVlogSim.equals("MODELSIM"))
         file_name += "_model.v";
      else
         file_name += "_model_xl.v";
    }

    // The module name takes "_time_limited" whenever m_ocp is set, in simulation too, although
    // only the synthesis file name carries that suffix.
    String moduleName = var_name + "_st";
    if (m_ocp)
       moduleName += "_time_limited";
    String netlist = "";
    netlist += writeCopyright("VERILOG");
    netlist += "\n";
    netlist += writeModuleDeclaration(moduleName);
    netlist += "\n";

    if (arch_s.equals("SMALL_ROM_ARCH"))
    {
    	SmallRomNetList m_SmallRomNetList = new SmallRomNetList(this);
	    netlist += m_SmallRomNetList.writeParameterList(synthNotSim);
	    netlist += AddMultiChannelParameters();
	    netlist += "\n";
	    netlist += writeIOList();
            netlist += "\n";
	    netlist += m_SmallRomNetList.writeSmallRomSignals();
			// Multichannel parameters are always written, but the matching signals only when
			// numch_i > 1.
			if (numch_i > 1)
			{
				netlist += AddMultiChannelSignals();
			}
	    netlist += "\n\n\n\n\n";
			netlist += m_SmallRomNetList.writeNewQuadAssignment();
	    netlist += "\n";
	    netlist += m_SmallRomNetList.writeSegmentTdl();
            netlist += "\n";
	    netlist += writeFreqMod();
            netlist += "\n";
	    netlist += writeOCPAssignment(synthNotSim);
            netlist += "\n";
	    netlist += writeTimeOut(synthNotSim);
            netlist += "\n";
	    netlist += writeAccumulator(synthNotSim);
            netlist += "\n";
	    // Dither is emitted only for the exact value "YES". The empty default leaves it out.
	    if (dither_s.equals("YES"))
            {
                netlist += writeDither();
                netlist += "\n";
            }
        netlist += writePhaseMod();
	    netlist += m_SmallRomNetList.writeAddressGenerator();
            netlist += "\n";
	    netlist += m_SmallRomNetList.writeTwosComplement();
            netlist += "\n";
	    netlist += m_SmallRomNetList.writeSmallAltSyncRam(rsf, "0", device_s);
            netlist += "\n";
	    netlist += m_SmallRomNetList.writeSmallAltSyncRam(rcf, "1", device_s);
            netlist += "\n";
	    netlist += m_SmallRomNetList.writeRotator();
            netlist += "\n";
	    netlist += m_SmallRomNetList.writeOutputStage();
       	netlist += "\n";

       	netlist += "\n";


		    netlist += "\n";
        // In every architecture the data-ready block comes after the output stage, and "endmodule"
        // is the last text written.
        netlist += AddIsDataReadyBlock(GetTerminalCount());
		
		netlist += "endmodule";
    }
    else if (arch_s.equals("LARGE_ROM_ARCH"))
    {
	    LargeRomNetList m_LargeRomNetList = new LargeRomNetList(this);
	    netlist += m_LargeRomNetList.writeParameterList(synthNotSim);
	    netlist += AddMultiChannelParameters();
	    netlist += "\n";
	    netlist += writeIOList();
	netlist += "\n";
	    netlist += m_LargeRomNetList.writeLargeRomSignals();
			if (numch_i > 1)
			{
				netlist += AddMultiChannelSignals();
			}
	    netlist += "\n";
	    netlist += writeFreqMod();
	netlist += "\n";
	    netlist += writeOCPAssignment(synthNotSim);
	netlist += "\n";
	    netlist += writeTimeOut(synthNotSim);
	netlist += "\n";
	    netlist += writeAccumulator(synthNotSim);
	netlist += "\n";
	    if (dither_s.equals("YES"))
            {
                netlist += writeDither();
                netlist += "\n";
            }
        netlist += writePhaseMod();
	    netlist += m_LargeRomNetList.writeAddressGenerator();
        netlist += "\n";
        netlist += m_LargeRomNetList.writeLargeAltSyncRam(rsf, "0", device_s);
	netlist += "\n";
        // The second ROM exists only when both sine and cosine are wanted. The small-ROM branch
        // above always emits both.
        if (dnso_s.equals("WANT_SIN_AND_COS"))
           netlist += m_LargeRomNetList.writeLargeAltSyncRam(rcf, "1", device_s);
	netlist += "\n";
        netlist += m_LargeRomNetList.writeOutputStage();
       	netlist += "\n";

       	netlist += "\n";
        netlist += AddIsDataReadyBlock(GetTerminalCount());
        netlist += "\n";
	    netlist += "endmodule";
    }

    else if (arch_s.equals("TRIG_ARCH"))
    {
	    TrigNetList m_TrigNetList = new TrigNetList();
        System.out.print("Writing Trig Netlist "+ device_s + "\tMultipliers : " + mult_type_s + "\n");
	    netlist += m_TrigNetList.writeParameterList(synthNotSim);
	    netlist += AddMultiChannelParameters();
	    netlist += "\n";
	    netlist += writeIOList();
	netlist += "\n";
	    netlist += m_TrigNetList.writeTrigSignals();
			if (numch_i > 1)
			{
				netlist += AddMultiChannelSignals();
			}
	    netlist += "\n";
	    netlist += writeFreqMod();
	netlist += "\n";
	    netlist += writeOCPAssignment(synthNotSim);
	netlist += "\n";
	    netlist += writeTimeOut(synthNotSim);
	netlist += "\n";
	    netlist += m_TrigNetList.write2CycleEn(synthNotSim);
	netlist += "\n";
	    netlist += writeAccumulator(synthNotSim);
	netlist += "\n";
	    if (dither_s.equals("YES"))
            {
                netlist += writeDither();
                netlist += "\n";
            }
        netlist += writePhaseMod();
            
        if (device_s.equals("CycloneII") | device_s.equals("StratixII") | device_s.equals("Stratix") | device_s.equals("StratixGX") | device_s.equals("Cyclone"))
	      netlist += m_TrigNetList.writeAddressGenerator(true, synthNotSim);
	    else
	      netlist += m_TrigNetList.writeAddressGenerator(false, synthNotSim);

        netlist += "\n";
        // In synthesis, the listed families get one dual-port ROM built from rsfc. Other families,
        // and every simulation, get two single-port ROMs, rsfc and rcfc.
        if (synthNotSim.equals("SYNTHESIS"))
        {
          if (device_s.equals("CycloneII") | device_s.equals("StratixII") | device_s.equals("Stratix") | device_s.equals("StratixGX") | device_s.equals("Cyclone"))
          {
              netlist += m_TrigNetList.writeTrigAltSyncRamDp(rsfc, "0", device_s);
              netlist += "\n";
          }
          else
          {
            netlist += m_TrigNetList.writeTrigAltSyncRam(rsfc, "0", device_s);
            netlist += "\n";
            netlist += m_TrigNetList.writeTrigAltSyncRam(rcfc, "1", device_s);
            netlist += "\n";
          }
        }
        else 
        {
          netlist += m_TrigNetList.writeTrigAltSyncRam(rsfc, "0", device_s);
          netlist += "\n";
          netlist += m_TrigNetList.writeTrigAltSyncRam(rcfc, "1", device_s);
          netlist += "\n";
        }
        netlist += m_TrigNetList.writeTrigAltSyncRam(rsff, "2", device_s);
	netlist += "\n";
        netlist += m_TrigNetList.writeTrigAltSyncRam(rcff, "3", device_s);
	netlist += "\n";

	// Cyclone is in the address-generator list above but not in this one, so Cyclone always takes
	// the generic multiplier path below.
	if (device_s.equals("CycloneII") | device_s.equals("StratixII") | device_s.equals("Stratix") | device_s.equals("StratixGX"))
	{
	      if (mult_type_s.equals("DEDICATED"))
	      {
		   	if (synthNotSim.equals("SYNTHESIS"))
			{

				// The Stratix2 pair needs all of 9 < mpr_i <= 18, throughput "1" and both outputs.
				// For example, mpr_i 12 qualifies, while 9 or 19 falls back to the generic unit.
				if ((mpr_i>9) & (mpr_i<=18) & (throughput_s.equals("1")) & (dnso_s.equals("WANT_SIN_AND_COS")))
				{
				  netlist += m_TrigNetList.writeStratix2MultUnit("1");
				  netlist += "\n";
				  netlist += m_TrigNetList.writeStratix2MultUnit("0");
				  netlist += "\n";
				}
				else 
				{
				  netlist += m_TrigNetList.writeGeneric2MultUnit("0", "YES", synthNotSim);
				  netlist += "\n";
				  // A second multiplier unit, index "1", is emitted only when both outputs are
				  // wanted at throughput "1".
				  if ((dnso_s.equals("WANT_SIN_AND_COS")) & (throughput_s.equals("1")))
				  {
					netlist += m_TrigNetList.writeGeneric2MultUnit("1", "YES", synthNotSim);
					netlist += "\n";
				  }
				}
			}
			else
			{
				if ((mpr_i>9) & (mpr_i<=18) & (throughput_s.equals("1")) & (dnso_s.equals("WANT_SIN_AND_COS")))
				{
				  netlist += m_TrigNetList.writeStratixBehav2MultUnit("1", "DSPBlockAdd");
				  netlist += "\n";
				  netlist += m_TrigNetList.writeStratixBehav2MultUnit("0", "DSPBlockAdd");
				  netlist += "\n";
				}
				else 
				{
				  netlist += m_TrigNetList.writeStratixBehav2MultUnit("0", "lpmAdd");
				  netlist += "\n";
				  if ((dnso_s.equals("WANT_SIN_AND_COS")) & (throughput_s.equals("1")))
				  {
					netlist += m_TrigNetList.writeStratixBehav2MultUnit("1", "lpmAdd");
					netlist += "\n";
				  }
				}
			}
          
		  }
	      else
          {
	   	if (synthNotSim.equals("SYNTHESIS"))
		{
			netlist += m_TrigNetList.writeGeneric2MultUnit("0", "NO", synthNotSim);
			netlist += "\n";
			if ((dnso_s.equals("WANT_SIN_AND_COS")) & (throughput_s.equals("1")))
			{
				netlist += m_TrigNetList.writeGeneric2MultUnit("1", "NO", synthNotSim);
				netlist += "\n";
			}
		}
		else
		{
			// The literal "SIMULATION" is passed here, so any synthNotSim value other than
			// "SYNTHESIS" builds the simulation form.
			netlist += m_TrigNetList.writeGeneric2MultUnit("0", "NO", "SIMULATION");
			netlist += "\n";
			if ((dnso_s.equals("WANT_SIN_AND_COS")) & (throughput_s.equals("1")))
			{
				netlist += m_TrigNetList.writeGeneric2MultUnit("1", "NO", "SIMULATION");
				netlist += "\n";
			}
		}
	     }
	 }
	else
	{
		netlist += m_TrigNetList.writeGeneric2MultUnit("0", "NO", synthNotSim);
		netlist += "\n";
		if ((dnso_s.equals("WANT_SIN_AND_COS")) & (throughput_s.equals("1")))
		{
			netlist += m_TrigNetList.writeGeneric2MultUnit("1", "NO", synthNotSim);
			netlist += "\n";
		}
	}

        // The trig output stage is unregistered, while the CORDIC stage below is registered.
        netlist += m_TrigNetList.writeOutputStage("UNREGISTERED");
	netlist += "\n";

       	netlist += "\n";
        netlist += AddIsDataReadyBlock(GetTerminalCount());
        netlist += "\n";

	netlist += "endmodule";
    }

    else if (arch_s.equals("CORDIC_ARCH"))
    {
	    CordicNetList m_CordicNetList = new CordicNetList();
	    netlist += m_CordicNetList.writeCordicParameterList(synthNotSim);
	    netlist += AddMultiChannelParameters();
	    netlist += "\n";
	    netlist += writeIOList();
		 netlist += "\n";
		// Any value other than "PARALLEL" builds the serial engine. Only the parallel form adds
		// the multichannel signals.
		if (cor_type_s.equals("PARALLEL"))
		{
		    netlist += m_CordicNetList.writeCordicSignals();
			if (numch_i > 1)
			{
				netlist += AddMultiChannelSignals();
			}
		    netlist += "\n\n\n\n\n";
			netlist += m_CordicNetList.writeCordicEngineAssignments();
		    netlist += "\n";
			netlist += m_CordicNetList.writeCordicInitialize();
		    netlist += "\n";
		    netlist += m_CordicNetList.writeCordicFirstStage();
		    netlist += "\n";
		}
		else // SERIAL CORDIC
		{
		    netlist += m_CordicNetList.writeSerialCordicSignals();
		    netlist += "\n\n\n\n\n";
			netlist += m_CordicNetList.writeSerialCordicInitialize();
		    netlist += "\n";
		}
		netlist += writeOCPAssignment(synthNotSim);
	        netlist += "\n";
	        netlist += writeTimeOut(synthNotSim);
		netlist += "\n";
			netlist += m_CordicNetList.writeCordicQuadrantAssignments();
		    netlist += "\n";
		    netlist += m_CordicNetList.writeSegmentTdl();
		    netlist += "\n";
	    netlist += writeFreqMod();
	netlist += "\n";
	    netlist += writeAccumulator(synthNotSim);
	netlist += "\n";
	    if (dither_s.equals("YES"))
            {
                netlist += writeDither();
                netlist += "\n";
            }
    netlist += writePhaseMod();
	netlist += "\n";
		if (cor_type_s.equals("PARALLEL"))
		{
		    // cordic_pipe_i sets the pipelining passed to the parallel engine.
		    netlist += m_CordicNetList.writeCordicEngine(cordic_pipe_i);
			netlist += "\n";
        }
		else
		{
			netlist += m_CordicNetList.writeCordicMux();
			netlist += "\n";
			netlist += m_CordicNetList.writeCordicEnable();
			netlist += "\n";
			netlist += m_CordicNetList.writeCordicEnableSig();
                        netlist += "\n";
			netlist += m_CordicNetList.writeCordicLut();
                        netlist += "\n";
			netlist += m_CordicNetList.writeSerialCordicEngine();
                        netlist += "\n";
			netlist += m_CordicNetList.writeCordicCountSig();
                        netlist += "\n";
			netlist += m_CordicNetList.writeCordicCounter();
                        netlist += "\n";
			netlist += m_CordicNetList.writeSerialCordicReg();
                        
		}
	    netlist += m_CordicNetList.writeTwosComplement();
            netlist += "\n";
	    netlist += m_CordicNetList.writeRotator();
        netlist += "\n";
        netlist += m_CordicNetList.writeOutputStage("REGISTERED");
       	netlist += "\n";

       	netlist += "\n";
        netlist += AddIsDataReadyBlock(GetTerminalCount());
        netlist += "\n";

		netlist += "endmodule";
    }

    else
    {
	  // The netlist stays empty here, and the write below still creates the output file, with no
	  // content.
	  System.out.print("???????Unknown Architecture in Netlist Generator\n");
    }

 		try
 		{
			// The path and name are joined with no separator, so m_outputFilePath must already end
			// with one. FileWriter replaces any existing file of the same name.
			FileWriter pout = new FileWriter(m_outputFilePath + file_name);
			pout.write(netlist);
                        
			pout.close();
            }
            catch(IOException e)
            {
    	
                System.out.print("ERROR: GenNetlist.writeNetlistSynth: ");
                System.out.print("Unable to open file " + file_name + "\n");
			    System.out.print(e + "\n");
			    // Any write failure ends the whole JVM with status 1 rather than returning to the
			    // caller.
			    System.exit(1);
	        } // end try
		
}
    
}
