package dorsanex;
import JWizard.Panels.WYPanel;
import JWizard.Utilities.CnxGlobal;
import java.io.IOException;

public class GenNetlist extends WYPanel
{
   private String dnso_s = getStringPrivate("DUAL_NOT_SGL_OP","WANT_SIN_AND_COS");
   private String arch_s = getStringPrivate("ARCH","SMALL_ROM_ARCH");
   private String throughput_s = getStringPrivate("THROUGHPUT","1");
   private String cor_type_s = getStringPrivate("CORDIC_TYPE","PARALLEL");
   private String fmod_s = getStringPrivate("WANT_FMOD","NO");
   private String pmod_s = getStringPrivate("WANT_PMOD","NO");
   private String w_vlog = getStringPrivate("WANT_VLOG_SIM","");

   /**
    * These are parsed once, while the object is built; a non-numeric setting throws
    * NumberFormatException at construction.
    */
   private int fmod_pipe_i = Integer.parseInt(fmod_pipe_s);
   private int numch_i = Integer.parseInt(numch_s);
   private int accum_clear_i = Integer.parseInt(accum_clear_s);
   /**
    * Derived from numch_i, so this line must stay below the parse of numch_s.
    */
   private int log2numch = Intlog2(numch_i);
   private String m_outputFilePath ;
   private boolean m_ocp; 


   public void writeNetlistVHDLSim(String varName) {

  	    String wizpath = CnxGlobal.getWizardDirectory();
	    String vlogInput = m_outputFilePath + varName + "_st_model.v";
	    String vhdlOutput = m_outputFilePath + varName + "_st_model";
	    String cmdString = "";
	    // The converter always gets the same positional arguments after the program name; only the
	    // last one switches from "xxx" to "ocp", when m_ocp is set.
	    cmdString = wizpath + "vl2vh " + vlogInput + " " + vhdlOutput + " xxx" + " nco" ;
		if (m_ocp) cmdString = cmdString + " ocp";
		else cmdString = cmdString + " xxx";
		
	    String delString = "rm " + vlogInput;
	    // Runtime.exec(String) splits the command on whitespace, so the wizard directory and
	    // output path must contain no spaces. Only a failure to launch reaches the catch; the
	    // converter's exit status is never read here.
	    try { Runtime.getRuntime().exec(cmdString); }
	     catch (IOException e) {
	         System.out.print("ERROR: GenNetlist.writeNetlistVHDLSim: ");
	         System.out.print("Unable to run converter\n");
	         System.out.print(e + "\n");
	         // System.exit ends the whole JVM, not just this generation step.
	         System.exit(1);             
	    }
	    
	    // The Verilog model is removed only when WANT_VLOG_SIM is exactly "NO"; the default empty
	    // string keeps the file.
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
    * Returns an empty string for any type other than exactly "VHDL" or "VERILOG", since equals is
    * case-sensitive. A null type throws NullPointerException.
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
    * The port names must match what writeIOList declares. reset_acc and data_ready_ch appear only
    * when accum_clear_i is 1, and fcos_o only for WANT_SIN_AND_COS.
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
    * The widths use the Verilog parameters nc, apr, aprf, aprp and mpr, which are not declared in
    * this string.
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
      // data_ready_early is declared only when the accumulator can be cleared.
      if (accum_clear_i == 1){s = (s + "wire data_ready_early; \n");}
      
      return(s);
   }


   /**
    * The time_limit instance drives timed_out_w, which writeOCPAssignment reads. Both methods must
    * test the same "SYNTHESIS" string or the wire is left undriven.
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
    * Without frequency modulation the increment passes straight through. With it, phi_inc_i_w
    * comes from the output of ux003 instead.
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
         // A throughput-2 TRIG_ARCH design clocks this block on cx_en instead of clken.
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
         // The pipeline depth is read again from FMOD_PIPELINE with default "1", not taken from
         // fmod_pipe_i.
         s = (s + "defparam ux003.pipeline = " + getStringPrivate("FMOD_PIPELINE","1") + ";\n");
      }
      
      return(s);   
   }

   /**
    * Simulation netlists tie timed_out to 0, so only synthesis output depends on the time_limit
    * instance.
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
    * Without accumulator clear, fewer than 4 channels use asj_altqmcpipe, otherwise asj_altqmcash.
    * Any nonzero accum_clear_i takes the reset-capable branches below.
    */
   private String writeAccumulator(String fileType)
   {
      String s = "";
      if(accum_clear_i == 0) 
      {  // qmcpipe for fewer than 4 channels, qmcash otherwise
         if(numch_i<4){s = (s + "asj_altqmcpipe ux000 (.clk(clk), \n");}
         else{s = (s + "asj_altqmcash ux000 (.clk(clk), \n");}
         s = (s + "             .reset(reset), \n");
         
         // Serial CORDIC takes priority over TRIG_ARCH throughput 2 when choosing the enable. The
         // same order repeats in every branch.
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
         // Latency is fixed at 1 for every accumulator variant.
         s = (s + "defparam ux000.lat = 1 ;\n");
         s = (s + "defparam ux000.nc = nc ;\n");
         // All eight paci parameters are passed whatever the channel count.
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
            // With one channel, reset_acc is ORed into reset, so a clear request resets the whole
            // accumulator.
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
            // With several channels, the per-channel clear goes to a separate reset_acc port on
            // asj_altqmcpipe_rst.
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
            s = (s + "defparam ux000.chwidth = " + Integer.toString(log2numch) + " ;\n");
            // chcntd is fmod_pipe_i + 1 when frequency modulation is on, so a pipeline setting of
            // 2 gives 3.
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
   
}
