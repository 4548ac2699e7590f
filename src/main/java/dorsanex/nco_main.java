/*
 * Runs the NCO wizard. main builds it, shows a splash window, fixes the order of the symbol's
 * input and output ports, starts the wizard and then closes the splash, while iptb_main starts it
 * under the cross-platform look and feel and hands the instance back. The constructor adds two
 * pages, lets page 1 write TARGET from the command line, then normalises the family into TARGET
 * and DEVICE. Next fills the summary page with the files the WANT_ private strings ask for, and
 * Finish passes native and forward-slash paths to gen_data to generate the parameters.
 */
package dorsanex;

import JWizard.Main.JWizardClass;
import JWizard.Main.PSManager;
import JWizard.Symbol.JWizardSymbol;
import JWizard.Utilities.CnxGlobal;
import JWizard.Utilities.SplashWindow;
import JWizard.WizardPages.DefSummaryPage;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class nco_main extends JWizardClass {

  config_id m_config_id;
  gen_data m_gen_data;
  GenNetlist m_GenNetlist;
  output_files m_output_files;

  nco_page1 first_page;
  private boolean dsp = false;

  // Version Number
  private static final String version = "2.2.1";
  public boolean regTestMode = false;

  public static final String wiz_name = "NCO Compiler " + version;
  public static String deviceFamily = "Stratix";
  /**
   * Title for the device-family notices shown by the constructor.
   */
  private static final String dialog_title = "Acme " + wiz_name;
  /**
   * Written to ACCUM_SCLR each time the wizard is constructed.
   */
  private static final String accum_clear_s = "0";

  /**
   * Main method for the application.
   * @param argv   List of command line arguments
   */
  public static void main(String[] argv)
  {
    nco_main w = null;

    try
    {
      w = new nco_main(argv);
      // The splash appears only after the constructor has built both pages and normalised the
      // device family.
      w.displaySplashWindow();

      // Set Port Orders      
      JWizardSymbol.setInputPortOrder               ("phi_inc_i", 1, true);
      // Positions run 1 to 7 for inputs and 1 to 3 for outputs; each call names one port and its
      // slot.
      JWizardSymbol.setInputPortOrder               ("freq_mod_i", 2, true);
      JWizardSymbol.setInputPortOrder               ("phase_mod_i", 3, true);
      JWizardSymbol.setInputPortOrder               ("clken", 4, true);
      JWizardSymbol.setInputPortOrder               ("reset", 5, true);
      JWizardSymbol.setInputPortOrder               ("clk", 6, true);
      JWizardSymbol.setInputPortOrder               ("reset_accum", 7, true);
      JWizardSymbol.setOutputPortOrder              ("fsin_o", 1, true);
      JWizardSymbol.setOutputPortOrder              ("fcos_o", 2, true);
      JWizardSymbol.setOutputPortOrder              ("done", 3, true);

      w.showNoSymbolWhenNoSymCapable(false);

      // start the wizard
      w.startWizard(argv);

      // The splash is removed only once startWizard returns; any exception on the way instead
      // prints its trace and exits with status 1.
      SplashWindow.disposeSplashWindow();

    } catch (Exception e)
    {
      e.printStackTrace();
      System.exit(1);
    }
  }

  public static JWizardClass iptb_main(String[] argv) throws Exception {
          // Unlike main, this entry shows no splash, sets no port orders and lets exceptions reach
          // the caller, which receives the started wizard.
          UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());

          nco_main w = new nco_main(argv);

          // start the wizard
          w.startWizard(argv);

          return w;
  }
  
  /**
  *
  * Constructor
  *
  */
  public nco_main(String[] argv)
  {

     // The super method makes the call to "JWizardClass()"
     super(wiz_name);

      first_page = new nco_page1("Page1");
      // Page 1 writes TARGET from the command line here, before the normalisation below reads it
      // back.
      first_page.SetDeviceFamily(argv);
      first_page.setAlignmentX(java.awt.Component.CENTER_ALIGNMENT);
      addWizardPage(first_page);

      nco_page2 second_page = new nco_page2("Page2");
      second_page.setAlignmentX(java.awt.Component.CENTER_ALIGNMENT);
      addWizardPage(second_page);

      first_page.setOpenCorePlusParameters();

      // set private parameters
      output_files m_output_files = new output_files();
      String m_s_devicefamily = "";

      // A TARGET of "xxx" means the family is taken from the devicefamily private string instead;
      // either lookup falls back to StratixII when unset.
      if (m_output_files.getStringPrivate("TARGET", "" ).equals("xxx")) {
         m_s_devicefamily = m_output_files.getStringPrivate("devicefamily", "StratixII");
      } else {
         m_s_devicefamily = m_output_files.getStringPrivate("TARGET", "StratixII");
      }


      // Built before the mapping so the notice names the family as it was given, not its
      // replacement.
      String dialog_message = m_s_devicefamily + " not supported in NCO Compiler 2.2.0. Setting target device family to Stratix II";

      // Families starting with "MA", or "FL" other than "FLEX10KE", are replaced by StratixII
      // after a notice; "EX" maps silently to APEX20KE.
      if (m_s_devicefamily.startsWith("MA")) {
	 JOptionPane.showMessageDialog(super.getRootPane(), dialog_message, dialog_title, JOptionPane.INFORMATION_MESSAGE);
         m_s_devicefamily = "StratixII";
      } else if (m_s_devicefamily.startsWith("FL") & !m_s_devicefamily.equals("FLEX10KE")) {
	 JOptionPane.showMessageDialog(super.getRootPane(), dialog_message, dialog_title, JOptionPane.INFORMATION_MESSAGE);
         m_s_devicefamily = "StratixII";
      } else if (m_s_devicefamily.startsWith("EX")) {
         m_s_devicefamily = "APEX20KE";
      }
      // TARGET and DEVICE end up equal; for example, a stored "FLxyz" shows the notice and both
      // become StratixII, while "FLEX10KE" passes through unchanged.
      m_output_files.setStringPrivate("TARGET", m_s_devicefamily);
      m_output_files.setStringPrivate("DEVICE", m_s_devicefamily);
      m_output_files.setStringPrivate("ACCUM_SCLR", accum_clear_s);

   }

   protected boolean onWizardHelp(String pageID)
   {
      //wizard help
      getHelpManager().displayRemoteHTML(wiz_name,"www.acme.example/literature/ug/ug_nco-compiler.pdf");
      // Returning true reports the help request as handled.
      return true;
   }


   /**
    * The finished button has been pressed
    */
   protected boolean onFinishButtonPressed()
   {
      int i = 0;
      String var_name = getConfigFileName();
      // Both mode flags come from the global state at the moment Finish is pressed, not from the
      // dsp field.
      boolean dsp = CnxGlobal.isAnacondaMode; // means we must use DSP builder options:
      boolean ocp = CnxGlobal.isOpenCorePlusMode;

      m_config_id = new config_id();
      i = m_config_id.config_id();

      // gen_data receives the output and wizard directories in both native and forward-slash form,
      // plus the variation name; gen_params runs first, then the module name is set to that same
      // variation name.
      m_gen_data = new gen_data(getOutputFilePath(),getOutputFilePathUnix(),getWizPath(true),getWizPath(false),dsp,ocp,var_name);
      m_gen_data.gen_params(var_name);
      m_gen_data.setCnxModuleName(var_name);  // we must set the symbol and/or symbol bsf name
      return true;
   }

  /**
   * Returns the path of the directory that the wizard will be writing files
   * to.
   */
     protected String getOutputFilePath()
     {
        // Resolves the config path to an absolute one and makes sure it ends with the platform
        // separator, so C:\proj becomes C:\proj\ on Windows.
        File outputFile = new File(getConfigFilePath() + "");
        String outputFilePath = outputFile.getAbsolutePath();
        String fileSep = System.getProperty("file.separator");

        /* Make sure the path ends with a file separator. */
        if (!outputFilePath.endsWith(fileSep))
        {
          outputFilePath = outputFilePath + fileSep;
        }
        return outputFilePath;
     }

  /**
   * Returns the path of the directory that the wizard will be writing files
   * to, using forward slashes.
   */
     protected String getOutputFilePathUnix()
     {
        File outputFile = new File(getConfigFilePath() + "");
        String outputFilePath = outputFile.getAbsolutePath();
        String fileSep = "/";
        String aTemp = "";
        int i = 0;

        // Copies the path one character at a time, turning each backslash into a forward slash, so
        // C:\proj becomes C:/proj/ once the slash is appended.
        for (i=0;i<outputFilePath.length();i++) {
          if (outputFilePath.substring(i,i+1).equals("\\")) {
             aTemp = aTemp + "/";
          } else {
             aTemp = aTemp + outputFilePath.substring(i,i+1);
          }
        }
        outputFilePath = aTemp;



        /* Make sure the path ends with a file separator. */
       if (!outputFilePath.endsWith(fileSep))
       {
         outputFilePath = outputFilePath + fileSep;
       }
       return outputFilePath;
     }



  /**
   * Return the path to nco HDL files, either native or unix form
   * @param asis            true to keep the native form, false for forward slashes
   */
     protected String getWizPath(boolean asis)
     {
        File libFile = new File(CnxGlobal.getWizardDirectory() + "");
        String libFilePath = libFile.getAbsolutePath();
        String fileSep = System.getProperty("file.separator");
        String fileSepU = "/";
        String aTemp = "";
        int i = 0;

        // The separator is appended before conversion, so with asis false a Windows path such as
        // C:\wiz comes back as C:/wiz/.
        if (!libFilePath.endsWith(fileSep))
        {
          libFilePath = libFilePath + fileSep;
        }
        if (!asis) {
           for (i=0;i<libFilePath.length();i++) {
              if (libFilePath.substring(i,i+1).equals("\\")) {
                 aTemp = aTemp + fileSepU;
              } else {
                 aTemp = aTemp + libFilePath.substring(i,i+1);
              }
           }
           return aTemp;
        } else
           return libFilePath;
     }


  /**
   * The next button has been pressed
   */
   protected boolean onNextButtonPressed()
   {
      //return true if finished with current page
      DefSummaryPage spg=null;

      try {
         // Fetches the default summary page by its ID and clears its table, so entries do not pile
         // up when Next is pressed again; any failure here is swallowed.
         spg = (DefSummaryPage)PSManager.getPage("Default_Summary_Page");
         getSummaryPage().removeAllTableData();
      } catch (Exception e) {
      }

      m_output_files = new output_files();
      String var_name = getConfigFileName();
      m_output_files.get_cnx_private_str("MPR");
      m_output_files.get_cnx_private_str("APRI");
      m_output_files.get_cnx_private_str("ARCH");

      boolean dsp = CnxGlobal.isAnacondaMode; // means we must use DSP builder options

      // Stores YES or NO under DSP_BUILDER according to the global mode flag read above.
      if (dsp)
        m_output_files.set_cnx_private_str("DSP_BUILDER", "YES");
      else
        m_output_files.set_cnx_private_str("DSP_BUILDER", "NO");

      // Add Output files to summary page
      spg.addEntry( var_name );
      spg.addEntry( "Variation file name" ); 
      // Entries go in pairs, a file name followed by its description; the pair above is the
      // variation file itself.
      spg.addEntry( var_name + "_st.v" );
      spg.addEntry( "Top-level Verilog Synthesis Netlist" );
      // get_cnx_private_str returns "zzz" for an unset name, so a missing WANT_ flag counts as not
      // YES and its files are left off.
      String s = m_output_files.get_cnx_private_str("WANT_VLOG_SIM");
      if (s.equals("YES"))
      {
          spg.addEntry(  var_name + "_st_model.v" );    spg.addEntry( "Modelsim Verilog Simulation Netlist" );
          spg.addEntry(  var_name + "_st_model_xl.v" ); spg.addEntry( "Verilog XL Simulation Netlist" );
          spg.addEntry(  var_name + "_tb.v"  );         spg.addEntry( "Verilog testbench" );
      }
      s = m_output_files.get_cnx_private_str("WANT_MATLAB");
      if (s.equals("YES"))
      {
          spg.addEntry(  var_name + "_model.m" );     spg.addEntry( "Matlab model" );
          spg.addEntry(  var_name + "_tb.m" );  spg.addEntry( "Matlab Testbench" );
      }
      s = m_output_files.get_cnx_private_str("WANT_VHDL_SIM");
      if (s.equals("YES"))
      {
        spg.addEntry(  var_name + "_st_model.vhd" );  spg.addEntry( "VHDL top-level simulation netlist" );
        spg.addEntry(  var_name + "_tb.vhd" );        spg.addEntry( "VHDL testbench" );
      }

      return true;
   }

   /**
    * Returns the text after a "-deviceFamily" prefix, matched case-sensitively; the last matching
    * argument wins and "Stratix" is the default, so "-deviceFamilyXYZ" gives "XYZ" and a bare
    * "-deviceFamily" gives an empty string.
    */
   public static String GetDeviceFamily(String[] cmdArgsList)
   {
      String DEVICE_FAMILY_FLAG =  "deviceFamily";
      char COMMAND_LINE_FLAG_CHAR = '-';
      String m_deviceFamily = "Stratix";

      for (int i = 0; i < cmdArgsList.length; i++)
      {
	 // Process the command line flags.
	 if (cmdArgsList[i].charAt(0) == COMMAND_LINE_FLAG_CHAR)
	 {
	    String flagString = cmdArgsList[i].substring(1);
	    String flagStringTypeID = flagString.length() >= DEVICE_FAMILY_FLAG.length()
	          ? flagString.substring(0, DEVICE_FAMILY_FLAG.length()) : "";

	    if (flagStringTypeID.equals(DEVICE_FAMILY_FLAG))
	    {
	       m_deviceFamily = flagString.substring( DEVICE_FAMILY_FLAG.length(),
	       	 				      flagString.length() );
	    }
	 }
      }
      return m_deviceFamily ;
   }

   /**
    * The splash is parented to a fresh frame whose background copies this wizard's.
    */
   public void displaySplashWindow() {
        JFrame initialFrame = new JFrame();
        initialFrame.setBackground(this.getBackground());

        SplashWindow.createSplashWindow(initialFrame, "   Launching Acme's NCO Compiler Version " + version);
    }

 // End of nco_main

}
