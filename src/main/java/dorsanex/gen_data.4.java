package dorsanex;

import JWizard.Panels.WYPanel;

import java.io.FileWriter;
import java.io.IOException;

public class gen_data extends WYPanel
{
	
	// Get specific wizard GUI values
	private String dnso_s	= getStringPrivate("DUAL_NOT_SGL_OP",	"");
	private String fmod_s	= getStringPrivate("WANT_FMOD", 		"");
	private String pmod_s	= getStringPrivate("WANT_PMOD", 		"");
	/**
	 * Parsed once, when the object is built. Text that is not a number makes construction throw
	 * NumberFormatException.
	 */
	private int mpr_i = Integer.parseInt(mpr_s);
	
	// Private variables for cross method communication
	private String m_outputFilePath;
	private String m_outputFilePathUnix;
	private String m_wizPathUNIX;
	private boolean m_regTestMode = false;
		
	/**
	 * Generate the modelsim tcl script
	 */
	private void generateMsimTcl(String var_name, String rtlLang) { // Generates the TCL simulation file
	
		String ckv_s			= getStringPrivate("CK_VALUE", ""); 
		String cku_s			= getStringPrivate("CK_UNIT", "");
		// Both the empty default and non-numeric text throw NumberFormatException here, before any
		// file is written.
		int ckva_i = Integer.parseInt(ckv_s); // Clock value in integer type
		
		String file_name = var_name + "_" + rtlLang + "_tb.tcl";
				
	 	String w="";
	 	
	 	w = w + "if {[file exist [project env]] > 0} {project close}\n";
	 	// The project file path is built by plain concatenation, so m_outputFilePathUnix must
	 	// already end with a separator.
	 	w = w + "if {[file exist \"" + m_outputFilePathUnix +var_name+ ".mpf\"] == 0} {\n";
	 	w = w + "  project new "+ m_outputFilePathUnix +" "+ var_name +" work \n";
	 	w = w + "} else\t{\n";
	 	w = w + "project open "+ var_name +"\n";
	 	w = w + "}\n";
	 	
	 	if (rtlLang.equals("VHDL")) { // Compile for VHDL			
	 		
		 	// Create local working library
		 	w = w + "# Create default work directory if not present\n";
		 	w = w + "if {[file exist work] ==0} \t{\n";
			w = w + "  exec vlib work\n";
			w = w + "  exec vmap work work";
		 	w = w + "}      \n";
		 	
		 	// Compile VHDL Source files
			w = w + "# Compiling NCO\n";
			w = w + "if {[file exist nco_lib] ==0} \t{\n";
			w = w + "  exec vlib nco_lib\n";
			w = w + "  exec vmap nco_lib \"" + m_wizPathUNIX +"../sim_lib/vhdl/modelsim/nco_lib\"";
		 	w = w + "}      \n";
		 	w = w + "vcom -work nco_lib -refresh\n";

		 	w = w + "vcom -93 "+ var_name +"_st_model.vhd\n";
			w = w + "vcom -93 "+ var_name +"_tb.vhd\n"; 
			
			w = w + "vsim "+ var_name +"_tb\n"; 
			
			// Run the ModelSim DO file
			w = w + "do "+ var_name +"_tb.do\n"; 
			
			// Start Simulator
			w = w + "run "+ Integer.toString(2200*ckva_i) +" "+ cku_s +";\n";
						
			// Exit Simulator
			if (m_regTestMode)
			{
				w = w + "exit\n";
			}
	      } // end of VHDL tcl
	    else { // Compile for Verilog
			
		 	// Create local working library
		 	w = w + "if {[file exist work] ==0} \t{\n";
			w = w + "  exec vlib work\n";
			w = w + "  exec vmap work work";
		 	w = w + "}      \n";
		 	
		 	// Verify ver lib exists, if not create it
			w = w + "if {[file exist nco_lib_ver] ==0} \t{\n";
			w = w + "  exec vlib nco_lib_ver\n";
			w = w + "  exec vmap nco_lib_ver \"" + m_wizPathUNIX + "../sim_lib/verilog/modelsim/nco_lib_ver/work\"";
		 	w = w + "}      \n";
			
			// Compile the wizard simulation library
			w = w + "vlog -work nco_lib_ver -refresh\n";							

			// Compile user generated source files
			w = w + "vlog "+ var_name +"_st_model.v\n";
			w = w + "vlog "+ var_name +"_tb.v\n"; 
	
			// Verilog needs the wizard library named with -L at load time. VHDL instead reaches
			// nco_lib through the vmap done earlier.
			w = w + "vsim "+ var_name +"_tb -L nco_lib_ver \n";
	
			// Run the ModelSim DO file
			w = w + "do "+ var_name +"_tb.do\n"; 
	
			// Start Simulator
			w = w + "run "+ Integer.toString(2200*ckva_i) +" "+ cku_s +";\n";
	
			// Exit Simulator
			if (m_regTestMode)
			{
				w = w + "exit\n";
			}		
	      } // end of Verilog tcl

		try{
			// Any IOException here ends the whole process with status 1 rather than returning to
			// the caller.
			FileWriter pout= new FileWriter(m_outputFilePath + file_name);		
            pout.write( w );
	    	pout.close();
	    	
		} catch (IOException e) {
			System.out.print("ERROR: gen_data.writeMsimTCL: ");
			System.out.print("Unable to open file "+file_name+"\n");
			System.out.print(e+"\n");
		    System.exit(1);
		}			
		
	} // end of generateMsimTcl

