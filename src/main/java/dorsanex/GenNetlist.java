/*
 * Builds one Verilog module as a single string and writes it to a file. Every design choice is
 * read once, during construction, from named settings into the fields below. writeNetlistSynth
 * picks one of four branches from the ARCH setting. Each branch appends, in order, parameter
 * lists, port declarations, wire declarations and component instances from the helper writers and
 * from one nested generator class, then closes with the data-ready counter and endmodule. The
 * nested classes read the same parsed fields, through an owner reference or as inner classes, so
 * every part of one netlist sees the same settings. writeNetlistVHDLSim then runs an external
 * converter on the simulation model, so writeNetlistSynth must run before it.
 */
package dorsanex;
import JWizard.Panels.WXPanel;
import JWizard.Panels.WYPanel;
import JWizard.Utilities.CnxGlobal;

import java.io.FileWriter;
import java.io.IOException;

public class GenNetlist extends WYPanel 
{
	/**
	 * Equals π, because atan(1) is π/4. writeCordicParameterList uses it to turn arctangent
	 * results from radians into degrees.
	 */
	static final double pi = 4 * Math.atan(1.0);
	
	/**
	 * Each setting is fetched through getStringPrivate with a key and a fallback string. The
	 * generators compare these strings against exact spellings such as "YES", "NO",
	 * "WANT_SIN_AND_COS" or "PARALLEL", so any other spelling falls into the else case of each
	 * test.
	 */
	private String dnso_s = getStringPrivate("DUAL_NOT_SGL_OP", "WANT_SIN_AND_COS");
   private String arch_s = getStringPrivate("ARCH", "SMALL_ROM_ARCH");
	private String device_s = getStringPrivate("TARGET", "Stratix");
	private String mult_type_s = getStringPrivate("MULT_TYPE", "LCELLS");
  	private String throughput_s = getStringPrivate("THROUGHPUT", "1");
  	private String cor_type_s = getStringPrivate("CORDIC_TYPE", "PARALLEL");
	private String cordic_pipe_s = getStringPrivate("CORDIC_PIPE", "2");
	private String fmod_s = getStringPrivate("WANT_FMOD", "NO");	
  	private String pmod_s = getStringPrivate("WANT_PMOD", "NO");
  	private String pmod_pipe_s = getStringPrivate("PMOD_PIPELINE", "1");
  	private String fmod_pipe_s = getStringPrivate("FMOD_PIPELINE", "1");
	/**
	 * With its empty fallback, dither_s equals neither "YES" nor "NO". Every dither test in this
	 * class checks for "YES", so an absent setting leaves the dither blocks out.
	 */
	private String dither_s = getStringPrivate("WANT_DITHER", "");
	private String w_vlog = getStringPrivate("WANT_VLOG_SIM", "");
	private String w_vhdl = getStringPrivate("WANT_VHDL_SIM", "");
	private String w_matl = getStringPrivate("WANT_MATLAB", "");
	private String w_vec = getStringPrivate("WANT_VEC", "");
	
	/**
	 * The string forms are pasted unchanged into the emitted parameter lines, while the int copies
	 * below drive the arithmetic done here. Each pair comes from the same key, so the two agree as
	 * long as the text is a plain decimal number.
	 */
	private String mpr_s = getStringPrivate("MPR", "18");
	private String apr_s = getStringPrivate("APR", "32");
	private String aprf_s = getStringPrivate("APRF", "32");
	private String apri_s = getStringPrivate("APRI", "16");
	/**
	 * Always 5 above APRI, so the default 16 gives "21". aprid_i repeats this as an int, and the
	 * two must change together.
	 */
	private String aprid_s = Integer.toString(Integer.parseInt(apri_s) + 5);
	private String dpri_s = getStringPrivate("DPRI", "5");
	private String aprp_s = getStringPrivate("APRP", "16");
	private String rdw_s = getStringPrivate("RDW", "16");
	private String raw_s  = getStringPrivate("RAW", "16");
	private String rnw_s = getStringPrivate("RNW", "65536");
	private String rawc_s = getStringPrivate("RAWC", "8");
	private String rnwc_s = getStringPrivate("RNWC", "256");
	private String rawf_s = getStringPrivate("RAWF", "8");
	private String rnwf_s = getStringPrivate("RNWF", "256");
	private String numch_s = getStringPrivate("NUMCH", "");
	private String accum_clear_s = getStringPrivate("ACCUM_SCLR", "");
	
	/**
	 * Emitted unchanged as the mxnb, mxnbc and mxnbf parameters; no arithmetic here uses them.
	 */
	private String maxnumbits_s = getStringPrivate("MAX", "1179468");
	private String maxnumbits_c_s = getStringPrivate("MAXC", "1179468");	
	private String maxnumbits_f_s = getStringPrivate("MAXF", "1179468");
	
	/**
	 * Field initializers run in textual order during construction, so each parse below sees a
	 * string field already filled in above. Moving a parse above its string field would hand
	 * Integer.parseInt a null, which throws NumberFormatException.
	 */
	private int mpr_i = Integer.parseInt(mpr_s);
	private int apr_i = Integer.parseInt(apr_s);
	private int aprf_i = Integer.parseInt(aprf_s);
	private int apri_i = Integer.parseInt(apri_s);
	/**
	 * aprid_i steers two width choices: writeDither compares it with apr_i, and writePhaseMod
	 * compares it with aprp_i.
	 */
	private int aprid_i = apri_i + 5;
	private int dpri_i = Integer.parseInt(dpri_s);
	private int aprp_i = Integer.parseInt(aprp_s);
	private int rdw_i = Integer.parseInt(rdw_s);
	private int raw_i = Integer.parseInt(raw_s);
	private int rnw_i = Integer.parseInt(rnw_s);
	private int rawc_i = Integer.parseInt(rawc_s);
	private int rnwc_i = Integer.parseInt(rnwc_s);
	private int rawf_i = Integer.parseInt(rawf_s);
	private int rnwf_i = Integer.parseInt(rnwf_s);
	private int cordic_pipe_i = Integer.parseInt(cordic_pipe_s);
	private int pmod_pipe_i = Integer.parseInt(pmod_pipe_s);
	private int fmod_pipe_i = Integer.parseInt(fmod_pipe_s);
	/**
	 * PHI_INC, NUMCH and ACCUM_SCLR have an empty fallback, and Long.parseLong and
	 * Integer.parseInt reject an empty string with NumberFormatException. These settings must
	 * therefore hold numeric text, or construction fails.
	 */
	private long phii_i = Long.parseLong((getStringPrivate("PHI_INC", "")));
	private int numch_i = Integer.parseInt(numch_s);
	/**
	 * The port writers and writeAccumulator test the int form against exactly 1 or 0.
	 * AddIsDataReadyBlock tests the string form against "0" instead.
	 */
	private int accum_clear_i = Integer.parseInt(accum_clear_s);
	/**
	 * Rounded-up base-2 log of the channel count. For example, 8 channels give 3, 5 give 3 and 1
	 * gives 0. The value becomes the log2nc and chwidth parameters.
	 */
	private int log2numch = Intlog2(numch_i);
	/**
	 * GetOutselinit reads arch_s, numch_i and dither_s, all initialized above. This line must stay
	 * below them, or it would see null or zero values.
	 */
	private int outselinit_i = GetOutselinit(arch_s, numch_i, dither_s);
	private long[] ja = new long[256];
		
	private String m_outputFilePath;  	// path prefix for output file
	private String m_unixWizPath; 		// path on unix system wizard executables
	private boolean m_dsp;  			// true = print dsp share else print lcell form
	private boolean m_ocp;  			// true = op clb packing else dsp
	private String  var_name;  			// name of variation file
   

