package dorsanex;

import JWizard.Panels.WYPanel;

import java.io.FileWriter;
import java.io.IOException;

public class gen_data extends WYPanel {
    private String fsampv_s = getStringPrivate("FSAMP_VALUE","");
    private String fsampm_s = getStringPrivate("FSAMP_MULT","");
    private String arch_s = getStringPrivate("ARCH","");
    private String dnso_s = getStringPrivate("DUAL_NOT_SGL_OP","");
    private String fmod_s = getStringPrivate("WANT_FMOD","");
    private String pmod_s = getStringPrivate("WANT_PMOD","");
    private String dither_s = getStringPrivate("WANT_DITHER","NO");
    private String cor_type_s = getStringPrivate("CORDIC_TYPE","");
    private String throughput_s = getStringPrivate("THROUGHPUT","");
    private String numch_s = getStringPrivate("NUMCH","1");
    private String mpr_s = getStringPrivate("MPR","18");
    private String apr_s = getStringPrivate("APR","32");
    private String apri_s = getStringPrivate("APRI","16");
    private String dpri_s = getStringPrivate("DPRI","5");
    private String aprf_s = getStringPrivate("APRF","32");
    private String aprp_s = getStringPrivate("APRP","16");
    /**
     * These parse at construction time. A non-integer stored value throws NumberFormatException
     * before any file is written.
     */
    private int numch_i = Integer.parseInt(numch_s);
    private int mpr_i = Integer.parseInt(mpr_s);
    private int aprf_i = Integer.parseInt(aprf_s);
    private int aprp_i = Integer.parseInt(aprp_s);
    private String m_outputFilePath;
    private String m_wizPathUNIX;