	/**
	 * Generate the modelsim wave DO script
	 */
	private void generateWaveDo(String var_name, String rtlLang) { // Generates the wave DO file
	
		String ckv_s			= getStringPrivate("CK_VALUE", ""); 
		String cku_s			= getStringPrivate("CK_UNIT", "");
		int ckva_i = Integer.parseInt(ckv_s); // Clock value in integer type
		
		// This name matches the "do <var_name>_tb.do" line in both Tcl scripts, so the two must
		// change together.
		String file_name = var_name + "_tb.do";		
		
	 	String w="";
	 	
	 	// Compute the display scale
	 	double scale = 32.768 / (Math.pow(2,(mpr_i - 1)));
	 			 	
	 	w = w + "onerror {resume}\n";
	 	w = w + "quietly WaveActivateNextPane {} 0\n";
	 	
	 	w = w + "add wave -noupdate -format Logic /"+ var_name +"_tb/clk\n";
	 	w = w + "add wave -noupdate -format Logic /"+ var_name +"_tb/reset\n";
	 	w = w + "add wave -noupdate -format Logic /"+ var_name +"_tb/clken\n";
	 	w = w + "add wave -noupdate -format Literal -radix unsigned /"+ var_name +"_tb/phi\n";
	 	
	 	// OPTIONAL, user may want extra signals on the waveform
	 	if (fmod_s.equals("YES"))
	 	{
	 		w = w + "add wave -noupdate -format Literal -radix unsigned /"+ var_name +"_tb/fmod\n";
	 	}
	 	if (pmod_s.equals("YES"))
	 	{
	 		w = w + "add wave -noupdate -format Literal -radix unsigned /"+ var_name +"_tb/pmod\n";
	 	}	
	 	
	 	// Whether we have one or two NCO outputs
	 	w = w + "add wave -noupdate -divider -height 50 {New Divider}\n";
	 	w = w + "add wave -noupdate -color Yellow -format Analog-Step -radix decimal -scale "+ Double.toString(scale) +" /"+ var_name +"_tb/sin_val\n";
	 	w = w + "add wave -noupdate -divider -height 80 {New Divider}\n";
	 	// The cos trace is added only for dual output. Otherwise only sin_val is shown.
	 	if (dnso_s.equals("WANT_SIN_AND_COS"))
	 	{
		 	w = w + "add wave -noupdate -color Cyan -format Analog-Step -radix decimal -scale "+ Double.toString(scale) +" /"+ var_name +"_tb/cos_val\n";
			w = w + "add wave -noupdate -divider -height 150 {New Divider}\n";
	 	}
	 	
	 	// Display configuration settings
	 	w = w + "TreeUpdate [SetDefaultTree]\n";
	 	w = w + "WaveRestoreCursors {356 ns}\n";
	 	w = w + "WaveRestoreZoom {0 ns} {2132 ns}\n";
	 	w = w + "configure wave -namecolwidth 150\n";
	 	w = w + "configure wave -valuecolwidth 100\n";
	 	w = w + "configure wave -justifyvalue left\n";
	 	w = w + "configure wave -signalnamewidth 0\n";
	 	w = w + "configure wave -snapdistance 10\n";
	 	w = w + "configure wave -datasetprefix 0\n";
	 	w = w + "configure wave -rowmargin 4\n";
	 	w = w + "configure wave -childrowmargin 2\n";
	 	
		try{
			FileWriter pout= new FileWriter(m_outputFilePath + file_name);		
            pout.write( w );
	    	pout.close();
	    	
		} catch (IOException e) {
			System.out.print("ERROR: gen_data.generateWaveDo: ");
			System.out.print("Unable to open file "+file_name+"\n");
			System.out.print(e+"\n");
		    System.exit(1);
		}			
		
	} // end of generateWaveDo
	
