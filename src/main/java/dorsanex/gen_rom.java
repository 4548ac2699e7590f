package dorsanex;

/**
 * Generators for sine, cosine and CORDIC lookup tables in MIF, Verilog,
 * Intel hex and Matlab formats.
 *
 */
public class gen_rom {


	public static long[] param_cordic(int mpr, int apr){
		/**
		This function computes the scaled CORDIC arctangent lookup values.

		@param mpr - number of table entries
		@param apr - bit width for angle space
		 */
		double pi = 4.0* Math.atan2(1,1);
		double r2d = 360./(2*pi);
		long num_of_addresses = (long)mpr;
		// Scale is 2^(apr+1)-1, so 360 degrees maps to that value. Example: apr = 8 gives 511, and
		// atan(1) = 45 degrees becomes round(511*45/360) = 64.
		long magnitude_scale = (int)Math.pow(2, (apr+1)) - 1;

		// Fixed size of 256: mpr above 256 overflows this array.
		long[] cordic_lut_value = new long[256];

		for (int i = 0; i <= num_of_addresses - 1; i++ ){
			// Entry i is atan(2^-i) in degrees, the CORDIC rotation angle for step i.
			double da = r2d*Math.atan2(1./(Math.pow(2,i)),1);
			double scaled = (magnitude_scale*da)/360.;
			cordic_lut_value[i] = (int)Math.round(scaled);
		}
		return cordic_lut_value;

	}


	public static String mif_cordic(int mpr, int apr){
		/**
		Widget to generate mif script for cordic unit.

		@param mpr - number of table entries
		@param apr - bit width for angle space
		 */
		double pi = 4.0* Math.atan2(1,1);
		double r2d = 360./(2*pi);
		String mif_line = "";
		long num_of_addresses = (long)mpr;
		long magnitude_scale = (int)Math.pow(2, (apr+1)) - 1;


		mif_line += "depth = " + num_of_addresses + ";\n";
		// The width written here is apr-1, not the apr+1 bits used by magnitude_scale.
		mif_line += "width = " + (apr - 1) + ";\n";
		mif_line += "address_radix = hex;\n";
		mif_line += "data_radix = hex;\n";
		mif_line += "\n";
		mif_line += "content\n";
		mif_line += "begin\n";

		for (int i = 0; i <= num_of_addresses - 1; i++ ){
			// Addresses and data are written as unpadded lowercase hex.
			String i_hex = convert_base(i,4,0xf,"0123456789abcdef");
			double da = r2d*Math.atan2(1./(Math.pow(2,i)),1);
			double scaled = (magnitude_scale*da)/360.;
			long scaled_int = (int)Math.round(scaled);
			String scaled_hex = convert_base(scaled_int,4,0xf,"0123456789abcdef");
			mif_line += i_hex + " : " + scaled_hex + ";" + "\n";
		}

		mif_line += "end\n";

		return mif_line;

	}


	public static String vlog_cordic(int mpr, int apr){
		/**
		Widget to generate verilog RAM script for cordic unit.

		@param mpr - number of table entries
		@param apr - bit width for angle space
		 */
		double pi = 4.0* Math.atan2(1,1);
		double r2d = 360./(2*pi);
		String vlog_line = "";
		long num_of_addresses = (long)mpr;
		long magnitude_scale = (int)Math.pow(2, (apr+1)) - 1;


		for (int i = 0; i <= num_of_addresses - 1; i++ ){
			String i_hex = convert_base(i,4,0xf,"0123456789abcdef");
			double da = r2d*Math.atan2(1./(Math.pow(2,i)),1);
			double scaled = (magnitude_scale*da)/360.;
			long scaled_int = (int)Math.round(scaled);
			String scaled_hex = convert_base(scaled_int,4,0xf,"0123456789abcdef");
			vlog_line += "@" + i_hex + " " + scaled_hex + "\n";
		}

		return vlog_line;

	}


