package dorsanex;

import JWizard.Panels.WYPanel;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Builds the VHDL testbench for a generated NCO and writes it to disk. Settings are read as
 * strings through getStringPrivate, so a missing or non-numeric numeric setting throws
 * NumberFormatException while the panel is being constructed.
 */
public class gen_data extends WYPanel
{
	private String dnso_s=getStringPrivate("DUAL_NOT_SGL_OP","");
	private String fmod_s=getStringPrivate("WANT_FMOD","");
	private String pmod_s=getStringPrivate("WANT_PMOD","");
	private String mpr_s=getStringPrivate("MPR","18");
	private String apr_s=getStringPrivate("APR","32");
	/**
	 * Field initializers run in declaration order, so every value parsed here must be declared
	 * above the line that parses it.
	 */
	private int apr_i=Integer.parseInt(apr_s);
	private int aprf_i=Integer.parseInt(aprf_s);
	private int aprp_i=Integer.parseInt(aprp_s);
	/**
	 * The default is an empty string, so if PHI_INC is not set, construction fails with
	 * NumberFormatException instead of falling back to a value.
	 */
	private long phii_i=Long.parseLong(getStringPrivate("PHI_INC",""));
	/**
	 * The test phase offset is 2^(aprp_i-4), a sixteenth of the phase-modulation range. For
	 * example, aprp_i=16 gives 4096 out of 65536.
	 */
	private long phase_i=(long)Math.floor(Math.pow(2,(aprp_i-4)));
	/**
	 * The test frequency offset follows the same rule, 2^(aprf_i-4). For example, aprf_i=12 gives
	 * 256.
	 */
	private long freq_i=(long)Math.floor(Math.pow(2,(aprf_i-4)));
	private String m_outputFilePath;

