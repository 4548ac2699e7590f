package dorsanex;

import JWizard.Panels.WYPanel;

import java.io.FileWriter;
import java.io.IOException;

public class gen_data extends WYPanel 
{

  private String   dnso_s     = getStringPrivate("DUAL_NOT_SGL_OP","");
  private String   fmod_s     = getStringPrivate("WANT_FMOD","");
  private String   pmod_s     = getStringPrivate("WANT_PMOD","");
  private String   mpr_s      = getStringPrivate("MPR","18");
  private int      mpr_i      = Integer.parseInt ( mpr_s );

  private String   m_outputFilePath;
  private boolean  m_ocp;
	
  
  private int  apr_i = Integer.parseInt ( apr_s );
  private int  aprf_i = Integer.parseInt ( aprf_s );
  private int  aprp_i = Integer.parseInt ( aprp_s );
  
   
  /**
   * Builds the text of a function declaration named var_name + "_st", with "_time_limited"
   * appended when m_ocp is set. Bus widths come from apr_i, aprf_i and aprp_i, so a width of 32
   * gives "[31..0]".
   */
  private String write_inc_string ( String var_name )
  {
    String s = "";  

    s += "--Copyright (C) 1991-2002 Acmetronics Inc.\n";
      s += "--Any  megafunction  design,  and related netlist (encrypted  or  decrypted),\n";
      s += "--support information,  device programming or simulation file,  and any other\n";
      s += "--associated  documentation or information  provided by  Acmetronics  or a partner\n";
      s += "--under  Acmetronics'   Megafunction   Partnership   Program  may  be  used  only\n";
      s += "--to program  PLD  devices (but not masked  PLD  devices) from  Acmetronics.   Any\n";
      s += "--other  use  of such  megafunction  design,  netlist,  support  information,\n";
      s += "--device programming or simulation file,  or any other  related documentation\n";
      s += "--or information  is prohibited  for  any  other purpose,  including, but not\n";
      s += "--limited to  modification,  reverse engineering,  de-compiling, or use  with\n";
      s += "--any other  silicon devices,  unless such use is  explicitly  licensed under\n";
      s += "--a separate agreement with  Acmetronics  or a megafunction partner.  Title to the\n";
      s += "--intellectual property,  including patents,  copyrights,  trademarks,  trade\n";
      s += "--secrets,  or maskworks,  embodied in any such megafunction design, netlist,\n";
      s += "--support  information,  device programming or simulation file,  or any other\n";
      s += "--related documentation or information provided by  Acmetronics  or a megafunction\n";
      s += "--partner, remains with Acmetronics, the megafunction partner, or their respective\n";
      s += "--licensors. No other licenses, including any licenses needed under any third\n";
      s += "--party's intellectual property, are provided herein.\n";
      s +="\n\n";
      s +="FUNCTION "; 
      s += var_name;
      s += "_st";

      // m_ocp changes both the function name and the RETURNS list, because timed_out is added as a
      // last output in that case.
      if ( m_ocp)
         s += "_time_limited\n";
      else
         s +="\n"; 

      s += "(\n"; 
      s += " phi_inc_i[";  s+= Integer.toString(apr_i-1);s += "..0],\n";

      // Only the exact string "YES" turns on an optional input. An empty or lower-case setting
      // leaves the input out.
      if (fmod_s.equals("YES") )
      {
        s += " freq_mod_i["; s+= Integer.toString(aprf_i-1);s += "..0],\n";
      }
      if (pmod_s.equals("YES") )
      {
        s += " phase_mod_i["; s+= Integer.toString(aprp_i-1);s += "..0],\n";
      }

      s += "\tclk,\n";
      s += "\treset,\n";
      s += "\tclken\n"; 
      s += ")\n";
	    s +="\n";

      s +="RETURNS (\n";

	    // Only "WANT_SIN_AND_COS" returns both fsin_o and fcos_o. Any other value of
	    // DUAL_NOT_SGL_OP, empty included, returns fsin_o alone.
	    if ( dnso_s.equals("WANT_SIN_AND_COS"))
	    {
		    if ( m_ocp )
		    {
      			// Every entry except the last ends with a comma, so the trailing comma moves to
      			// whichever output comes last.
      			s += "\tfsin_o[";s+=Integer.toString(mpr_i-1);s+="..0],\n";
      			s += "\tfcos_o[";s+=Integer.toString(mpr_i-1);s+="..0],\n";
      			s += "\ttimed_out\n";
		    }
		    else
		    {
      		s += "\tfsin_o[";s+=Integer.toString(mpr_i-1);s+="..0],\n";
      		s += "\tfcos_o[";s+=Integer.toString(mpr_i-1);s+="..0]\n";
		    }
	    }
	    else
	    {
		    if ( m_ocp )
		    {
      			s += "     fsin_o[";s+=Integer.toString(mpr_i-1);s+="..0],\n";
      			s += "     timed_out\n";
		    }
		    else
		    {
      			s += "     fsin_o[";s+=Integer.toString(mpr_i-1);s+="..0]\n";
		    }

	    } 
      s += ");\n";
 
		return s;
  }
  