	public static String hex_cordic(int mpr, int apr){

		/**
		This function is used to generate intel  hex data
		for the build-in cordic LUT
		 */


		double pi = 4.0* Math.atan2(1,1);
		double r2d = 360./(2*pi);
		String hex_line = "";
		long num_of_addresses = (long)mpr;
		long magnitude_scale = (int)Math.pow(2, (apr+1)) - 1;

		String symbol = "";
		String address = "";
		String check_s = "";
		String record_length_hex = "";
		String record = "";

		for (int i = 0; i <= num_of_addresses - 1; i++ ){
			double da = r2d*Math.atan2(1./(Math.pow(2,i)),1);
			double scaled = (magnitude_scale*da)/360.;
			record = "";

			// convert the address to 16 bit before conversion to hex
			String i_hex = intToHex(i);
			// Address field padding: with no more than 256 entries every address gets "00", so
			// one-byte addresses fill the four-digit field.
			if (num_of_addresses > 65536) {
				if (i < 0x100) {
					i_hex = "0000" + i_hex;
				} else if ((i < 0x10000) & (i >= 0x0100)) {
					i_hex = "00" + i_hex;
				}

			} else if (num_of_addresses > 256) {
				if (i < 0x100) {
					i_hex = "00" + i_hex;
				}
			} else {
				i_hex = "00" + i_hex;
			}

			// Convert data to hex and pad with zeroes to 32 bit entity


			long scaled_int = (int)Math.round(scaled);
			String scaled_hex = longToHex(scaled_int);
			// we will also pad this out to 32 bits
			int record_length = Math.round(mpr/8);

			// The record length in bytes comes from this branch, and the record_length computed
			// just above is always replaced. Data is padded toward 2 or 3 bytes to match.
			if (apr <= 9){
				record_length = 1;
			} else if ((apr > 9) & (apr <= 16)) {

				// Values up to 255 are only two hex digits, so "00" pads them to the two-byte
				// width given in record_length.
				if (scaled_int <= 255){
					scaled_hex = "00" + scaled_hex;
				}
				record_length = 2;
			} else {
				if (scaled_int <= 255){
					scaled_hex = "0000" + scaled_hex;
				} else if ((scaled_int > 255) & (scaled_int <= 65535)) {
					scaled_hex = "00" + scaled_hex;
				}
				record_length = 3;

			}

			// build the INTEL hex record format and compute the 2's
			// complement checksum.
			record = intToHex(record_length) + i_hex + "00" + scaled_hex;
			check_s = computeCheck(record);

			hex_line += ":" + record + check_s + "\n";



		}

		// this is END_OF_FILE record
		hex_line +=":00000001FF" + "\n";

		return hex_line;

	}


	public static String matlab_cordic(int mpr, int apr){

		/**
		Widget to generate matlab RAM script for cordic unit.

		@param mpr - number of table entries
		@param apr - bit width of angle space
		 */
		double pi = 4.0* Math.atan2(1,1);
		double r2d = 360./(2*pi);
		String matlab_line = "";
		long num_of_addresses = (long)mpr;
		long magnitude_scale = (int)Math.pow(2, (apr+1)) - 1;


		for (int i = 0; i <= num_of_addresses - 1; i++ ){
			double da = r2d*Math.atan2(1./(Math.pow(2,i)),1);
			double scaled = (magnitude_scale*da)/360.;
			long scaled_int = (int)Math.round(scaled);
			matlab_line += " " + scaled_int + "\n";
	
		}

		return matlab_line;

	}


