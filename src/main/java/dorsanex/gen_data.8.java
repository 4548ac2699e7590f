package dorsanex;

import JWizard.Panels.WYPanel;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Builds a MATLAB Simulink S-function as text from the wizard settings and writes it to a ".m"
 * file; each gen_simulink_* method returns one section, and they must be concatenated in the order
 * used by write_simulink_model.
 */
public class gen_data extends WYPanel
{
   /**
    * Architecture Type.
    */
   private String arch_s = getStringPrivate("ARCH","");
   /**
    * Dual or Single Output Type.
    */
   private String dnso_s = getStringPrivate("DUAL_NOT_SGL_OP","");
   /**
    * CORDIC or ROM Architecture Type.
    */
   private String cnra_s = getStringPrivate("COR_NOT_ROM_ARCH","");
   /**
    * Magnitude Precision.
    */
      private int   mpr_i = Integer.parseInt(mpr_s);
   /**
    * Angular Precision.
    */
      private int   apr_i = Integer.parseInt(apr_s);
   /**
    * Angular Precision ROM.
    */
      private int   apri_i = Integer.parseInt(apri_s);

   /**
    * Output File Path
    */
   private String m_outputFilePath;



   /*--[Simulink Model]---------------------------------------------------*/
   /*--  gen_simulink_header(): Generate Header
   /*--  gen_simulink_init(): Initialize ROMS, etc...
   /*--  gen_simulink_accum(): Initialize Accumulator
   /*--  gen_simulink_phmod(): Initialize Phase Modulation
   /*--  gen_simulink_output(): Initialize Output Calculation
   /*-------------------------------------------------------------------*/
   /**
    * gen_simulink_init Method
    * - Build the Simulink S-function initialization section
    * @param cnr: 0=ROM, 1=CORDIC
    * @param dns: 0=Sin only, 1=Sin and Cos
    * @return (string) - complete S-function sizes
    */
   public String gen_simulink_init(int cnr, int dns){
      //- local variables
      String s = "";
      //
      s = s + "function [sys,x0,str,ts]=mdlInitializeSizes\n";
      s = s + "sizes = simsizes;\n";
      s = s + "sizes.NumContStates  = 0;\n";
      // NumDiscStates must equal the length of x0 set below: CORDIC keeps accumulator, step
      // counter and one or two outputs; ROM keeps accumulator and one or two outputs.
      if (cnr==1) {
	 if (dns==1) {
            s = s + "sizes.NumDiscStates  = 4;\n";	 
            s = s + "sizes.NumOutputs     = 2;\n";
         } else {
            s = s + "sizes.NumDiscStates  = 3;\n";	 
            s = s + "sizes.NumOutputs     = 1;\n";
         }
      } else {
	 if (dns==1) {
            s = s + "sizes.NumDiscStates  = 3;\n";	 
            s = s + "sizes.NumOutputs     = 2;\n";
         } else {
            s = s + "sizes.NumDiscStates  = 2;\n";	 
            s = s + "sizes.NumOutputs     = 1;\n";
         }
      }
      s = s + "sizes.NumInputs      = 1;\n";
      s = s + "sizes.DirFeedthrough = 1;\n";
      s = s + "sizes.NumSampleTimes = 1;\n";
      s = s + "sys = simsizes(sizes);\n";
      //- initialize state of accumulator and di rom
      if (cnr==1) {
         s = s + "mpr=" + mpr_i + ";\n";
	 if (dns==1) {
            // CORDIC with sine and cosine starts x(3) at 1 and x(4) at 2^(mpr-1)-2; for mpr=8 that
            // is x0 = [0 0 1 126].
            s = s + "x0  = [0 0 1 ((2^(mpr-1))-2)];\n";
	 } else {
            s = s + "x0  = [0 0 1];\n";
	 }
      } else {
	 if (dns==1) {
            s = s + "x0  = [0 0 0];\n";
         } else {
            s = s + "x0  = [0 0];\n";
	 }
      }
      s = s + "str = [];\n";
      s = s + "ts  = [0 0];\n";
      s = s + "\n";
      //-
      return s;
   }