  private void write_cordic_mux ( )
  {
  int    i;
  String f = "";
  String file_name = "cordic_mux.v";
  int    j = 0;
  int    k = 0;

  
  f  += "module cordic_mux (a, b, c, d, e, f);\n";
  i   = mpr_i - 1;
  f  += "output ["+i+":0] a, b, c;\n";
  f  += "input ["+i+":0] d, e, f;\n";
  f  += "reg ["+i+":0] a, b, c;\n";
  f  += "always @ (d or e or f)\n";
  f  += "  begin\n";
  // Select width is ceil(log2(mpr_i)). With mpr_i = 18 this gives 5, which selects cases 0..17.
  // Rounding error in the floating-point logs can push an exact power of two up one bit.
  i   = (int)( Math.ceil(Math.log( mpr_i) / Math.log( 2 )) );
  f  += "    case (d["+i+":0])\n";
  j   = mpr_i-1;
  for ( i = 0; i < mpr_i; i++)
  {
  // Each case i shifts e and f right by i and sets c to a single bit at position mpr_i - i. For i
  // = 0 that position is mpr_i, one past the top bit of c.
  f  += "     "+i+": \n";
  f  += "       begin\n";
  f  += "         a["+j+":0] <= e["+j+":0] >> "+i+";\n";
  f  += "         b["+j+":0] <= f["+j+":0] >> "+i+";\n";
  k   = mpr_i-i;
  f  += "         c["+j+":0] <= 1'b1 << "+k+";\n";
  f  += "       end\n";
  }
  j = mpr_i -1;
  // The default arm outputs all-x on the unused select codes, for example 18..31 when mpr_i = 18.
  f  += "     default:\n";
  f  += "        begin\n";
  f  += "          a["+j+":0] <= {"+mpr_i+"{1'bx}};\n";
  f  += "          b["+j+":0] <= {"+mpr_i+"{1'bx}};\n";
  f  += "          c["+j+":0] <= {"+mpr_i+"{1'bx}};\n";
  f  += "        end\n";
  f  += "    endcase\n";
  f  += "  end\n";
  f  += "endmodule\n";

  try
  {
   // m_outputFilePath is prefixed with no separator added, so it must already end in one.
   FileWriter pout = new FileWriter( m_outputFilePath + file_name );
   pout.write( f );
   pout.close();
  }
  catch( IOException e )
  {
   System.out.print(  "ERROR: gen_data.write_cordic_mux: " );
   System.out.print( "Unable to open file "+file_name+"\n" );
   System.out.print( e+"\n" );
   // Any write failure ends the whole process with status 1 rather than returning to the caller.
   System.exit( 1 );
  }
     
} // end write_cordic_mux method
  	
      
/**
 * This is the VHDL counterpart of write_cordic_mux. The entity is still named cordic_mux, but the
 * file is named cor_mux_<var_name>.vhd.
 */
private void write_cordic_mux_vhd(String var_name )
{
  int    i;
  String t = "";
  String file_name = "cor_mux_"+var_name + ".vhd";
  int    j = 0;
  int    k = 0;
  // ccw is the select width, for example 5 for mpr_i = 18. Port d is declared only ccw bits wide,
  // unlike the other ports.
  int	 ccw = (int)( Math.ceil(Math.log( mpr_i) / Math.log( 2 )) );
  String mpr_sm1 = Integer.toString(mpr_i-1);
  String ccw_sm1 = Integer.toString(ccw-1);

  
  t  += "--//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////// \n";
  t  += "\n";
  t  += "--  file name      \t:   cor_mux_";t+=var_name;t+=".vhd $ \n";
  t  += "\n";
  t  += "\n";
  t  += "\n";
  t  += "--  company name   \t: acmetronics inc.\n";
  t  += "\n";
  t  += "--  company address\t: 100 sample road\n";
  t  += "\n";
  t  += "--                  \t  anytown, examplestate 00000\n";
  t  += "\n";
  t  += "--                  \t  u.s.a.\n";
  t  += "\n";
  t  += "-- \n";
  t  += "\n";
  t  += "--  copyright acmetronics inc. 2001\n";
  t  += "library ieee;\n";
  t  += "use ieee.std_logic_1164.all;\n";
  t  += "use ieee.std_logic_arith.all;\n";
  t  += "use ieee.std_logic_unsigned.all;\n";
  t  += "ENTITY cordic_mux IS\n";
  t  += "   PORT (\n";
  t  += "      a                       : OUT std_logic_vector(";; t+=mpr_sm1;; t+=" DOWNTO 0);\n";
  t  += "      b                       : OUT std_logic_vector(";; t+=mpr_sm1;; t+=" DOWNTO 0);\n";
  t  += "      c                       : OUT std_logic_vector(";; t+=mpr_sm1;; t+=" DOWNTO 0);\n";
  t  += "      d                       : IN std_logic_vector(";; t+=ccw_sm1;; t+=" DOWNTO 0);\n";
  t  += "      e                       : IN std_logic_vector(";; t+=mpr_sm1;; t+=" DOWNTO 0);\n";
  t  += "      f                       : IN std_logic_vector(";; t+=mpr_sm1;; t+=" DOWNTO 0));\n";
  t  += "END cordic_mux;\n";
  t  += "\n";
  t  += "ARCHITECTURE selector OF cordic_mux IS\n";
  t  += "\n";
  t  += "\n";
  t  += "function ShiftRight(value : std_logic_vector(";;t+=mpr_sm1;;t+=" DOWNTO 0); shiftby : integer) return std_logic_vector is \n";
  t  += "-- convert integer to unsigned std_logicvector\n";
  t  += "variable temp :   std_logic_vector(";;t+=mpr_sm1;;t+=" downto 0);\n";
  t  += "begin\n";
  t  += "\n";
  // Zero-fills the top shiftby bits, then appends the remaining value bits below them. mpr_s is
  // spliced in as text here, so it must be a plain number.
  t  += "\t\ttemp:=("+mpr_sm1+" downto "+mpr_s+"-shiftby => '0') & (value("+mpr_sm1+" downto shiftby));\n";
  t  += "\n";
  t  += "return temp;\n";
  t  += "end ShiftRight;\n";
  t  += "\n";
  t  += "function ShiftLeft(shiftby : integer) return std_logic_vector is \n";
  t  += "-- convert integer to unsigned std_logicvector\n";
  t  += "variable temp :   std_logic_vector(";;t+=mpr_sm1;;t+=" downto 0);\n";
  t  += "begin\n";
  t  += "for i in ";;t+=mpr_sm1;;t+=" downto 0 loop\n";
  t  += "\t\n";
  t  += "\t\ttemp(i):='0';\n";
  t  += "end loop;\n";
  // The ShiftLeft guard skips setting a bit when shiftby equals mpr_i. That case comes from i = 0,
  // and the result is all zeros.
  t  += "if(shiftby/=";;t+=Integer.toString(mpr_i);;t+=") then\n";
  t  += "temp(shiftby):='1';\n";
  t  += "end if;\n";
  t  += "\t\t\n";
  t  += "\n";
  t  += "return temp;\n";
  t  += "end ShiftLeft;\n";
  t  += "\n";
  t  += "\n";
  t  += "\n";
  t  += "   SIGNAL a_xhdl1                  :  std_logic_vector(";;t+=mpr_sm1;;t+=" DOWNTO 0);\n";
  t  += "   SIGNAL b_xhdl2                  :  std_logic_vector(";;t+=mpr_sm1;;t+=" DOWNTO 0);\n";
  t  += "   SIGNAL c_xhdl3                  :  std_logic_vector(";;t+=mpr_sm1;;t+=" DOWNTO 0);\n";
  t  += "\n";
  t  += "BEGIN\n";
  t  += "   a <= a_xhdl1;\n";
  t  += "   b <= b_xhdl2;\n";
  t  += "   c <= c_xhdl3;\n";
  t  += "\n";
  t  += "   PROCESS\n";
  t  += "   BEGIN\n";
  // The WAIT statement stands in for a sensitivity list on d, e and f.
  t  += "      WAIT UNTIL d'EVENT OR e'EVENT OR f'EVENT;\n";
  t  += "      CASE d(";; t+=ccw_sm1;; t+=" DOWNTO 0) IS\n";
   for ( i = 0; i < mpr_i; i++)
   {
     // Case labels must be exactly ccw bits long, so int2bin pads them, for example 3 with width 5
     // gives "00011".
     t  += "         WHEN \""; t+= int2bin(i,ccw);t+="\"=>\n";
     t  += "                  a_xhdl1("+mpr_sm1+" DOWNTO 0) <= ShiftRight(e("+mpr_sm1+" DOWNTO 0), "+Integer.toString(i)+");\n";
     t  += "                  b_xhdl2("+mpr_sm1+" DOWNTO 0) <= ShiftRight(f("+mpr_sm1+" DOWNTO 0), "+Integer.toString(i)+");\n";
     t  += "                  c_xhdl3("+mpr_sm1+" DOWNTO 0) <= ShiftLeft("+Integer.toString(mpr_i-i)+");\n";
   }
   t  += "         WHEN OTHERS  =>\n";
   t  += "                  a_xhdl1("+mpr_sm1+" DOWNTO 0) <= (others=>'X');\n";
   t  += "                  b_xhdl2("+mpr_sm1+" DOWNTO 0) <= (others=>'X');\n";
   t  += "                  c_xhdl3("+mpr_sm1+" DOWNTO 0) <= (others=>'X');\n";
   t  += "         \n";
   t  += "      END CASE;\n";
   t  += "   END PROCESS;\n";
   t  += "\n";
   t  += "END selector;\n";

	try
	{
  	FileWriter pout = new FileWriter( m_outputFilePath + file_name );
  	pout.write( t );
  	pout.close();
	}
	catch( IOException e )
	{
  	System.out.print(  "ERROR: gen_data.write_cordic_mux_vhd: " );
  	System.out.print( "Unable to open file "+file_name+"\n" );
  	System.out.print( e+"\n" );
  	System.exit( 1 );
	}

}

/**
 * Left-pads the binary form of a with zeros up to b digits. If it is already longer than b, it is
 * returned unchanged and never truncated.
 */
public String int2bin ( int a, int b ) 
{
   String bin = Integer.toBinaryString( a );
   int    l = bin.length();

   if (l < b)
   {
   	for ( int i = 0; i < (b-l); i++ )
    		  bin  = "0" + bin ;

   }
   return bin;
}

/**
 * Returns an empty string when the item is not set.
 */
public String get_cnx_private_str(String ps_item)
{
  String ps_val = getStringPrivate(ps_item, "");
  return ps_val;
}

/**
 * snc == 1 selects sin. Any other value selects cos.
 */
public String gen_matlab_freq_plot ( int snc, int fig )
{
  String sin_or_cos = "";
  String s = "";

  if ( snc == 1 )
      sin_or_cos = "sin";
  else 
      sin_or_cos = "cos";

  // The generated script is a MATLAB snippet that expects clk_period, num_clks and fsin_o/fcos_o
  // to be defined before it runs.
  s +=  "figure ("; s +=fig;s+=");\n";
  s += "freqdat = fft(f"; s+=sin_or_cos;s+="_o);\n";
  s += "absdat = abs(freqdat);\n";
  s += "maxdat = max (absdat);\n";
  // Magnitudes are normalised to the peak, so the peak bin plots at 0 dB.
  s += "logdat = 20*log10(absdat/maxdat);\n";
  s += "freq_res = 1/(clk_period*num_clks);\n";
  // Plots only up to Nyquist, 1/(2*clk_period), minus one bin. This uses round(num_clks/2) points
  // so the axis matches the logdat slice.
  s += "xline = linspace (0,((1/(2*clk_period))-freq_res), round(num_clks/2));\n";
  s += "plot (xline, logdat(1: round(num_clks/2) ));\n";

  s += "title ('Frequency Domain Response of NCO ";s+=sin_or_cos;s+="');\n";
  s +="grid on;\n";
  s += "zoom on;\n";
  s += "xlabel ('Frequency');\n" ;
  s += "ylabel ('Magnitude - dB');\n";
  s += "\n";

  return s;
}



} // class