	/**
	This function will generate mif scripts for width  of phase
	dw is the bit width for magnitude vector
	aw are the phase accumulator length for angle
	sin_not_cos = 1 for sine output, 0 for cos output
	The table covers 45 degrees.
	 */
	public static String mif_piby4(int dw, int aw, int sin_not_cos){
		double pi = 4.0* Math.atan2(1,1);
		double d2r = 2*pi/360.; // convert degrees to radian
		// The 45-degree table has 2^(aw-3) entries, one eighth of a full 2^aw circle. Example: aw
		// = 10 gives 128 entries, each 45/128 degrees apart.
		long num_of_addresses = (long)Math.pow(2, aw-3);
		// Peak amplitude is 2^(dw-1)-1, the largest positive dw-bit signed value. Example: dw = 12
		// gives 2047.
		long magnitude_scale = (int)Math.pow(2, (dw-1)) - 1;

		int dwm1 = dw - 1;

		StringBuffer mif_line = new StringBuffer((int)num_of_addresses*16);


		mif_line = mif_line.append("depth = " + num_of_addresses + ";\n");
		// The width written here is dw-1, not dw as in mif_2pi.
		mif_line = mif_line.append("width = " + dwm1 + ";\n");
		mif_line = mif_line.append("address_radix = hex;\n");
		mif_line = mif_line.append("data_radix = hex;\n");
		mif_line = mif_line.append("\n");
		mif_line = mif_line.append("content\n");
		mif_line = mif_line.append("begin\n");

		for (int i = 0; i <= num_of_addresses - 1; i++ ){
			// Angles run from 0 up to 45*(N-1)/N degrees, so 45 itself is never reached.
			double angle = ((45.*i)/(num_of_addresses));
			String i_hex = convert_base(i,4,0xf,"0123456789abcdef");
			double scaled;


			if (sin_not_cos == 1) {


				scaled = magnitude_scale*Math.sin(angle*d2r);
			} else {

				scaled = magnitude_scale*Math.cos(angle*d2r);

			}
			// Values stay non-negative over 0 to 45 degrees, so no mask is needed.
			long scaled_int = Math.round(scaled);
			String scaled_hex = convert_base(scaled_int,4,0xf,"0123456789abcdef");
			mif_line = mif_line.append(i_hex + " : " + scaled_hex + ";" + "\n");
		}

		mif_line = mif_line.append("end\n");

		return mif_line.toString();

	}


	/**
	This function is used to generate an Intel hex script
	for a 45 degree table.
	 */
	public static String hex_piby4(int dw, int aw, int sin_not_cos){


		String symbol = "";
		String address = "";
		String check_s = "";
		String record_length_hex = "";

		double pi = 4.0* Math.atan2(1,1);
		double d2r = 2*pi/360.; // convert degrees to radian

		String record = "";
		long num_of_addresses = (long)Math.pow(2, aw-3);
		long magnitude_scale = (int)Math.pow(2, (dw-1)) - 1;

		int dwm1 = dw - 1;

		StringBuffer hex_line = new StringBuffer((int)num_of_addresses*32);

		for (int i = 0; i <= num_of_addresses - 1; i++ ){
			// reset record

			record = "";
			double angle = ((45.*i)/(num_of_addresses));

			// convert the address to 16 bit before conversion to hex
			String i_hex = intToHex(i);
			if (num_of_addresses > 65536) {
				if (i < 0x100) {
					i_hex = "0000" + i_hex;
				} else if ((i < 0x10000) & (i >= 0x0100)) {
					i_hex = "00" + i_hex;
				}
			} else if (num_of_addresses > 256) {
				if (i < 0x100) {
					i_hex = "00" + i_hex;
				}
			} else {
				i_hex = "00" + i_hex;
			}

			double scaled;
			if (sin_not_cos == 1) {
				scaled = magnitude_scale*Math.sin(angle*d2r);
			} else {
				scaled = magnitude_scale*Math.cos(angle*d2r);
			}

			// Convert data to hex and pad with zeroes to 32 bit entity
			// Negative values are not masked here.


			long scaled_int = (int)Math.round(scaled);
			String scaled_hex = longToHex(scaled_int);
			// we will also pad this out to 32 bits
			int record_length = Math.round(dw/8);

			if (dw <= 8){
				record_length = 1;
			} else if ((dw > 8) & (dw <= 16)) {


				if (scaled_int <= 255){
					scaled_hex = "00" + scaled_hex;
				}
				record_length = 2;
			} else {
				if (scaled_int <= 255){
					scaled_hex = "0000" + scaled_hex;
				} else if ((scaled_int > 255) & (scaled_int <= 65535)) {
					scaled_hex = "00" + scaled_hex;
				}
				record_length = 3;

			}

			// build the INTEL hex record format and compute the 2's
			// complement checksum.
			record = intToHex(record_length) + i_hex  + "00" + scaled_hex;
			check_s = computeCheck(record);
			hex_line = hex_line.append(":" + record + check_s + "\n");



		}

		// this is END_OF_FILE record
		hex_line = hex_line.append(":00000001FF" + "\n");

		return hex_line.toString();

	}