	public String getModuleSuffix(String s)
	{
		int i=0;
	 	// Takes characters at indexes 4 to 6. For example, "abcdXYZe" gives "XYZ". Names shorter
	 	// than 7 characters throw StringIndexOutOfBoundsException.
	 	String suff= s.substring(4,7);
	 	return suff;
	}
	
	private void write_vlog_list(String var_name)
	{
		String modn = getStringPrivate("MODULE_NAME",			"");
		String dnso_s = getStringPrivate("DUAL_NOT_SGL_OP","");
		String wmip_s = getStringPrivate("WANT_MOD_IP",			"");
		String cnra_s = getStringPrivate("COR_NOT_ROM_ARCH",	"");
		String rinr_s = getStringPrivate("ROM_INT_NOT_EXT",		"");
		String rsnl_s = getStringPrivate("ROM_SML_NOT_LRG",		"");
		String cenl_s = getStringPrivate("COR_EAB_NOT_LUT",		"");
		String f="";
		
		String filename=var_name+"_list.f";
		
		// get module suffix
		String suffix = getModuleSuffix(modn);
		
		// Compose list
		f=f+"220model.v"+"\n";	// needed for all designs
		
		// Add CORDIC files if the ROM type is CORDIC
		if (cnra_s.equals("WANT_CORDIC_ARCH"))
		{
			f=f+"cordic_mux.v"+"\n";
			if (cenl_s.equals("WANT_CORDIC_LUT"))
			{
				f=f+"cordic_lut.vp"+"\n";
			}
			
		}
		
		// Add files according to module and options
		if (wmip_s.equals("YES"))
		{
			f=f+"phi_mod.vp"+"\n";
			f=f+"nco_"+suffix+".vp"+"\n";
			f=f+"mod_"+suffix+".vp"+"\n";
		}
		else
		{
			f=f+"nco_"+suffix+".vp"+"\n";
		}
		
		// add the generated top-level module
		f=f+var_name+".v"+"\n";
		
		try{
			FileWriter pout= new FileWriter(m_outputFilePath + filename);
	        pout.write(f);
	    	pout.close();
	    		
		} catch (IOException e) {
			System.out.print("ERROR: gen_data.write_vlog_list: ");
			System.out.print("Unable to open file "+filename+"\n");
			System.out.print(e+"\n");
		    System.exit(1);
		}
	}
     
}