	/**
	 * var_name is both the name of the component under test and the stem of the output file and
	 * the text-dump files, so it must be a legal VHDL identifier.
	 */
	private void write_vhdl_tb(String var_name)
	{
		String rsf_s,rcf_s,crf_s,modulename,ckv_s,ckunit_s,numch_s;
		String accum_clear_s;
		String vhdl;
		String file_name,sin_lut_s;
		int i,j,k,l,numch_i,log2numch_i,ckv_i,ckva_i,ckvb_i;
		boolean dns;

		rsf_s = getStringConstant("RSF","");
		rcf_s = getStringConstant("RCF","");
		crf_s = getStringConstant("CRF","");
		// These private values replace the constants read just above, so the constants have no
		// effect on the output.
		rsf_s = getStringPrivate("RSF","");
		rcf_s = getStringPrivate("RCF","");
		crf_s = getStringPrivate("CRF","");
		modulename = getStringPrivate("MODULE_NAME","");
		ckv_s =getStringPrivate("CK_VALUE","");
		ckunit_s= getStringPrivate("CK_UNIT","");
		numch_s= getStringPrivate("NUMCH","1");
		accum_clear_s=getStringPrivate("ACCUM_SCLR","0");

		String nrf="";
		String tb="";
		file_name = var_name+"_tb.vhd";

		sin_lut_s = var_name+"_st_model";
		
		i=0;
		j=0;
		k=0;
		l=0;

		// NUMCH is expected to be 1, 2, 4 or 8. The selector code below only distinguishes 2 and
		// 4, and treats every other count as the 3-bit, 8-channel case.
		numch_i=Integer.parseInt(numch_s);
		// floor(log2(numch)). For example, 8 gives 3 and 4 gives 2. A count that is not a power of
		// two rounds down, so 6 gives 2.
		log2numch_i=(int)Math.floor((Math.log(Integer.parseInt(numch_s)))/Math.log(2));
		
		ckv_i=Integer.parseInt(ckv_s);
		ckva_i=(int)(ckv_i/2);
		// Integer division makes ckvb_i the clock value rounded down to even. For example, 25
		// gives ckva_i=12 and ckvb_i=24.
		ckvb_i=2*ckva_i;

		// dns must match dnso_s. The output selector uses dns, while the declarations test dnso_s
		// directly, and cos_val is only declared in the sin-and-cos case.
		dns=true;
		if(dnso_s.equals("WANT_SIN_AND_COS"))
			dns=true;
		else
			dns=false;

		// Create the tb file
		vhdl="";
		vhdl=vhdl+"--\tCopyright (C) 1988-2004 Acme Inc"+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"--\tAny megafunction design, and related net list (encrypted or decrypted),"+"\n";
		vhdl=vhdl+"--\tsupport information, device programming or simulation file, and any other"+"\n";
		vhdl=vhdl+"--\tassociated documentation or information provided by Acme or a partner"+"\n";
		vhdl=vhdl+"--\tunder Acme's Megafunction Partnership Program may be used only to"+"\n";
		vhdl=vhdl+"--\tprogram PLD devices (but not masked PLD devices) from Acme.  Any other"+"\n";
		vhdl=vhdl+"--\tuse of such megafunction design, net list, support information, device"+"\n";
		vhdl=vhdl+"--\tprogramming or simulation file, or any other related documentation or"+"\n";
		vhdl=vhdl+"--\tinformation is prohibited for any other purpose, including, but not"+"\n";
		vhdl=vhdl+"--\tlimited to modification, reverse engineering, de-compiling, or use with"+"\n";
		vhdl=vhdl+"--\tany other silicon devices, unless such use is explicitly licensed under"+"\n";
		vhdl=vhdl+"--\ta separate agreement with Acme or a megafunction partner.  Title to"+"\n";
		vhdl=vhdl+"--\tthe intellectual property, including patents, copyrights, trademarks,"+"\n";
		vhdl=vhdl+"--\ttrade secrets, or maskworks, embodied in any such megafunction design,"+"\n";
		vhdl=vhdl+"--\tnet list, support information, device programming or simulation file, or"+"\n";
		vhdl=vhdl+"--\tany other related documentation or information provided by Acme or a"+"\n";
		vhdl=vhdl+"--\tmegafunction partner, remains with Acme, the megafunction partner, or"+"\n";
		vhdl=vhdl+"--\ttheir respective licensors.  No other licenses, including any licenses"+"\n";
		vhdl=vhdl+"--\tneeded under any third party's intellectual property, are provided herein."+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"--NCO COMPILER ver 2.2.0 VHDL TESTBENCH"+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"library ieee;"+"\n";
		vhdl=vhdl+"use ieee.std_logic_1164.all;"+"\n";
		vhdl=vhdl+"use ieee.std_logic_arith.all;"+"\n";
		vhdl=vhdl+"use ieee.std_logic_signed.all;"+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"use std.textio.all;"+"\n";		
		vhdl=vhdl+"\n";

		// APR and MPR become generics with the wizard's defaults, so the port widths in the
		// component follow those values.
		vhdl=vhdl+"entity "+var_name+"_tb is"+"   "+"\n";
		vhdl=vhdl+"  generic(\n";
		vhdl=vhdl+"\t\tAPR\t:\tINTEGER:="+apr_s+";\n";
		vhdl=vhdl+"\t\tMPR\t:\tINTEGER:="+mpr_s+"\n";
		vhdl=vhdl+"        )"+";\n";
		vhdl=vhdl+" \n";
		vhdl=vhdl+"end "+var_name+"_tb"+";"+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"architecture tb"+" of "+var_name+"_tb"+" is"+"\n";
		vhdl=vhdl+"\n";

		// The width>0 guard skips the conversion for a zero width and returns an uninitialised
		// vector. The emitted assignments call it with widths of 1 or more.
		vhdl=vhdl+"function int2ustd(value : integer; width : integer) return std_logic_vector is "+"\n";
		vhdl=vhdl+"-- convert integer to unsigned std_logicvector "+"\n";
		vhdl=vhdl+"variable temp :   std_logic_vector(width-1 downto 0);"+"\n";
		vhdl=vhdl+"begin"+"\n";
		vhdl=vhdl+"\tif (width>0) then"+"\n";
		vhdl=vhdl+"\t\ttemp:=conv_std_logic_vector(conv_unsigned(value, width ), width);"+"\n";
		vhdl=vhdl+"\tend if ;"+"\n";
		vhdl=vhdl+"\treturn temp;"+"\n";
		vhdl=vhdl+"end int2ustd;"+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"\n";

		vhdl=vhdl+"component "+var_name+"\n";
		
		vhdl=vhdl+"\n";
		
		vhdl=vhdl+"port(\n";
		// The port order and names must match the entity the wizard generates under var_name,
		// because the instantiation below binds ports by name.
		vhdl=vhdl+"\t\t  phi_inc_i\t\t: IN STD_LOGIC_VECTOR (APR-1 DOWNTO 0);\n";
		if(fmod_s.equals("YES"))
			vhdl=vhdl+"\t\t  freq_mod_i\t\t: IN STD_LOGIC_VECTOR ("+Integer.toString(aprf_i-1)+" DOWNTO 0);\n";
		if(pmod_s.equals("YES"))
			vhdl=vhdl+"\t\t  phase_mod_i\t\t: IN STD_LOGIC_VECTOR ("+Integer.toString(aprp_i-1)+" DOWNTO 0);\n";
		vhdl=vhdl+"\t\tclk\t\t: IN STD_LOGIC ;\n";
		vhdl=vhdl+"\t\tclken\t\t: IN STD_LOGIC ;\n";
		vhdl=vhdl+"\t\treset\t\t: IN STD_LOGIC ;\n";
		// reset_acc and data_ready_ch have one bit per channel, so NUMCH=4 gives (3 DOWNTO 0).
		if(accum_clear_s.equals("1"))
			vhdl=vhdl+"\t\treset_acc\t\t: IN STD_LOGIC_VECTOR("+Integer.toString(numch_i-1)+" DOWNTO 0);\n";
		
		if(dnso_s.equals("WANT_SIN_AND_COS"))
		{
			vhdl=vhdl+"\t\tfsin_o\t\t: OUT STD_LOGIC_VECTOR (MPR-1 DOWNTO 0);\n";
			vhdl=vhdl+"\t\tfcos_o\t\t: OUT STD_LOGIC_VECTOR (MPR-1 DOWNTO 0);\n";
		}
		else
		{
			vhdl=vhdl+"\t\tfsin_o\t\t: OUT STD_LOGIC_VECTOR (MPR-1 DOWNTO 0);\n";
		}
		if(accum_clear_s.equals("1"))
			vhdl=vhdl+"\t\tdata_ready_ch\t\t: OUT STD_LOGIC_VECTOR("+Integer.toString(numch_i-1)+" DOWNTO 0);\n";
		
		vhdl=vhdl+"\t\tdata_ready\t\t: OUT STD_LOGIC\n";
		
		vhdl=vhdl+"\t\t);\n";

		vhdl=vhdl+"end component;"+"\n";
		
		vhdl=vhdl+"\n";
		
		vhdl=vhdl+"signal clk                 : std_logic;"+"\n";
		vhdl=vhdl+"signal reset               : std_logic;"+"\n";
		if(accum_clear_s.equals("1"))
		{
			vhdl=vhdl+"signal reset_acc               : std_logic_vector("+Integer.toString(numch_i-1)+" downto 0);"+"\n";
			vhdl=vhdl+"signal data_ready_ch           : std_logic_vector("+Integer.toString(numch_i-1)+" downto 0);"+"\n";
		}
		vhdl=vhdl+"signal clken               : std_logic;"+"\n";
		vhdl=vhdl+"signal sin_val\t      \t: std_logic_vector (MPR-1 downto 0);"+"\n";
		if(dnso_s.equals("WANT_SIN_AND_COS"))
		{
			vhdl=vhdl+"signal cos_val      \t  : std_logic_vector (MPR-1 downto 0);"+"\n";
		}
		vhdl=vhdl+"signal phi      \t        : std_logic_vector (APR-1 downto 0);"+"\n";
		// Per-channel phi, sin and cos signals are only declared for multi-channel designs. The
		// single-channel path drives phi directly.
		if(numch_i>1)
		{
			for(k=0;k<numch_i;k++)
				vhdl=vhdl+"signal phi_ch"+Integer.toString(k)+"         : std_logic_vector (APR-1 downto 0);"+"\n";		
			for(k=0;k<numch_i;k++)
			{
				vhdl=vhdl+"signal sin_val_ch"+Integer.toString(k)+"         : std_logic_vector (MPR-1 downto 0);"+"\n";
				if(dnso_s.equals("WANT_SIN_AND_COS"))
					vhdl=vhdl+"signal cos_val_ch"+Integer.toString(k)+"         : std_logic_vector (MPR-1 downto 0);"+"\n";
			}
		}
		if(fmod_s.equals("YES"))
		{
			vhdl=vhdl+"signal fmod      \t: std_logic_vector ("+Integer.toString(aprf_i-1)+" downto 0);"+"\n";
			if(numch_i>1)
			{	
				for(k=0;k<numch_i;k++)
					vhdl=vhdl+"signal fmod_ch"+Integer.toString(k)+"      \t      : std_logic_vector ("+Integer.toString(aprf_i-1)+" downto 0);"+"\n";
			}
		}
		if(pmod_s.equals("YES"))
		{
			vhdl=vhdl+"signal pmod      \t: std_logic_vector ("+Integer.toString(aprp_i-1)+" downto 0);"+"\n";
			if(numch_i>1)
			{	
				for(k=0;k<numch_i;k++)
					vhdl=vhdl+"signal pmod_ch"+Integer.toString(k)+"      \t      : std_logic_vector ("+Integer.toString(aprp_i-1)+" downto 0);"+"\n";
			}
		}
		// The selector width follows the channel count. Two channels use a single std_logic, four
		// use 2 bits, and any other count uses 3 bits.
		if(numch_i==2)
		{	
			vhdl=vhdl+"signal sel_phi            : std_logic;"+"\n";
			vhdl=vhdl+"signal sel_output         : std_logic;"+"\n";
		}
		else if(numch_i==4)
		{
			vhdl=vhdl+"signal sel_phi            : std_logic_vector(1 downto 0);"+"\n";
			vhdl=vhdl+"signal sel_output         : std_logic_vector(1 downto 0);"+"\n";
			
		}
		else
		{
			vhdl=vhdl+"signal sel_phi            : std_logic_vector(2 downto 0);"+"\n";
			vhdl=vhdl+"signal sel_output         : std_logic_vector(2 downto 0);"+"\n";
		}

		vhdl=vhdl+"signal data_ready            : std_logic;"+"\n";
		// A half period of 5 ns gives a 10 ns clock period.
		vhdl=vhdl+"constant clk_period_2 \t: time := 5 ns;"+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"begin"+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"-- NCO component instantiation"+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"u1: "+var_name+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"port map(  clk=>clk,"+"\n";
		vhdl=vhdl+"           reset=>reset,"+"\n";
		if(accum_clear_s.equals("1"))
			vhdl=vhdl+"           reset_acc=>reset_acc,"+"\n";
		vhdl=vhdl+"           clken=>clken,"+"\n";
		vhdl=vhdl+"           phi_inc_i=>phi,"+"\n";
		if(fmod_s.equals("YES"))
		{
			vhdl=vhdl+"           freq_mod_i=> fmod,"+"\n";
		}
		if(pmod_s.equals("YES"))
		{
			vhdl=vhdl+"           phase_mod_i=> pmod,"+"\n";
		}
		if(dnso_s.equals("WANT_SIN_AND_COS"))
		{
			vhdl=vhdl+"           fsin_o=>sin_val,"+"\n";
			vhdl=vhdl+"           fcos_o=>cos_val,"+"\n";
		}
		else
		{
			vhdl=vhdl+"           fsin_o=>sin_val,"+"\n";
		}
		if(accum_clear_s.equals("1"))
			vhdl=vhdl+"           data_ready_ch=>data_ready_ch,"+"\n";
		
		vhdl=vhdl+"           data_ready=>data_ready"+"\n";
		vhdl=vhdl+"\t);\n";
		vhdl=vhdl+" \n";
		// Reset is held for 14 half periods, which is 7 clock cycles or 70 ns, before the NCO is
		// released.
		vhdl=vhdl+"reset <= '1',"+"\n";
		vhdl=vhdl+"         '0' after 14*clk_period_2 ;"+"\n";
		vhdl=vhdl+"clken <= '1';"+"\n";
		if(accum_clear_s.equals("1"))
			vhdl=vhdl+"reset_acc <= (others=>'0');"+"\n";
		vhdl=vhdl+"\n";
		// Each channel gets a distinct increment of (k+1)*PHI_INC, so the channels can be told
		// apart in the output. For example, PHI_INC=1000 gives 1000, 2000, 3000 and so on. The int
		// k+1 is promoted to long before the multiply, so the product does not overflow as int.
		if(numch_i!=1)
		{
			for(k=0;k<numch_i;k++)
				vhdl=vhdl+"phi_ch"+Integer.toString(k)+"<= int2ustd("+Long.toString((k+1)*phii_i)+","+Integer.toString(apr_i)+");"+"\n";
		}
		else
			vhdl=vhdl+"phi<=int2ustd("+Long.toString(phii_i)+",apr);"+"\n";
		
		if(fmod_s.equals("YES"))
		{

			// Channel k gets a frequency offset of k*freq_i, so channel 0 is never modulated. For
			// example, freq_i=256 gives 0, 256, 512 and so on.
			if(numch_i>1)
			{		
				for(k=0;k<numch_i;k++)
					vhdl=vhdl+"fmod_ch"+Integer.toString(k)+"<= int2ustd("+Long.toString((k*freq_i))+","+Integer.toString(aprf_i)+");"+"\n";
			}
			else
				vhdl=vhdl+"fmod<=int2ustd("+Long.toString(freq_i)+","+Integer.toString(aprf_i)+");"+"\n";
		}
		if(pmod_s.equals("YES"))
		{

			// The phase offsets follow the same k*phase_i pattern, so channel 0 gets zero phase
			// offset.
			if(numch_i>1)
			{		
				for(k=0;k<numch_i;k++)
					vhdl=vhdl+"pmod_ch"+Integer.toString(k)+"<= int2ustd("+Long.toString((k*phase_i))+","+Integer.toString(aprp_i)+");"+"\n";
			}
			else
				vhdl=vhdl+"pmod<=int2ustd("+Long.toString(phase_i)+","+Integer.toString(aprp_i)+");"+"\n";
		}
		vhdl=vhdl+"\n";
		vhdl=vhdl+"-----------------------------------------------------------------------------------------------"+"\n";
		vhdl=vhdl+"-- Testbench Clock Generation"+"\n";
		vhdl=vhdl+"-----------------------------------------------------------------------------------------------"+"\n";
		// This is a free-running clock. It starts each cycle low and rises after half a period.
		vhdl=vhdl+"clk_gen : process"+"\n";
		vhdl=vhdl+"begin"+"\n";
		vhdl=vhdl+"\tloop"+"\n";
		vhdl=vhdl+"\t\tclk<='0' ,"+"\n";
		vhdl=vhdl+"     \t\t     '1'  after clk_period_2;"+"\n";
		vhdl=vhdl+"     \t\twait for clk_period_2*2;"+"\n";
		vhdl=vhdl+"        end loop;"+"\n";
		vhdl=vhdl+"end process;"+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"-----------------------------------------------------------------------------------------------"+"\n";
		vhdl=vhdl+"-- Output Sinusoidal Signals to Text Files "+"\n";
		vhdl=vhdl+"-----------------------------------------------------------------------------------------------"+"\n";
		// Each sample is written as one signed integer per line, only when the NCO is out of reset
		// and data_ready is high. Cycles where data_ready is low are not written.
		vhdl=vhdl+"testbench_o : process(clk) "+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"file sin_file \t\t: text open write_mode is \"fsin_o_vhdl_"+var_name+".txt\";\n";
		if(dnso_s.equals("WANT_SIN_AND_COS"))
			vhdl=vhdl+"file cos_file \t\t: text open write_mode is \"fcos_o_vhdl_"+var_name+".txt\";\n";
		vhdl=vhdl+"variable ls\t\t: line;\n";
		if(dnso_s.equals("WANT_SIN_AND_COS"))
			vhdl=vhdl+"variable lc\t\t: line;\n";
		
		vhdl=vhdl+"variable sin_int\t: integer ;\n";
		if(dnso_s.equals("WANT_SIN_AND_COS"))
			vhdl=vhdl+"variable cos_int\t: integer ;\n";
		vhdl=vhdl+"\n";
		vhdl=vhdl+"  begin"+"\n";
		vhdl=vhdl+"    if rising_edge(clk) then"+"\n";
			vhdl=vhdl+"      if(reset='0' and data_ready='1') then"+"\n";

				// std_logic_signed is in use, so conv_integer interprets the outputs as two's
				// complement values.
				vhdl=vhdl+"        sin_int := conv_integer(sin_val);"+"\n";
		if(dnso_s.equals("WANT_SIN_AND_COS"))
				vhdl=vhdl+"        cos_int := conv_integer(cos_val);\n";
				vhdl=vhdl+"        write(ls,sin_int);\n";
				vhdl=vhdl+"        writeline(sin_file,ls);\n";
		if(dnso_s.equals("WANT_SIN_AND_COS"))
		{
				vhdl=vhdl+"        write(lc,cos_int);\n";
				vhdl=vhdl+"        writeline(cos_file,lc);\n";
		}
			vhdl=vhdl+"     end if;\t\t"+"\n";
		vhdl=vhdl+"\tend if;\t\t"+"\n";
		vhdl=vhdl+"end process testbench_o;"+"\n";
		vhdl=vhdl+"\n";
			// These multiplexers exist only for multi-channel designs. They feed the single
			// phi/fmod/pmod inputs time-division style, one channel per enabled clock.
			if(numch_i>1)
			{
				vhdl=vhdl+"-----------------------------------------------------------------------------------------------"+"\n";
				vhdl=vhdl+"-- Input Phase Increment Channel Selector                                                      "+"\n";
				vhdl=vhdl+"-----------------------------------------------------------------------------------------------"+"\n";
				vhdl=vhdl+"input_select : process(clk) is                                                                 "+"\n";
				vhdl=vhdl+"  begin                                                                                        "+"\n";
				// Inputs change on the falling edge so they are stable when the NCO samples them
				// on the rising edge.
				vhdl=vhdl+"    if(falling_edge(clk)) then                                                                  "+"\n";
				vhdl=vhdl+"      if(reset='1') then                                                                       "+"\n";
				vhdl=vhdl+"        phi  <= (others=>'0');                                                                 "+"\n";
				if(fmod_s.equals("YES"))
					vhdl=vhdl+"        fmod <= (others=>'0');                                                                 "+"\n";
				if(pmod_s.equals("YES"))
					vhdl=vhdl+"        pmod <= (others=>'0');                                                                 "+"\n";
				if(numch_i==2)
					vhdl=vhdl+"        sel_phi <= '0';                                                              "+"\n";
				else
					vhdl=vhdl+"        sel_phi <= (others=>'0');                                                              "+"\n";
				vhdl=vhdl+"      elsif(clken='1') then                                                                    "+"\n";
				// The selector wraps around naturally: 2 bits for four channels and 3 bits for
				// eight. The channels rotate as 0,1,...,n-1,0.
				if(numch_i==2)
					vhdl=vhdl+"        sel_phi <= not(sel_phi);                                                              "+"\n";
				else if(numch_i==4)
					vhdl=vhdl+"        sel_phi <= sel_phi + int2ustd(1,2);                                                    "+"\n";
				else
					vhdl=vhdl+"        sel_phi <= sel_phi + int2ustd(1,3);                                                    "+"\n";
				
				if(numch_i==2)
				{

					vhdl=vhdl+"        if(sel_phi='0') then                                                                        "+"\n";
					vhdl=vhdl+"          phi <= phi_ch0;                                                                         "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"          fmod <= fmod_ch0;                                                                         "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"          pmod <= pmod_ch0;                                                                         "+"\n";
					vhdl=vhdl+"        else                                                                         "+"\n";
					vhdl=vhdl+"          phi <= phi_ch1;                                                                         "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"          fmod <= fmod_ch1;                                                                         "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"          pmod <= pmod_ch1;                                                                         "+"\n";
					vhdl=vhdl+"        end if;                                                                         "+"\n";
				}
				else if(numch_i==4)
				{
					vhdl=vhdl+"        case sel_phi is                                                                        "+"\n";
					vhdl=vhdl+"          when \"00\" =>                                                                         "+"\n";
					vhdl=vhdl+"            phi <= phi_ch0;                                                                    "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"            fmod <= fmod_ch0;                                                                  "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"            pmod <= pmod_ch0;                                                                  "+"\n";
					vhdl=vhdl+"          when \"01\" =>                                                                         "+"\n";
					vhdl=vhdl+"            phi <= phi_ch1;                                                                    "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"            fmod <= fmod_ch1;                                                                  "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"            pmod <= pmod_ch1;                                                                  "+"\n";
					vhdl=vhdl+"          when \"10\" =>                                                                         "+"\n";
					vhdl=vhdl+"            phi <= phi_ch2;                                                                    "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"            fmod <= fmod_ch2;                                                                  "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"            pmod <= pmod_ch2;                                                                  "+"\n";
					vhdl=vhdl+"          when \"11\" =>                                                                         "+"\n";
					vhdl=vhdl+"            phi <= phi_ch3;                                                                    "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"            fmod <= fmod_ch3;                                                                  "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"            pmod <= pmod_ch3;                                                                  "+"\n";
					vhdl=vhdl+"          when others =>                                                                       "+"\n";
					vhdl=vhdl+"            phi <= phi_ch0;                                                                    "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"            fmod <= fmod_ch0;                                                                  "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"            pmod <= pmod_ch0;                                                                  "+"\n";
					vhdl=vhdl+"        end case;                                                                              "+"\n";
				}
				else
				{
					vhdl=vhdl+"        case sel_phi is                                                                        "+"\n";
					vhdl=vhdl+"          when \"000\" =>                                                                         "+"\n";
					vhdl=vhdl+"            phi <= phi_ch0;                                                                    "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"            fmod <= fmod_ch0;                                                                  "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"            pmod <= pmod_ch0;                                                                  "+"\n";
					vhdl=vhdl+"          when \"001\" =>                                                                         "+"\n";
					vhdl=vhdl+"            phi <= phi_ch1;                                                                    "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"            fmod <= fmod_ch1;                                                                  "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"            pmod <= pmod_ch1;                                                                  "+"\n";
					vhdl=vhdl+"          when \"010\" =>                                                                         "+"\n";
					vhdl=vhdl+"            phi <= phi_ch2;                                                                    "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"            fmod <= fmod_ch2;                                                                  "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"            pmod <= pmod_ch2;                                                                  "+"\n";
					vhdl=vhdl+"          when \"011\" =>                                                                         "+"\n";
					vhdl=vhdl+"            phi <= phi_ch3;                                                                    "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"            fmod <= fmod_ch3;                                                                  "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"            pmod <= pmod_ch3;                                                                  "+"\n";
					vhdl=vhdl+"          when \"100\" =>                                                                         "+"\n";
					vhdl=vhdl+"            phi <= phi_ch4;                                                                    "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"            fmod <= fmod_ch4;                                                                  "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"            pmod <= pmod_ch4;                                                                  "+"\n";
					vhdl=vhdl+"          when \"101\" =>                                                                         "+"\n";
					vhdl=vhdl+"            phi <= phi_ch5;                                                                    "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"            fmod <= fmod_ch5;                                                                  "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"            pmod <= pmod_ch5;                                                                  "+"\n";
					vhdl=vhdl+"          when \"110\" =>                                                                         "+"\n";
					vhdl=vhdl+"            phi <= phi_ch6;                                                                    "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"            fmod <= fmod_ch6;                                                                  "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"            pmod <= pmod_ch6;                                                                  "+"\n";
					vhdl=vhdl+"          when \"111\" =>                                                                         "+"\n";
					vhdl=vhdl+"            phi <= phi_ch7;                                                                    "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"            fmod <= fmod_ch7;                                                                  "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"            pmod <= pmod_ch7;                                                                  "+"\n";
					vhdl=vhdl+"          when others =>                                                                       "+"\n";
					vhdl=vhdl+"            phi <= phi_ch0;                                                                    "+"\n";
					if(fmod_s.equals("YES"))
						vhdl=vhdl+"            fmod <= fmod_ch0;                                                                  "+"\n";
					if(pmod_s.equals("YES"))
						vhdl=vhdl+"            pmod <= pmod_ch0;                                                                  "+"\n";
					vhdl=vhdl+"        end case;                                                                              "+"\n";
				}
				vhdl=vhdl+"      end if;                                                                                  "+"\n";
				vhdl=vhdl+"    end if;                                                                                    "+"\n";
				vhdl=vhdl+"  end process input_select;                                                                    "+"\n";

				vhdl=vhdl+"-----------------------------------------------------------------------------------------------"+"\n";
				vhdl=vhdl+"-- Output Phase Channel Selector                                                               "+"\n";
				vhdl=vhdl+"-----------------------------------------------------------------------------------------------"+"\n";
				// Demultiplexes the interleaved outputs back into per-channel signals. It advances
				// only on clocks where data_ready and clken are both high, so it stays aligned
				// with the samples the NCO actually produces.
				vhdl=vhdl+"output_select : process(clk) is                                                                "+"\n";
				vhdl=vhdl+"  begin                                                                                        "+"\n";
				vhdl=vhdl+"    if(rising_edge(clk)) then                                                                  "+"\n";
				vhdl=vhdl+"      if(reset='1') then                                                                       "+"\n";
				for(k=0;k<numch_i;k++)
				{
					vhdl=vhdl+"        sin_val_ch"+Integer.toString(k)+" <= (others=>'0');                                                          "+"\n";
					if(dnso_s.equals("WANT_SIN_AND_COS"))
						vhdl=vhdl+"        cos_val_ch"+Integer.toString(k)+" <= (others=>'0');                                                          "+"\n";
				}
				if(numch_i==2)
					vhdl=vhdl+"        sel_output  <= '0';                                                          "+"\n";
				else
					vhdl=vhdl+"        sel_output  <= (others=>'0');                                                          "+"\n";
				// The first valid sample after reset goes to channel 0. This assumes the NCO emits
				// its channels in the same order that input_select feeds them.
				vhdl=vhdl+"      elsif(data_ready='1' and clken='1') then                                                               "+"\n";
				if(numch_i==2)
				{
					vhdl=vhdl+"        sel_output <= not(sel_output);                                                                        "+"\n";
					vhdl=vhdl+"        if(sel_output='0') then                                                                        "+"\n";
					vhdl=vhdl+"          sin_val_ch0 <= sin_val;                                                                         "+"\n";
					if(dns)
						vhdl=vhdl+"          cos_val_ch0 <= cos_val;                                                                         "+"\n";
					vhdl=vhdl+"        else                                                                         "+"\n";
					vhdl=vhdl+"          sin_val_ch1 <= sin_val;                                                                         "+"\n";
					if(dns)
						vhdl=vhdl+"          cos_val_ch1 <= cos_val;                                                                         "+"\n";
					vhdl=vhdl+"        end if;                                                                         "+"\n";
				}
				else if(numch_i==4)
				{
					vhdl=vhdl+"        sel_output <= sel_output + int2ustd(1,2);                                              "+"\n";
					vhdl=vhdl+"        case sel_output is                                                                     "+"\n";
					vhdl=vhdl+"          when \"00\" =>                                                                         "+"\n";
					vhdl=vhdl+"            sin_val_ch0 <= sin_val;                                                            "+"\n";
					if(dns)
						vhdl=vhdl+"            cos_val_ch0 <= cos_val;                                                            "+"\n";
					vhdl=vhdl+"          when \"01\" =>                                                                         "+"\n";
					vhdl=vhdl+"            sin_val_ch1 <= sin_val;                                                            "+"\n";
					if(dns)
						vhdl=vhdl+"            cos_val_ch1 <= cos_val;                                                            "+"\n";
					vhdl=vhdl+"          when \"10\" =>                                                                         "+"\n";
					vhdl=vhdl+"            sin_val_ch2 <= sin_val;                                                            "+"\n";
					if(dns)
						vhdl=vhdl+"            cos_val_ch2 <= cos_val;                                                            "+"\n";
					vhdl=vhdl+"          when \"11\" =>                                                                         "+"\n";
					vhdl=vhdl+"            sin_val_ch3 <= sin_val;                                                            "+"\n";
					if(dns)
						vhdl=vhdl+"            cos_val_ch3 <= cos_val;                                                            "+"\n";
					vhdl=vhdl+"          when others =>                                                                       "+"\n";
					vhdl=vhdl+"            sin_val_ch0 <= sin_val;                                                            "+"\n";
					if(dns)
						vhdl=vhdl+"            cos_val_ch0 <= cos_val;                                                            "+"\n";
					vhdl=vhdl+"        end case;                                                                              "+"\n";
				}
				else
				{
					vhdl=vhdl+"        sel_output <= sel_output + int2ustd(1,3);                                              "+"\n";
					vhdl=vhdl+"        case sel_output is                                                                     "+"\n";
					vhdl=vhdl+"          when \"000\" =>                                                                         "+"\n";
					vhdl=vhdl+"            sin_val_ch0 <= sin_val;                                                            "+"\n";
					if(dns)
						vhdl=vhdl+"            cos_val_ch0 <= cos_val;                                                            "+"\n";
					vhdl=vhdl+"          when \"001\" =>                                                                         "+"\n";
					vhdl=vhdl+"            sin_val_ch1 <= sin_val;                                                            "+"\n";
					if(dns)
						vhdl=vhdl+"            cos_val_ch1 <= cos_val;                                                            "+"\n";
					vhdl=vhdl+"          when \"010\" =>                                                                         "+"\n";
					vhdl=vhdl+"            sin_val_ch2 <= sin_val;                                                            "+"\n";
					if(dns)
						vhdl=vhdl+"            cos_val_ch2 <= cos_val;                                                            "+"\n";
					vhdl=vhdl+"          when \"011\" =>                                                                         "+"\n";
					vhdl=vhdl+"            sin_val_ch3 <= sin_val;                                                            "+"\n";
					if(dns)
						vhdl=vhdl+"            cos_val_ch3 <= cos_val;                                                            "+"\n";
					vhdl=vhdl+"          when \"100\" =>                                                                         "+"\n";
					vhdl=vhdl+"            sin_val_ch4 <= sin_val;                                                            "+"\n";
					if(dns)
						vhdl=vhdl+"            cos_val_ch4 <= cos_val;                                                            "+"\n";
					vhdl=vhdl+"          when \"101\" =>                                                                         "+"\n";
					vhdl=vhdl+"            sin_val_ch5 <= sin_val;                                                            "+"\n";
					if(dns)
						vhdl=vhdl+"            cos_val_ch5 <= cos_val;                                                            "+"\n";
					vhdl=vhdl+"          when \"110\" =>                                                                         "+"\n";
					vhdl=vhdl+"            sin_val_ch6 <= sin_val;                                                            "+"\n";
					if(dns)
						vhdl=vhdl+"            cos_val_ch6 <= cos_val;                                                            "+"\n";
					vhdl=vhdl+"          when \"111\" =>                                                                         "+"\n";
					vhdl=vhdl+"            sin_val_ch7 <= sin_val;                                                            "+"\n";
					if(dns)
						vhdl=vhdl+"            cos_val_ch7 <= cos_val;                                                            "+"\n";
					vhdl=vhdl+"          when others =>                                                                       "+"\n";
					vhdl=vhdl+"            sin_val_ch0 <= sin_val;                                                            "+"\n";
					if(dns)
					{
						vhdl=vhdl+"            cos_val_ch1 <= cos_val;                                                            "+"\n";
					}
					vhdl=vhdl+"        end case;                                                                              "+"\n";
				}
				vhdl=vhdl+"      end if;                                                                                  "+"\n";
				vhdl=vhdl+"    end if;                                                                                    "+"\n";
				vhdl=vhdl+"  end process output_select;                                                                   "+"\n";
			}
		vhdl=vhdl+"end tb;\n";
		
		// m_outputFilePath is prefixed directly to the file name with no separator added, so it
		// must already end in one. An existing file is overwritten.
		try
		{
			FileWriter pout=new FileWriter(m_outputFilePath+file_name);
			pout.write(vhdl);
			pout.close();
		}
		catch (IOException e)
		{
			System.out.print("ERROR: " + "gen_data.write_vhdl_tb: ");
			System.out.print("Unable to open file "+file_name+"\n");  
			System.out.print(e + "\n");
			System.exit(1);
		}
		
	}
}