	/**
	This function is used to generate an Intel hex script
	for a full 360 degree table.
	 */
	public static String hex_2pi(int dw, int aw, int sin_not_cos){


		String symbol = "";
		String address = "";
		String check_s = "";
		String record_length_hex = "";

		double pi = 4.0* Math.atan2(1,1);
		double d2r = 2*pi/360.; // convert degrees to radian

		long num_of_addresses = (long)Math.pow(2, aw);
		long magnitude_scale = (int)Math.pow(2, (dw-1)) - 1;

		StringBuffer hex_line = new StringBuffer((int)num_of_addresses*32);

		for (int i = 0; i <= num_of_addresses - 1; i++ ){
			String record = "";
			// One full cycle over 2^aw entries. Example: aw = 8 gives steps of 1.40625 degrees.
			double angle = ((360.*i)/(num_of_addresses));
			// mask keeps the value within dw bits
			long mask_vector = (2*magnitude_scale+1);
			// convert the address to 16 bit before conversion to hex
			String i_hex = intToHex(i);
			if (num_of_addresses > 65536) {
				if (i < 0x100) {
					i_hex = "0000" + i_hex;
				} else if ((i < 0x10000) & (i >= 0x0100)) {
					i_hex = "00" + i_hex;
				}
			} else if (num_of_addresses > 256) {
				if (i < 0x100) {
					i_hex = "00" + i_hex;
				}
			} else {
				// Unlike the other hex generators, only addresses below 0x100 are padded here.
				// That covers every address in this branch, since there are at most 256 entries.
				if (i < 0x100) {
					i_hex = "00" + i_hex;
				}
			}

			double scaled;
			if (sin_not_cos == 1) {
				scaled = magnitude_scale*Math.sin(angle*d2r);
			} else {
				scaled = magnitude_scale*Math.cos(angle*d2r);
			}

			// Convert data to hex and pad with zeroes to 32 bit entity
			long scaled_int = (int)Math.round(scaled);
			// Masking to dw bits turns negative samples into dw-bit two's complement. Example: dw
			// = 8 gives mask 0xff, so a rounded -127 becomes 0x81.
			scaled_int &= mask_vector;
			String scaled_hex = longToHex(scaled_int);
			// we will also pad this out to 32 bits
			int record_length = Math.round(dw/8);
			if (dw <= 8){

				record_length = 1;

			} else if ((dw > 8) & (dw <= 16)) {


				if (scaled_int <= 255){
					scaled_hex = "00" + scaled_hex;
				}
				record_length = 2;
			} else {
				if (scaled_int <= 255){
					scaled_hex = "0000" + scaled_hex;

				} else if ((scaled_int > 255) & (scaled_int <= 65535)) {
					scaled_hex = "00" + scaled_hex;

				}
				record_length = 3;


			}


			// build the INTEL hex record format and compute the 2's
			// complement checksum.
			record = intToHex(record_length) + i_hex  + "00" + scaled_hex;
			check_s = computeCheck(record);
			hex_line = hex_line.append(":" + record + check_s + "\n");



		}

		// this is END_OF_FILE record
		hex_line = hex_line.append(":00000001FF" + "\n");
		return hex_line.toString();

	}