   /**
    * gen_simulink_accum: Generate Accumulator
    * - Build the Simulink S-function accumulator section
    * @param cnr: 0=ROM, 1=CORDIC
    * @return (string) - complete S-function accumulator
    */
   public String gen_simulink_accum(int cnr){
      //- local variables
      String s = "";
      // Falls back to 0 when CXI is not defined, which makes the CORDIC start vector cx0 zero.
      int    cxi_i = getNumericConstant("CXI", 0);
      //
      s = s + "apr=" + apr_i + "; apri=" + apri_i + ";\n";
      if (cnr==1) {
         s = s + "mpr=" + mpr_i + ";cx0=" + cxi_i + ";\n";
      }
      // Wraps the phase accumulator to apr bits before it is reduced to a table address.
      s = s + "addr=mod(x(1),(2^apr));\n";
      if (cnr==1) {
         // CORDIC keeps one more address bit than ROM, so addr spans 0..2^(apri+1)-1; for apr=12
         // and apri=8 it divides by 2^3 instead of 2^4.
         s = s + "addr=floor(addr/(2^(apr-apri-1)));\n";
      } else {
         s = s + "addr=floor(addr/(2^(apr-apri)));\n";
      }
      s = s + "\n";
      //-
      return s;
   }

   /**
    * gen_simulink_phmod: Generate Phase Modulation
    * - Build the Simulink S-function phase modulator section
    * @param cnr: 0=ROM, 1=CORDIC
    * @return (string) - complete S-function phase modulator
    */
   public String gen_simulink_phmod(int cnr){
      //- local variables
      String s = "";

      // ROM advances the phase on every update; CORDIC advances it only when its step counter
      // wraps, inside the output section.
      if (cnr != 1) {
         s = s + "x(1) = x(1)+u;\n";
      }
      s = s + "\n";
      //-
      return s;
   }

   /**
    * gen_simulink_output: Generate Outputs
    * - Build the Simulink S-function output section
    * @param cnr: 0=ROM, 1=CORDIC
    * @param dns: 0=Sin only, 1=Sin and Cos
    * @return (string) - complete S-function output
    */
   public String gen_simulink_output(int cnr, int dns){
      //- local variables
      String s = "";
      //
      if (cnr==1) {
	 if (dns==1) {
            s = "x(2) = mod(x(2)+1,mpr);\n";
            s = "x(2) = mod(x(2)+1,mpr);\n";
            // CORDIC recomputes the outputs only once every mpr updates and holds the previous
            // values in between.
            s = s + "if (x(2) == 0)\n";
            s = s + "   cy=0;cx=cx0;cdx=cx;cdy=cy;\n";
            s = s + "   x(1) = x(1)+u;\n";
            // Keeps only the angle within the current quadrant; the upper address bits choose the
            // quadrant below.
            s = s + "   a=mod(addr,2^(apri-1));\n";
            s = s + "   for ii=1:mpr-1\n";
            // floor division by 2^(ii-1) is the shift used in each rotation step, and da(ii) is
            // the matching angle from the table built by gen_simulink_crdrom.
            s = s + "      cdx=floor(cx/(2^(ii-1)));\n";
            s = s + "      cdy=floor(cy/(2^(ii-1)));\n";
            s = s + "      if a >= 0\n";
            s = s + "         cx=cx-cdy;\n";
            s = s + "         cy=cy+cdx;\n";
            s = s + "         a=a-da(ii);\n";
            s = s + "      else\n";
            s = s + "         cx=cx+cdy;\n";
            s = s + "         cy=cy-cdx;\n";
            s = s + "         a=a+da(ii);\n";
            s = s + "      end\n";
            s = s + "   end\n";
            // Each quadrant covers 2^(apri-1) addresses, so the bounds are 1, 2 and 3 quadrants
            // minus one, and cx and cy are swapped and negated to match.
            s = s + "   if (addr <= (2^(apri-1)-1))\n";
            s = s + "      x(3)=cy;\n";
            s = s + "      x(4)=cx;    \n";
            s = s + "   elseif ( addr <= (2^(apri)-1))\n";
            s = s + "      x(3)=cx;\n";
            s = s + "      x(4)=-cy;     \n";
            s = s + "   elseif ( addr <= ((2^(apri-1)*3)-1))\n";
            s = s + "      x(3)=-cy;\n";
            s = s + "      x(4)=-cx;\n";
            s = s + "   else\n";
            s = s + "      x(3)=-cx;\n";
            s = s + "      x(4)=cy;\n";
            s = s + "   end\n";
            s = s + "else\n";
            s = s + "   x(3) = x(3);\n";
            s = s + "   x(4) = x(4);\n";
            s = s + "end\n";
         } else {
            s = "x(2) = mod(x(2)+1,mpr);\n";
            s = "x(2) = mod(x(2)+1,mpr);\n";
            s = s + "if (x(2) == 0)\n";
            s = s + "   cy=0;cx=cx0;cdx=cx;cdy=cy;\n";
            s = s + "   x(1) = x(1)+u;\n";
            s = s + "   a=mod(addr,2^(apri-1));\n";
            s = s + "   for ii=1:mpr-1\n";
            s = s + "      cdx=floor(cx/(2^(ii-1)));\n";
            s = s + "      cdy=floor(cy/(2^(ii-1)));\n";
            s = s + "      if a >= 0\n";
            s = s + "         cx=cx-cdy;\n";
            s = s + "         cy=cy+cdx;\n";
            s = s + "         a=a-da(ii);\n";
            s = s + "      else\n";
            s = s + "         cx=cx+cdy;\n";
            s = s + "         cy=cy-cdx;\n";
            s = s + "         a=a+da(ii);\n";
            s = s + "      end\n";
            s = s + "   end\n";
            s = s + "   if (addr <= (2^(apri-1)-1))\n";
            s = s + "      x(3)=cy;\n";
            s = s + "   elseif ( addr <= (2^(apri)-1))\n";
            s = s + "      x(3)=cx;\n";
            s = s + "   elseif ( addr <= ((2^(apri-1)*3)-1))\n";
            s = s + "      x(3)=-cy;\n";
            s = s + "   else\n";
            s = s + "      x(3)=-cx;\n";
            s = s + "   end\n";
            s = s + "else\n";
            s = s + "   x(3) = x(3);\n";
            s = s + "end\n";
         }
      } else {
	 if (dns==1) {
            // MATLAB arrays start at 1, so address 0 reads element 1.
            s = s + "x(2) = s_all(addr+1);\n";
            s = s + "x(3) = c_all(addr+1);\n";
         } else {
            s = s + "x(2) = s_all(addr+1);\n";
         }
      }
      s = s + "sys=[x];\n";
      s = s + "\n";
      //- 
      s = s + "function sys=mdlOutputs(t,x,u)\n";
      // The output columns must match the states written in the update section: x(3)/x(4) for
      // CORDIC, x(2)/x(3) for ROM.
      if (cnr==1) {
	 if (dns==1) {
            s = s + "sys=[x(3) x(4)];\n";
         } else {
            s = s + "sys=[x(3)];\n";
         }
      } else {
	 if (dns==1) {
            s = s + "sys=[x(2) x(3)];\n";
         } else {
            s = s + "sys=[x(2)];\n";
         }
      }
      s = s + "\n";
      //-
      s = s + "function sys=mdlTerminate(t,x,u)\n";
      s = s + "sys = [];\n";
      s = s + "\n";
      //-
      return s;
   }