	/**
	 * Only stores the output prefix, the flags and the variation name. All settings have already
	 * been parsed by the field initializers, which run before this body.
	 */
	public GenNetlist(String outputFilePath, String unixWizPath, boolean dsp, boolean ocp, String VarName)
	{
		// Output file names are appended directly to this prefix, so a directory prefix must end
		// with a path separator.
		m_outputFilePath = outputFilePath;
		m_unixWizPath = unixWizPath;
		m_dsp = dsp;
		m_ocp = ocp;		
		var_name = VarName;
	}
//--------------- Netlist Writer -----------------------
	public void writeNetlistSynth(String var_name, String synthNotSim, String whichVlogSim)
	{
    // These six names default to the parameter names that the ROM writers declare for synthesis.
    // The emitted rf defparams refer to them by name, so they must match whichever parameter set
    // the parameter list declares.
    String rsf = "rsf";
    String rcf = "rcf";
    String rsfc = "rsfc";
    String rcfc = "rcfc";
    String rsff = "rsff";
    String rcff = "rcff";
    String log2numch_s = "2";
    String outselinit_s = "2";

    // The var_name parameter, not the field set by the constructor, names the output. Any mode
    // other than "SYNTHESIS" counts as simulation here. For example, "nco1" with ocp set gives
    // nco1_st_time_limited.v in synthesis. In simulation it gives nco1_st_model.v when
    // whichVlogSim equals the first simulator string tested, and nco1_st_model_xl.v otherwise.
    String file_name = var_name + "_st";
    // Only the exact string "SIMULATION" switches to the simulation ROM names. The ROM parameter
    // writers apply the same test, so both sides use matching names.
    if (synthNotSim.equals("SIMULATION"))
    {
      rsf = "rsv";
      rcf = "rcv";
      rsfc = "rsvc";
      rcfc = "rcvc";
      rsff = "rsvf";
      rcff = "rcvf";
    }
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

    // The module name gets _time_limited whenever m_ocp is set, in either mode, while the file
    // name adds it only for synthesis.
    String moduleName = var_name + "_st";
    if (m_ocp)
       moduleName += "_time_limited";
    // Every branch appends in a fixed order: parameters, including nc and paci0..paci7 from
    // AddMultiChannelParameters, then ports, then wires, then instances. writeIOList sizes
    // reset_acc with nc, so the parameters must come first.
    String netlist = "";
    netlist += writeCopyright("VERILOG");
    netlist += "\n";
    netlist += writeModuleDeclaration(moduleName);
    netlist += "\n";

    // Both ROM instances, the twos-complement stage and the rotator are always emitted on this
    // path, even for a single output. Only the rotator variant and the output stage depend on
    // dnso_s.
    if (arch_s.equals("SMALL_ROM_ARCH"))
    {
    	// The helper reads this object's fields through its owner reference, so it is built per
    	// call from the fully constructed object.
    	SmallRomNetList m_SmallRomNetList = new SmallRomNetList(this);
	    netlist += m_SmallRomNetList.writeParameterList(synthNotSim);
	    netlist += AddMultiChannelParameters();
	    netlist += "\n";
	    netlist += writeIOList();
            netlist += "\n";
	    netlist += m_SmallRomNetList.writeSmallRomSignals();
			// Multi-channel wires are declared only for more than one channel.
			// AddMultiChannelParameters above runs for every count, so the nc and paci parameters
			// always exist.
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
	    // The dither instances follow the same "YES" test that each signal writer uses to declare
	    // the dither wires.
	    if (dither_s.equals("YES"))
            {
                netlist += writeDither();
                netlist += "\n";
            }
        // writePhaseMod returns an empty string unless phase modulation is on. When dither is
        // "YES" it reads the dithered word phi_acc_w_d produced by the block above.
        netlist += writePhaseMod();
	    netlist += m_SmallRomNetList.writeAddressGenerator();
            netlist += "\n";
	    netlist += m_SmallRomNetList.writeTwosComplement();
            netlist += "\n";
	    // The IDs "0" and "1" become the instance names ux0120 and ux0121. Whether an instance
	    // drives the sin or the cos word comes from the second letter of the ROM name, not from
	    // the ID.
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
        // GetTerminalCount derives the count for this architecture and option set, and
        // AddIsDataReadyBlock turns it into the data-ready counter parameters.
        netlist += AddIsDataReadyBlock(GetTerminalCount());
		
		netlist += "endmodule";
    }
    else if (arch_s.equals("LARGE_ROM_ARCH"))
    {
	    // Unlike the small ROM path, no rotator or twos-complement stage is emitted here; the ROM
	    // words feed the output stage directly. The cos ROM and its file parameter appear only for
	    // dual output.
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
        // LargeRomNetList.writeOutputStage applies the same dual-output test before it reads
        // rxc_w.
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
	    // TrigNetList is an inner class, so it reads this object's fields directly. Its progress
	    // line is printed to standard output on every trig build.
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
	    // write2CycleEn emits the cx_en generator only when throughput is "2". In that case the
	    // accumulator, the modulators and the first dither block take cx_en as their clock enable.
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
            
        // Dual-port addressing is requested for five listed families. writeAddressGenerator still
        // emits the single-port form unless the netlist is for synthesis, which keeps it
        // consistent with the RAM choice below.
        if (device_s.equals("CycloneII") | device_s.equals("StratixII") | device_s.equals("Stratix") | device_s.equals("StratixGX") | device_s.equals("Cyclone"))
	      netlist += m_TrigNetList.writeAddressGenerator(true, synthNotSim);
	    else
	      netlist += m_TrigNetList.writeAddressGenerator(false, synthNotSim);

        netlist += "\n";
        // For synthesis on those families, one dual-port RAM serves both sin and cos "c" lookups,
        // addressed by raxxx001ms and raxxx001mc. Otherwise two single-port instances, 0 and 1,
        // share raxxx001m. The "f" instances 2 and 3 are single-port in every case.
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

	// The multiplier choice covers four families, one fewer than the address test above. Any other
	// family gets the generic unit with its dedicated flag set to "NO".
	if (device_s.equals("CycloneII") | device_s.equals("StratixII") | device_s.equals("Stratix") | device_s.equals("StratixGX"))
	{
	      if (mult_type_s.equals("DEDICATED"))
	      {
		   	if (synthNotSim.equals("SYNTHESIS"))
			{

				// The paired unit is used only for mpr from 10 to 18 with throughput 1 and dual
				// output. For example, mpr 18 qualifies, while mpr 9 does not because the test is
				// strictly greater than 9.
				if ((mpr_i>9) & (mpr_i<=18) & (throughput_s.equals("1")) & (dnso_s.equals("WANT_SIN_AND_COS")))
				{
				  netlist += m_TrigNetList.writeStratix2MultUnit("1");
				  netlist += "\n";
				  netlist += m_TrigNetList.writeStratix2MultUnit("0");
				  netlist += "\n";
				}
				else 
				{
				  // Unit "0" writes result_i, which feeds the sin output. Unit "1" writes result_r
				  // and is added only with a cos output and throughput 1, because the throughput-2
				  // output stage builds both outputs from result_i.
				  netlist += m_TrigNetList.writeGeneric2MultUnit("0", "YES", synthNotSim);
				  netlist += "\n";
				  if ((dnso_s.equals("WANT_SIN_AND_COS")) & (throughput_s.equals("1")))
				  {
					netlist += m_TrigNetList.writeGeneric2MultUnit("1", "YES", synthNotSim);
					netlist += "\n";
				  }
				}
			}
			else
			{
				// For simulation, behavioural multiplier models follow the same selection rule.
				// The second argument picks one of the two adder flavours the behavioural writer
				// offers.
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

        // The trig path always requests the unregistered output form here. With throughput "2",
        // writeOutputStage ignores this argument.
        netlist += m_TrigNetList.writeOutputStage("UNREGISTERED");
	netlist += "\n";

       	netlist += "\n";
        netlist += AddIsDataReadyBlock(GetTerminalCount());
        netlist += "\n";

	netlist += "endmodule";
    }

    else if (arch_s.equals("CORDIC_ARCH"))
    {
	    // The parallel and serial forms share the parameters, the I/O, the quadrant tracking and
	    // the final twos-complement, rotator and registered output stages. They differ in the wire
	    // set, the initializer and the engine.
	    CordicNetList m_CordicNetList = new CordicNetList();
	    netlist += m_CordicNetList.writeCordicParameterList(synthNotSim);
	    netlist += AddMultiChannelParameters();
	    netlist += "\n";
	    netlist += writeIOList();
		 netlist += "\n";
		// Any cor_type_s value other than "PARALLEL" builds the serial engine.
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
		// Parallel builds a chain of stages after the first stage. Serial builds one iterating
		// stage driven by a counter, its enable, the arctangent table and the feedback register.
		if (cor_type_s.equals("PARALLEL"))
		{
		    // cordic_pipe_i selects the stage modules in writeCordicEngine: 1, 2 or more, and 0 or
		    // below each give a different module set.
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
	  // An unrecognised ARCH leaves the netlist empty. The file below is still created, with no
	  // content.
	  System.out.print("???????Unknown Architecture in Netlist Generator\n");
    }

 		try
 		{
			// The finished string is written in one call. On any IOException the process prints
			// the file name and exits with status 1 instead of returning to the caller.
			FileWriter pout = new FileWriter(m_outputFilePath + file_name);
			pout.write(netlist);
                        
			pout.close();
            }
            catch(IOException e)
            {
    	
                System.out.print("ERROR: GenNetlist.writeNetlistSynth: ");
                System.out.print("Unable to open file " + file_name + "\n");
			    System.out.print(e + "\n");
			    System.exit(1);
	        } // end try
		
}
   /**
    * Converts the Verilog model that writeNetlistSynth writes for a non-synthesis run with the
    * first simulator choice (var_st_model.v) into a VHDL model with the same base name, so that
    * call must come first. The last converter argument is "ocp" or "xxx", following m_ocp.
    */
   public void writeNetlistVHDLSim(String varName) {

  	    String wizpath = CnxGlobal.getWizardDirectory();
	    String vlogInput = m_outputFilePath + varName + "_st_model.v";
	    String vhdlOutput = m_outputFilePath + varName + "_st_model";
	    String cmdString = "";
	    cmdString = wizpath + "vl2vh " + vlogInput + " " + vhdlOutput + " xxx" + " nco" ;
		if (m_ocp) cmdString = cmdString + " ocp";
		else cmdString = cmdString + " xxx";
		
	    String delString = "rm " + vlogInput;
	    // Runtime.exec(String) splits the command on whitespace, so the wizard directory and
	    // output path must contain no spaces. The converter is waited for, so the delete below
	    // cannot remove its input; only a failure to launch or an interrupted wait reaches the
	    // catch, and the converter's exit status is never read here.
	    try { Runtime.getRuntime().exec(cmdString).waitFor(); }
	     catch (IOException | InterruptedException e) {
	         System.out.print("ERROR: GenNetlist.writeNetlistVHDLSim: ");
	         System.out.print("Unable to run converter\n");
	         System.out.print(e + "\n");
	         System.exit(1);             
	    }
	    
	    // The Verilog model is removed only when WANT_VLOG_SIM is exactly "NO". The rm process is
	    // started but not waited for, and it needs a system that provides rm.
	    if (w_vlog.equals("NO")) {
		    try { Runtime.getRuntime().exec(delString); }
	    	catch (IOException e) {
		         System.out.print("ERROR: GenNetlist.writeNetlistVHDLSim: ");
		         System.out.print("Unable to delete verilog model\n");
		         System.out.print(e + "\n");
	    	     System.exit(1);             
	        }        
	    }

	}


   /**
    * Returns the licence header with every line prefixed for the requested language: "--" for
    * "VHDL" and "//" for "VERILOG". Any other type gives an empty string. The two blocks carry the
    * same text and must be kept in step.
    */
   private String writeCopyright(String commentType)
   {
      String m = "";

      if(commentType.equals("VHDL"))
      {
         m = (m + "--\tCopyright (C) 1988-2002 Examplecorp Corporation\n");
         m = (m + "\n");      
         m = (m + "--\tAny megafunction design, and related net list (encrypted or decrypted),\n");
         m = (m + "--\tsupport information, device programming or simulation file, and any other\n");
         m = (m + "--\tassociated documentation or information provided by Examplecorp or a partner\n");
         m = (m + "--\tunder Examplecorp's Megafunction Partnership Program may be used only to\n");
         m = (m + "--\tprogram PLD devices (but not masked PLD devices) from Examplecorp.  Any other\n");
         m = (m + "--\tuse of such megafunction design, net list, support information, device\n");
         m = (m + "--\tprogramming or simulation file, or any other related documentation or\n");
         m = (m + "--\tinformation is prohibited for any other purpose, including, but not\n");
         m = (m + "--\tlimited to modification, reverse engineering, de-compiling, or use with\n");
         m = (m + "--\tany other silicon devices, unless such use is explicitly licensed under\n");
         m = (m + "--\ta separate agreement with Examplecorp or a megafunction partner.  Title to\n");
         m = (m + "--\tthe intellectual property, including patents, copyrights, trademarks,\n");
         m = (m + "--\ttrade secrets, or maskworks, embodied in any such megafunction design,\n");
         m = (m + "--\tnet list, support information, device programming or simulation file, or\n");
         m = (m + "--\tany other related documentation or information provided by Examplecorp or a\n");
         m = (m + "--\tmegafunction partner, remains with Examplecorp, the megafunction partner, or\n");
         m = (m + "--\ttheir respective licensors.  No other licenses, including any licenses\n");
         m = (m + "--\tneeded under any third party's intellectual property, are provided herein.\n");
         m = (m + "\n");
      }
      else if(commentType.equals("VERILOG"))
      {
         m = (m + "//\tCopyright (C) 1988-2002 Examplecorp Corporation\n");
         m = (m + "\n");      
         m = (m + "//\tAny megafunction design, and related net list (encrypted or decrypted),\n");
         m = (m + "//\tsupport information, device programming or simulation file, and any other\n");
         m = (m + "//\tassociated documentation or information provided by Examplecorp or a partner\n");
         m = (m + "//\tunder Examplecorp's Megafunction Partnership Program may be used only to\n");
         m = (m + "//\tprogram PLD devices (but not masked PLD devices) from Examplecorp.  Any other\n");
         m = (m + "//\tuse of such megafunction design, net list, support information, device\n");
         m = (m + "//\tprogramming or simulation file, or any other related documentation or\n");
         m = (m + "//\tinformation is prohibited for any other purpose, including, but not\n");
         m = (m + "//\tlimited to modification, reverse engineering, de-compiling, or use with\n");
         m = (m + "//\tany other silicon devices, unless such use is explicitly licensed under\n");
         m = (m + "//\ta separate agreement with Examplecorp or a megafunction partner.  Title to\n");
         m = (m + "//\tthe intellectual property, including patents, copyrights, trademarks,\n");
         m = (m + "//\ttrade secrets, or maskworks, embodied in any such megafunction design,\n");
         m = (m + "//\tnet list, support information, device programming or simulation file, or\n");
         m = (m + "//\tany other related documentation or information provided by Examplecorp or a\n");
         m = (m + "//\tmegafunction partner, remains with Examplecorp, the megafunction partner, or\n");
         m = (m + "//\ttheir respective licensors.  No other licenses, including any licenses\n");
         m = (m + "//\tneeded under any third party's intellectual property, are provided herein.\n");
         m = (m + "\n");
      }
      else
         m = ("");

      return(m);
   }


   /**
    * The optional ports here follow the same conditions as writeIOList, which declares their
    * directions and widths, so the two must change together. For example, accum_clear 1, fmod
    * "YES" and a single output give
    * (clk,reset,reset_acc,clken,phi_inc_i,freq_mod_i,data_ready_ch,fsin_o,data_ready).
    */
   private String writeModuleDeclaration(String moduleName)
   {
      String s = "";
      int k = 0;
      s = (s + "module ");
      s = (s + moduleName);
      s = (s + "(clk,reset,");   
      if(accum_clear_i == 1){s = (s + "reset_acc,");}
      s = (s + "clken,phi_inc_i,");      
      if(fmod_s.equals("YES")){s = (s + "freq_mod_i,");}   
      if(pmod_s.equals("YES")){s = (s + "phase_mod_i,");}   
      if (accum_clear_i == 1){s = (s + "data_ready_ch,");}
      if(dnso_s.equals("WANT_SIN_AND_COS"))
         {s = (s + "fsin_o, fcos_o,data_ready);\n");}
      else
         {s = (s + "fsin_o,data_ready);\n");}

      return(s);
   }


   /**
    * Port widths use the emitted parameters apr, aprf, aprp, mpr and nc, so this text must follow
    * the parameter lists. data_ready_early is declared here because only the accumulator-clear
    * form of AddIsDataReadyBlock drives it.
    */
   private String writeIOList()
   {
      String s = "";
      int k = 0;
      s = (s + "input clk; \n");   
      s = (s + "input reset; \n");
      s = (s + "input clken; \n");      
      if (accum_clear_i == 1){s = (s + "input [nc-1:0] reset_acc; \n");}
      s = (s + "input [apr-1:0] phi_inc_i; \n");   
      if(fmod_s.equals("YES")){s = (s + "input [aprf-1:0] freq_mod_i;\n");}   
      if(pmod_s.equals("YES")){s = (s + "input [aprp-1:0] phase_mod_i;\n");}   
      s = (s + "\n"); 
      s = (s + "output [mpr-1:0] fsin_o;\n");
      if(dnso_s.equals("WANT_SIN_AND_COS"))
         {s = (s + "output [mpr-1:0] fcos_o;\n");}
      s = (s + "output data_ready;\n");      
      if (accum_clear_i == 1){s = (s + "output [nc-1:0] data_ready_ch; \n");}
      if (accum_clear_i == 1){s = (s + "wire data_ready_early; \n");}
      
      return(s);
   }


   /**
    * The time-limit block is emitted only for synthesis with ocp set. Each signal writer declares
    * its output timed_out_w under m_ocp, and writeOCPAssignment forwards it.
    */
   private String writeTimeOut(String netType)
   {
      String s = "";
      if((m_ocp)&&(netType.equals("SYNTHESIS")))
	  {
      	s = (s + "time_limit ux101(.clk_in(clk),\n");         
      	s = (s + "                 .time_limit_done(timed_out_w)\n");
      	s = (s + "                 );\n"); 
	  }
      return(s);
   }
   
   /**
    * Any fmod value other than "NO" inserts the modulator between phi_inc_i and the accumulator
    * input phi_inc_i_w; with "NO" the increment passes straight through. The pipeline defparam
    * reads the setting again rather than using fmod_pipe_i.
    */
   private String writeFreqMod()
   {
      String s = "";
      if(fmod_s.equals("NO"))
      {         
         s = (s + "assign phi_inc_i_w = phi_inc_i;\n");   
      }
      
      else
      {            
         s = (s + "assign phi_acc_w_fmi = phi_inc_i[apr-1:0];\n");
         s = (s + "assign freq_mod_i_w = freq_mod_i;\n");
         s = (s + "assign phi_inc_i_w = phi_acc_w_fmo;\n");
         s = (s + "\n"); 
         s = (s + "asj_nco_fxx ux003(.clk(clk), \n");
         s = (s + "             .reset(reset), \n");
         // The two-cycle trig build drives the modulator with cx_en, the same enable
         // writeAccumulator gives the accumulator in that case.
         if((arch_s.equals("TRIG_ARCH")&(throughput_s.equals("2"))))
            {s = (s + "             .clken(cx_en), \n");}
         else
            {s = (s + "             .clken(clken), \n");}
         s = (s + "             .phi_acc(phi_acc_w_fmi),\n");
         s = (s + "             .phi_mod_int(freq_mod_i_w),\n");
         s = (s + "             .phi_out(phi_acc_w_fmo)\n");
         s = (s + "             );\n");
         s = (s + "defparam ux003.apr = apr;\n");
         s = (s + "defparam ux003.aprf = aprf;\n");
         s = (s + "defparam ux003.pipeline = " + getStringPrivate("FMOD_PIPELINE","1") + ";\n");
      }
      
      return(s);   
   }

   /**
    * With ocp set, synthesis connects timed_out to the time-limit output. Simulation ties it to 0,
    * because writeTimeOut emits no block there.
    */
   private String writeOCPAssignment(String fileType)
   {
      String s = "";
      if(m_ocp)
      {
      	if (fileType.equals("SYNTHESIS")){
      		s = (s + "assign timed_out = timed_out_w;\n");   
      		}
      	else {s = (s + "assign timed_out = 1'b0;\n");}
      }
      return(s);
   }

   /**
    * Picks one of three accumulator instances, all named ux000 and all driving phi_acc_w. Without
    * accumulator clear, the pipe form is used below 4 channels and the other form otherwise. With
    * clear and one channel, the pipe form resets on reset OR reset_acc. With clear and several
    * channels, the _rst form takes reset_acc separately. The paci defparams need the paci
    * parameters from AddMultiChannelParameters.
    */
   private String writeAccumulator(String fileType)
   {
      String s = "";
      if(accum_clear_i == 0) 
      {  // qmcpipe for fewer than 4 channels, qmcash otherwise
         if(numch_i<4){s = (s + "asj_altqmcpipe ux000 (.clk(clk), \n");}
         else{s = (s + "asj_altqmcash ux000 (.clk(clk), \n");}
         s = (s + "             .reset(reset), \n");
         
         // Enable priority: serial CORDIC uses sercordaccen, the two-cycle trig build uses cx_en,
         // and everything else uses clken. The same choice recurs in the modulators and the dither
         // blocks, so these blocks share one enable.
         if(arch_s.equals("CORDIC_ARCH") & cor_type_s.equals("SERIAL"))
            {s = (s + "             .clken(sercordaccen), \n");}
         else if((arch_s.equals("TRIG_ARCH")&(throughput_s.equals("2"))))
            {s = (s + "             .clken(cx_en), \n");}
         else
            {s = (s + "             .clken(clken), \n");}

         s = (s + "             .phi_inc_int(phi_inc_i_w), \n");
         s = (s + "             .phi_acc_reg(phi_acc_w)\n");
         s = (s + "             );\n");         
         s = (s + "\n");
         s = (s + "defparam ux000.apr = apr ;\n");
         s = (s + "defparam ux000.lat = 1 ;\n");
         s = (s + "defparam ux000.nc = nc ;\n");
         s = (s + "defparam ux000.paci0 = paci0 ;\n");
         s = (s + "defparam ux000.paci1 = paci1 ;\n");
         s = (s + "defparam ux000.paci2 = paci2 ;\n");
         s = (s + "defparam ux000.paci3 = paci3 ;\n");
         s = (s + "defparam ux000.paci4 = paci4 ;\n");
         s = (s + "defparam ux000.paci5 = paci5 ;\n");
         s = (s + "defparam ux000.paci6 = paci6 ;\n");
         s = (s + "defparam ux000.paci7 = paci7 ;\n");
      }
      
      else if(numch_i == 1)
         {                                                    
            s = (s + "asj_altqmcpipe ux000 (.clk(clk), \n");
            s = (s + "             .reset(reset||reset_acc), \n");
            
            if(arch_s.equals("CORDIC_ARCH") & cor_type_s.equals("SERIAL"))
               {s = (s + "             .clken(sercordaccen), \n");}
			else if((arch_s.equals("TRIG_ARCH")&(throughput_s.equals("2"))))
				{s = (s + "             .clken(cx_en), \n");}
            else
               {s = (s + "             .clken(clken), \n");}

            s = (s + "             .phi_inc_int(phi_inc_i_w), \n");
            s = (s + "             .phi_acc_reg(phi_acc_w)\n");
            s = (s + "             );\n");            
            s = (s + "\n");  
            s = (s + "defparam ux000.apr = apr ;\n");
            s = (s + "defparam ux000.lat = 1 ;\n");
            s = (s + "defparam ux000.nc = nc ;\n");
            s = (s + "defparam ux000.paci0 = paci0 ;\n");
            s = (s + "defparam ux000.paci1 = paci1 ;\n");
            s = (s + "defparam ux000.paci2 = paci2 ;\n");
            s = (s + "defparam ux000.paci3 = paci3 ;\n");
            s = (s + "defparam ux000.paci4 = paci4 ;\n");
            s = (s + "defparam ux000.paci5 = paci5 ;\n");
            s = (s + "defparam ux000.paci6 = paci6 ;\n");
            s = (s + "defparam ux000.paci7 = paci7 ;\n");
         }
      else
         {            
            s = (s + "asj_altqmcpipe_rst ux000 (.clk(clk), \n");
            s = (s + "             .reset(reset), \n");
            s = (s + "             .reset_acc(reset_acc), \n");

            if(arch_s.equals("CORDIC_ARCH") & cor_type_s.equals("SERIAL"))
               {s = (s + "             .clken(sercordaccen), \n");}
			else if((arch_s.equals("TRIG_ARCH")&(throughput_s.equals("2"))))
				{s = (s + "             .clken(cx_en), \n");}
            else
               {s = (s + "             .clken(clken), \n");}

            s = (s + "             .phi_inc_int(phi_inc_i_w), \n");
            s = (s + "             .phi_acc_reg(phi_acc_w)\n");
            s = (s + "             );\n");            
            s = (s + "\n");  
            s = (s + "defparam ux000.apr = apr ;\n");
            s = (s + "defparam ux000.lat = 1 ;\n");
            s = (s + "defparam ux000.nc = nc ;\n");
            // chwidth is the rounded-up log2 of the channel count; for example, 5 or 8 channels
            // give 3.
            s = (s + "defparam ux000.chwidth = " + Integer.toString(log2numch) + " ;\n");
            // chcntd is 1 without frequency modulation and fmod_pipe_i + 1 with it; the default
            // pipeline of 1 gives 2.
            if(fmod_s.equals("NO"))
               {s = (s + "defparam ux000.chcntd = 1;\n");}
            else
               {s = (s + "defparam ux000.chcntd = " + Integer.toString(fmod_pipe_i+1) + ";\n");}
            s = (s + "defparam ux000.paci0 = paci0 ;\n");
            s = (s + "defparam ux000.paci1 = paci1 ;\n");
            s = (s + "defparam ux000.paci2 = paci2 ;\n");
            s = (s + "defparam ux000.paci3 = paci3 ;\n");
            s = (s + "defparam ux000.paci4 = paci4 ;\n");
            s = (s + "defparam ux000.paci5 = paci5 ;\n");
            s = (s + "defparam ux000.paci6 = paci6 ;\n");
            s = (s + "defparam ux000.paci7 = paci7 ;\n");
        }
      
      return(s);
   }
  /**
   * Emits the phase modulator, which produces phi_acc_w_t, or returns an empty string when pmod is
   * "NO". depth is 3 with dither, or 1 with phase modulation alone, plus 1 when frequency
   * modulation is on. For example, dither with fmod gives 4, and pmod with fmod and no dither
   * gives 2.
   */
  private String
  writePhaseMod() {
    String str = "";
    int depth_i = 0;
    if (dither_s.equals("YES")) depth_i = 3;
    else if (pmod_s.equals("YES"))depth_i = 1;
    if (fmod_s.equals("YES")) depth_i+=1;
    if (pmod_s.equals("NO")) {
       str += "";
    } else {
      // Only "YES" reads the dithered phi_acc_w_d, as in the depth above; any other value,
      // including the empty default, selects the raw accumulator.
      if (!dither_s.equals("YES")) {
        // Without dither the top aprp bits of the accumulator go in; for example, apr 32 and aprp
        // 16 take phi_acc_w[31:16].
        str += "assign phi_acc_w_pmi = phi_acc_w[apr-1:apr-aprp];\n";
      } else {
        // A narrower dithered word fills the top aprid bits and the loop ties each lower bit to
        // zero. For example, aprid 21 and aprp 24 give phi_acc_w_pmi[23:3] from phi_acc_w_d[20:0],
        // plus zero lines for bits 2, 1 and 0. Otherwise the top aprp bits of the dithered word
        // are taken.
        if (aprid_i<aprp_i) {
          // pad the low bits with zeros
          str += "assign phi_acc_w_pmi[aprp-1:aprp-aprid] = phi_acc_w_d[aprid-1:0];\n";
          for (int i = aprp_i-aprid_i-1;i>=0;i--) {
            str += "assign phi_acc_w_pmi["+Integer.toString(i)+"] = 1'b0;\n";
          }  
        } else
          str += "assign phi_acc_w_pmi = phi_acc_w_d[aprid-1:aprid-aprp];\n";
      }   
      str += "assign phase_mod_i_w = phase_mod_i;\n";
      // Only the low aprp bits of the modulator output become phi_acc_w_t. The address generators,
      // the quadrant logic and the CORDIC initializers read this word whenever pmod is "YES".
      str += "assign phi_acc_w_t = phi_acc_w_pmo[aprp-1:0];\n";
      str += "\n";
      str += "asj_nco_pxx ux004(.clk(clk), \n";
      str += "             .reset(reset),\n";
      // The trig test comes before the serial CORDIC test here. Both cannot hold at once, because
      // arch_s has one value.
      if (arch_s.equals("TRIG_ARCH")&throughput_s.equals("2")) 
        str += "             .clken(cx_en), \n";
      else if (arch_s.equals("CORDIC_ARCH")&cor_type_s.equals("SERIAL")) 
        str += "             .clken(sercordaccen), \n";
      else
        str += "             .clken(clken), \n";
      str += "             .phi_acc(phi_acc_w_pmi),\n";
      str += "             .phi_mod_int(phase_mod_i_w),\n";
      str += "             .phi_out(phi_acc_w_pmo)\n";
      str += "             );\n";
      str += "\n";
      str += "defparam ux004.aprp = aprp;\n";
      str += "defparam ux004.pipeline = "+this.getStringPrivate("PMOD_PIPELINE","1")+";\n";
      str += "defparam ux004.depth = "+Integer.toString(depth_i)+";\n";
      str += "\n";

    }
    return str;

  }
  /**
   * Emits the generator ux001, whose output rval_w_d reaches the adder ux002 through the alias
   * rval_w. It also emits the width adapter ux0219, which turns phi_acc_w into phi_acc_w_di for
   * ux002. ux001 switches its enable for both serial CORDIC and the two-cycle trig build.
   */
  private String
  writeDither() {
    String str = "";

    str += "asj_dxx_g ux001(.clk(clk), \n";
    if (arch_s.equals("CORDIC_ARCH")&cor_type_s.equals("SERIAL")) 
        str+= "            .clken(sercordaccen), \n";
      else if (arch_s.equals("TRIG_ARCH") & throughput_s.equals("2")) 
        str += "            .clken(cx_en), \n";
      else
        str += "            .clken(clken), \n";
    str += "              .reset(reset), \n";
    str += "              .dxxrv(rval_w_d)\n";
    str += "              );\n";
    str += "defparam ux001.dpri = dpri;\n";
    str += "assign rval_w = rval_w_d;\n";
    // ux002 switches its enable only for serial CORDIC; every other case uses clken.
    str += "asj_dxx ux002(.clk(clk), \n";
    if (arch_s.equals("CORDIC_ARCH")&cor_type_s.equals("SERIAL")) 
        str += "            .clken(sercordaccen), \n";
      else str += "            .clken(clken), \n";
    str += "\t         .reset(reset), \n";
    str += "            .dxxpdi(phi_acc_w_di), \n";
    str += "            .rval(rval_w), \n";
    str += "            .dxxpdo(phi_acc_w_d) \n";
    str += "           );\n";
    str += "\n";
    str += "defparam ux002.aprid = aprid;\n";
    str += "defparam ux002.dpri = dpri;\n";
    str += "\n";
    // The adapter variant follows which width is larger. For example, apri 32 gives aprid 37,
    // which is above apr 32, so the aprid form is used; the default apri 16 gives aprid 21, which
    // is below apr 32.
    if (aprid_i>apr_i) {
      str += "asj_nco_aprid_dxx ux0219(.pcc_w(phi_acc_w),\n";
    } else {
      str += "asj_nco_apr_dxx ux0219(.pcc_w(phi_acc_w),\n";
    }
    str += "                         .pcc_d(phi_acc_w_di)\n";
    str += "                         ); \n";
    str += "defparam ux0219.apr = apr;    \n";
    str += "defparam ux0219.aprid = aprid;\n";
    str += "\n";

    return str;
  }
    /**
     * Writes the parts specific to the small ROM architecture. As a static nested class it reaches
     * the settings through owner, but it reads the ROM file names through its own inherited
     * getStringPrivate, not the owner's.
     */
    static class SmallRomNetList extends WXPanel {
        private final GenNetlist owner;

        SmallRomNetList(GenNetlist owner) {
            this.owner = owner;
        }

        /**
         * Copies the owner's string fields into the parameter lines unchanged, then appends the
         * ROM file names. The instance writers refer to all of these parameters by name.
         */
        private String writeParameterList(String fileType) {
            String s="";
            // write out mpr and apr and components
            s=s+"parameter mpr = "+owner.mpr_s+";\n";							// mpr sets the width of the sin and cos outputs.
            s=s+"parameter apr = "+owner.apr_s+";\n"; 							// apr determines the bits used by the phase accumulator.
            s=s+"parameter apri= "+owner.apri_s+";\n";
            s=s+"parameter aprf= "+owner.aprf_s+";\n";							// aprf determines the frequency modulation bits of the accumulator.
            s=s+"parameter aprp= "+owner.aprp_s+";\n";							// aprp determines the phase modulation bits of the accumulator
            s=s+"parameter aprid="+owner.aprid_s+";\n";
            s=s+"parameter dpri= "+owner.dpri_s+";\n";
            s=s+"parameter rdw = "+owner.rdw_s+";\n"; 							//rom word width
            s=s+"parameter raw = "+owner.raw_s+";\n"; 							//rom address width
            s=s+"parameter rnw = "+owner.rnw_s+";\n";  							//No. of rom words
            s=s+"parameter mxnb = "+owner.maxnumbits_s+";\n";


            s=s+writeRomFileParameterList(fileType);
            return s;
        }

        /**
         * Synthesis declares rsf and rcf, and simulation declares rsv and rcv, matching the names
         * writeNetlistSynth passes as initFile. Any other type prints a message and declares
         * neither.
         */
        private String writeRomFileParameterList(String fileType) {
            String s="";
            // write out rom init files as paramters, using appropriate tags for simulation or synthesis
            if (fileType.equals("SYNTHESIS")) {
                s=s+"parameter rsf = \""+getStringPrivate("RSH","")+"\";\n"; 				// Sin Rom file name
                s=s+"parameter rcf = \""+getStringPrivate("RCH","")+"\";\n"; 				// Cos Rom file name
            } else if (fileType.equals("SIMULATION")) {
                s=s+"parameter rsv = \""+getStringPrivate("RSV","")+"\";\n"; 				// Sin Rom file name
                s=s+"parameter rcv = \""+getStringPrivate("RCV","")+"\";\n"; 				// Cos Rom file name
            } else {
                System.out.print("GenNetlist.writeParamterList.writeRomFileParamterList :UNKNOWN FILE TYPE REQUESTED"+"\n");
            }
            return s;
        }

        /**
         * Declares every wire the small ROM instances connect. The modulation and dither wires
         * follow the same "YES" tests as their instance writers. The ROM outputs rxs_w and rxc_w
         * are mpr-1 bits wide, and the twos-complement stage produces mpr-bit words from them.
         */
        private String writeSmallRomSignals() {
            String s="";
            s=s+"wire [apr-1:0]  phi_inc_i_w;"+"\n";
            if (owner.fmod_s.equals("YES")) {
                s=s+"wire [aprf-1:0] freq_mod_i_w;"+"\n";
            }
            if (owner.pmod_s.equals("YES")) {
                s=s+"wire [aprp-1:0] phase_mod_i_w;"+"\n";
            }

            s=s+"wire [mpr-1:0] sin_rom_2c_w;"+"\n"; //Sin output of 2s comp mapper
            s=s+"wire [mpr-1:0] cos_rom_2c_w;"+"\n"; //Cos output of 2s comp mapper
            s=s+"wire [mpr-1:0] sin_rom_d_w;"+"\n"; //Sin output of 2s comp mapper
            s=s+"wire [mpr-1:0] cos_rom_d_w;"+"\n"; //Cos output of 2s comp mapper
            s=s+"wire [raw-1:0] raxx001w;"+"\n"; //Folded ROM address
            s=s+"wire [apr-1:0] phi_acc_w;"+"\n";
            if (owner.fmod_s.equals("YES")) {
                s=s+"wire [apr-1:0] phi_acc_w_fmi;"+"\n"; //Input to frequency modulation process.
                s=s+"wire [apr-1:0] phi_acc_w_fmo;"+"\n"; //Output of frequency modulation process
            }

            if (owner.pmod_s.equals("YES")) {
                s=s+"wire [aprp-1:0] phi_acc_w_pmi;"+"\n";
                s=s+"wire [aprp-1:0] phi_acc_w_pmo;"+"\n";
                s=s+"wire [aprp-1:0] phi_acc_w_t;"+"\n";
            }

            if (owner.dither_s.equals("YES")) {
                s=s+"wire [aprid-1:0] phi_acc_w_d;"+"\n";
                s=s+"wire [aprid-1:0] phi_acc_w_di;"+"\n";
                s=s+"wire [dpri-1:0] rval_w_d;"+"\n";
                s=s+"wire [dpri-1:0] rval_w;"+"\n";
            }
            s=s+"wire [mpr-1:0] sin_o_w;"+"\n"; //Sin output Passing via the segment rotator
            s=s+"wire [mpr-1:0] cos_o_w;"+"\n"; //Cos output Passing via the segment rotator
            s=s+"wire [mpr-2:0] rxs_w;"+"\n"; //Sin ROM output
            s=s+"wire [mpr-2:0] rxc_w;"+"\n"; //Cos ROM output
            s=s+"wire [mpr-1:0] fsin_o_w;\t"+"\n"; //Sin output of the final output stage
            if (owner.dnso_s.equals("WANT_SIN_AND_COS")) {
                s=s+"wire [mpr-1:0] fcos_o_w;\t"+"\n"; //Cos output of the final output stage in dual output
            }
            s=s+"wire [2:0] selector_rot;"+"\n";  //Segment selector for the rotator
            s=s+"wire [2:0] nq;"+"\n";  //Current segment of the phase
            if (owner.m_ocp) {
                s=s+"wire timed_out_w;\t"+"\n";
            }

            return s;
        }

        /**
         * The quadrant block reads the same phase word as the rest of the path: phi_acc_w_t with
         * phase modulation, else phi_acc_w_d with dither, else phi_acc_w. The apr defparam gives
         * that word's width, so both if-chains must keep the same order.
         */
        private String writeNewQuadAssignment() {
            String s="";
            s=s+"asj_xnqg u011("+".phi_a(";
            if (owner.pmod_s.equals("YES")) {
                s=s+"phi_acc_w_t),\n";
            } else if (owner.dither_s.equals("YES")) {
                s=s+"phi_acc_w_d),\n";
            } else {
                s=s+"phi_acc_w),\n";
            }
            s=s+"             .xnq(nq)\n";
            s=s+"             );\n";
            if (owner.pmod_s.equals("YES")) {
                s=s+"defparam u011.apr=aprp;\n";
            } else if (owner.dither_s.equals("YES")) {
                s=s+"defparam u011.apr=aprid;\n";
            } else {
                s=s+"defparam u011.apr=apr;\n";
            }
            s=s+"\n";
            return s;
        }

        /**
         * Carries nq into selector_rot for the rotator. The two depth defparams are fixed
         * constants, not derived from any setting.
         */
        private String writeSegmentTdl() {
            String s="";
            s=s+"segment_arr_tdl tdl( .clk(clk),\n";
            s=s+"                     .reset(reset),\n";
            s=s+"                     .clken(clken), \n";
            s=s+"                     .current_seg(nq),\n";
            s=s+"                     .seg_rot(selector_rot)\n";
            s=s+"                      );\n";
            s=s+"defparam tdl.npiperom = 2;\n";
            s=s+"defparam tdl.npiperot = 4;\n";
            return s;
        }

        /**
         * The address skips the top three bits of the phase word and takes the next raw bits; for
         * example, apr 32 and raw 16 give phi_acc_w[28:13]. The low bit of nq also goes in as
         * segment_lsb.
         */
        private String writeAddressGenerator() {
            String s="";
            s=s+"asj_gar ux007( .clk(clk),\n";
            s=s+"                   .reset(reset), \n";
            if (owner.pmod_s.equals("YES")) {
                s=s+"                   .phi_acc_w(phi_acc_w_t[aprp-4:aprp-3-raw]),\n";
            } else if (owner.dither_s.equals("YES")) {
                s=s+"                   .phi_acc_w(phi_acc_w_d[aprid-4:aprid-3-raw]),\n";
            } else {
                s=s+"                   .phi_acc_w(phi_acc_w[apr-4:apr-3-raw]),\n";
            }
            s=s+"                   .clken(clken),\n";
            s=s+"                   .segment_lsb(nq[0]),\n";
            s=s+"                   .rom_add(raxx001w)\n";
            s=s+"                   );\n";
            s=s+"defparam ux007.raw = raw;\n";

            if (owner.dither_s.equals("YES")) {
                s=s+"defparam ux007.apr = apri;\n";
            } else {
                s=s+"defparam ux007.apr = apr;\n";
            }
            return s;

        }

        /**
         * Connects the two mpr-1 bit ROM words to the four mpr-bit outputs, _2c and _d for sin and
         * for cos, that the rotator selects from.
         */
        private String writeTwosComplement() {
            String s="";
            s=s+"sid_2c_1p sid2c(.clk(clk), \n";
            s=s+"                .reset(reset), \n";
            s=s+"                .clken(clken),\n";
            s=s+"                .sin_rom(rxs_w), \n";
            s=s+"                .cos_rom(rxc_w), \n";
            s=s+"                .sin_rom_2c(sin_rom_2c_w),\n";
            s=s+"                .cos_rom_2c(cos_rom_2c_w),\n";
            s=s+"                .sin_rom_d(sin_rom_d_w),\n";
            s=s+"                .cos_rom_d(cos_rom_d_w)\n";
            s=s+"                );\n";
            s=s+"\n";
            s=s+"defparam sid2c.mpr = mpr;\n";
            return s;

        }

        /**
         * targetFamily needs at least three characters, or substring throws
         * StringIndexOutOfBoundsException. Families with either tested prefix get the variant with
         * a clock-enable port.
         */
        private String writeSmallAltSyncRam(String initFile, String ramComponentID, String targetFamily) {
            String s ="";
            if ((targetFamily.substring(0,3).equals("Str")) |
                    (targetFamily.substring(0,3).equals("Cyc")))
            {
                s=s+"asj_nco_as_m_cen ux012"+ramComponentID+"(.clk(clk),\n";
                s=s+"                   .clken (clken),\n";

            } else {
                s=s+"asj_nco_as_m ux012"+ramComponentID+"(.clk(clk),\n";
            }
            s=s+"                   .raxx (raxx001w[raw-1:0]),\n";
            // The second character of initFile picks the output: "rsf" and "rsv" drive rxs_w, and
            // any other name, such as "rcf", drives rxc_w.
            if (initFile.substring(1,2).equals("s")) {
                s=s+"                   .srw_int_res(rxs_w[mpr-2:0])\n";
            } else {
                s=s+"                   .srw_int_res(rxc_w[mpr-2:0])\n";
            }
            s=s+"                    );\n";
            s=s+"\n";
            s=s+"defparam ux012"+ramComponentID+".mpr = mpr;\n";
            s=s+"defparam ux012"+ramComponentID+".rdw = rdw;\n";
            s=s+"defparam ux012"+ramComponentID+".raw = raw;\n";
            s=s+"defparam ux012"+ramComponentID+".rnw = rnw;\n";
            s=s+"defparam ux012"+ramComponentID+".rf = "+initFile+";\n";
            // Three family names are rewritten to the base family before the dev defparam. The
            // reassignment changes only this local copy of the reference.
            if ((targetFamily.equals("StratixII")) |
                    (targetFamily.equals("StratixGX")) |
                    (targetFamily.equals("Cyclone"))) {
                targetFamily="Stratix";
            }
            s=s+"defparam ux012"+ramComponentID+".dev = \""+targetFamily+"\";\n";

            return s;
        }

        /**
         * A ROM instance without a clock enable or device parameter. It uses the same ux012 name
         * plus ID and the same second-letter rule as writeSmallAltSyncRam.
         */
        private String writeSmallLpmRom(String initFile, String ramComponentID) {
            String s="";
			/*
				Create an LPM ROM instance for the sin or cos table.
			*/
            if (initFile.substring(1,2).equals("s")) {
                s=s+ "asj_nco_lp_m ux012"+ramComponentID+"( .srw_int_res(rxs_w[mpr-2:0]),\n";
            } else {
                s=s+ "asj_nco_lp_m ux012"+ramComponentID+"( .srw_int_res(rxc_w[mpr-2:0]),\n";
            }
            s=s+ "                    .clk(clk), \n";
            s=s+ "                    .raxx(raxx001w[raw-1:0])\n";
            s=s+ "                   );\n";
            s=s+"\n";
            s=s+"defparam ux012"+ramComponentID+".rdw   = rdw;\n";
            s=s+"defparam ux012"+ramComponentID+".raw   = raw;\n";
            s=s+"defparam ux012"+ramComponentID+".rnw   = rnw;\n";
            s=s+"defparam ux012"+ramComponentID+".mpr   = mpr;\n";
            s=s+"defparam ux012"+ramComponentID+".rf    = "+initFile+";\n";
            return s;

        }

        /**
         * Dual output uses the rotator that drives both sin_o and cos_o. Single output uses the
         * _sgl variant, which still takes all four input words but drives only sin_o_w.
         */
        private String writeRotator() {
            String s="";
			/*
				Create the segment rotator, this takes the cos and sin values
				and selects the outputs based on the segment that is passed into it
			*/
            if (owner.dnso_s.equals("WANT_SIN_AND_COS"))
            {
                s=s+"segment_sel  rot(.clk(clk),\n";
                s=s+"                 .reset(reset), \n";
                s=s+"                 .clken(clken), \n";
                s=s+"                 .segment(selector_rot),\n";
                s=s+"                 .sin_rom_d(sin_rom_d_w),\n";
                s=s+"                 .cos_rom_d(cos_rom_d_w),\n";
                s=s+"                 .sin_rom_2c(sin_rom_2c_w),\n";
                s=s+"                 .cos_rom_2c(cos_rom_2c_w),\n";
                s=s+"                 .sin_o(sin_o_w),\n";
                s=s+"                 .cos_o(cos_o_w)\n";
                s=s+"\t\t     );\n";
                s=s+"\n";
                s=s+"defparam rot.mpr = mpr;\n";
            } else {
                s=s+"segment_sel_sgl  rot(.clk(clk),\n";
                s=s+"                     .reset(reset), \n";
                s=s+"                     .clken(clken),\n";
                s=s+"                     .segment(selector_rot),\n";
                s=s+"                     .sin_rom_d(sin_rom_d_w),\n";
                s=s+"                     .cos_rom_d(cos_rom_d_w),\n";
                s=s+"                     .sin_rom_2c(sin_rom_2c_w),\n";
                s=s+"                     .cos_rom_2c(cos_rom_2c_w),\n";
                s=s+"                     .sin_o(sin_o_w)\n";
                s=s+"\t\t     );\n";
                s=s+"\n";
                s=s+"defparam rot.mpr = mpr;\n";
            }
            return s;

        }

        /**
         * Registers sin_o_w into fsin_o_w, and for dual output cos_o_w into fcos_o_w, then assigns
         * the module ports. writeSmallRomSignals declares fcos_o_w under the same dual-output
         * test.
         */
        private String writeOutputStage() {
            String s="";

 			/*
				Create the output stage after the segment rotation, this
				will either be a single sin output or a dual sin/cos output.
			*/
            s=s+"asj_nco_mob_rw ux122(.data_in(sin_o_w),\n";
            s=s+"                     .data_out(fsin_o_w),\n";
            s=s+"                     .reset(reset),\n";
            s=s+"                     .clken(clken),\n";
            s=s+"                     .clk(clk)\n";
            s=s+");\n";
            s=s+"defparam ux122.mpr = mpr;\n";
            s=s+"defparam ux122.sel = 0;\n";

            if (owner.dnso_s.equals("WANT_SIN_AND_COS"))
            {
                s=s+"asj_nco_mob_rw ux123(.data_in(cos_o_w),\n";
                s=s+"                     .data_out(fcos_o_w),\n";
                s=s+"                     .reset(reset),\n";
                s=s+"                     .clken(clken),\n";
                s=s+"                     .clk(clk)\n";
                s=s+");\n";
                s=s+"defparam ux123.mpr = mpr;\n";
                s=s+"defparam ux123.sel = 0;\n";
            }

            if (owner.dnso_s.equals("WANT_SIN_AND_COS"))
            {
                s=s+"assign fsin_o = fsin_o_w;\n";
                s=s+"assign fcos_o = fcos_o_w;\n";
            } else {
                s=s+"assign fsin_o = fsin_o_w;\n";
            }
            return s;

        }
    }
  // ************************************************** LargeRomNetList
  static class LargeRomNetList extends WXPanel {
  	/**
  	 * The large ROM writers read the settings through this owner. As in SmallRomNetList, the ROM
  	 * file names come from this panel's own inherited getStringPrivate.
  	 */
  	private final GenNetlist owner;
  	
  	LargeRomNetList(GenNetlist owner) {
  		this.owner = owner;
  	}
  	
    /**
     * Same scalar parameters as the small ROM list. Only the ROM file part depends on dnso_s.
     */
    private String writeParameterList(String fileType) 
    {
      String s = "";
      s = s + "parameter mpr = "+owner.mpr_s+";\n";
      s = s + "parameter apr = "+owner.apr_s+";\n";
      s = s + "parameter apri= "+owner.apri_s+";\n";
      s = s + "parameter aprf= "+owner.aprf_s+";\n";
      s = s + "parameter aprp= "+owner.aprp_s+";\n";
      s = s + "parameter aprid="+owner.aprid_s +";\n";	
      s = s + "parameter dpri= "+owner.dpri_s+";\n";
      s = s + "parameter rdw = "+owner.rdw_s+";\n";
      s = s + "parameter raw = "+owner.raw_s+";\n";
    	
      s = s + "parameter rnw = "+owner.rnw_s+";\n";
      s = s + "parameter mxnb = "+owner.maxnumbits_s+";\n";
      s = s + this.writeRomFileParameterList(fileType);
      return s;
    }

    /**
     * Declares rsf or rsv in every case, and rcf or rcv only for WANT_SIN_AND_COS.
     * writeNetlistSynth emits the cos ROM instance under the same test.
     */
    private String writeRomFileParameterList(String fileType)
    {
      String s = "";
      if (fileType.equals("SYNTHESIS")) {
        s += "parameter rsf = \""+getStringPrivate("RSH","")+"\";\n";
        if (owner.dnso_s.equals("WANT_SIN_AND_COS")) {
        	s += "parameter rcf = \""+getStringPrivate("RCH","")+"\";\n";
        }
      } else if (fileType.equals("SIMULATION")) {
        s += "parameter rsv = \""+getStringPrivate("RSV","")+"\";\n";
        if (owner.dnso_s.equals("WANT_SIN_AND_COS")) {
        	s += "parameter rcv = \""+getStringPrivate("RCV","")+"\";\n";
        }
      } else {
        System.out.print("GenNetlist.writeParamterList.writeRomFileParamterList :UNKNOWN FILE TYPE REQUESTED\n");
      }
      return s;
    }
	
    /**
     * Unlike the small ROM wires, rxs_w and rxc_w are full mpr bits wide here, because the ROM
     * words go straight to the output stage.
     */
    private String writeLargeRomSignals()
    {
    	String s = "";
    	s = s + "wire [apr-1:0]  phi_inc_i_w;\n";
        if (owner.fmod_s.equals("YES"))
            s = s+ "wire [aprf-1:0] freq_mod_i_w;\n";
        if (owner.pmod_s.equals("YES"))
            s = s+ "wire [aprp-1:0] phase_mod_i_w;\n";
    	s = s + "wire [raw-1:0] raxx001w;\n";
    	s = s + "wire [apr-1:0] phi_acc_w;\n";
        if (owner.fmod_s.equals("YES")) {
            s = s + "wire [apr-1:0] phi_acc_w_fmi;\n";
            s = s + "wire [apr-1:0] phi_acc_w_fmo;\n";
        }
        if (owner.pmod_s.equals("YES")) {
            s = s + "wire [aprp-1:0] phi_acc_w_pmi;\n";
            s = s + "wire [aprp-1:0] phi_acc_w_pmo;\n";
            s = s + "wire [aprp-1:0] phi_acc_w_t;\n";
        }	
        if (owner.dither_s.equals("YES")) {
            s = s + "wire [aprid-1:0] phi_acc_w_d;\n";
            s = s + "wire [aprid-1:0] phi_acc_w_di;\n";
            s = s + "wire [dpri-1:0] rval_w_d;\n";
            s = s + "wire [dpri-1:0] rval_w;\n";
        }
    	s = s + "wire [apri-1:0] phi_acc_w_addr;\n";
    	s = s + "wire [mpr-1:0] sin_o_w;\n";
    	s = s + "wire [mpr-1:0] cos_o_w;\n";
    	s = s + "wire [mpr-1:0] rxs_w;\n";
    	s = s + "wire [mpr-1:0] rxc_w;\n";
    	s = s + "wire [mpr-1:0] fsin_o_w;\t\n";
        if (owner.dnso_s.equals("WANT_SIN_AND_COS"))
            s = s + "wire [mpr-1:0] fcos_o_w;\t\n";
        if (owner.m_ocp)
            s = s + "wire timed_out_w;\t\n";
    	return s;
    }
	
    /**
     * Emits the fmod_1p modulator without a clock-enable port. Its input and output wiring is the
     * same as in the outer writeFreqMod.
     */
    private String writeFreqMod()
    {
    	String s = "";
        if (owner.fmod_s.equals("NO")) 
            s = s+"assign phi_inc_i_w = phi_inc_i;\n";
        else {
            s = s+"assign phi_acc_w_fmi = phi_inc_i[apr-1:0];\n";
            s = s+"assign freq_mod_i_w = freq_mod_i;\n";		
            s = s+"assign phi_inc_i_w = phi_acc_w_fmo;\n";
            s = s+"\n";

            s = s+"fmod_1p fmod(.clk(clk), \n";
            s = s+"             .reset(reset), \n";
            s = s+"             .phi_acc(phi_acc_w_fmi),\n";
            s = s+"             .phi_mod_int(freq_mod_i_w),\n";
            s = s+"             .phi_out(phi_acc_w_fmo)\n";
            s = s+"             );\n";
            s = s+"defparam fmod.apr = apr;\n";
            s = s+"defparam fmod.aprf = aprf;\n";
            s = s+"defparam fmod.pipeline = "+getStringPrivate("FMOD_PIPELINE","1")+";\n";
        }
    	
    	return s;
    }
	
    /**
     * The large ROM address is the top raw bits of the phase word, with no bits skipped; for
     * example, apr 32 and raw 16 give phi_acc_w[31:16].
     */
    private String writeAddressGenerator()
    {
    	String s = "";
    	s = s+"asj_gal ux009( .clk(clk),\n";
    	s = s+"                   .reset(reset), \n";
    	s = s+"                   .clken(clken), \n";
        if (owner.pmod_s.equals("YES"))
            s = s+"                   .phi_acc_w(phi_acc_w_t[aprp-1:aprp-raw]),\n";
        else if (owner.dither_s.equals("YES"))
            s = s+"                   .phi_acc_w(phi_acc_w_d[aprid-1:aprid-raw]),\n";
        else 
            s = s+"                   .phi_acc_w(phi_acc_w[apr-1:apr-raw]),\n";
    	s = s+"                   .rom_add(raxx001w)\n";
    	s = s+"                   );\n";
    	
    	s = s+"defparam ux009.raw = raw;\n";
        if (owner.dither_s.equals("YES"))
            s = s+"defparam ux009.apr = raw;\n";
        else 
            s = s+"defparam ux009.apr = raw;\n";	
    
    	return s;
    }
	
    /**
     * Follows the small ROM writer's rules for the prefix test and the second letter, but the
     * result ports take the full mpr bits.
     */
    private String writeLargeAltSyncRam(String initFile, String ramComponentID, String targetFamily) 
    {
	String s = "";
	if (targetFamily.substring(0,3).equals("Str") | targetFamily.substring(0,3).equals("Cyc"))
	{
		// Stratix and Cyclone families use the RAM variant with a clock enable
	    s = s+"asj_nco_as_m_cen ux012"+ramComponentID+"(.clk(clk),\n";
	    s = s+"                   .clken (clken),\n";
	}
	else
	{
		s = s+"asj_nco_as_m ux012"+ramComponentID+"(.clk(clk),\n";
	}
        s = s+"                   .raxx (raxx001w[raw-1:0]),\n";
        if (initFile.substring(1,2).equals("s"))
        	s = s+"                   .srw_int_res(rxs_w[mpr-1:0])\n";
        else
        	s = s+"                   .srw_int_res(rxc_w[mpr-1:0])\n";
        	
        s = s+"                   );\n";
        s = s+"defparam ux012"+ramComponentID+".mpr = mpr;\n";
        s = s+"defparam ux012"+ramComponentID+".rdw = rdw;\n";
        s = s+"defparam ux012"+ramComponentID+".raw = raw;\n";
	    s = s+"defparam ux012"+ramComponentID+".rnw = rnw;\n";
	    s = s+"defparam ux012"+ramComponentID+".rf = " + initFile + ";\n";	
		// Only two family names are rewritten to the base family here before the dev defparam.
		if (targetFamily.equals("StratixGX") | targetFamily.equals("Cyclone"))
			targetFamily = "Stratix";

	    s = s+"defparam ux012"+ramComponentID+".dev = \"" + targetFamily +"\";\n";
	    
	    return s;    
    }
    
    /**
     * A ROM instance without a clock enable or dev parameter. The second letter of initFile again
     * picks rxs_w or rxc_w.
     */
    private String writeLargeLpmRom(String initFile, String ramComponentID)
    {
    	String s = "";
    	s = s+"asj_nco_lp_m ux012"+ramComponentID+"( .srw_int_res(";
        if (initFile.substring(1,2).equals("s"))
        	s = s+"rxs_w[mpr-1:0]),\n";
        else
        	s = s+"rxc_w[mpr-1:0]),\n";
        	
        s = s+"                    .clk(clk), \n";
        s = s+"                    .raxx(raxx001w[raw-1:0])\n";
        s = s+"                   );\n";
        s = s+"\n";
        s = s+"defparam ux012"+ramComponentID+".rdw   = rdw;\n";
        s = s+"defparam ux012"+ramComponentID+".raw   = raw;\n";
        s = s+"defparam ux012"+ramComponentID+".rnw   = rnw;\n";
        s = s+"defparam ux012"+ramComponentID+".mpr   = mpr;\n";
        s = s+"defparam ux012"+ramComponentID+".rf    = " + initFile + ";\n";
        
        return s;
    }
	
    /**
     * Registers the ROM words directly, rxs_w into fsin_o_w and, for dual output, rxc_w into
     * fcos_o_w, then drives the ports.
     */
    private String writeOutputStage()
    {	 
    	String s = "";
        s = s+"asj_nco_mob_rw ux122(.data_in(rxs_w),\n";
        s = s+"                     .data_out(fsin_o_w),\n";
        s = s+"                     .reset(reset),\n";
        s = s+"                     .clken(clken),\n";
        s = s+"                     .clk(clk)\n";
        s = s+");\n";
        s = s+"defparam ux122.mpr = mpr;\n";
        s = s+"defparam ux122.sel = 0;\n";

        if (owner.dnso_s.equals("WANT_SIN_AND_COS")) {
            s = s+"asj_nco_mob_rw ux123(.data_in(rxc_w),\n";
            s = s+"                     .data_out(fcos_o_w),\n";
            s = s+"                     .reset(reset),\n";
            s = s+"                     .clken(clken),\n";
            s = s+"                     .clk(clk)\n";
            s = s+");\n";
            s = s+"defparam ux123.mpr = mpr;\n";
            s = s+"defparam ux123.sel = 0;\n";
        }
	
        if (owner.dnso_s.equals("WANT_SIN_AND_COS")) {
            s = s+"assign fsin_o = fsin_o_w;\n";
            s = s+"assign fcos_o = fcos_o_w;\n";
        } else {
            s = s+"assign fsin_o = fsin_o_w;\n";
        }	
    	return s;
    }
  }

  // ************************************************** Cordic  
  //===================================================
  // CORDIC Net List Related Classes
  class CordicNetList {
    /**
     * Computes the CORDIC constants while generating and writes them as parameters. The instance
     * writers later refer to them by name: X0 and the Z table, cpr, mval and nstages.
     */
    private String writeCordicParameterList(String fileType)
    {
    	String s = "";
    	int i = 0;
        double da = 0;
    	int scaled = 0;
        // cpr is the number of bits needed to count mpr steps; for example, mpr 18 gives
        // ceil(4.17) = 5.
        int cpr_i = (int) Math.ceil( Math.log( mpr_i ) / Math.log (2) );
    	
    	s = s+"parameter mpr = "+mpr_s+";\n";
    	s = s+"parameter apr = "+apr_s+";\n";
    	s = s+"parameter apri= "+apri_s+";\n";
    	s = s+"parameter aprf= "+aprf_s+";\n";	
    	s = s+"parameter aprp= "+aprp_s+";\n";	
    	s = s+"parameter aprid="+aprid_s+";\n";	
    	s = s+"parameter dpri= "+dpri_s+";\n"; 
    	s = s+"parameter cpr= "+Integer.toString(cpr_i)+";\n"; 
    	s = s+"parameter mval= "+mpr_s+";\n"; 
        // Parallel nstages is cordic_pipe_i * mpr + 1, e.g. 2 * 18 + 1 = 37. Serial nstages is 2 *
        // mpr - 3, or 2 * mpr - 2 - pmod_pipe_i with phase modulation, so mpr 18 gives 33 either
        // way with pipeline 1. X0 for mpr 18 is floor(0.60725 * 131071) = 79592. Only mpr 19 uses
        // the slightly smaller constant.
        if (cor_type_s.equals("PARALLEL"))
        	s = s+"parameter nstages = "+Integer.toString(cordic_pipe_i * mpr_i + 1)+";\n";
        else if (pmod_s.equals("YES"))
        	s = s+"parameter nstages = "+Integer.toString((2 * mpr_i - 2) - pmod_pipe_i)+";\n";
        else
        	s = s+"parameter nstages = "+Integer.toString(2 * mpr_i - 3)+";\n";
    	// X0: CORDIC gain compensation scaled to the magnitude precision
        if (mpr_i == 19)
        	s =s+"parameter X0 = "+Integer.toString((int) Math.floor(0.607246 * (Math.pow( 2, mpr_i-1) - 1)))+";\n";
        else
        	s =s+"parameter X0 = "+Integer.toString((int) Math.floor(0.60725 * (Math.pow( 2, mpr_i-1) - 1)))+";\n";
        // Z0..Z31: arctan(2^-i) rotation angles, zero beyond the magnitude precision
        for(i = 0; i < 32; i = i + 1) {
        	// Indices at or above mpr are emitted as 0, so writeCordicLut can always forward all
        	// 32 entries.
        	if (i < mpr_i) {
                // Converts atan(2^-i) to degrees, and the next line scales a full 360 degrees to
                // 2^(apri+1) - 1. For example, apri 16 gives Z0 = round(131071 * 45 / 360) =
                // 16384.
                da = Math.atan(1.0/Math.pow(2,i)) * (360.0 / (2.0 * pi));
                scaled = (int) Math.round((Math.pow(2, apri_i + 1)-1) * da / 360.0);
                s =s+"parameter Z"+Integer.toString(i)+" = "+Integer.toString(scaled)+";\n";
        	} else {
        		s = s+"parameter Z"+Integer.toString(i)+" = 0;\n";
        	}
        }
    	      
    	return s;
    }

    /**
     * Declares x, y, z and their _w forms for stages 0 to mpr-1, and only x_w and y_w for stage
     * mpr, because the last stage writes the words that feed cordic_x_res and cordic_y_res. For
     * example, mpr 18 declares stage wires 0..17 plus cordic_18x_w and cordic_18y_w.
     */
    private String writeCordicSignals() {
      String cordic_sig = "";

      int i = 0;

      cordic_sig += "wire [apr-1:0]  phi_inc_i_w;\n";
      cordic_sig += "wire [apr-1:0]  phi_acc_w;\n";

      if(fmod_s.equals("YES"))
      {
        cordic_sig += "wire [aprf-1:0] freq_mod_i_w;\n";
      }

      if(pmod_s.equals("YES"))
      {
        cordic_sig += "wire [aprp-1:0] phase_mod_i_w;\n";
      }

      if(fmod_s.equals("YES"))
      {
        cordic_sig += "wire [apr-1:0] phi_acc_w_fmi;\n";
        cordic_sig += "wire [apr-1:0] phi_acc_w_fmo;\n";
      }
      if(pmod_s.equals("YES"))
      {
        cordic_sig += "wire [aprp-1:0] phi_acc_w_pmi;\n";
        cordic_sig += "wire [aprp-1:0] phi_acc_w_pmo;\n";
        cordic_sig += "wire [aprp-1:0] phi_acc_w_t;\n";
      }

      if(dither_s.equals("YES"))
      {
        cordic_sig += "wire [aprid-1:0] phi_acc_w_d;\n";
        cordic_sig += "wire [aprid-1:0] phi_acc_w_di;\n";
        cordic_sig += "wire [dpri-1:0] rval_w_d;\n";
        cordic_sig += "wire [dpri-1:0] rval_w;\n";
      }

      // The loop bound must match writeCordicEngine, which writes up to cordic_<mpr>x_w.
      for(i = 0; i < mpr_i; i++) {
        cordic_sig += "wire [mpr-1:0] cordic_" + Integer.toString(i) + "x" + ";\n";
        cordic_sig += "wire [mpr-1:0] cordic_" + Integer.toString(i) + "y" + ";\n";
        cordic_sig += "wire [apri-1:0] cordic_" + Integer.toString(i) + "z" + ";\n";

        cordic_sig += "wire [mpr-1:0] cordic_" + Integer.toString(i) + "x_w" + ";\n";
        cordic_sig += "wire [mpr-1:0] cordic_" + Integer.toString(i) + "y_w" + ";\n";
        cordic_sig += "wire [apri-1:0] cordic_" + Integer.toString(i) + "z_w" + ";\n";
      }

      cordic_sig += "wire [mpr-1:0] cordic_" + Integer.toString(mpr_i) + "x_w" + ";\n";
      cordic_sig += "wire [mpr-1:0] cordic_" + Integer.toString(mpr_i) + "y_w" + ";\n";

      cordic_sig += "wire [mpr-1:0] cordic_x_res;\n";
      cordic_sig += "wire [mpr-1:0] cordic_y_res;\n";

      cordic_sig += "wire [mpr-1:0] cordic_x_res_d;\n";
      cordic_sig += "wire [mpr-1:0] cordic_y_res_d;\n";

      cordic_sig += "wire [mpr-1:0] cordic_x_res_2c;\n";
      cordic_sig += "wire [mpr-1:0] cordic_y_res_2c;\n";

      cordic_sig += "wire [1:0] qd;\n";
      cordic_sig += "wire [1:0] curqd;\n";

      cordic_sig += "wire [mpr-1:0] sin_o_w;\n";
      cordic_sig += "wire [mpr-1:0] cos_o_w;\n";

      cordic_sig += "wire [mpr-1:0] fsin_o_w;\t\n";
      if (dnso_s.equals("WANT_SIN_AND_COS"))
        cordic_sig += "wire [mpr-1:0] fcos_o_w;\t\n";

      if ( m_ocp )
        cordic_sig += "wire timed_out_w;\t\n";

      return cordic_sig;
    }

    /**
     * The serial engine keeps a single stage: stage-0 words from the initializer, register and
     * combinational forms of the cordic_1 words, the shift-mux outputs, a cpr-bit counter, the
     * table word atandata_w and two enable wires.
     */
    private String writeSerialCordicSignals() {
      String cordic_sig = "";

      int i = 0;

      cordic_sig += "wire [apr-1:0]  phi_inc_i_w;\n";
      cordic_sig += "wire [apr-1:0]  phi_acc_w;\n";

      cordic_sig += "wire [mpr-1:0] cordic_1x_reg;\n";
      cordic_sig += "wire [mpr-1:0] cordic_1y_reg;\n";
      cordic_sig += "wire [apri-1:0] cordic_1z_reg;\n";

      if(fmod_s.equals("YES"))
      {
        cordic_sig += "wire [aprf-1:0] freq_mod_i_w;\n";
      }

      if(pmod_s.equals("YES"))
      {
        cordic_sig += "wire [aprp-1:0] phase_mod_i_w;\n";
      }

      if(fmod_s.equals("YES"))
      {
        cordic_sig += "wire [apr-1:0] phi_acc_w_fmi;\n";
        cordic_sig += "wire [apr-1:0] phi_acc_w_fmo;\n";
      }
      if(pmod_s.equals("YES"))
      {
        cordic_sig += "wire [aprp-1:0] phi_acc_w_pmi;\n";
        cordic_sig += "wire [aprp-1:0] phi_acc_w_pmo;\n";
        cordic_sig += "wire [aprp-1:0] phi_acc_w_t;\n";
      }

      if(dither_s.equals("YES"))
      {
        cordic_sig += "wire [aprid-1:0] phi_acc_w_d;\n";
        cordic_sig += "wire [aprid-1:0] phi_acc_w_di;\n";
        cordic_sig += "wire [dpri-1:0] rval_w_d;\n";
        cordic_sig += "wire [dpri-1:0] rval_w;\n";
      }

      cordic_sig += "wire [mpr-1:0] cordic_0x;\n";
      cordic_sig += "wire [mpr-1:0] cordic_0y;\n";
      cordic_sig += "wire [apri-1:0] cordic_0z;\n";

      cordic_sig += "wire [mpr-1:0] cordic_1x_rw;\n";
      cordic_sig += "wire [mpr-1:0] cordic_1y_rw;\n";
      cordic_sig += "wire [apri-1:0] cordic_1z_rw;\n";

      cordic_sig += "wire [mpr-1:0] cordic_1x_w;\n";
      cordic_sig += "wire [mpr-1:0] cordic_1x_shmux;\n";
      cordic_sig += "wire [mpr-1:0] cordic_1y_shmux;\n";
      cordic_sig += "wire [mpr-1:0] cordic_1y_w;\n";
      cordic_sig += "wire [apri-1:0] cordic_1z_w;\n";

      cordic_sig += "wire [mpr-1:0] cordic_x_res;\n";
      cordic_sig += "wire [mpr-1:0] cordic_y_res;\n";

      cordic_sig += "wire [mpr-1:0] cordic_x_res_d;\n";
      cordic_sig += "wire [mpr-1:0] cordic_y_res_d;\n";

      cordic_sig += "wire [mpr-1:0] cordic_x_res_2c;\n";
      cordic_sig += "wire [mpr-1:0] cordic_y_res_2c;\n";

      cordic_sig += "wire [1:0] qd;\n";
      cordic_sig += "wire [1:0] curqd;\n";

      // Stage counter is cpr bits wide
      cordic_sig += "wire [cpr-1:0] counter_w;\n";
      cordic_sig += "wire [apri-1:0] atandata_w;\n";
      cordic_sig += "wire sercordaccen;\n";
      cordic_sig += "wire sercord_acc_w;\n";

      cordic_sig += "wire [mpr-1:0] sin_o_w;\n";
      cordic_sig += "wire [mpr-1:0] cos_o_w;\n";

      cordic_sig += "wire [mpr-1:0] fsin_o_w;\t\n";
      if (dnso_s.equals("WANT_SIN_AND_COS"))
        cordic_sig += "wire [mpr-1:0] fcos_o_w;\t\n";

      if ( m_ocp )
        cordic_sig += "wire timed_out_w;\t\n";

      return cordic_sig;
    }

    /**
     * curqd is the top two bits of the same phase word the initializer reads, chosen in the same
     * pmod-then-dither order. cord_seg_sel turns it into qd for the rotator.
     */
    private String writeCordicQuadrantAssignments() {
      String ca = "";

      if(pmod_s.equals("YES"))
        ca += "assign curqd = phi_acc_w_t[aprp-1:aprp-2];\n";
      else if(dither_s.equals("YES"))
        ca += "assign curqd = phi_acc_w_d[aprid-1:aprid-2];\n";
      else
        ca += "assign curqd = phi_acc_w[apr-1:apr-2];\n";

      return ca;
    }

    /**
     * Links each stage's _w outputs to the plain inputs of stages 1 to mpr-1, and routes stage
     * mpr's outputs to the results. The stage-0 words come straight from the initializer, so index
     * 0 needs no assignment.
     */
    private String writeCordicEngineAssignments() {
      String ca = "";

      int i = 0;

      for(i = 1; i < mpr_i; i++) {
        ca += "assign cordic_" + Integer.toString(i) + "x" + " = cordic_" +Integer.toString(i)+"x_w"+";\n";
        ca += "assign cordic_" + Integer.toString(i) + "y" + " = cordic_" +Integer.toString(i)+"y_w"+";\n";
        ca += "assign cordic_" + Integer.toString(i) + "z" + " = cordic_" +Integer.toString(i)+"z_w"+";\n";
      }

      ca += "assign cordic_x_res" + " = cordic_" +Integer.toString(mpr_i)+"x_w"+";\n";
      ca += "assign cordic_y_res" + " = cordic_" +Integer.toString(mpr_i)+"y_w"+";\n";

      return ca;
    }

    /**
     * The _pm initializer is used only when phase modulation is on and aprp equals apri; every
     * other case uses the plain one. The apr defparam gives the width of the chosen input word.
     */
    private String writeCordicInitialize() {
      String ci = "";

      if(pmod_s.equals("YES")) {
        if(aprp_i == apri_i) {
          ci += "cord_init_pm ci(.clk(clk),\n";
          ci += "                .clken(clken), \n";
          ci += "                .reset(reset), \n";
        } else {
          ci += "cord_init ci(.clk(clk),\n";
          ci += "                .reset(reset), \n";
          ci += "                .clken(clken), \n";
        }
        ci += "             .phi_acc_w(phi_acc_w_t),\n";
      } else {
        ci += "cord_init ci(.clk(clk),\n";
        ci += "                .reset(reset), \n";
        ci += "                .clken(clken), \n";
        if(dither_s.equals("YES"))
          ci += "             .phi_acc_w(phi_acc_w_d),\n";
        else
          ci += "             .phi_acc_w(phi_acc_w),\n";
      }

      ci += "             .corx(cordic_0x),\n";
      ci += "             .cory(cordic_0y),\n";
      ci += "             .corz(cordic_0z)\n";
      ci += ");\n";

      if(pmod_s.equals("YES"))
        ci += "defparam ci.apr=aprp;\n";
      else if(dither_s.equals("YES"))
        ci += "defparam ci.apr=aprid;\n";
      else
        ci += "defparam ci.apr=apr;\n";

      ci += "defparam ci.apri=apri;\n";
      ci += "defparam ci.mpr=mpr;\n";
      ci += "defparam ci.X0=X0;\n";

      return ci;
    }

    /**
     * The serial counterpart of writeCordicInitialize, with the same selection rules. This
     * instance has no reset or clock-enable ports.
     */
    private String writeSerialCordicInitialize() {
      String ci = "";

      if(pmod_s.equals("YES")) {
        if(aprp_i == apri_i) {
          ci += "cord_init_ser_pm ci(.clk(clk),\n";
        } else {
          ci += "cord_init_ser ci(.clk(clk),\n";
        }
        ci += "             .phi_acc_w(phi_acc_w_t),\n";
      } else {
        ci += "cord_init_ser ci(.clk(clk),\n";
        if(dither_s.equals("YES"))
          ci += "             .phi_acc_w(phi_acc_w_d),\n";
        else
          ci += "             .phi_acc_w(phi_acc_w),\n";
      }

      ci += "             .corx(cordic_0x),\n";
      ci += "             .cory(cordic_0y),\n";
      ci += "             .corz(cordic_0z)\n";
      ci += ");\n";

      if(pmod_s.equals("YES"))
        ci += "defparam ci.apr=aprp;\n";
      else if(dither_s.equals("YES"))
        ci += "defparam ci.apr=aprid;\n";
      else
        ci += "defparam ci.apr=apr;\n";

      ci += "defparam ci.apri=apri;\n";
      ci += "defparam ci.mpr=mpr;\n";
      ci += "defparam ci.X0=X0;\n";

      return ci;
    }

    /**
     * Takes cordic_0x, cordic_0y and only the top bit of cordic_0z, and writes cordic_1x_w and
     * cordic_1y_w, which the engine chain reads as stage 1.
     */
    private String writeCordicFirstStage() {
      String cfs = "";

      cfs += "cord_fs cfs(.clk(clk),\n";
      cfs += "            .reset(reset),\n";
      cfs += "            .clken(clken), \n";
      cfs += "            .cor0x(cordic_0x),\n";
      cfs += "            .cor0y(cordic_0y),\n";
      cfs += "            .cor0zmsb(cordic_0z[apri-1]),\n";
      cfs += "            .cor1x(cordic_1x_w),\n";
      cfs += "            .cor1y(cordic_1y_w)\n";
      cfs += "           );\n";

      cfs += "defparam cfs.mpr=mpr;\n";

      return cfs;
    }

    /**
     * Turns curqd into qd. Its nstages defparam comes from writeCordicParameterList, so the
     * nstages formula there must follow any change to engine depth.
     */
    private String writeSegmentTdl() {
      String cfs = "";

      cfs += "cord_seg_sel css(.clk(clk),\n";
      cfs += "                 .reset(reset),\n";
      cfs += "                 .clken(clken), \n";
      cfs += "                 .cur_seg(curqd),\n";
      cfs += "                 .seg_rot(qd)\n";
      cfs += "                 );\n";
      cfs += "defparam css.nstages = nstages;\n";

      return cfs;
    }

    /**
     * Holds the serial stage's state: it takes the cordic_1 _rw words from the count-signal block
     * and outputs the _reg words used in the next iteration.
     */
    private String writeSerialCordicReg() {
      String crs = "";
      crs += "cordic_reg_ser crs(.clk(clk),\n";
      crs += "                   .reset(reset),\n";
      crs += "                   .clken(clken),\n";
      crs += "                   .cordic_1x_rw(cordic_1x_rw),\n";
      crs += "                   .cordic_1y_rw(cordic_1y_rw),\n";
      crs += "                   .cordic_1z_rw(cordic_1z_rw),\n";
      crs += "                   .cordic_1x_reg(cordic_1x_reg),\n";
      crs += "                   .cordic_1y_reg(cordic_1y_reg),\n";
      crs += "                   .cordic_1z_reg(cordic_1z_reg)\n";
      crs += "                   );\n";

      crs += "defparam crs.mpr = mpr;\n";
      crs += "defparam crs.apri = apri;\n";
      return crs;
    }

    /**
     * All three updates take the top bit of cordic_1z_reg as zdata. x combines cordic_1x_reg with
     * the muxed y word, y combines cordic_1y_reg with the muxed x word, and z combines
     * cordic_1z_reg with atandata_w. The z unit's mpr defparam is apri because z words are apri
     * bits wide.
     */
    private String writeSerialCordicEngine() {
      String ca = "";

      ca += "cordic_zxor_ser u3(.dataa(cordic_1z_reg),\n";
      ca += "                   .datab(atandata_w),\n";
      ca += "                   .zdata(cordic_1z_reg[apri-1]),\n";
      ca += "                   .result(cordic_1z_w)\n";
      ca += "                   );\n";
      ca += "defparam u3.mpr = apri;\n";

      ca += "cordic_sxor_ser u4(.dataa(cordic_1x_reg),\n";
      ca += "                   .datab(cordic_1y_shmux),\n";
      ca += "                   .zdata(cordic_1z_reg[apri-1]),\n";
      ca += "                   .result(cordic_1x_w)\n";
      ca += "                  );\n";
      ca += "defparam u4.mpr = mpr;\n";

      ca += "cordic_axor_ser u5(.dataa(cordic_1y_reg),\n";
      ca += "                   .datab(cordic_1x_shmux),\n";
      ca += "                   .zdata(cordic_1z_reg[apri-1]),\n";
      ca += "                   .result(cordic_1y_w)\n";
      ca += "                  );\n";
      ca += "defparam u5.mpr = mpr;\n";

      return ca;
    }

    /**
     * The module name embeds the mpr text, e.g. cordic_18_m for mpr 18, so a module of exactly
     * that name must exist for each mpr value used. counter_w drives its shift input.
     */
    private String writeCordicMux() {
      String shmux = "";

      shmux += "cordic_" + mpr_s + "_m shmux0(.clk(clk),\n";
      shmux += "                          .reset(reset),\n";
      shmux += "                          .clken(clken), \n";
      shmux += "                          .a(cordic_1x_rw),\n";
      shmux += "                          .b(cordic_1y_rw),\n";
      shmux += "                          .sh(counter_w),\n";
      shmux += "                          .c(cordic_1x_shmux),\n";
      shmux += "                          .d(cordic_1y_shmux));\n";
      return shmux;
    }
    /**
     * Takes the counter, the stage-0 words and the current stage outputs, and drives both the
     * stage inputs cordic_1 _rw and the results cordic_x_res and cordic_y_res.
     */
    private String writeCordicCountSig()
    {
      String s = "";

      s = s + "cordic_cnt_sig ccntsig(.clk(clk),\n";
      s = s + "                       .reset(reset),\n";
      s = s + "                       .clken(clken),\n";
      s = s + "                       .counter(counter_w),\n";
      s = s + "                       .cordic_0x(cordic_0x),\n";
      s = s + "                       .cordic_0y(cordic_0y),\n";
      s = s + "                       .cordic_0z(cordic_0z),\n";
      s = s + "                       .cordic_1x_w(cordic_1x_w),\n";
      s = s + "                       .cordic_1y_w(cordic_1y_w),\n";
      s = s + "                       .cordic_1z_w(cordic_1z_w),\n";
      s = s + "                       .cordic_x_res(cordic_x_res),\n";
      s = s + "                       .cordic_y_res(cordic_y_res),\n";
      s = s + "                       .cordic_1x(cordic_1x_rw),\n";
      s = s + "                       .cordic_1y(cordic_1y_rw),\n";
      s = s + "                       .cordic_1z(cordic_1z_rw)\n";
      s = s + "                       );\n";
      s = s + "defparam ccntsig.mpr=mpr;\n";
      s = s + "defparam ccntsig.apri=apri;\n";
      s = s + "defparam ccntsig.cpr=cpr;\n";

      return s;
    }

    /**
     * A cpr-bit counter with mval set to mpr; for example, mpr 18 gives a 5-bit counter with mval
     * 18.
     */
    private String writeCordicCounter()
    {
      String s = "";

      s = s + "cordic_cnt ccnt(.clk(clk),\n";
      s = s + "                .reset(reset),\n";
      s = s + "                .clken(clken),\n";
      s = s + "                .counter(counter_w)\n";
      s = s + "                );\n";
      s = s + "defparam ccnt.cpr=cpr;\n";
      s = s + "defparam ccnt.mval=mval;\n";

      return s;
    }

    /**
     * Produces sercord_acc_w from the counter. writeCordicEnableSig combines it with clken into
     * sercordaccen.
     */
    private String writeCordicEnable()
    {
      String s = "";

      s = s + "cord_acc_ena cae(.clk(clk),\n";
      s = s + "                 .clken(clken), \n";
      s = s + "                 .counter(counter_w),\n";
      s = s + "                 .sercord_acc(sercord_acc_w)\n";
      s = s + "                 );\n";
      s = s + "defparam cae.mpr=mpr;\n";
      s = s + "defparam cae.cpr=cpr;\n";

      return s;
    }

    /**
     * sercordaccen is the enable that the accumulator, the modulators and the dither blocks use in
     * serial mode.
     */
    private String writeCordicEnableSig()
    {
      String s = "";

      s = s + "cord_en ce(.clken(clken),\n";
      s = s + "           .sc(sercord_acc_w),\n";
      s = s + "           .sco(sercordaccen));\n";

      return s;
    }

    /**
     * Forwards all 32 Z parameters. Entries at or above mpr were emitted as 0 by
     * writeCordicParameterList.
     */
    private String writeCordicLut()
    {
      // parameterized atan(2^-j) Look-Up Table

      String s = "";
      int i = 0;

      s = s + "cord_lut_1p clut(.clk(clk),\n";
      s = s + "                 .clken(clken), \n";
      s = s + "                 .reset(reset), \n";
      s = s + "                 .counter(counter_w),\n";
      s = s + "                 .atandata(atandata_w)\n";
      s = s + "                 );\n";
      s = s + "defparam clut.cpr=cpr;\n";
      s = s + "defparam clut.apri=apri;\n";
      for (i=0; i<=31; i++)
        s = s + "defparam clut.Z" + Integer.toString(i) + "=Z" + Integer.toString(i) + ";\n";

      return s;
    }

    /**
     * Emits stages 1 to mpr-1, with three instances per stage named u(3i), u(3i+1) and u(3i+2) for
     * z, x and y. x and y read the cordic_i words and write cordic_(i+1) _w. z reads cordic_(i-1)z
     * with angle Z(i-1) and writes cordic_iz_w. For example, mpr 18 gives u3 to u53.
     */
    private String writeCordicEngine(int pipe)
    {
      // MPR-stage Cordic Engine:

      String s = "";
      String dev = "";
      int i = 0;

      for (i=1; i<mpr_i; i++) {
        // pipe 1 uses the 0p modules without clken. pipe 2 or more uses the (pipe-1)p modules,
        // e.g. cordic_zxor_1p_lpm for pipe 2, each with clken and pipe = 1.
        if (pipe == 1) {
          s = s + "cordic_zxor_0p_lpm u" + Integer.toString(3*i) + "(.clk(clk), .reset(reset), .dataa(cordic_" + Integer.toString(i-1) + "z),\n";
          s = s + "                                          .zdata(cordic_" + Integer.toString(i-1) + "z[apri-1]), .result(cordic_" + Integer.toString(i) + "z_w));\n";
          s = s + "defparam u" + Integer.toString(3*i) + ".mpr = apri;\n";
          s = s + "defparam u" + Integer.toString(3*i) + ".Zn = Z" + Integer.toString(i-1) + ";\n";
          s = s + "cordic_sxor_0p_lpm u" + Integer.toString(3*i+1) + "(.clk(clk), .reset(reset), .dataa(cordic_" + Integer.toString(i) + "x), .datab(cordic_" + Integer.toString(i) + "y),\n";
          s = s +"                                            .zdata(cordic_" + Integer.toString(i) + "z[apri-1]), .result(cordic_" + Integer.toString(i+1) + "x_w));\n";
          s = s + "defparam u" + Integer.toString(3*i+1) + ".shiftby = " + Integer.toString(i) + ";\n";
          s = s + "defparam u" + Integer.toString(3*i+1) + ".mpr = mpr;\n";
          s = s + "cordic_axor_0p_lpm u" + Integer.toString(3*i+2) + "(.clk(clk), .reset(reset), .dataa(cordic_" + Integer.toString(i) + "y), .datab(cordic_" + Integer.toString(i) + "x),\n";
          s = s +"                                            .zdata(cordic_" + Integer.toString(i) + "z[apri-1]), .result(cordic_" + Integer.toString(i+1) + "y_w));\n";
          s = s + "defparam u" + Integer.toString(3*i+2) + ".shiftby = " + Integer.toString(i) + ";\n";
          s = s + "defparam u" + Integer.toString(3*i+2) + ".mpr = mpr;\n";
        }
        else if (pipe >= 2) {
          s = s + "cordic_zxor_" + Integer.toString(pipe-1) + "p_lpm u" + Integer.toString(3*i) + "(.clk(clk), .reset(reset), .clken(clken), .dataa(cordic_" + Integer.toString(i-1) + "z),\n";
          s = s + "                                          .zdata(cordic_" + Integer.toString(i-1) + "z[apri-1]), .result(cordic_" + Integer.toString(i) + "z_w));\n";
          s = s + "defparam u" + Integer.toString(3*i) + ".mpr = apri;\n";
          s = s + "defparam u" + Integer.toString(3*i) + ".Zn = Z" + Integer.toString(i-1) + ";\n";
          s = s + "defparam u" + Integer.toString(3*i) + ".pipe = 1;\n";
          s = s + "cordic_sxor_" + Integer.toString(pipe-1) + "p_lpm u" + Integer.toString(3*i+1) + "(.clk(clk), .reset(reset), .clken(clken), .dataa(cordic_" + Integer.toString(i) + "x), .datab(cordic_" + Integer.toString(i) + "y),\n";
          s = s +"                                            .zdata(cordic_" + Integer.toString(i) + "z[apri-1]), .result(cordic_" + Integer.toString(i+1) + "x_w));\n";
          s = s + "defparam u" + Integer.toString(3*i+1) + ".shiftby = " + Integer.toString(i) + ";\n";
          s = s + "defparam u" + Integer.toString(3*i+1) + ".mpr = mpr;\n";
          s = s + "defparam u" + Integer.toString(3*i+1) + ".pipe = 1;\n";
          s = s + "cordic_axor_" + Integer.toString(pipe-1) + "p_lpm u" + Integer.toString(3*i+2) + "(.clk(clk), .reset(reset), .clken(clken), .dataa(cordic_" + Integer.toString(i) + "y), .datab(cordic_" + Integer.toString(i) + "x),\n";
          s = s +"                                            .zdata(cordic_" + Integer.toString(i) + "z[apri-1]), .result(cordic_" + Integer.toString(i+1) + "y_w));\n";
          s = s + "defparam u" + Integer.toString(3*i+2) + ".shiftby = " + Integer.toString(i) + ";\n";
          s = s + "defparam u" + Integer.toString(3*i+2) + ".mpr = mpr;\n";
          s = s + "defparam u" + Integer.toString(3*i+2) + ".pipe = 1;\n";
        }
        else {
          // pipe 0 or below emits only the x and y units, each taking bit apri-i of cordic_0z
          // directly (bit apri-1 for stage 1); no z chain is built.
          s = s + "cordic_sxor_1p u" + Integer.toString(3*i+1) + "(.clk(clk), .reset(reset), .dataa(cordic_" + Integer.toString(i) + "x), .datab(cordic_" + Integer.toString(i) + "y),\n";
          s = s +"                                            .zdata(cordic_0z[apri-" + Integer.toString(i) + "]), .result(cordic_" + Integer.toString(i+1) + "x_w));\n";
          s = s + "defparam u" + Integer.toString(3*i+1) + ".shiftby = " + Integer.toString(i) + ";\n";
          s = s + "defparam u" + Integer.toString(3*i+1) + ".mpr = mpr;\n";
          s = s + "cordic_axor_1p u" + Integer.toString(3*i+2) + "(.clk(clk), .reset(reset), .dataa(cordic_" + Integer.toString(i) + "y), .datab(cordic_" + Integer.toString(i) + "x),\n";
          s = s +"                                            .zdata(cordic_0z[apri-" + Integer.toString(i) + "]), .result(cordic_" + Integer.toString(i+1) + "y_w));\n";
          s = s + "defparam u" + Integer.toString(3*i+2) + ".shiftby = " + Integer.toString(i) + ";\n";
          s = s + "defparam u" + Integer.toString(3*i+2) + ".mpr = mpr;\n";
        }
      }

      return s;
    }

    /**
     * Produces the _d and _2c forms of both result words, which the rotator selects from.
     */
    private String writeTwosComplement()
    {
      String s = "";

      s = s + "cord_2c cordinv(.clk(clk),\n";
      s = s + "                .reset(reset), \n";
      s = s + "                .clken(clken), \n";
      s = s + "                .cordic_x_res(cordic_x_res),\n";
      s = s + "                .cordic_y_res(cordic_y_res),\n";
      s = s + "                .cordic_x_res_d(cordic_x_res_d),\n";
      s = s + "                .cordic_y_res_d(cordic_y_res_d),\n";
      s = s + "                .cordic_x_res_2c(cordic_x_res_2c),\n";
      s = s + "                .cordic_y_res_2c(cordic_y_res_2c)\n";
      s = s + "               );\n";
      s = s + "defparam cordinv.mpr = mpr;\n";

      return s;
    }

    /**
     * Dual output uses the unit that drives sin_o and cos_o. Single output uses the other unit,
     * which drives only sin_o_w. Both select on the two-bit qd.
     */
    private String writeRotator()
    {
      String s = "";

      if (dnso_s.equals("WANT_SIN_AND_COS")) {
        s = s +"asj_crd     ux005(.clk(clk),\n";
        s = s +"                  .reset(reset),\n";
        s = s +"                  .clken(clken),\n";
        s = s +"                  .qd(qd),\n";
        s = s +"                  .cordic_x_res_d(cordic_x_res_d),\n";
        s = s +"                  .cordic_y_res_d(cordic_y_res_d),\n";
        s = s +"                  .cordic_x_res_2c(cordic_x_res_2c),\n";
        s = s +"                  .cordic_y_res_2c(cordic_y_res_2c),\n";
        s = s +"                  .sin_o(sin_o_w),\n";
        s = s +"                  .cos_o(cos_o_w)\n";
        s = s +"                  );\n";

        s = s +"defparam ux005.mpr = mpr;\n";
      }
      else {
        s = s +"asj_crs     ux006(.clk(clk),\n";
        s = s +"                  .reset(reset),\n";
        s = s +"                  .clken(clken),\n";
        s = s +"                  .qd(qd),\n";
        s = s +"                  .cordic_x_res_d(cordic_x_res_d),\n";
        s = s +"                  .cordic_y_res_d(cordic_y_res_d),\n";
        s = s +"                  .cordic_x_res_2c(cordic_x_res_2c),\n";
        s = s +"                  .cordic_y_res_2c(cordic_y_res_2c),\n";
        s = s +"                  .sin_o(sin_o_w)\n";
        s = s +"                  );\n";
        s = s +"defparam ux006.mpr = mpr;\n";
      }
  
      return s;
    }

    /**
     * "REGISTERED" adds a register stage before the ports, dual or single according to dnso_s. Any
     * other value assigns the rotator outputs straight to the ports. writeNetlistSynth passes
     * "REGISTERED" on the CORDIC path.
     */
    private String writeOutputStage(String reg)
    {
      String s = "";

      if (reg.equals("REGISTERED")) {
        if (dnso_s.equals("WANT_SIN_AND_COS")) {
          s = s + "dop_reg dop(.clk(clk),\n";
          s = s + "            .reset(reset),\n";
          s = s + "            .clken(clken), \n";
          s = s + "            .sin_i(sin_o_w),\n";
          s = s + "            .cos_i(cos_o_w),\n";
          s = s + "            .sin_o(fsin_o_w),\n";
          s = s + "            .cos_o(fcos_o_w)\n";
          s = s + "           );\n";
          s = s + "defparam dop.mpr=mpr;\n";
          s = s + "assign fsin_o = fsin_o_w;\n";
          s = s + "assign fcos_o = fcos_o_w;\n";
        }
        else {
          s = s + "sop_reg sop(.clk(clk),\n";
          s = s + "            .clken(clken),\n";
          s = s + "            .reset(reset),\n";
          s = s + "            .sin_i(sin_o_w),\n";
          s = s + "            .sin_o(fsin_o_w)\n";
          s = s + "           );\n";
          s = s + "defparam sop.mpr=mpr;\n";
          s = s + "assign fsin_o = fsin_o_w;\n";
        }
      }
      else {
        s = s + "assign fsin_o = sin_o_w;\n";
        if (dnso_s.equals("WANT_SIN_AND_COS"))
          s = s + "assign fcos_o = cos_o_w;\n";
      }

      return s;
    }

  }


  //===================================================
  class TrigNetList
  {
    /**
     * opr and oprp1 are 2 * mpr and 2 * mpr + 1, e.g. 36 and 37 for mpr 18. result_i and result_r
     * are declared [opr:0]. The pairs rawc/rnwc and rawf/rnwf replace the single raw/rnw of the
     * ROM architectures.
     */
    private String writeParameterList(String fileType)
    {
      String  s = "";
      int opr_i    = 2 * mpr_i;
      int oprp1_i  = 2 * mpr_i + 1;

      s = s + "parameter mpr = " + mpr_s + ";\n";
      s = s + "parameter opr = " + Integer.toString(opr_i) + ";\n";
      s = s + "parameter oprp1 = " + Integer.toString(oprp1_i) + ";\n";
      s = s + "parameter apr = " + apr_s + ";\n";
      s = s + "parameter apri= " + apri_s + ";\n";
      s = s + "parameter aprf= " + aprf_s + ";\n";
      s = s + "parameter aprp= " + aprp_s + ";\n";
      s = s + "parameter aprid=" + aprid_s + ";\n";
      s = s + "parameter dpri= " + dpri_s + ";\n";
      s = s + "parameter rdw = " + rdw_s  + ";\n";
      s = s + "parameter rawc = " + rawc_s + ";\n";
      s = s + "parameter rnwc = " + rnwc_s + ";\n";
      s = s + "parameter rawf = " + rawf_s + ";\n";
      s = s + "parameter rnwf = " + rnwf_s + ";\n";
      // Pn is 2^(apri-2) floored to an int; for example, apri 16 gives 16384.
      s = s + "parameter Pn = " + Integer.toString((int)Math.floor(Math.pow(2.0, apri_i-2.0))) + ";\n";
        
      s = s + "parameter mxnbc = " + maxnumbits_c_s + ";\n";
      s = s + "parameter mxnbf = " + maxnumbits_f_s + ";\n";

      s = s + writeRomFileParameterList(fileType);

      return s;
    }
	    /**
	     * Four table names per mode: rsfc, rsff, rcfc and rcff for synthesis, and rsvc, rcvc, rsvf
	     * and rcvf for simulation, matching the names writeNetlistSynth passes. An unknown mode
	     * prints a message and declares none.
	     */
	    private String writeRomFileParameterList(String fileType) {
    	String return_s = "";

		if (fileType.equals("SYNTHESIS")) {
			return_s += "parameter rsfc = \""+getStringPrivate("RSHC", "")+"\";\n";
			return_s += "parameter rsff = \""+getStringPrivate("RSHF", "")+"\";\n";
			return_s += "parameter rcfc = \""+getStringPrivate("RCHC", "")+"\";\n";
			return_s += "parameter rcff = \""+getStringPrivate("RCHF", "")+"\";\n";
		}
		else if (fileType.equals("SIMULATION")) {
			return_s += "parameter rsvc = \""+getStringPrivate("RSVC", "")+"\";\n";
			return_s += "parameter rcvc = \""+getStringPrivate("RCVC", "")+"\";\n";
			return_s += "parameter rsvf = \""+getStringPrivate("RSVF", "")+"\";\n";
			return_s += "parameter rcvf = \""+getStringPrivate("RCVF", "")+"\";\n";
		}
		else System.out.print("GenNetlist.writeParamterList.writeRomFileParamterList :UNKNOWN FILE TYPE REQUESTED\n");

    	return return_s;
    }

	/**
	 * Declares the eight mpr-bit table outputs and the address buses for both the dual-port and
	 * single-port paths. result_i and result_r are opr + 1 bits wide.
	 */
	private String writeTrigSignals() {
	    String return_s = "";

		return_s += "wire [apr-1:0]  phi_inc_i_w;\n";
		if (fmod_s.equals("YES"))
			return_s += "wire [aprf-1:0] freq_mod_i_w;\n";
		if (pmod_s.equals("YES"))
			return_s += "wire [aprp-1:0] phase_mod_i_w;\n";
		return_s += "wire [apr-1:0] phi_acc_w;\n";

   		return_s += "wire [mpr-1:0] rfx_s;\t\n";
   		return_s += "wire [mpr-1:0] rcx_s;\n";
   		return_s += "wire [mpr-1:0] rfx_c;\t\n";
   		return_s += "wire [mpr-1:0] rcx_c;\n";
   		return_s += "wire [mpr-1:0] rfy_s;\t\n";
   		return_s += "wire [mpr-1:0] rcy_s;\n";
   		return_s += "wire [mpr-1:0] rfy_c;\t\n";
   		return_s += "wire [mpr-1:0] rcy_c;\n";
   		return_s += "wire [rawc-1:0] raxxx001ms; \n";
   		return_s += "wire [rawc-1:0] raxxx001mc; \n";
   		return_s += "wire [rawc-1:0] raxxx000m; \n";
   		return_s += "wire [rawf-1:0] raxxx000l; \n";
   		return_s += "wire [rawc-1:0] raxxx001m; \n";
   		return_s += "wire [rawf-1:0] raxxx001l; \n";

   		// ri_dxp2, cx_en and cxe_sig exist only for throughput "2", matching write2CycleEn, the
   		// address generator and the output stage.
   		if (throughput_s.equals("2")) {
			return_s += "wire [apri-1:0] ri_dxp2;\n";
			return_s += "wire cx_en;\n";
			return_s += "wire cxe_sig;\n";
   		}
   		if (fmod_s.equals("YES")) {
			return_s += "wire [apr-1:0] phi_acc_w_fmi;\n";
			return_s += "wire [apr-1:0] phi_acc_w_fmo;\n";
		}
		if (pmod_s.equals("YES")) {
			return_s += "wire [aprp-1:0] phi_acc_w_pmi;\n";
			return_s += "wire [aprp-1:0] phi_acc_w_pmo;\n";
			return_s += "wire [aprp-1:0] phi_acc_w_t;\n";
		}
		if (dither_s.equals("YES")) {
			return_s += "wire [aprid-1:0] phi_acc_w_d;\n";
			return_s += "wire [aprid-1:0] phi_acc_w_di;\n";
			return_s += "wire [dpri-1:0] rval_w_d;\n";
			return_s += "wire [dpri-1:0] rval_w;\n";
   		}
   		return_s += "wire select_s;\n";
   		return_s += "wire select_c;\n";
   		return_s += "wire [opr:0] result_i;\t\n";
   		return_s += "wire [opr:0] result_r;\t\n";
   		return_s += "wire [mpr-1:0] fsin_o_w;\t\n";
		if (dnso_s.equals("WANT_SIN_AND_COS"))
			return_s += "wire [mpr-1:0] fcos_o_w;\t\n";
		if (m_ocp)
			return_s += "wire timed_out_w;\t\n";

		return return_s;
   	}

   	/**
   	 * ID 0 or 1 selects the "c" table (rawc, rnwc, address raxxx001m), and ID 2 or 3 selects the
   	 * "f" table (rawf, rnwf, address raxxx001l). The second letter of initFile picks sin or cos.
   	 * For example, rcff with ID "3" drives rfx_c from raxxx001l. A non-numeric ID throws
   	 * NumberFormatException.
   	 */
   	private String writeTrigAltSyncRam(String initFile, String ramComponentID, String targetFamily) {
    String return_s = "";
    String whichGrain = "c";
		if (Integer.parseInt(ramComponentID)>1)
			whichGrain = "f";
		if ( (targetFamily.substring(0, 3).equals("Str")) | (targetFamily.substring(0, 3).equals("Cyc")) ) {
			return_s += "asj_nco_as_m_cen ux012"+ramComponentID+"(.clk(clk),\n";
			return_s += "                   .clken (clken),\n";
		} else {
			return_s += "asj_nco_as_m ux012"+ramComponentID+"(.clk(clk),\n";
		}
		if (Integer.parseInt(ramComponentID)<=1) 
			return_s += "                   .raxx(raxxx001m[rawc-1:0]),\n";
		else 
			return_s += "                   .raxx(raxxx001l[rawf-1:0]),\n";
		if (initFile.substring(1, 2).equals("s"))
			return_s += "                   .srw_int_res(r"+whichGrain+"x_s[mpr-1:0])\n";
		else 
			return_s += "                   .srw_int_res(r"+whichGrain+"x_c[mpr-1:0])\n";
		return_s += "                     );\n";
		return_s += "defparam ux012"+ramComponentID+".mpr = mpr;\n";
		return_s += "defparam ux012"+ramComponentID+".rdw = rdw;\n";
		return_s += "defparam ux012"+ramComponentID+".raw = raw"+whichGrain+";\n";
		return_s += "defparam ux012"+ramComponentID+".rnw = rnw"+whichGrain+";\n";
		return_s += "defparam ux012"+ramComponentID+".rf = "+initFile+";\n";
		if ( (targetFamily.equals("StratixII")) | (targetFamily.equals("StratixGX")) | (targetFamily.equals("Cyclone")) )
			targetFamily = "Stratix";
		return_s += "defparam ux012"+ramComponentID+".dev = \""+targetFamily+"\";\n";

   		return return_s;
   	}

	/**
	 * One instance, named ux022 plus the ID, reads sin on port a at raxxx001ms and cos on port b
	 * at raxxx001mc from the one initFile. writeNetlistSynth passes only ID "0", which gives the
	 * "c" outputs rcx_s and rcx_c.
	 */
	private String writeTrigAltSyncRamDp(String initFile, String ramComponentID, String targetFamily) {
    String return_s = "";
    String whichGrain = "c";
		if (Integer.parseInt(ramComponentID)>1)	
			whichGrain = "f";
		if ( (targetFamily.substring(0, 3).equals("Str")) | (targetFamily.substring(0, 3).equals("Cyc")) ) {
			return_s += "asj_nco_as_m_dp_cen ux022"+ramComponentID+"(.clk(clk),\n";
			return_s += "                   .clken (clken),\n";
		} else {
			return_s += "asj_nco_as_m_dp ux022"+ramComponentID+"(.clk(clk),\n";
		}
		return_s += "                   .raxx_a(raxxx001ms[rawc-1:0]),\n";
		return_s += "                   .raxx_b(raxxx001mc[rawc-1:0]),\n";
		return_s += "                   .q_a(r"+whichGrain+"x_s[mpr-1:0]),\n";
		return_s += "                   .q_b(r"+whichGrain+"x_c[mpr-1:0])\n";
		return_s += "                     );\n";
		return_s += "defparam ux022"+ramComponentID+".mpr = mpr;\n";
		return_s += "defparam ux022"+ramComponentID+".rdw = rdw;\n";
		return_s += "defparam ux022"+ramComponentID+".raw = raw"+whichGrain+";\n";
		return_s += "defparam ux022"+ramComponentID+".rnw = rnw"+whichGrain+";\n";
		return_s += "defparam ux022"+ramComponentID+".rf = "+initFile+";\n";
		if ( (targetFamily.equals("StratixII")) | (targetFamily.equals("StratixGX")) | (targetFamily.equals("Cyclone")) )
			targetFamily = "Stratix";
		return_s += "defparam ux022"+ramComponentID+".dev = \""+targetFamily+"\";\n";

   		return return_s;
   	}

   	/**
   	 * Same ID and second-letter rules as writeTrigAltSyncRam, without a clock enable or dev
   	 * parameter.
   	 */
   	private String writeTrigLpmRom(String initFile, String ramComponentID) {
    String return_s = "";
    String whichGrain = "c";
		if (Integer.parseInt(ramComponentID)>1)
			whichGrain = "f";
		if (initFile.substring(1, 2).equals("s"))
			return_s += "asj_nco_lp_m ux012"+ramComponentID+"( .srw_int_res(r"+whichGrain+"x_s),\n";
		else 
			return_s += "asj_nco_lp_m ux012"+ramComponentID+"( .srw_int_res(r"+whichGrain+"x_c),\n";
		return_s += "                    .clk(clk), \n";
		if (Integer.parseInt(ramComponentID)<=1) return_s += "                    .raxx(raxxx001m[rawc-1:0])\n";
		else return_s += "                    .raxx(raxxx001l[rawf-1:0])\n";
		return_s += "                   );\n";
		return_s += "\n";
		return_s += "defparam ux012"+ramComponentID+".rdw   = rdw;\n";
		return_s += "defparam ux012"+ramComponentID+".raw   = raw"+whichGrain+";\n";
		return_s += "defparam ux012"+ramComponentID+".rnw   = rnw"+whichGrain+";\n";
		return_s += "defparam ux012"+ramComponentID+".mpr   = mpr;\n";
		return_s += "defparam ux012"+ramComponentID+".rf    = "+initFile+";\n";

   		return return_s;
   	}

   	/**
   	 * Emits the cx_en generator only for throughput "2". fileType does not change the result.
   	 */
   	private String write2CycleEn(String fileType) {
   	String return_s = "";

		if (throughput_s.equals("2")) {
			return_s += "asj_nco_pmd2 ux0144(.clk(clk),\n";
			return_s += "                    .reset(reset),\n";
			return_s += "                    .clken(clken),\n";
			return_s += "                    .cxe(cx_en)\n";
			return_s += "                    );\n";
			return_s += "defparam ux0144.aprp = aprp; \n";
		}
   		return return_s;
   	}

            /**
             * Dual-port addressing needs both dualPort and "SYNTHESIS". Throughput "1" feeds the
             * phase slice straight to the generator; any other value first passes it through
             * asj_nco_pmd2gam into ri_dxp2. For example, apr 32 with rawc 8 and rawf 8 slices
             * phi_acc_w[31:16].
             */
            private String writeAddressGenerator(boolean dualPort, String fileType)
            {
                String AddressGenerator = "";
                if (dualPort & fileType.equals("SYNTHESIS"))
                {
                    if (throughput_s.equals("1"))
                    {
                        AddressGenerator = AddressGenerator + "asj_gam_dp ux008( .clk(clk),\n";
                        AddressGenerator = AddressGenerator + "                   .reset(reset), \n";
                        AddressGenerator = AddressGenerator + "                   .clken(clken), \n";
                        if (pmod_s.equals("YES"))
                        {
                            AddressGenerator = AddressGenerator + "                   .phi_acc_w(phi_acc_w_t[aprp-1:aprp-rawc-rawf]),\n";
                        }
                        else if (dither_s.equals("YES"))
                            AddressGenerator = AddressGenerator + "                   .phi_acc_w(phi_acc_w_d[aprid-1:aprid-rawc-rawf]),\n";
                        else
                            AddressGenerator = AddressGenerator + "                   .phi_acc_w(phi_acc_w[apr-1:apr-rawc-rawf]),\n";                        
                        AddressGenerator = AddressGenerator + "                   .rom_add_cs(raxxx001ms),\n";
                        AddressGenerator = AddressGenerator + "                   .rom_add_cc(raxxx001mc),\n";
                        AddressGenerator = AddressGenerator + "                   .rom_add_f(raxxx001l)\n";
                        AddressGenerator = AddressGenerator + "                   );\n";
                        
                        AddressGenerator = AddressGenerator + "defparam ux008.rawc = rawc;\n";
                        AddressGenerator = AddressGenerator + "defparam ux008.rawf = rawf;\n";
                        AddressGenerator = AddressGenerator + "defparam ux008.apr = apri;\n";
                        AddressGenerator = AddressGenerator + "\n";
                        
                    }
                    else 
                    {
                        AddressGenerator = AddressGenerator + "asj_nco_pmd2gam ux0145(.clk(clk),\n";
                        AddressGenerator = AddressGenerator + "                       .reset(reset),\n";
                        AddressGenerator = AddressGenerator + "                       .clken(clken),\n";
                        
                        if (pmod_s.equals("YES"))
                            AddressGenerator = AddressGenerator + "                     .ri_xxx(phi_acc_w_t[aprp-1:aprp-rawc-rawf]),\n";
                        else if (dither_s.equals("YES"))
                            AddressGenerator = AddressGenerator + "                       .ri_xxx(phi_acc_w_d[aprid-1:aprid-rawc-rawf]),\n";
                        else
                            AddressGenerator = AddressGenerator + "                       .ri_xxx(phi_acc_w[apr-1:apr-rawc-rawf]),\n";
                        
                        AddressGenerator = AddressGenerator + ".ri_yyy(ri_dxp2)\n";
                        AddressGenerator = AddressGenerator + ");\n";
                        AddressGenerator = AddressGenerator + "defparam ux0145.apri = apri;\n";
                        AddressGenerator = AddressGenerator + "defparam ux0145.Pn = Pn;\n";
                        AddressGenerator = AddressGenerator + "\n";
                        
                        AddressGenerator = AddressGenerator + "asj_gam_dp ux008(.clk(clk),\n";
                        AddressGenerator = AddressGenerator + "              .reset(reset), \n";
                        AddressGenerator = AddressGenerator + "              .clken(clken), \n";
                        AddressGenerator = AddressGenerator + "              .phi_acc_w(ri_dxp2),\n";
                        AddressGenerator = AddressGenerator + "              .rom_add_cs(raxxx001ms),\n";
                        AddressGenerator = AddressGenerator + "              .rom_add_cc(raxxx001mc),\n";
                        AddressGenerator = AddressGenerator + "              .rom_add_f(raxxx001l)\n";
                        AddressGenerator = AddressGenerator + "             );\n";
                        AddressGenerator = AddressGenerator + "defparam ux008.rawc = rawc;\n";
                        AddressGenerator = AddressGenerator + "defparam ux008.rawf = rawf;\n";
                        AddressGenerator = AddressGenerator + "defparam ux008.apr = apri;\n";
                        AddressGenerator = AddressGenerator + "\n";                        
                    }
                }
        
                // (singleported rom)
                else
                {
                    if (throughput_s.equals("1"))
                    {
                        AddressGenerator = AddressGenerator + "asj_gam ux008( .clk(clk),\n";
                        AddressGenerator = AddressGenerator + "                   .reset(reset), \n";
                        AddressGenerator = AddressGenerator + "                   .clken(clken), \n";
                        if (pmod_s.equals("YES"))
                        {
                            AddressGenerator = AddressGenerator + "                   .phi_acc_w(phi_acc_w_t[aprp-1:aprp-rawc-rawf]),\n";
                        }
                        else if (dither_s.equals("YES"))
                            AddressGenerator = AddressGenerator + "                   .phi_acc_w(phi_acc_w_d[aprid-1:aprid-rawc-rawf]),\n";
                        else
                            AddressGenerator = AddressGenerator + "                   .phi_acc_w(phi_acc_w[apr-1:apr-rawc-rawf]),\n";
                        AddressGenerator = AddressGenerator + "                   .rom_add_c(raxxx000m),\n";
                        AddressGenerator = AddressGenerator + "                   .rom_add_f(raxxx000l)\n";
                        AddressGenerator = AddressGenerator + "                   );\n";
                        
                        AddressGenerator = AddressGenerator + "defparam ux008.rawc = rawc;\n";
                        AddressGenerator = AddressGenerator + "defparam ux008.rawf = rawf;\n";
                        AddressGenerator = AddressGenerator + "defparam ux008.apr = apri;\n";
                        AddressGenerator = AddressGenerator + "\n";              
                    }
                    else 
                    {
                        AddressGenerator = AddressGenerator + "asj_nco_pmd2gam ux0145(.clk(clk),\n";
                        AddressGenerator = AddressGenerator + "                       .reset(reset),\n";
                        AddressGenerator = AddressGenerator + "                       .clken(clken),\n";

                        if (pmod_s.equals("YES"))
                            AddressGenerator = AddressGenerator + "                     .ri_xxx(phi_acc_w_t[aprp-1:aprp-rawc-rawf]),\n";
                        else if (dither_s.equals("YES"))
                            AddressGenerator = AddressGenerator + "                       .ri_xxx(phi_acc_w_d[aprid-1:aprid-rawc-rawf]),\n";
                        else
                            AddressGenerator = AddressGenerator + "                       .ri_xxx(phi_acc_w[apr-1:apr-rawc-rawf]),\n";

                        AddressGenerator = AddressGenerator + ".ri_yyy(ri_dxp2)\n";
                        AddressGenerator = AddressGenerator + ");\n";
                        AddressGenerator = AddressGenerator + "defparam ux0145.apri = apri;\n";
                        AddressGenerator = AddressGenerator + "defparam ux0145.Pn = Pn;\n";
                        AddressGenerator = AddressGenerator + "\n";

                        AddressGenerator = AddressGenerator + "asj_gam ux008(.clk(clk),\n";
                        AddressGenerator = AddressGenerator + "              .reset(reset), \n";
                        AddressGenerator = AddressGenerator + "              .clken(clken), \n";
                        AddressGenerator = AddressGenerator + "              .phi_acc_w(ri_dxp2),\n";
                        AddressGenerator = AddressGenerator + "              .rom_add_c(raxxx000m),\n";
                        AddressGenerator = AddressGenerator + "              .rom_add_f(raxxx000l)\n";
                        AddressGenerator = AddressGenerator + "             );\n";
                        AddressGenerator = AddressGenerator + "defparam ux008.rawc = rawc;\n";
                        AddressGenerator = AddressGenerator + "defparam ux008.rawf = rawf;\n";
                        AddressGenerator = AddressGenerator + "defparam ux008.apr = apri;\n";
                        AddressGenerator = AddressGenerator + "\n";
                    }
                    
                   // The single-port path ends with asj_nco_d1gam, which turns raxxx000m and
                   // raxxx000l into the raxxx001m and raxxx001l buses that the single-port tables
                   // read. The dual-port path drives raxxx001l directly.
                   AddressGenerator = AddressGenerator + "asj_nco_d1gam ux018(.rim_xxx(raxxx000m),\n";
                   AddressGenerator = AddressGenerator + "                    .raxxx001m(raxxx001m),\n";
                   AddressGenerator = AddressGenerator + "                    .ril_xxx(raxxx000l),\n";
                   AddressGenerator = AddressGenerator + "                    .raxxx001l(raxxx001l)\n";
                   AddressGenerator = AddressGenerator + "                    );\n";
                   AddressGenerator = AddressGenerator + "defparam ux018.rawc = rawc;\n";
                   AddressGenerator = AddressGenerator + "defparam ux018.rawf = rawf;\n";
                }
                return AddressGenerator;
            }
            
            /**
             * Unit "1" writes result_r, and any other ID writes result_i, with the operand pairing
             * swapped between the two. The defparam lines name m1 and m0 directly, so they match
             * the instance only for IDs 1 and 0.
             */
            private String writeStratix2MultUnit(String multComponentID)
            {
                String S2MultUnit = "";
                
                if (Integer.parseInt(multComponentID) == 1)
                {
                    S2MultUnit = S2MultUnit + "asj_nco_madx_cen m" + multComponentID + "(.clock0(clk),\n";
                    S2MultUnit = S2MultUnit + "         .dataa_0(rcy_c),\n";
                    S2MultUnit = S2MultUnit + "         .dataa_1(rcy_s),\n";
                    S2MultUnit = S2MultUnit + "         .datab_0(rfy_c),\n";
                    S2MultUnit = S2MultUnit + "         .datab_1(rfy_s),\n";
                    S2MultUnit = S2MultUnit + "         .clken(clken), \n";
                    S2MultUnit = S2MultUnit + "         .result(result_r));\n";

                    S2MultUnit = S2MultUnit + "defparam m1.mpr = mpr;\n";
                    S2MultUnit = S2MultUnit + "defparam m1.opr = opr;\n";
                    S2MultUnit = S2MultUnit + "defparam m1.oprp1 = oprp1;\n";
                }
                else
                {
                    S2MultUnit = S2MultUnit + "asj_nco_mady_cen m" + multComponentID + "(.clock0(clk),\n";
                    S2MultUnit = S2MultUnit + "         .dataa_0(rcy_s),\n";
                    S2MultUnit = S2MultUnit + "         .dataa_1(rfy_s),\n";
                    S2MultUnit = S2MultUnit + "         .datab_0(rfy_c),\n";
                    S2MultUnit = S2MultUnit + "         .datab_1(rcy_c),\n";
                    S2MultUnit = S2MultUnit + "         .clken(clken), \n";
                    S2MultUnit = S2MultUnit + "         .result(result_i));\n";

                    S2MultUnit = S2MultUnit + "defparam m0.mpr = mpr;\n";
                    S2MultUnit = S2MultUnit + "defparam m0.opr = opr;\n";
                    S2MultUnit = S2MultUnit + "defparam m0.oprp1 = oprp1;\n";
                }
                
                return S2MultUnit;
            }
            
            /**
             * Returns text only when fileType is "SYNTHESIS", and an empty string otherwise.
             * dedMult "YES" selects mac_i_lpmd, and any other value selects mac_i_lpm. Unit "1"
             * uses select_s and result_r; other IDs use select_c and result_i.
             */
            private String writeGeneric2MultUnit(String multComponentID, String dedMult, String fileType)
            {
                String GenericMultUnit = "";
                  
                if (fileType.equals("SYNTHESIS"))
                {
                    if (dedMult.equals("YES"))
                    {
                        if (Integer.parseInt(multComponentID) == 1)
                        {
                            GenericMultUnit = GenericMultUnit + "mac_i_lpmd m" + multComponentID + "(.clk(clk),\n";
                            GenericMultUnit = GenericMultUnit + "         .reset(reset), \n";
                            GenericMultUnit = GenericMultUnit + "         .clken(clken), \n";
                            GenericMultUnit = GenericMultUnit + "         .a_or_s(select_s),\n";
                            GenericMultUnit = GenericMultUnit + "         .dataa_0(rcy_c),\n";
                            GenericMultUnit = GenericMultUnit + "         .dataa_1(rcy_s),\n";
                            GenericMultUnit = GenericMultUnit + "         .datab_0(rfy_c),\n";
                            GenericMultUnit = GenericMultUnit + "         .datab_1(rfy_s),\n";
                            GenericMultUnit = GenericMultUnit + "         .result(result_r));\n";

                            GenericMultUnit = GenericMultUnit + "defparam m1.mpr = mpr;\n";
                            GenericMultUnit = GenericMultUnit + "defparam m1.opr = opr;\n";
                            GenericMultUnit = GenericMultUnit + "defparam m1.oprp1 = oprp1;\n";
                        }
                        else
                        {
                            GenericMultUnit = GenericMultUnit + "mac_i_lpmd m" + multComponentID + "(.clk(clk),\n";
                            GenericMultUnit = GenericMultUnit + "         .reset(reset), \n";
                            GenericMultUnit = GenericMultUnit + "         .clken(clken), \n";
                            GenericMultUnit = GenericMultUnit + "         .a_or_s(select_c),\n";
                            GenericMultUnit = GenericMultUnit + "         .dataa_0(rcy_s),\n";
                            GenericMultUnit = GenericMultUnit + "         .dataa_1(rfy_s),\n";
                            GenericMultUnit = GenericMultUnit + "         .datab_0(rfy_c),\n";
                            GenericMultUnit = GenericMultUnit + "         .datab_1(rcy_c),\n";
                            GenericMultUnit = GenericMultUnit + "         .result(result_i));\n";

                            GenericMultUnit = GenericMultUnit + "defparam m0.mpr = mpr;\n";
                            GenericMultUnit = GenericMultUnit + "defparam m0.opr = opr;\n";
                            GenericMultUnit = GenericMultUnit + "defparam m0.oprp1 = oprp1;\n";
                        }
                    }
                    else
                    {
                        if (Integer.parseInt(multComponentID) == 1)
                        {
                            GenericMultUnit = GenericMultUnit + "mac_i_lpm m" + multComponentID + "(.clk(clk),\n";
                            GenericMultUnit = GenericMultUnit + "                .reset(reset), \n";
                            GenericMultUnit = GenericMultUnit + "         .clken(clken), \n";
                            GenericMultUnit = GenericMultUnit + "         .a_or_s(select_s),\n";
                            GenericMultUnit = GenericMultUnit + "         .dataa_0(rcy_c),\n";
                            GenericMultUnit = GenericMultUnit + "         .dataa_1(rcy_s),\n";
                            GenericMultUnit = GenericMultUnit + "         .datab_0(rfy_c),\n";
                            GenericMultUnit = GenericMultUnit + "         .datab_1(rfy_s),\n";
                            GenericMultUnit = GenericMultUnit + "         .result(result_r));\n";

                            GenericMultUnit = GenericMultUnit + "defparam m1.mpr = mpr;\n";
                            GenericMultUnit = GenericMultUnit + "defparam m1.opr = opr;\n";
                            GenericMultUnit = GenericMultUnit + "defparam m1.oprp1 = oprp1;\n";
                        }
                        else
                        {
                            GenericMultUnit = GenericMultUnit + "mac_i_lpm m" + multComponentID + "(.clk(clk),\n";
                            GenericMultUnit = GenericMultUnit + "                .reset(reset), \n";
                            GenericMultUnit = GenericMultUnit + "         .clken(clken), \n";
                            GenericMultUnit = GenericMultUnit + "         .a_or_s(select_c),\n";
                            GenericMultUnit = GenericMultUnit + "         .dataa_0(rcy_s),\n";
                            GenericMultUnit = GenericMultUnit + "         .dataa_1(rfy_s),\n";
                            GenericMultUnit = GenericMultUnit + "         .datab_0(rfy_c),\n";
                            GenericMultUnit = GenericMultUnit + "         .datab_1(rcy_c),\n";
                            GenericMultUnit = GenericMultUnit + "         .result(result_i));\n";

                            GenericMultUnit = GenericMultUnit + "defparam m0.mpr = mpr;\n";
                            GenericMultUnit = GenericMultUnit + "defparam m0.opr = opr;\n";
                            GenericMultUnit = GenericMultUnit + "defparam m0.oprp1 = oprp1;\n";
                        }
                    }
                }
                return GenericMultUnit;
            }

            /**
             * typeAdder "lpmAdd" selects the b2m modules, and any other value the b2mh ones. Unit
             * "1" is named m1 and writes result_r; any other ID is named m0 and writes result_i.
             * opr is written as the number 2 * mpr_i, e.g. 36, not as the opr parameter.
             */
            private String writeStratixBehav2MultUnit(String multComponentID, String typeAdder)
            {
                String Behav2MultUnit = "";
                if (typeAdder.equals("lpmAdd"))
                {
                    if (Integer.parseInt(multComponentID) == 1)
                    {
                        Behav2MultUnit = Behav2MultUnit + "b2m_r m1(.clk(clk),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .a(rcy_c),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .b(rfy_c),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .c(rfy_s),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .d(rcy_s),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .result(result_r));\n";

                        Behav2MultUnit = Behav2MultUnit + "\n";
                        Behav2MultUnit = Behav2MultUnit + "defparam m1.mpr=mpr;\n";
                        Behav2MultUnit = Behav2MultUnit + "defparam m1.opr="+Integer.toString(2*mpr_i)+";\n";
                    }
                    else
                    {
                        Behav2MultUnit = Behav2MultUnit + "b2m_i m0(.clk(clk),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .a(rcy_c),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .b(rfy_s),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .c(rfy_c),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .d(rcy_s),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .result(result_i));\n";

                        Behav2MultUnit = Behav2MultUnit + "\n";
                        Behav2MultUnit = Behav2MultUnit + "defparam m0.mpr=mpr;\n";
                        Behav2MultUnit = Behav2MultUnit + "defparam m0.opr="+Integer.toString(2*mpr_i)+";\n";
                    }
                }
                else
                {
                    if (Integer.parseInt(multComponentID) == 1)
                    {
                        Behav2MultUnit = Behav2MultUnit + "b2mh_r m1(.clk(clk),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .a(rcy_c),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .b(rfy_c),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .c(rfy_s),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .d(rcy_s),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .result(result_r));\n";

                        Behav2MultUnit = Behav2MultUnit + "\n";
                        Behav2MultUnit = Behav2MultUnit + "defparam m1.mpr=mpr;\n";
                        Behav2MultUnit = Behav2MultUnit + "defparam m1.opr="+Integer.toString(2*mpr_i)+";\n";
                    }
                    else
                    {
                        Behav2MultUnit = Behav2MultUnit + "b2mh_i m0(.clk(clk),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .a(rcy_c),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .b(rfy_s),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .c(rfy_c),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .d(rcy_s),\n";
                        Behav2MultUnit = Behav2MultUnit + "         .result(result_i));\n";

                        Behav2MultUnit = Behav2MultUnit + "\n";
                        Behav2MultUnit = Behav2MultUnit + "defparam m0.mpr=mpr;\n";
                        Behav2MultUnit = Behav2MultUnit + "defparam m0.opr="+Integer.toString(2*mpr_i)+";\n";
                    }  
                }
                return Behav2MultUnit;
            }
		/**
		 * Always emits ux0136 over the eight table words, then one of three output forms.
		 * Throughput "2" builds both outputs from result_i through ux0147, "REGISTERED" uses
		 * registered blocks, and anything else uses unregistered ones. Every form ties select_s to
		 * 0 and select_c to 1.
		 */
		private String writeOutputStage(String opStage){
			String s="";
			s += "asj_nco_derot ux0136(.crwx_rc(rcx_c),\n";
			s += "                     .crwx_rf(rfx_c),\n";
			s += "                     .srwx_rc(rcx_s),\n";
			s += "                     .srwx_rf(rfx_s),\n";
			s += "                     .crwy_rc(rcy_c),\n";
			s += "                     .crwy_rf(rfy_c),\n";
			s += "                     .srwy_rc(rcy_s),\n";
			s += "                     .srwy_rf(rfy_s)\n";
			s += "                     );\n";
			s += "defparam ux0136.mpr = mpr;\n";
			s += "defparam ux0136.rxt = rdw;\n";
			s += "\n";

			if(throughput_s.equals("2")){
				s += "asj_nco_mob_sw ux0147(.clk(clk),\n";
				s += "                      .reset(reset),\n";
				s += "                      .clken(clken),\n";
				s += "                      .cxe_sig(cxe_sig),\n";
				s += "                      .dx_i(result_i),\n";
				s += "                      .dyi_o(fsin_o_w),\n";
				s += "                      .dyq_o(fcos_o_w)\n";
				s += "                      );\n";
				s += "defparam ux0147.mpr = mpr;\n";
				s += "defparam ux0147.opr = opr;\n";
				s += "\n";
				s += "assign select_s = 1'b0; \n";
				s += "assign select_c = 1'b1; \n";
				// cxe_sig is tied to 1 with dedicated multipliers and to 0 otherwise.
				if(mult_type_s.equals("DEDICATED")) {
					s += "assign cxe_sig = 1'b1;\n";
				}else{
					s += "assign cxe_sig = 1'b0;\n";
				}
			}else if(opStage.equals("REGISTERED")) {
				// Only the exact value WANT_SIN_ONLY drops the cos block; any other dnso value
				// builds both. The fcos_o port assignment below needs exactly WANT_SIN_AND_COS.
				if(dnso_s.equals("WANT_SIN_ONLY")){
					s += "assign select_s = 1'b0; \n";
					s += "assign select_c = 1'b1; \n";
					s += "m_output_blk_reg blk0(.clk(clk),\n";
					s += "                  .clken(clken),\n";
					s += "                  .reset(reset),\n";
					s += "                  .sel(select_s),\n";
					s += "                  .data_in(result_i),\n";
					s += "                  .data_out(fsin_o_w));\n";
					s += "\n";
					s += "defparam blk0.mpr = mpr;\n";
				}else{
					s += "assign select_s = 1'b0; \n";
					s += "m_output_blk_reg blk0(.clk(clk),\n";
					s += "                  .reset(reset),\n";
					s += "                  .clken(clken),\n";
					s += "                  .sel(select_s),\n";
					s += "                  .data_in(result_i),\n";
					s += "                  .data_out(fsin_o_w));\n";
					s += "\n";
					s += "defparam blk0.mpr = mpr;\n";
					s += "assign select_c = 1'b1; \n";
					s += "m_output_blk_reg blk1(.clk(clk),\n";
					s += "                  .reset(reset),\n";
					s += "                  .clken(clken),\n";
					s += "                  .sel(select_c),\n";
					s += "                  .data_in(result_r),\n";
					s += "                  .data_out(fcos_o_w));\n";
					s += "\n";
					s += "defparam blk1.mpr = mpr;\n";
				}
			}else {
				if(dnso_s.equals("WANT_SIN_ONLY")){
					s += "assign select_s = 1'b0; \n";
					s += "assign select_c = 1'b1; \n";
					s += "asj_nco_mob_w blk0( .clk(clk),\n";
					s += "                    .reset(reset),\n";
					s += "                    .clken(clken),\n";
					s += "                    .data_in(result_i),\n";
					s += "                    .data_out(fsin_o_w));\n";
					s += "\n";
					s += "defparam blk0.mpr = mpr;\n";
					s += "defparam blk0.opr = opr;\n";
				}else{
					s += "assign select_s = 1'b0; \n";
					s += "asj_nco_mob_w blk0( .clk(clk),\n";
					s += "                    .reset(reset),\n";
					s += "                    .clken(clken),\n";
					s += "                    .data_in(result_i),\n";
					s += "                    .data_out(fsin_o_w));\n";
					s += "\n";
					s += "defparam blk0.mpr = mpr;\n";
					s += "defparam blk0.opr = opr;\n";
					s += "assign select_c = 1'b1; \n";
					s += "asj_nco_mob_w blk1( .clk(clk),\n";
					s += "                    .reset(reset),\n";
					s += "                    .clken(clken),\n";
					s += "                    .data_in(result_r),\n";
					s += "                    .data_out(fcos_o_w));\n";
					s += "\n";
					s += "defparam blk1.mpr = mpr;\n";
					s += "defparam blk1.opr = opr;\n";
				}
			}
			s += "assign fsin_o = fsin_o_w;\n";
			if(dnso_s.equals("WANT_SIN_AND_COS")){
				s += "assign fcos_o = fcos_o_w;\n";
			}
			return s;
		}
  }

	/**
	 * Emits nc, log2nc and outselinit for every channel count, plus paci0..paci7 fixed at 0, which
	 * writeAccumulator's defparams refer to. For example, 4 channels on the trig path give log2nc
	 * 2 and outselinit 3.
	 */
	private String AddMultiChannelParameters() // parameters for the multi-channel configuration
	{
	  int k=0;
	  String s="";
	  s += "parameter nc = "+numch_s+";\n";
	  s += "parameter log2nc ="+Integer.toString(log2numch)+";\n";
	  s += "parameter outselinit = "+Integer.toString(outselinit_i)+";\n";


	  for(k=0; k<8; k++)
	  {
		s += "parameter paci"+Integer.toString(k)+"= 0;\n";
	  }
	  return s;
	}





	/**
	 * Without accumulator clear, one counter drives data_ready with ctc set to TerminalCount.
	 * Otherwise the counter drives data_ready_early with ctc TerminalCount - 2, for example 8 for
	 * a count of 10. The multi-channel block then derives data_ready and data_ready_ch from it.
	 */
	private String AddIsDataReadyBlock(int TerminalCount)
	{
	  String s="";
	  // Adding 0.001 before rounding up gives an exact power of two one extra bit: 8 gives 4, 7
	  // gives 3 and 10 gives 4.
	  int maxCounterResolution = (int)Math.ceil(Math.log(TerminalCount)/Math.log(2) + 0.001);
	  if (accum_clear_s.equals("0")) { // no early accumulator clear
		s +="asj_nco_isdr ux710isdr(.clk(clk),                              \n";
		s +="                    .reset(reset),                          \n";
		s +="                    .clken(clken),                  \n";
		s +="                    .data_ready(data_ready)          \n";
		s +="                    );                                      \n";
		s +="defparam ux710isdr.ctc="+Integer.toString(TerminalCount)+";                                       \n";
		s +="defparam ux710isdr.cpr="+Integer.toString(maxCounterResolution)+";                                   \n";
	  }
	  else // early clear is wanted, use data ready block that triggers accumulator clear two cycles early
	  {
		s +="asj_nco_isdr ux710isdr(.clk(clk),                              \n";
		s +="                    .reset(reset),                          \n";
		s +="                    .clken(clken),                  \n";
		s +="                    .data_ready(data_ready_early)          \n";
		s +="                    );                                      \n";
		s +="defparam ux710isdr.ctc="+Integer.toString(TerminalCount-2)+";                                       \n";
		s +="defparam ux710isdr.cpr="+Integer.toString(maxCounterResolution)+";                                   \n";
		s +="                                                            \n";
		s +="asj_nco_isdr_mc ux710isdrmc(.clk(clk),                              \n";
		s +="                    .reset(reset),                          \n";
		s +="                    .reset_acc(reset_acc),                          \n";
		s +="                    .clken(clken),                  \n";
		s +="                    .data_ready_early(data_ready_early),          \n";
		s +="                    .data_ready(data_ready),          \n";
		s +="                    .data_ready_ch(data_ready_ch)          \n";
		s +="                    );                                      \n";
		s +="defparam ux710isdrmc.nc="+Integer.toString(numch_i)+";                                       \n";
		s +="defparam ux710isdrmc.chwidth="+Integer.toString(log2numch)+";                                       \n";
		s +="defparam ux710isdrmc.ctc="+Integer.toString(TerminalCount-2)+";                                       \n";
		s +="defparam ux710isdrmc.cpr="+Integer.toString(maxCounterResolution)+";                                   \n";
		s +="                                                            \n";
	  }
	  s +="                                                            \n";
	  return s;
	}


	/**
	 * Declares fsin_o and fcos_o as wires, plus one output wire per channel (the cos wire only for
	 * dual output), the log2nc-bit select buses and the nc-wide increment and output buses. It is
	 * called only for more than one channel.
	 */
	private String AddMultiChannelSignals()
	{
	  int k=0;
	  String s="";
	  s +="wire [mpr-1:0] fsin_o;\n";
	  s +="wire [mpr-1:0] fcos_o;\n";
	  for(k=0;k<numch_i; k++)
	  {
		s +="wire [mpr-1:0] fsin_o_ch"+Integer.toString(k)+";\n";
		if(dnso_s.equals("WANT_SIN_AND_COS"))
		s +="wire [mpr-1:0] fcos_o_ch"+Integer.toString(k)+";\n";
	  }
	  s +="wire [log2nc-1:0] inputsel_w;\n";
	  s +="wire [log2nc-1:0] outputsel_w;\n";
	  s +="wire [nc*apr-1:0] phi_inc_i_bus;\n";
	  s +="wire [nc*mpr-1:0] fcos_o_bus;\n";
	  s +="wire [nc*mpr-1:0] fsin_o_bus;\n";
	  return s;
	}


	/**
	 * The parameters shadow the fields of the same names. Channel 0 sits in the top slice of each
	 * bus, because Verilog concatenation places its first element in the most significant bits.
	 */
	private String writeMultiChannelLogic(int numch_i, int log2numch, int outselinit_i){
		int k=0, high_slice=numch_i, low_slice=numch_i-1;
		String s="";
		s += "assign phi_inc_i_bus[nc*apr-1:0] = {phi_inc_i_ch0";
		for(k=1;k<numch_i; k++)
			s +=","+"phi_inc_i_ch"+Integer.toString(k);
		s +="};\n";


		s +="asj_nco_mcin ux700i(.clk(clk),                              \n";
		s +="                    .reset(reset),                          \n";
		s +="                    .inputsel(inputsel_w),                  \n";
		s +="                    .phi_inc_i_bus(phi_inc_i_bus),          \n";
		s +="                    .phi_inc_i_reg_w(phi_inc_i_w)          \n";
		s +="                    );                                      \n";
		s +="defparam ux700i.nc="+Integer.toString(numch_i)+";                                       \n";
		s +="defparam ux700i.log2nc="+Integer.toString(log2numch)+";                                   \n";
		s +="defparam ux700i.apr="+apr_s+";                                    \n";
		s +="                                                            \n";

		s +="                                                            \n";

		s +="assign fsin_o = fsin_o_w;                                   \n";
		s +="assign fcos_o = fcos_o_w;                                   \n";
		s +="                                                            \n";
		s +="asj_nco_mcout ux700o(.clk(clk),                             \n";
		s +="                     .reset(reset),                         \n";
		s +="                     .outputsel(outputsel_w),               \n";
		s +="                     .fsin_o(fsin_o),                       \n";
		s +="                     .fcos_o(fcos_o),                       \n";
		s +="                     .fsin_o_bus(fsin_o_bus),               \n";
		s +="                     .fcos_o_bus(fcos_o_bus)                \n";
		s +="                     );                                     \n";
		s +="defparam ux700o.nc="+Integer.toString(numch_i)+";                                       \n";
		s +="defparam ux700o.log2nc="+Integer.toString(log2numch)+";                                   \n";
		s +="defparam ux700o.mpr="+mpr_s+";                                    \n";
		s +="                                                            \n";
		// For example, with 4 channels fsin_o_ch0 takes fsin_o_bus[4*mpr-1:3*mpr] and channel 3
		// takes the lowest slice [1*mpr-1:0*mpr].
		for (k=0; k<numch_i; k++) {
			high_slice=numch_i-k;
			low_slice=numch_i-k-1;
			s +="assign fsin_o_ch"+Integer.toString(k)+"[mpr-1:0] = fsin_o_bus["+Integer.toString(high_slice)+"*mpr-1:"+Integer.toString(low_slice)+"*mpr];     \n";
			s +="assign fcos_o_ch"+Integer.toString(k)+"[mpr-1:0] = fcos_o_bus["+Integer.toString(high_slice)+"*mpr-1:"+Integer.toString(low_slice)+"*mpr];     \n";
		}

		s +="                                                            \n";
		s +="asj_nco_mciosel ux700io(.clk(clk),                          \n";
		s +="                        .reset(reset),                      \n";
		s +="                        .clken(clken),                      \n";
		s +="                        .cycen(1'b1),                       \n";
		s +="                        .inputsel_w(inputsel_w),            \n";
		s +="                        .outputsel_w(outputsel_w)           \n";
		s +="                        );                                  \n";
		s +="                                                            \n";
		s +="defparam ux700io.nc="+Integer.toString(numch_i)+";                                      \n";
		s +="defparam ux700io.log2nc="+Integer.toString(log2numch)+";                                  \n";
		s +="defparam ux700io.outselinit="+Integer.toString(outselinit_i)+";                     \n";
		return s;
	}

	/**
	 * Rounded-up base-2 log: 1 gives 0, 2 gives 1 and 5 gives 3. An input of 0 gives negative
	 * infinity, which the int cast turns into Integer.MIN_VALUE.
	 */
	public int Intlog2(int a){
		return (int)Math.ceil(Math.log(a)/Math.log(2));
	}
	/**
	 * Base counts: small ROM 7 and large ROM 4. Trig is 9 for LCELLS, else 6 for mpr 9..18 with
	 * dual output, else 8, at throughput 1; at other throughputs it is 13 or 12; every trig case
	 * then adds 2. Parallel CORDIC is mpr * pipe + pipe + 2, and serial is 2 * mpr + 2. Dither
	 * adds 2, and each modulator adds its pipeline depth. For example, parallel, mpr 18, pipe 2
	 * and fmod pipeline 1 give 41.
	 */
	public int GetTerminalCount(){
		int offset=0, base=7;
		if(arch_s.equals("SMALL_ROM_ARCH")) {
            base=7;
		}else if(arch_s.equals("LARGE_ROM_ARCH")) {
            base=4;
		}else if(arch_s.equals("TRIG_ARCH")) {
			// THROUGHPUT is parsed as a number here, so a non-numeric setting throws
			// NumberFormatException, while the writers compare its text against "1" or "2".
			if(Integer.parseInt(throughput_s) == 1){
				if(mult_type_s.equals("LCELLS")) {
                    base = 9;
            	}else{
					if(mpr_i <= 18 && mpr_i >= 9 && dnso_s.equals("WANT_SIN_AND_COS")) {
                        base = 6;
                    }else{
                        base = 8;
                    }
				}
			}else{
				if(mult_type_s.equals("LCELLS")) {
                    base = 13;
                }else{
                    base = 12;
                }
			}
			base+=2;
		}else{
          	// Any architecture not matched above is counted as CORDIC.
          	if(cor_type_s.equals("PARALLEL")) {
                base = mpr_i*cordic_pipe_i+cordic_pipe_i+2;
            }else{
                base = 2*mpr_i+2;
            }
		}

		if(numch_i>1) {
		}
		if(dither_s.equals("YES")) {
            base+=2;
        }
		if(pmod_s.equals("YES")) {
            base+=pmod_pipe_i;
        }
		if(fmod_s.equals("YES")) {
            base+=fmod_pipe_i;
        }
		return base;
	}

    /**
     * Called from a field initializer, so it must use only its arguments, which shadow the fields
     * of the same names. Base is 1 for large ROM and trig and 0 otherwise. Counts 2, 4 and 8 add
     * 0, 2 and 4, and any other count gives 0. For example, trig with 4 channels gives 3, or 1
     * with dither; small ROM with 2 channels and dither goes from 0 to -2 and wraps back to 0.
     */
    public int GetOutselinit(String arch_s, int numch_i, String dither_s){
		int offset=2;
		int base=0;
		if(arch_s.equals("SMALL_ROM_ARCH")) {
            base=0;
		}else if(arch_s.equals("LARGE_ROM_ARCH")) {
            base=1;
		}else if(arch_s.equals("TRIG_ARCH")) {
            base=1;
        }else{
            base=0;
        }
		if(numch_i==2) {
            offset=base;
        }else if(numch_i==4) {
            offset=base+2;
        }else if(numch_i==8) {
            offset=base+4;
        }else {
            offset=0;
        }
		if(dither_s.equals("YES")){
			// dither shifts the output select back by two, wrapping around the channel count
			offset-=2;
			if (offset<0) {
                offset+=numch_i;
            }
		}
		return offset;
	}
}