	public static String hex_2pi_fine(int dw, int awc, int awf, int sin_not_cos){


		String symbol = "";
		String address = "";
		String check_s = "";
		String record_length_hex = "";
		double pi = 4.0* Math.atan2(1,1);
		double d2r = 2*pi/360.; // convert degrees to radian
		long num_coarse_addresses = (long)Math.pow(2, awc);
		long num_of_addresses = (long)Math.pow(2, awf);
		long magnitude_scale = (int)Math.pow(2, (dw-1)) - 1;

		StringBuffer hex_line = new StringBuffer((int)num_of_addresses*32);

		for (int i = 0; i <= num_of_addresses - 1; i++ ){
			String record = "";
			// Spans 360/2^awc degrees, the same angle range as mif_2pi_fine, so the hex and mif
			// forms hold the same samples.
			double angle = (360.*i)/(num_of_addresses*num_coarse_addresses);
			// mask keeps the value within dw bits
			long mask_vector = (2*magnitude_scale+1);
			// convert the address to 16 bit before conversion to hex
			String i_hex = intToHex(i);
			if (num_of_addresses > 65536) {
				if (i < 0x100) {
					i_hex = "0000" + i_hex;
				} else if ((i < 0x10000) & (i >= 0x0100)) {
					i_hex = "00" + i_hex;
				}
			} else if (num_of_addresses > 256) {
				if (i < 0x100) {
					i_hex = "00" + i_hex;
				}
			} else {
				i_hex = "00" + i_hex;
			}

			double scaled;
			if (sin_not_cos == 1) {
				scaled = magnitude_scale*Math.sin(angle*d2r);
			} else {
				scaled = magnitude_scale*Math.cos(angle*d2r);
			}

			// Convert data to hex and pad with zeroes to 32 bit entity
			long scaled_int = (int)Math.round(scaled);
			scaled_int &= mask_vector;
			String scaled_hex = longToHex(scaled_int);
			// we will also pad this out to 32 bits
			int record_length = Math.round(dw/8);
			if (dw <= 8){

				record_length = 1;
			} else if ((dw > 8) & (dw <= 16)) {
				if (scaled_int <= 255){
					scaled_hex = "00" + scaled_hex;
				}
				record_length = 2;

			} else {

				if (scaled_int <= 255){

					scaled_hex = "0000" + scaled_hex;
				} else if ((scaled_int > 255) & (scaled_int <= 65535)) {
					scaled_hex = "00" + scaled_hex;

				}

				record_length = 3;
			}

			// build the INTEL hex record format and compute the 2's
			// complement checksum.

			record = intToHex(record_length) + i_hex  + "00" + scaled_hex;
			check_s = computeCheck(record);
			hex_line = hex_line.append(":" + record + check_s + "\n");



		}

		// this is END_OF_FILE record
		hex_line = hex_line.append(":00000001FF" + "\n");
		return hex_line.toString();

	}




	// Support functions for Intel hex formated data


	public static String computeCheck(String value){

		/**
		To compute the check value each line of the Intel hex
		file, we calculate the total sum of all value pairs
		in the specified data field. After addition is finished,
		the calculated modulo is taken w.r.t. 256. The calculated
		modulo value is then get substracted from 256 to create
		2's complement check value.

		value - data only refers to combination of starting address
		field and record length field

		checksumString - returns the 2's complement check value of the
		record in hexadecimal format.

		 */

		int c = 0;
		String checksumString = "";


		// Adds each two-digit hex pair as one byte, so the record must hold an even number of hex
		// digits.
		for (int i=0;i<=(value.length() - 2);i+=2){
			String s = value.substring(i,i+2); //Block
			c = c + Integer.parseInt(s,16);
		}

		// The running sum is reduced mod 256, and a negative IEEEremainder result, which occurs
		// when the fraction is above one half, is moved back into 0..255.
		if (c > 0xff){
			c = (int)Math.IEEEremainder(c,256);
			if (c < 0) {
				c = c + 256;
			}
		}

		// When the reduced sum is 0 this gives 256, hex "100"; the trim below leaves "00", which
		// is the correct checksum.
		c = 256 - c;

		checksumString = intToHex(c);

		// Keeps only the low byte so the checksum is always two hex digits.
		if (checksumString.length() > 2) {
			checksumString = checksumString.substring(checksumString.length() - 2, checksumString.length());
		}





		return checksumString;

	}




	public static String intToHex(int value){

		/** Converts an integer value to its hex representation,
		padded to an even number of digits
		*/

		String check_s = Integer.toHexString(value);

		// Odd-length hex strings get a leading zero so each byte keeps two digits for the
		// checksum.
		if ((int)Math.IEEEremainder(check_s.length(),2) != 0){
			check_s = "0" + check_s;
		}

	 	return check_s;

	} //intToHex