   /*--[Sections]---------------------------------------------------------*/
   /*--  gen_simulink_sie(): Small_ROM format.
   /*--  gen_simulink_lie(): Large_ROM format.
   /*--  gen_simulink_crdrom(): CORDIC_ROM format.
   /*-------------------------------------------------------------------*/
   /**
    * computeCheck Method
    * - Take a string of hex characters and generate the 8-bit 2's complement
    * @param value (String): string of characters to make checksum for
    * @return (string) - 2-hex character string of checksum
    */
    public String computeCheck(String value)
    {
        //--   Convert each hex pair to an integer and accumulate and return
        //--   the 2's compliment.
        int aSum=0;
	
        //--   Sum the hex bytes
	int i;
        // Reads two hex characters per byte; a trailing odd character is ignored, and an empty
        // string sums to 0.
        for (i = 0; i <= value.length() - 2; i=i+2) {
            String s=value.substring(i,i+2);
            aSum= aSum+Integer.parseInt(s,16);
        }
	
        //--   Account for Overflow
        if (aSum>255) {
            // IEEEremainder rounds the quotient to the nearest integer, so it can return a
            // negative value: 400 gives 400-512 = -112, and adding 0x100 gives 144, which is 400
            // mod 256.
            aSum=(int)Math.IEEEremainder(aSum,0x100);
            //--   Convert Negative Result to a Positive
            if (aSum<0) {
                aSum=aSum+0x100;
            }
        }
	
        //--   Compute the 2's complement
        aSum=0x100-aSum;
	
        //--   Return the Hex Pair
        String s = "";
        s = intToHex(aSum);
        // intToHex pads 0x100 to "0100", so only the last two characters are kept.
        if (s.length()>2) {
            s = s.substring((s.length()-2),s.length());
        }
	
        return s;
    }
    