    private String gen_matlab_time_plot(String decim)
    {
        String s = "";
        // decim is the channel count as text. The plot takes every decim-th sample, i.e. channel 0
        // only. For example, N=4096 and decim "2" give 2048 time points spaced 1/fs.
        s=s+"xvalst = (0:1/fs:((N/"+decim+")-1)/fs);\n";
        s=s+"figure,stairs(xvalst,sin_out(1:"+decim+":N),'r');\n";
        // Cosine is plotted only when the core outputs both sine and cosine.
        if(dnso_s.equals("WANT_SIN_AND_COS"))
        {
            s=s+"hold on, stairs(xvalst,cos_out(1:"+decim+":N),'b');\n";
            s=s+"legend('sine','cosine');\n";
        }
        s=s+"title ('Time-Domain Plot of NCO Channel 0 Output');\n";
        s=s+"grid on;\n";
        s=s+"zoom on;\n";
        s=s+"xlabel ('Time');\n";
        s=s+"ylabel ('Amplitude');\n";
        s=s+"\n";
        return s;
    }
    private void write_matlab_model(String var_name)
    {
        String file_name;
        String f="";
        file_name = var_name+"_model.m";
        f=f+"% Altera NCO Compiler version 2.2.0\n";
        f=f+"%    function [s,c] = "+var_name+"_model(phi_inc_i,phase_mod_i,freq_mod_i)\n";
        f=f+"%    input  :  phi_inc_i   : phase increment input (required)\n";
        f=f+"%              phase_mod_i : phase modulation input(optional)\n";
        f=f+"%              freq_mod_i  : frequency modulation input(optional)\n";
        f=f+"%    output :  s           : sine wave output\n";
        f=f+"%              c           : cosine wave output\n";
        f=f+"function [s,c] = "+var_name+"_model(phi_inc_i,phase_mod_i,freq_mod_i)\n";
        // The wizard path is used as a prefix for "../", so it needs a trailing slash.
        f=f+"addpath "+m_wizPathUNIX+"../;\n";
        f=f+"if(nargin==0)\n";
        f=f+" fprintf('Error using "+var_name+"_model : Not enough input arguments\\n');\n";
        f=f+"else\n";
        f=f+" N=length(phi_inc_i);\n";
        f=f+"end\n";
        f=f+"if(nargin==1)\n";
        f=f+" phase_mod_i=zeros(1,N);\n";
        f=f+" freq_mod_i=zeros(1,N);\n";
        f=f+"elseif(nargin==2)\n";
        f=f+" if(length(phase_mod_i)~=N)\n";
        f=f+"   fprintf('Error using "+var_name+"_model : input vector length mismatch\\n');\n";
        f=f+" else\n";
        f=f+"   freq_mod_i=zeros(1,N);\n";
        f=f+" end\n";
        f=f+"elseif(nargin==3)\n";
        f=f+" if((length(phase_mod_i)~=N)|length(freq_mod_i)~=N)\n";
        f=f+"   fprintf('Error using "+var_name+"_model : input vector length mismatch\\n');\n";
        f=f+" end\n";
        f=f+"else\n";
        f=f+" fprintf('Error using "+var_name+"_model : Incorrect number of input arguments\\n');\n";
        f=f+"end\n";
        f=f+"N=length(phi_inc_i);\n";


        // ".0" is appended, so every stored setting must be an integer string. Otherwise the
        // MATLAB line is malformed.
        f=f+"numch = "+numch_s+".0;\n";
        f=f+"apr = "+apr_s+".0;\n";
        f=f+"apri = "+apri_s+".0;\n";
        f=f+"mpr = "+mpr_s+".0;\n";
        f=f+"aprp = "+aprp_s+".0;\n";
        f=f+"aprf = "+aprf_s+".0;\n";
        // Dither precision is passed only when dithering is on. Otherwise it is forced to 0.
        if(dither_s.equals("YES"))
            f=f+"dpri = "+dpri_s+".0;\n";
        else
            f=f+"dpri = 0.0;\n";
        // Each supported architecture becomes a numeric code passed to Sncomodel. If ARCH matches
        // none of the four names, no arch line is written.
        if(arch_s.equals("SMALL_ROM_ARCH"))
            f=f+"arch = 0.0;\n";
        else if(arch_s.equals("LARGE_ROM_ARCH"))
            f=f+"arch = 1.0;\n";
        else if(arch_s.equals("TRIG_ARCH"))
        {
            if(throughput_s.equals("1"))
                f=f+"arch = 2.0;\n";
            else
                f=f+"arch = 2.5;\n";
        }
        else if(arch_s.equals("CORDIC_ARCH"))
        {
            if(cor_type_s.equals("PARALLEL"))
                f=f+"arch = 3.0;\n";
            else
                f=f+"arch = 4.0;\n";
        }
        // When modulation is enabled its pipeline depth is passed in place of a flag. When it is
        // off the value is 0.
        if(fmod_s.equals("YES"))
            f=f+"wantFmod = "+getStringPrivate("FMOD_PIPELINE","1")+".0;\n";
        else
            f=f+"wantFmod = 0.0;\n";
        if(pmod_s.equals("YES"))
            f=f+"wantPmod = "+getStringPrivate("PMOD_PIPELINE","1")+".0;\n";
        else
            f=f+"wantPmod = 0.0;\n";
        f=f+"dual = 1.0;\n";
        f=f+"[s,c] = Sncomodel(phi_inc_i,phase_mod_i,freq_mod_i"+
                           ",wantFmod,wantPmod,numch,apr,mpr,apri,aprp"+
                           ",aprf,dpri,arch,dual,N);\n";
        try
        {
            // The output path is concatenated without a separator, so m_outputFilePath must
            // already end with one.
            FileWriter pout = new FileWriter(m_outputFilePath+file_name);
            pout.write(f);
            pout.close();
        }
        catch(IOException e)
        {
            System.out.print("ERROR: gen_data.write_matlab_model: ");
            System.out.print("Unable to open file "+file_name+"\n");
            System.out.print(e+"\n");
            // An IOException ends the whole JVM. The testbench is then not generated.
            System.exit(1);
        }
        // The testbench is written only after the model file has been written.
        write_matlab_tb(var_name);
    }
    private void write_matlab_tb(String var_name)
    {
        String k_s = "0";
        String file_name;
        String f="";
        file_name = var_name+"_tb.m";
        // The stored PHI_INC must parse as a long. Its empty default makes Long.parseLong throw
        // NumberFormatException, so this method needs PHI_INC to be set first.
        long phii_i = Long.parseLong(getStringPrivate("PHI_INC",""));
        // Phase-modulation step is floor(2^(aprp-4)). With the default APRP of 16 that is 2^12 =
        // 4096.
        long phase_i = (long)java.lang.Math.floor(java.lang.Math.pow(2,(double)aprp_i-4));
        // Frequency-modulation step is floor(2^(aprf-4)). With the default APRF of 32 that is 2^28
        // = 268435456.
        long freq_i = (long)java.lang.Math.floor(java.lang.Math.pow(2,(double)aprf_i-4));
        // Sample rate is value times multiplier, e.g. "100" and "1e6" give 1.0E8. Both strings
        // default to empty and then fail to parse.
        double fs = (Double.parseDouble(fsampv_s)*
                     Double.parseDouble(fsampm_s));
        f=f+"%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\n";
        f=f+"% Altera NCO Compiler version 2.2.0\n";
        f=f+"% file : "+var_name+"_tb.m\n";
        f=f+"%\n";
        f=f+"% Description : The following Matlab testbench excercises the NCO model "+var_name+"_model.m\n";
        f=f+"% generated by Altera's NCO Compiler Megacore and outputs the sine and cosine waveforms\n";
        f=f+"% to the variables sin_out and cos_out respectively\n";
        f=f+"%\n";
        f=f+"%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\n";
        f=f+"% Parameter description\n";
        f=f+"% N : the length of input and output arrays\n";
        f=f+"% fs : the desired sampling rate. For Multi-channel NCO's the channelized sample rate is fs/M \n";
        f=f+"%      ehre M is the number of channels\n";

        f=f+"%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\n";
        // N must match the sample count the plots below read. Serial CORDIC uses 2048*mpr (default
        // mpr 18 gives 36864). TRIG with throughput "2" uses 4096. Everything else uses
        // 2048*numch, so N/numch stays whole there.
        if(arch_s.equals("CORDIC_ARCH") & cor_type_s.equals("SERIAL"))
           f=f+"N=2048*"+mpr_s+";\n";
        else if(arch_s.equals("TRIG_ARCH") & throughput_s.equals("2"))
           f=f+"N=2048*2;\n";
        else
           f=f+"N=2048*"+numch_s+";\n";
        // With several channels the testbench rate is fs divided by the channel count, e.g. 1.0E8
        // over 4 channels gives 2.5E7 per channel.
        if(numch_i==1)
           f=f+"fs = "+Double.toString(fs)+";\n";
        else
           f=f+"fs = "+Double.toString(fs)+"/"+numch_s+";\n";

        f=f+"% Input arrays\n";
        f=f+"\n";

        f=f+"% phi_inc_i : input phase increment : Length N (required)\n";
        if(numch_i!=1)
        {
            f=f+"phi_inc_i = zeros(1,N);\n";
            f=f+"% Construct interleaved multi-channel input phase increment vector\n";
            // Channels are interleaved: MATLAB index k, k+numch, ... holds channel k. Channel k
            // gets k times the base increment, so each channel runs at a distinct frequency.
            for(int k=1;k<=numch_i;k++)
            {
                k_s = Integer.toString(k);
                f=f+"phi_inc_i("+k_s+":"+numch_s+":N) = "+Long.toString(k*phii_i)+".*ones(1,N/"+numch_s+");\n";
            }
        }
        else
            f=f+"phi_inc_i = "+Long.toString(phii_i)+".*ones(1,N);\n";

        f=f+"% freq_mod_i : frequency modulation input : Length N (optional)\n";
        if(fmod_s.equals("YES"))
        {
           if(numch_i!=1)
           {
              f=f+"freq_mod_i = zeros(1,N);\n";
              f=f+"% Construct interleaved multi-channel input frequency modulation vector\n";
              // The offset is (k-1)*freq_i, so channel 1 gets no frequency offset. The
              // single-channel branch below applies the full freq_i.
              for(int k=1;k<=numch_i;k++)
              {
                 k_s = Integer.toString(k);
                 f=f+"freq_mod_i("+k_s+":"+numch_s+":N) = "+Long.toString((k-1)*freq_i)+".*ones(1,N/"+numch_s+");\n";
              }
           }
           else
              f=f+"freq_mod_i = "+Long.toString(freq_i)+".*ones(1,N);\n";
        }
        else
              f=f+"freq_mod_i = zeros(1,N);\n";

        f=f+"% phase_mod_i : phase modulation input : Length N (optional)\n";
        if(pmod_s.equals("YES"))
        {
           if(numch_i!=1)
           {
              f=f+"phase_mod_i = zeros(1,N);\n";
              f=f+"% Construct interleaved multi-channel input phase modulation vector\n";
              // Same interleaving as the frequency input. Channel 1 gets zero phase offset and
              // channel k gets (k-1)*phase_i.
              for(int k=1;k<=numch_i;k++)
              {
                 k_s = Integer.toString(k);
                 f=f+"phase_mod_i("+k_s+":"+numch_s+":N) = "+Long.toString((k-1)*phase_i)+".*ones(1,N/"+numch_s+");\n";
              }
           }
           else
              f=f+"phase_mod_i = "+Long.toString(phase_i)+".*ones(1,N);\n";
        }
        else
           f=f+"phase_mod_i = zeros(1,N);\n";

        f=f+"%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%\n";


        f=f+"% function call to generated nco function\n";
        f=f+"[sin_out,cos_out] = "+var_name+"_model(phi_inc_i,phase_mod_i,freq_mod_i);\n";
        f=f+"fid_s = fopen('fsin_o_"+var_name+"_matlab.txt','w');\n";
        // The cosine file is opened and written only in dual-output mode, matching the cos plot
        // below.
        if(dnso_s.equals("WANT_SIN_AND_COS"))
            f=f+"fid_c = fopen('fcos_o_"+var_name+"_matlab.txt','w');\n";
        f=f+"for i=1:N\n";
        f=f+"  fprintf(fid_s,'%f\\n',sin_out(i));\n";
        if(dnso_s.equals("WANT_SIN_AND_COS"))
            f=f+"  fprintf(fid_c,'%f\\n',cos_out(i));\n";
        f=f+"end\n";
        f=f+"% Plot Channel 0 Time-Domain Output\n";
        f=f+gen_matlab_time_plot(numch_s);
        f=f+"ncofftwinplot(sin_out(1:";
        // These ranges repeat the N choice above. Serial CORDIC takes every mpr-th sample up to
        // mpr*2048 at fs/mpr, and TRIG throughput "2" takes every 2nd sample up to 4096 at fs/2.
        // Changing one place without the other breaks the match.
        if(arch_s.equals("CORDIC_ARCH") & cor_type_s.equals("SERIAL"))
           f=f+""+mpr_s+":"+Integer.toString(mpr_i*2048)+"),fs/"+Integer.toString(mpr_i)+",0,'r');\n";
        else if(arch_s.equals("TRIG_ARCH") & throughput_s.equals("2"))
           f=f+"2:"+Integer.toString(4096)+"),fs/2.0,0,'r');\n";
        else
           f=f+""+numch_s+":N),fs,0,'r');\n";
        if(dnso_s.equals("WANT_SIN_AND_COS"))
        {
           f=f+"ncofftwinplot(cos_out(1:";
           if(arch_s.equals("CORDIC_ARCH") & cor_type_s.equals("SERIAL"))
              f=f+""+mpr_s+":"+Integer.toString(mpr_i*2048)+"),fs/"+Integer.toString(mpr_i)+",1,'b');\n";
           else if(arch_s.equals("TRIG_ARCH") & throughput_s.equals("2"))
              f=f+"2:"+Integer.toString(4096)+"),fs/2.0,1,'b');\n";
           else
           f=f+""+numch_s+":N),fs,1,'b');\n";
        }
        try
        {
            FileWriter pout = new FileWriter(m_outputFilePath+file_name);
            pout.write(f);
            pout.close();
        }
        catch(IOException e)
        {
            System.out.print("ERROR: gen_data.write_matlab_tb: ");
            System.out.print("Unable to open file "+file_name+"\n");
            System.out.print(e+"\n");
            System.exit(1);
        }
    }
    /**
     * Emits a Level-1 S-function dispatch. Flags 0, 2, 3 and 9 map to the mdl* routines, and any
     * other flag raises an error.
     */
    public String gen_simulink_header(String var_name)
    {
        String s = "";
        s=s+"function [sys,x0,str,ts] ="+var_name+"_sfun(t,x,u,flag)\n";
        s=s+"switch flag,\n";
        s=s+"  case 0,\n";
        s=s+"    [sys,x0,str,ts]=mdlInitializeSizes;\n";
        s=s+"  case 2,\n";
        s=s+"    sys=mdlUpdate(t,x,u);\n";
        s=s+"  case 3,\n";
        s=s+"    sys=mdlOutputs(t,x,u);\n";
        s=s+"  case 9,\n";
        s=s+"    sys=mdlTerminate(t,x,u);\n";
        s=s+"  otherwise\n";
        s=s+"    error(['Unhandled flag = ',num2str(flag)]);\n";
        s=s+"end\n";
        s=s+"\n";
        return s;
    }
}