	public static String longToHex(long value){

		/** Converts a long integer value to its hex representation,
		padded to an even number of digits
		*/

		String check_s = Long.toHexString(value);

		// Same even-length padding as intToHex. A negative long yields sixteen digits, already
		// even.
		if ((int)Math.IEEEremainder(check_s.length(),2) != 0){
			check_s = "0" + check_s;
		}

	 	return check_s;

	} //longToHex



	public static String binaryToHex(String value){

		/**
		This function is used to convert binary to hex.
		*/
		int check_i = Integer.parseInt(value, 2);
		String check_s = Integer.toHexString(check_i);

		// Only one-digit results are padded, and longer odd-length results pass through unchanged.
		if (check_s.length() == 1){ // small numbers < 16 decimal

			check_s = "0" + check_s;

		}

	 	return check_s;

	} //binaryToHex



	public static String mif_2pi(int dw, int aw, int sin_not_cos){

		double pi = 4.0* Math.atan2(1,1);
		double d2r = 2*pi/360.; // convert degrees to radian
		long num_of_addresses = (long)Math.pow(2, aw);
		long magnitude_scale = (int)Math.pow(2, (dw-1)) - 1;

		StringBuffer mif_line = new StringBuffer((int)num_of_addresses*16);

		mif_line = mif_line.append("depth = " + num_of_addresses + ";\n");
		mif_line = mif_line.append("width = " + dw  + ";\n");
		mif_line = mif_line.append("address_radix = hex;\n");
		mif_line = mif_line.append("data_radix = hex;\n");
		mif_line = mif_line.append("\n");
		mif_line = mif_line.append("content\n");
		mif_line = mif_line.append("begin\n");

		for (int i = 0; i <= num_of_addresses - 1; i++ ){
			double angle = (360.*i/(num_of_addresses));
			// The mask is 2*magnitude_scale+1 = 2^dw - 1, so only the low dw bits of a negative
			// sample reach the file.
			long mask_vector = (2*magnitude_scale+1);
			String i_hex = convert_base(i,4,0xf,"0123456789abcdef");
			double scaled;


			if (sin_not_cos == 1) {
				scaled = magnitude_scale*Math.sin(angle*d2r);
			} else {

				scaled = magnitude_scale*Math.cos(angle*d2r);
			}


			long scaled_int = (int)Math.round(scaled);

			long masked = scaled_int & mask_vector;
			String masked_hex = convert_base(masked,4,0xf,"0123456789abcdef");
			mif_line = mif_line.append(i_hex + " : " + masked_hex + ";" + "\n");

		}

		mif_line = mif_line.append("end\n");

		return mif_line.toString();

	}




	/**
	This function will generate mif scripts for fine addressing
	dw is the bit width for magnitude vector
	awc are the phase accumulator length for coarse addressing
	awf are the phase accumulator length for fine addressing
	sin_not_cos = 1 for sine output, 0 for cos output
	 */
	public static String mif_2pi_fine(int dw, int awc, int awf, int sin_not_cos){

		double pi = 4.0* Math.atan2(1,1);		// calculate pi
		double d2r = 2*pi/360;					// convert degrees to radian
		long num_coarse_addresses = (long)Math.pow(2, awc);
		long num_of_addresses = (long)Math.pow(2, awf);
		// Kept as int here, so the mask below is built in int and widened afterwards.
		int magnitude_scale = (int)Math.pow(2, (dw-1)) - 1;

		StringBuffer mif_line = new StringBuffer((int)num_of_addresses*32);

		mif_line = mif_line.append("depth = " + num_of_addresses + ";\n");
		mif_line = mif_line.append("width = " + dw  + ";\n");
		mif_line = mif_line.append("address_radix = hex;\n");
		mif_line = mif_line.append("data_radix = hex;\n");
		mif_line = mif_line.append("\n");
		mif_line = mif_line.append("content\n");
		mif_line = mif_line.append("begin\n");

		double angle;
		int scaled_int;
		long scaled_int_long;
		long masked;
		for (int i = 0; i <= num_of_addresses - 1; i++ ){
			// The angle spans only 360/2^awc degrees over 2^awf entries. Example: awc = 4, awf = 8
			// gives steps of 360/4096 degrees up to just under 22.5 degrees.
			angle = ((double)(360*i)/((num_of_addresses)*num_coarse_addresses));
			int mask_vector = (2*magnitude_scale+1);
			String i_hex = convert_base(i,4,0xf,"0123456789abcdef");
			double scaled;

			if (sin_not_cos == 1) {
				scaled = magnitude_scale*Math.sin(angle*d2r);
			} else {
				scaled = magnitude_scale*Math.cos(angle*d2r);
			}

			scaled_int = (int)Math.round(scaled);
			scaled_int_long = (long)scaled_int;
			// The int sample is widened to long before masking, so a negative value sign-extends
			// first and the mask then cuts it back to dw bits.
			masked = scaled_int_long & (long)mask_vector;
			String masked_hex = convert_base(masked,4,0xf,"0123456789abcdef");
			mif_line = mif_line.append(i_hex + " : " + masked_hex + ";" + "\n");

		}

		mif_line = mif_line.append("end\n");
		return mif_line.toString();

	}