    public String intToHex(int value)
    {
       String check_s = Integer.toHexString(value);
       // Pads to an even number of hex digits so the result always forms whole bytes.
       if ((int)Math.IEEEremainder(check_s.length(),2)!=0) {
          check_s = "0"+check_s;
       }
       //-
       return check_s;
    }
    
    public String binaryToHex(String value)
    {
       int    check_i = Integer.parseInt(value,2);
       String check_s = Integer.toHexString(check_i);
       // Pads only single digits, so the input is expected to fit in one byte.
       if (check_s.length()==1) {
          check_s = "0"+check_s;
       }
       //-
       return check_s;
    }
    
    public String gen_simulink_sie()
    {
       //- Local Variables
       String s = "";
       //
       s = s + "function sys=mdlUpdate(t,x,u)\n";
       s = s + "sdata = [\n";
       s = s + gen_rom.matlab_piby4(mpr_i,apri_i,1);
       s = s + "];\n";
       s = s + "cdata = [\n";
       s = s + gen_rom.matlab_piby4(mpr_i,apri_i,0);
       s = s + "];\n";
       // Eighth-wave sine and cosine tables are mirrored and negated into eight segments covering
       // a full turn.
       s = s + "s0=sdata;  s1=flipud(cdata);  s2=cdata;  s3=flipud(sdata);\n";
       s = s + "s4=-sdata; s5=-flipud(cdata); s6=-cdata; s7=-flipud(sdata);\n";
       s = s + "s_all=[s0;s1;s2;s3;s4;s5;s6;s7];\n";
       // The cosine table is the sine table shifted by two segments, a quarter turn.
       s = s + "c_all=[s2;s3;s4;s5;s6;s7;s0;s1];\n";
       s = s + "\n";
       //-
       return s;
    }
    
    public String gen_simulink_lie()
    {
       //- Local Variables
       String s = "";
       //
       s = s + "function sys=mdlUpdate(t,x,u)\n";
       s = s + "s_all = [\n";
       s = s + gen_rom.matlab_2pi(mpr_i,apri_i,1);
       s = s + "];\n";
       s = s + "c_all = [\n";
       s = s + gen_rom.matlab_2pi(mpr_i,apri_i,0);
       s = s + "];\n";
       //-
       return s;
    }
    
    public String gen_simulink_crdrom()
    {
       //- Local Variables
       String s = "";
       //
       s = s + "function sys=mdlUpdate(t,x,u)\n";
       s = s + "da = [\n";
       s = s + gen_rom.matlab_cordic(mpr_i,apri_i);
       s = s + "];\n";
       //-
       return s;
    }

   /**
    * write_simulink_model Method
    * - Write Simulink Model
    * @param var_name: file name
    */
   public void write_simulink_model(String var_name){
      //- Local Variables
      String file_name = var_name + "_sfun.m";
      String f = "";
      int dns = 0;
      //-
      if (dnso_s.equals("WANT_SIN_AND_COS")) {
         dns = 1;
      }
      //---------------------------------------
      //-- build the simulink model s-function
      //---------------------------------------
      f = f + gen_simulink_header(var_name);
      // CORDIC uses the angle table, while ROM chooses between a full-wave (large) table and an
      // eighth-wave (small) table.
      if (cnra_s.equals("WANT_CORDIC_ARCH")) {
         f = f + gen_simulink_init(1,dns);
         f = f + gen_simulink_crdrom();
         f = f + gen_simulink_accum(1);
         f = f + gen_simulink_phmod(1);
         f = f + gen_simulink_output(1,dns);
      } else {
         f = f + gen_simulink_init(0,dns);
         if (arch_s.equals("LARGE_ROM_ARCH")) {
            f = f + gen_simulink_lie();
         } else {
            f = f + gen_simulink_sie();
         }
         f = f + gen_simulink_accum(0);
         f = f + gen_simulink_phmod(0);
         f = f + gen_simulink_output(0,dns);
      }
      //
      try{
         //- open the file with an associated stream
         FileWriter pout = new FileWriter (m_outputFilePath + file_name);
         pout.write(f);
         //-
         pout.close();
      }catch(IOException e){
          // A write failure ends the whole JVM with status 1 rather than returning an error.
          System.out.print("ERROR: gen_data.write_simulink_model: ");
          System.out.print("Unable to open file " + file_name + "\n");
          System.out.print(e + "\n");
          System.exit(1);
      };
   }
   //----------------------------------------------------------------------
   //- End Simulink Model.
   //----------------------------------------------------------------------

}
