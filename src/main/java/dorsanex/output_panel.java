package dorsanex;

import JWizard.Main.CSHManager;
import JWizard.Panels.WXPanel;
import JWizard.WComponents.WRadioButton;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;

class output_panel extends WXPanel {

   WRadioButton dualOutputButton;
   WRadioButton singleOutputButton;

   public output_panel()
   {

       int xpad = 5;
       addTitledBorder("Dual or Single Ouput");


      WXPanel output_panel1 = new WXPanel();
      output_panel1.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);

      dualOutputButton = new WRadioButton("Dual Output");
      dualOutputButton.setActionCommand("DUAL_OP");
      dualOutputButton.setSelected(true);
      CSHManager.registerHelpID(dualOutputButton, "WANT_SIN_AND_COS");

      output_panel1.add(dualOutputButton);
      output_panel1.addGlueArea();

      singleOutputButton = new WRadioButton("Single Output");
      singleOutputButton.setActionCommand("SINGLE_OP");
      CSHManager.registerHelpID(singleOutputButton, "WANT_SIN_ONLY");

      output_panel1.add(singleOutputButton);

      add(output_panel1);

      // Group the radio buttons.
      ButtonGroup posRadioGroup = new ButtonGroup();
      posRadioGroup.add(dualOutputButton);
      posRadioGroup.add(singleOutputButton);

      // Register a listener for the radio buttons.
      dualOutputButton.addActionListener(this);
      singleOutputButton.addActionListener(this);
   }


   public void actionPerformed(ActionEvent e)
   {
      String actionCommand = e.getActionCommand();

      int i = 0;

      // MPR defaults to "" here, so Integer.parseInt below throws NumberFormatException if MPR is
      // unset.
      String mpr_str = getStringPrivate("MPR", "");
      // The APRI value is read and discarded.
      getStringPrivate("APRI", "");
      String cnra = getStringPrivate("COR_NOT_ROM_ARCH", "");
      String rine = getStringPrivate("ROM_INT_NOT_EXT", "");
      String rsnl = getStringPrivate("ROM_SML_NOT_LRG", "");

      if (actionCommand.equals("DUAL_OP"))
      {
         // Action for dual output
         setStringPrivate("DUAL_NOT_SGL_OP", "WANT_SIN_AND_COS");
         dualOutputButton.setSelected(true);

         // Add fcos output port and connect to symbol port
         // add to BUS to reduce ports.
         i = Integer.parseInt(mpr_str);
         // The bus width equals MPR, e.g. MPR 18 gives an 18-bit fcos_o bus.
         setOutputBusPort("fcos_o", i);
         setBusConnect("fcos_o", "@fcos_o", i);

         // if CORDIC_NOT_ROM is ROM then we also need to add
         // bus parameters to ROM input port
         if (cnra.equals("WANT_ROM_ARCH"))
         {
               // if ROM is external then add rom_cos_data_i
               if (rine.equals("WANT_EXTERNAL_ROM"))
               {
                  if (rsnl.equals("WANT_LARGE_ROM"))
                  {
                     // add rom_cos_data [mpr_s-1:0] as bus
                     i = Integer.parseInt(mpr_str);
                     setInputBusPort("rom_cos_data_i",i);
                     setBusConnect("@rom_cos_data_i", "rom_cos_data_i",i);
                  }
                  else
                  {
                     // small ROM: the data bus is one bit narrower
                     i = Integer.parseInt(mpr_str)-1;
                     setInputBusPort("rom_cos_data_i", i);
                     setBusConnect("@rom_cos_data_i", "rom_cos_data_i", i);
                  }
               } else {
                  // Without an external ROM, both ROM data ports and their connections are
                  // removed, so no stale ports remain on the symbol.
                  removePort("rom_sin_data_i");
                  removePort("rom_cos_data_i");
                  removeConnect("@rom_sin_data_i<>rom_sin_data_i");
                  removeConnect("@rom_cos_data_i<>rom_cos_data_i");
               }
         } else {
            removePort("rom_sin_data_i");
            removePort("rom_cos_data_i");
            removeConnect("@rom_sin_data_i<>rom_sin_data_i");
            removeConnect("@rom_cos_data_i<>rom_cos_data_i");
         }
         updatePageDisplay(); // add in new bus specification
      }
      else
      {
          // Action for single output
          setStringPrivate("DUAL_NOT_SGL_OP", "WANT_SIN_ONLY");
          singleOutputButton.setSelected(true);

          // Delete cos output port and branch
          removePort("fcos_o");
          removeConnect("fcos_o<>@fcos_o");

          // if CORDIC_NOT_ROM is ROM then we also need to update
          // bus parameters of ROM input port
          if (cnra.equals("WANT_ROM_ARCH") && rine.equals("WANT_EXTERNAL_ROM"))
          {
               if (rsnl.equals("WANT_LARGE_ROM"))
               {
                  // remove rom_cos input port
                  removePort("rom_cos_data_i");
                  removeConnect("@rom_cos_data_i<>rom_cos_data_i");

               } else {
                  // small ROM: the data bus is one bit narrower
                  i = Integer.parseInt(mpr_str)-1;
                  setInputBusPort("rom_cos_data_i", i);
                  setBusConnect("@rom_cos_data_i", "rom_cos_data_i", i);
               }
          }
          updatePageDisplay(); // add in new bus specification
      }
   }

   public boolean onInitialize ()
   {

           // An unset value defaults to dual output, and the value is written back so it is always
           // stored after initialization.
           if  ( getStringPrivate("DUAL_NOT_SGL_OP", "WANT_SIN_AND_COS").equals("WANT_SIN_AND_COS") )
           {
              // Action for dual output
              dualOutputButton.setSelected(true);
              setStringPrivate("DUAL_NOT_SGL_OP", "WANT_SIN_AND_COS");
           } else {
              // Action for single output
              singleOutputButton.setSelected(true);
              setStringPrivate("DUAL_NOT_SGL_OP", "WANT_SIN_ONLY");
              removeConnect("fcos_o<>@fcos_o");
              removePort("fcos_o");
           }
           updatePageDisplay();
           return true;
   }



} // End of class output_panel