	public static String vlog_piby4(int dw, int aw, int sin_not_cos){

		double pi = 4.0* Math.atan2(1,1);
		double d2r = 2*pi/360.; // convert degrees to radian
		long num_of_addresses = (long)Math.pow(2, aw-3);
		long magnitude_scale = (int)Math.pow(2, (dw-1)) - 1;

		StringBuffer vlog_line = new StringBuffer((int)num_of_addresses*32);

		for (int i = 0; i <= num_of_addresses - 1; i++ ){
			double angle  = ((45.*i)/(num_of_addresses));
			String i_hex = convert_base(i,4,0xf,"0123456789abcdef");
			double scaled;

			if (sin_not_cos == 1) {
				scaled = magnitude_scale*Math.sin(angle*d2r);
			} else {

				scaled = magnitude_scale*Math.cos(angle*d2r);
			}

			long scaled_int = (int)Math.round(scaled);
			String scaled_hex = convert_base(scaled_int,4,0xf,"0123456789abcdef");
			vlog_line = vlog_line.append("@" + i_hex + " " + scaled_hex + "\n");

		}

	 return vlog_line.toString();

	}


	public static String vlog_2pi(int dw, int aw, int sin_not_cos){

		double pi = 4.0* Math.atan2(1,1);
		double d2r = 2*pi/360.; // convert degrees to radian
		long num_of_addresses = (long)Math.pow(2, aw);
		long magnitude_scale = (int)Math.pow(2, (dw-1)) - 1;


		StringBuffer vlog_line = new StringBuffer((int)num_of_addresses*32);

		for (int i = 0; i <= num_of_addresses - 1; i++ ){
			double angle = (360.*i)/(num_of_addresses);
			long mask_vector = (2*magnitude_scale+1);
			String i_hex = convert_base(i,4,0xf,"0123456789abcdef");
			double scaled;

			if (sin_not_cos == 1) {


				scaled = magnitude_scale*Math.sin(angle*d2r);
			} else {

				scaled = magnitude_scale*Math.cos(angle*d2r);

			}

			long scaled_int = (int)Math.round(scaled);
			long masked = scaled_int & mask_vector;
			String masked_hex = convert_base(masked,4,0xf,"0123456789abcdef");
			vlog_line = vlog_line.append("@" + i_hex + " " + masked_hex + "\n");

		}

	 return vlog_line.toString();

	}


	public static String vlog_2pi_fine(int dw, int awc, int awf, int sin_not_cos){

		// pi comes from atan(1) here, while the other generators use atan2(1,1). Both give the
		// same value.
		double pi = 4*Math.atan(1);
		double d2r = 2*pi/360; //convert degrees to radian
		long num_coarse_addresses = (long)Math.pow(2, awc);
		long num_of_addresses = (long)Math.pow(2,awf);
		long magnitude_scale = (int)Math.pow(2, (dw-1)) - 1;

		StringBuffer vlog_line = new StringBuffer((int)num_of_addresses*32);

		for (int i = 0; i <= num_of_addresses - 1; i++ ){
			// Spans 360/2^awc degrees, matching the mif and hex fine tables.
			double angle = 360.*i/((num_of_addresses)*num_coarse_addresses);
			long mask_vector = (2*magnitude_scale+1);
			String i_hex = convert_base(i,4,0xf,"0123456789abcdef");
			double scaled;

			if (sin_not_cos == 1){
				scaled = magnitude_scale*Math.sin(angle*d2r);
			} else {
				scaled = magnitude_scale*Math.cos(angle*d2r);
			}

			long scaled_int = (int)Math.round(scaled);
			long masked = scaled_int & mask_vector;
			String masked_hex = convert_base(masked,4,0xf,"0123456789abcdef");
			vlog_line = vlog_line.append("@" + i_hex + " " + masked_hex + "\n");

		}

		return vlog_line.toString();

	}



	public static String matlab_piby4(int dw, int aw, int sin_not_cos){

		double pi = 4.0* Math.atan2(1,1);
		double d2r = 2*pi/360.; // convert degrees to radian
		long num_of_addresses = (long)Math.pow(2, aw-3);
		long magnitude_scale = (int)Math.pow(2, (dw-1)) - 1;


		StringBuffer matlab_line = new StringBuffer((int)num_of_addresses*32);

		for (int i = 0; i <= num_of_addresses - 1; i++ ){
			double angle = ((45.*i)/(num_of_addresses));
			double scaled;

			if (sin_not_cos == 1) {
				scaled = magnitude_scale*Math.sin(angle*d2r);
			} else {

				scaled = magnitude_scale*Math.cos(angle*d2r);
			}

			long scaled_int = (int)Math.round(scaled);
			matlab_line = matlab_line.append(" " + scaled_int + "\n");
		}

	 return matlab_line.toString();

	}


	public static String matlab_2pi(int dw, int aw, int sin_not_cos){

		double pi = 4.0* Math.atan2(1,1);
		double d2r = 2*pi/360.; // convert degrees to radian
		long num_of_addresses = (long)Math.pow(2, aw);
		long magnitude_scale = (int)Math.pow(2, (dw-1)) - 1;

		StringBuffer matlab_line = new StringBuffer((int)num_of_addresses*32);

		for (int i = 0; i <= num_of_addresses - 1; i++ ){
			double angle = ((360.*i)/(num_of_addresses));
			double scaled;

			if (sin_not_cos == 1) {
				scaled = magnitude_scale*Math.sin(angle*d2r);
			} else {

				scaled = magnitude_scale*Math.cos(angle*d2r);
			}

			long scaled_int = (int)Math.round(scaled);
			matlab_line = matlab_line.append(" " + scaled_int + "\n");

		}

		return matlab_line.toString();

	}



/**
This function returns x0 value for CORDIC angle estimation

@param mpr -- bit width of the arithmetic
@returning a Long value
 */
	public static long x0_cordic(int mpr){
		// Scaled to the signed full scale of mpr bits. Example: mpr = 16 gives 32767.
		long magnitude_scale = (long)Math.pow(2, (mpr - 1)) - 1;
		// This constant is the CORDIC gain reciprocal, about 0.60725. Starting x at it removes the
		// gain accumulated over the iterations.
		double x0 = 0.6072529350088814;
		double scaled = x0*magnitude_scale;
		// Floor rather than round keeps x0 from exceeding the exact scaled value.
		return (long)Math.floor(scaled);

	}




	// Converts x to the base given by the digit string d.
	// n is the number of bits per digit and m is the mask selecting
	// those bits. The operator >>> is used to prevent sign extension.

	private static String convert_base (long x, int n, int m, String d)
	  {
	    // A zero input gives "0", since the loop below would add no digits and return an empty
	    // string.
	    if (x == 0) {
			return "0";
		}
	    String r = "";
	    // Unsigned shift makes the loop end for negative inputs too: a negative long gives sixteen
	    // digits of its two's complement form, while >> would keep the sign bits and never reach
	    // zero.
	    for ( ; x != 0; x >>>= n) {
			r = d.charAt((int)(x&m)) + r;
		}
	    return r;
	  }


}
