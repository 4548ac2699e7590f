/*
 * Simulates the sample stream of a phase-accumulator sine generator and its spectrum for a
 * settings panel. generateWave reads the settings through getStringPrivate and fills static
 * fields. When dithering is on, it refills ditherSequence. It then runs one of four generators,
 * each of which steps a phase accumulator N times and turns the truncated phase into a signed
 * amplitude in data_sin. calculateFft must run after generateWave: it windows data_sin, passes it
 * through fft and stores each bin in dB relative to the peak. Because most fields are static,
 * every instance shares the last waveform and spectrum.
 */
package dorsanex;

import JWizard.Panels.WXPanel;

/*
 TimeFreqAnalysis:
 This is the code to calculate the waveforms, time plots and frequency plots
 (that is, perform the FFT).  The settings are read again from the parameter
 database each time a waveform is generated.
 */
public class TimeFreqAnalysis extends WXPanel {
    // Constants and variables
    static final double pi = 4.0*Math.atan(1.0);
    /**
     * Sample count for each waveform and the FFT length; fft's bit reversal needs a power of two,
     * and calculateFft indexes the Kaiser table up to N.
     */
    static final int N = 2048;
    /**
     * Phase increment added to the accumulator once per sample, read from PHI_INC.
     */
    static long  phi_inc_p = 0;

    // Default values in case panel isn't loaded.
    static String arch_s = "SMALL_ROM_ARCH";
    static String cor_typetf_s = "PARALLEL";
    static String throughputtf_s = "1";
    
    /**
     * Accumulator width in bits; every generator wraps the phase modulo 2^apr_p.
     */
    static int apr_p = 32;
    /**
     * Output magnitude bits; generators scale to 2^(mpr_p-1)-1, e.g. 131071 for 18 bits.
     */
    static int mpr_p = 18;
    /**
     * Phase bits kept after truncation, so a table or angle range of 2^apri_p steps.
     */
    static int apri_p = 16;
    
    /**
     * Holds the DPRI setting, but generateDitherSeq reads DPRI from the store itself rather than
     * using this field.
     */
    int dpri_p = 3;
    /**
     * Width of the dithered address: five bits more than apri_p, so the dither is added below the
     * bits that are kept; the generators compute their own local copy.
     */
    int aprid_p = apri_p + 5;

    static int maxTimePlotValue = 2047;
    
    // Full precision waveforms (scaled later for plotting).
    static int data_sin[] = new int[N];
    /**
     * Replaced by generateDitherSeq with a 2068-entry array, of which only the first N entries are
     * read.
     */
    static int ditherSequence[] = new int[N];
    static int data_cos[] = new int[N];
    double data_sin_w[] = new double[N];
    double fft_data_d[] = new double[N >>> 1];
    double fft_data_db[] = new double[N >>> 1];
    static double fft_data_sin[] = new double[N >> 1];
    static int data_sin_scaled[] = new int[N];  // Waveform rescaled to 7 bits of magnitude precision
    /**
     * Overwritten by calculateFft with the linear peak-to-floor spread and the depth of the
     * deepest bin in dB.
     */
    static double range = 100, fftDbRange = 150;

    /*
    Function to generate the waveform based on settings.
    */
    public void generateWave() {
        int i = 0;

        String outputVals = "";
        // Settings are reread on every call, so changes in the panel take effect on the next
        // generation.
        arch_s = getStringPrivate("ARCH", "SMALL_ROM_ARCH");
        getStringPrivate("WANT_PMOD", "NO");
        cor_typetf_s = getStringPrivate("CORDIC_TYPE", "PARALLEL");
        throughputtf_s = getStringPrivate("THROUGHPUT", "1");
        String dither_s = getStringPrivate("WANT_DITHER","NO");
        apr_p = Integer.parseInt(getStringPrivate("APR", "32"));
        mpr_p = Integer.parseInt(getStringPrivate("MPR", "18"));
        apri_p = Integer.parseInt(getStringPrivate("APRI", "16"));
        dpri_p = Integer.parseInt(getStringPrivate("DPRI", "1"));
        aprid_p = apri_p + 5;
        maxTimePlotValue = (int) Math.floor(Math.pow(2, mpr_p));
        phi_inc_p = Long.parseLong(getStringPrivate("PHI_INC", "429496730"));
        // The dither sequence is only rebuilt here; each generator checks WANT_DITHER again before
        // it reads ditherSequence.
        if (dither_s.equals("YES")) {
            ditherSequence = generateDitherSeq();
        }

        // Generate Time Plot Waveform (based on settings)
        maxTimePlotValue = ((int)(Math.pow(2, mpr_p - 1)) - 1);
        // Any ARCH value other than the three named ones falls through to the trig generator.
        if (arch_s.equals("SMALL_ROM_ARCH")) {
            data_sin = generateWaveSmallRom();
        } else if (arch_s.equals("LARGE_ROM_ARCH")) {
            data_sin = generateWaveLargeRom();
        } else if (arch_s.equals("CORDIC_ARCH")) {
            data_sin = generateWaveCordic();
        } else {
            // TRIG ARCH
            data_sin = generateWaveTrig();

        }
        // Rescales to 7 magnitude bits; e.g. mpr_p 18 divides by 2^11, so 131071 becomes 63.9995
        // and rounds to 64, while mpr_p 5 multiplies by 4.
        for (i = 0; i < N; i++) {
            if (mpr_p == 7) {
                data_sin_scaled[i] = data_sin[i];
            } else if (mpr_p > 7) {
                data_sin_scaled[i] = Math.round((float)(data_sin[i]/(Math.pow(2, (mpr_p - 7))))); 
            } else {
                data_sin_scaled[i] = Math.round((float)(data_sin[i]*(Math.pow(2, (7 - mpr_p))))); 
            }
        }
    }
    
    /*
     * The following methods generate the waveform based on
     * the architecture used.
     */
    public int[] generateWaveSmallRom() {
        // Function to generate wave form for Small ROM Architecture
        long phi_acc = 0, addr = 0;
        int i = 0;
        // Phase wraps at 2^apr_p. Without dither, dividing by truncate keeps the top apri_p bits,
        // e.g. apr_p 32 and apri_p 16 give 65536. max_addr is one eighth of the cycle.
        long max_acc = (long) Math.pow(2, apr_p);
        int  APRID_p = apri_p + 5;
        long truncatePreDither = (long) Math.pow(2,((double)apr_p - APRID_p));
        long truncate = (long) Math.pow(2,((double) apr_p - apri_p));
        long negate_addr = (long) Math.pow(2,APRID_p);
        long truncatePostDither = (long) Math.pow(2,((double) APRID_p - apri_p));
        long max_addr = (long) Math.pow(2,(apri_p - 3.0));
        long max_addr_full = (long) Math.pow(2,apri_p);
        int max_val = (int)(float) Math.pow(2, mpr_p- 1) -1;
        int scale_factor = (int)(float) Math.pow(2,mpr_p-8);
        int segment = 0;
        int select = 0;
        boolean dither = false;

        int data_sin_temp[] = new int[N];

        // When apr_p is below the target width the power is fractional and casts to 0, so the
        // divisors are forced to 1 to avoid dividing by zero.
        if (getStringPrivate("WANT_DITHER","DITHER").equals("YES")) {
            dither = true;
            if (truncatePreDither == 0) {
                truncatePreDither = 1;
            }
            if (truncatePostDither == 0) {
                truncatePreDither = 1;
            }
        } else {
            if (truncate == 0) {
                truncate = 1;
            }
            dither = false;
        }

        String outputVals = "";
        for (i = 0; i<N; i++){
            if (dither) {
                // Brings the phase to APRID_p bits (shifting left if the accumulator is narrower),
                // adds the signed dither, wraps negatives by adding 2^APRID_p, then drops the five
                // extra bits and wraps to apri_p bits.
                if (apr_p < APRID_p) {
                    addr = (phi_acc*((long) Math.pow(2,((double) APRID_p - apr_p))));
                } else {
                    addr = (long) Math.floor(phi_acc/(truncatePreDither));
                }
            addr = addr + (ditherSequence[i]);
            if (addr < 0) {
                addr = addr + (negate_addr);
                }
            addr = (long) Math.floor(addr/truncatePostDither) % (max_addr_full);
            } else {
                addr = (long) Math.floor(phi_acc/truncate);
            }
   
            // Eight octant segments; odd segments run the address backwards
            segment = (int) Math.floor(addr/max_addr);
            select = segment % 2;
            if (select == 0) {
                addr = addr % max_addr;
            } else {
                addr = max_addr - (addr % max_addr) -1;
            }
            
            // The phase advances only after the address is taken, so sample 0 always uses phase 0.
            phi_acc = phi_acc + phi_inc_p;
            phi_acc = phi_acc % max_acc;

            // Octants 1 and 2 use cos because sin(pi/2 ± x) equals cos x; octants 4 to 7 repeat 0
            // to 3 negated for the second half-cycle.
            switch (segment) {
                case 0:
                    data_sin_temp[i] = Math.round(max_val*(float)Math.sin(pi*addr/(4*max_addr)));
                    break;
                case 1:
                    data_sin_temp[i] = Math.round(max_val*(float)Math.cos(pi*addr/(4*max_addr)));
                    break;
                case 2:
                    data_sin_temp[i] = Math.round(max_val*(float)Math.cos(pi*addr/(4*max_addr)));
                    break;
                case 3:
                    data_sin_temp[i] = Math.round(max_val*(float)Math.sin(pi*addr/(4*max_addr)));
                    break;
                case 4:
                    data_sin_temp[i] = -1*Math.round(max_val*(float)Math.sin(pi*addr/(4*max_addr)));
                    break;
                case 5:
                    data_sin_temp[i] = -1*Math.round(max_val*(float)Math.cos(pi*addr/(4*max_addr)));
                    break;
                case 6:
                    data_sin_temp[i] = -1*Math.round(max_val*(float)Math.cos(pi*addr/(4*max_addr)));
                    break;
                case 7:
                    data_sin_temp[i] = -1*Math.round(max_val*(float)Math.sin(pi*addr/(4*max_addr)));
                    break;
            }
        }
        return data_sin_temp;
    }
    
    public int[] generateWaveLargeRom() {
        // Function to generate wave form for Large ROM Architecture
        long phi_acc = 0, addr = 0;
        int i = 0;
        long max_acc = (long)(float) Math.pow(2, apr_p);
        int  APRID_p = apri_p + 5;
        long truncate = (long) Math.pow(2,((double) apr_p - apri_p));
        long truncatePreDither = (long) Math.pow(2,((double) apr_p - APRID_p));
        long truncatePostDither = (int) Math.pow(2,((double) APRID_p - apri_p));
        long negate_addr = (long) Math.pow(2,APRID_p);
        // A full-cycle table of 2^apri_p entries, so no symmetry folding is needed.
        long max_addr = (long) Math.pow(2,apri_p);
        int max_val = (int)(float) Math.pow(2, mpr_p - 1) -1;
        int scale_factor = (int)(float) Math.pow(2,mpr_p-8);
       
        int data_sin_temp[] = new int[N];
        boolean dither = true;

        if (getStringPrivate("WANT_DITHER","DITHER").equals("YES")) {
            dither = true;
            if (truncatePreDither == 0) {
                truncatePreDither = 1;
            }
            if (truncatePostDither == 0) {
                truncatePreDither = 1;
            }
        } else {
            if (truncate == 0) {
                truncate = 1;
            }
            dither = false;
        }

        String outputVals = "";

        for (i = 0; i<N; i++){
            if (dither) {
                if (apr_p < APRID_p) {
                    addr = (phi_acc*((long)(float) Math.pow(2,((double) APRID_p - apr_p))));
                } else {
                    addr = (long) Math.floor(phi_acc/(truncatePreDither));
                }
                addr = addr + (ditherSequence[i]);
                if (addr < 0) {
                    addr = addr + (negate_addr);
                }
                addr = (long) Math.floor(addr/truncatePostDither);
                addr = addr % max_addr;
            } else {
                addr = (long) Math.floor(phi_acc/truncate);
                addr = addr % (max_addr);
            }
            
            phi_acc = phi_acc + phi_inc_p;
            phi_acc = phi_acc % max_acc;
            // E.g. with max_addr 65536, address 16384 is a quarter cycle and gives max_val.
            data_sin_temp[i] = Math.round(max_val*(float)Math.sin(2.0*pi*addr/(max_addr)));
        }
        return data_sin_temp;
    }
    
    public int[] generateWaveCordic() {
        // Function to generate wave form for Cordic Architecture
        long phi_acc = 0, addr = 0;
        int k = 0;
        double da = 0, scaled = 0;
        long max_acc = (long)(float) Math.pow(2,apr_p);
        int  APRID_p = apri_p + 5;
        // Truncates to apri_p+1 bits; the address is then wrapped to 2*max_addr, which is four
        // quadrants of half_max_addr each.
        long truncate = (long) Math.pow(2,((double) apr_p - apri_p-1));
        long negate_addr = (long) Math.pow(2,APRID_p);
        long truncatePreDither = (long) Math.pow(2,((double) apr_p - APRID_p));
        long truncatePostDither = (long) Math.pow(2,((double) APRID_p - apri_p-1));
        long max_addr = (long) Math.pow(2,apri_p);
        long half_max_addr = (long) Math.pow(2,apri_p-1);
        int max_val = (int) Math.floor((float) Math.pow(2, mpr_p - 1)) -1 ;
        int scale_factor = (int)(float) Math.pow(2,mpr_p-8);
        double rom_cordic[] = new double[mpr_p];
        int data_sin_temp[] = new int[N];
        boolean dither = true;
        
        // Starting x value pre-scaled by the CORDIC gain
        double x0 = Math.floor(0.60725*(Math.pow(2,(mpr_p-1))-1));
        
        // Table of arctangent angles, scaled to the phase address range
        for (int i = 0; i<=(mpr_p-1); i++) {
            da = (Math.atan(1/(Math.pow(2,i))))*(360/(2*pi));
            scaled = ((Math.pow(2,(apri_p+1)))-1)*da/360;
            rom_cordic[i]=Math.round(scaled);
        }
        if (getStringPrivate("WANT_DITHER","DITHER").equals("YES")) {
            dither = true;
            if (truncatePreDither == 0) {
                truncatePreDither = 1;
            }
            if (truncatePostDither == 0) {
                truncatePreDither = 1;
            }
        } else {
            dither = false;
            if (truncate == 0) {
                truncate = 1;
            }
        }

        for (int i = 0; i<N; i++){
            if (dither) {
                if (apr_p < APRID_p) {
                    addr = (phi_acc*((long) Math.pow(2,((double) APRID_p - apr_p))));
                } else {
                    addr = (long) Math.floor(phi_acc/(truncatePreDither));
                }
                addr = addr + (ditherSequence[i]);
                if (addr < 0) {
                    addr = addr + (negate_addr);
                }
                addr = (long) Math.floor(addr/truncatePostDither);
            } else {
                addr = (long) Math.floor(phi_acc/truncate);
            }
            addr = addr % (2*max_addr);
            
            phi_acc = phi_acc + phi_inc_p;
            phi_acc = phi_acc % max_acc;

            double x = x0, y = 0, dx = 0 , dy = 0, a = 0;
            // The residual angle a starts at the in-quadrant offset and is driven toward zero by
            // rotations of ±atan(2^-k), using shifts of x and y; afterwards y approximates the
            // sine and x the cosine of that offset.
            a = addr%(half_max_addr);
            for (k=0; k<mpr_p;k++){
                dx=(int)Math.floor(x/(Math.pow(2,k)));
                dy=(int)Math.floor(y/(Math.pow(2,k)));
                if (a >= 0) {
                    x=x-dy;
                    y=y+dx;
                    a=a-rom_cordic[k];
                } else {
                    x=x+dy;
                    y=y-dx;
                    a=a+rom_cordic[k];
                }
            }
            // Pick the quadrant output
            if (addr<=half_max_addr-1) {
                data_sin_temp[i] = (int) y;
            } else if (((addr <= max_addr-1) & (addr > half_max_addr -1))) {
                data_sin_temp[i] = (int)x;
            } else if (((addr <= 3*(half_max_addr)-1) & (addr > max_addr-1))) {
                data_sin_temp[i] = (int) (-1*y);
            } else {
                data_sin_temp[i] = (int) (-1*x);
            }
        }
        return data_sin_temp;
    }
    
    public int[] generateWaveTrig() {
        // Function to generate wave form for Trig Architecture
        long phi_acc = 0, addr = 0, addr_msb = 0, addr_lsb = 0;
        int i = 0;
        long max_acc = (long) Math.pow(2,apr_p);
        int  APRID_p = apri_p + 5;
        long truncate = (long) Math.pow(2,((double) apr_p - apri_p));
        long negate_addr = (long) Math.pow(2,APRID_p);
        long truncatePreDither = (long) Math.pow(2,((double) apr_p - APRID_p));
        long truncatePostDither = (long) Math.pow(2,((double) APRID_p - apri_p));
        long max_addr = (long) Math.pow(2,apri_p);
        // The address is split into a low part of ceil(apri_p/2) bits and a high part of
        // floor(apri_p/2) bits, e.g. 8 and 7 bits for apri_p 15.
        long max_addr_lsb = (long) Math.pow(2,Math.ceil(apri_p/2.0));
        long max_addr_msb = (long) Math.pow(2,Math.floor(apri_p/2));
        int max_val = (int)(float) Math.pow(2, mpr_p-1) -1;
        int max_val_p1 = (int)(float) Math.pow(2, mpr_p-1) -1;
        int scale_factor = (int)(float) Math.pow(2,mpr_p-8);
        int data_sin_temp[] = new int[N];

        long data_temp_a = 0, data_temp_b = 0, data_temp_res = 0;

        boolean dither = true;
        StringBuffer sinLsbTable = new StringBuffer((int) (16*max_addr_lsb));

        if (getStringPrivate("WANT_DITHER","DITHER").equals("YES")) {
            dither = true;
            if (truncatePreDither == 0) {
                truncatePreDither = 1;
            }
            if (truncatePostDither == 0) {
                truncatePreDither = 1;
            }
        } else {
            dither = false;
            if (truncate == 0) {
                truncate = 1;
            }
        }   

        for (i = 0; i<N; i++){
            if (dither) {
                if (apr_p < APRID_p) {
                    addr = (phi_acc*((long) Math.pow(2,((double) APRID_p - apr_p))));
                    } else {
                    addr = (long) Math.floor(phi_acc/(truncatePreDither));
                }
                addr = addr + (ditherSequence[i]);
                if (addr < 0) {
                    addr = addr + (negate_addr); 
                }
                addr = (long) Math.floor(addr/truncatePostDither);
            } else {
                addr = (long) Math.floor(phi_acc/truncate);
            }

            // Split the address into upper and lower halves
            addr_lsb = addr % ((long) Math.pow(2,Math.ceil(apri_p/2.0)));
            addr_msb = ((long)(Math.floor(addr/(Math.pow(2,(Math.ceil(apri_p/2.0)))))) % (max_addr_msb));

            phi_acc = phi_acc + phi_inc_p;
            phi_acc = phi_acc % max_acc;

            // sin(a+b) = sin(a)cos(b) + cos(a)sin(b)
            data_temp_a = Math.round(max_val*Math.sin(2.0*pi*(addr_msb)/(max_addr_msb)))*Math.round(max_val*Math.cos(2.0*pi*(addr_lsb)/(max_addr_msb*max_addr_lsb)));
            data_temp_b = Math.round(max_val*Math.cos(2.0*pi*(addr_msb)/(max_addr_msb)))*Math.round(max_val*Math.sin(2.0*pi*(addr_lsb)/(max_addr_msb*max_addr_lsb)));
            data_temp_res = data_temp_a + data_temp_b;

            // Dividing once by max_val brings the sum back to full scale; floor rounds toward
            // negative infinity.
            data_sin_temp[i] = (int) Math.floor((double)data_temp_res/max_val);
        }
        return data_sin_temp;
    }
    
    public void calculateFft() {
        // Calculate FFT Values...
        double kaiserArray[] = KaiserValues.kaiser_12_2048; // Kaiser window values
        double fft_data_sin_r = 0;
        double fft_data_sin_i = 0;
        int minIndex = 0, maxIndex = 0;
        // minFft starts above any magnitude, so the search finds the deepest bin.
        double minFft = Double.MAX_VALUE, maxFft = 0;
        
        // Apply the kaiser window
        for (int j=0; j<N; j++) {
            data_sin_w[j]=data_sin[j]*kaiserArray[j];
        }
        
        // Only the first N/2 bins are searched, because a real input gives mirrored magnitudes in
        // the upper half.
        fft_data_d = fft(1,N);

        for (int k=0; k<(N >> 1); k++) {
                if (fft_data_d[k] > maxFft) {
                    maxIndex = k;
                    maxFft = fft_data_d[k];
                }
                if (fft_data_d[k] < minFft) {
                    minIndex = k;
                    minFft = fft_data_d[k];
                }
        }
       
        // Normalize everything to the max
        range = fft_data_d[maxIndex] - fft_data_d[minIndex];
        for (int k=0; k<(N >> 1); k++) {
                // The peak bin becomes 0 dB and every other bin is negative; fftDbRange keeps the
                // depth of the weakest bin.
                fft_data_db[k] = 20*log10(fft_data_d[k]/fft_data_d[maxIndex]);
                if (k == minIndex) {
                    fftDbRange = Math.abs(fft_data_db[k]);
                }                
                fft_data_sin[k] = fft_data_db[k];                  
        }        
    }

    public double[] fft(int sign, int n) {
        // Radix-2 FFT of data_sin_w: bit-reversal reordering followed by
        // butterfly passes; returns the magnitude of each bin.
        double ar_mag[] = new double[n];
        double ar[] = new double[n];
        double ai[] = new double[n];
        double gamma=Math.sqrt(1.0f/n); 
        int j=0;
            // Copies data_sin_w into ar in bit-reversed order, swapping each pair once when j >=
            // i; e.g. for n 8, index 1 pairs with 4 and index 3 with 6.
            for (int i=0; i<n; i++) {
                if (j>=i){
                    double tempr = this.data_sin_w[j];
                    ar[j]=data_sin_w[i];
                    ai[j]=0;
                    ar[i]= tempr;
                    ai[i]=0;
                }
                int m=(n>>>1);
                while (m>=1 && j >= m) {
                    j-=m;
                    m>>>=1;
                }
            j+=m;
        }
        int mmax=1;
        int istep=2 * mmax;
        int i=0;
        // Each pass doubles the butterfly span mmax from 1 up to n/2 and uses twiddle angles
        // sign*pi/mmax. No 1/n scaling is applied, and for this real input sign does not change
        // the magnitudes.
        while (mmax<n) {    
            double theta=sign*(double)(float)Math.PI/mmax;
            for (int m=0; m<mmax; m++) {    
                double w=m*theta;
                double wr=Math.cos(w);
                double wi=Math.sin(w);
                for (i=m; i<n; i+=istep) {    
                    j=i+mmax;
                    double tr = wr * ar[j] - wi * ai[j];
                    double  ti = wr * ai[j] + wi * ar[j];
                    ar[j] = ar[i] - tr;
                    ai[j] = ai[i] - ti;
                    ar[i] += tr;
                    ai[i] += ti;
                    // Magnitudes are rewritten at every butterfly. The last pass touches every
                    // index, so each final value reflects the finished transform.
                    ar_mag[i]=Math.sqrt(Math.pow(ar[i], 2) + Math.pow(ai[i], 2));
                    ar_mag[j]=Math.sqrt(Math.pow(ar[j], 2) + Math.pow(ai[j], 2));
                }
            }
            mmax=istep;
            mmax=istep;
            istep=2*mmax;
        }
        return ar_mag;
    }   
    
    public int[] generateDitherSeq() {
        // Function to generate new dither sequence from a 16 bit shift register
        int ditherSequence[] = new int[2068];
        
        // Fixed seed, so every call produces the same sequence.
        int reg_bits[] = new int[] {1,0,1,1,1,0,1,1,0,1,0,1,1,0,0,1};
        StringBuffer outputVals = new StringBuffer(100000);
        
        // If the stored DPRI is empty, Integer.parseInt throws a NumberFormatException.
        int dpri = Integer.parseInt(getStringPrivate("DPRI", ""));

        int k = 0;
        int old_lsb = 0;
        for (int i = 0; i<2068; i++) {
                ditherSequence[i]=0;
                // Reads the top dpri register bits as an unsigned value, with reg_bits[15] the
                // heaviest; e.g. dpri 3 with the seed reads bits 13, 14 and 15 as 0, 0, 1, giving
                // 4.
                for (k = 0; k <= (dpri -1); k++) {
                    ditherSequence[i]=(ditherSequence[i] + (int) Math.round(reg_bits[15-(dpri-1)+k]*(Math.pow(2,k))));
                }
                // When the top bit is set, subtracting 2^dpri-1 folds the value to zero or below,
                // e.g. 4-8+1 = -3; outputs for dpri 3 span -3 to 3.
                if (reg_bits[15]==1) {
                    ditherSequence[i]=ditherSequence[i]-(int) (Math.pow(2,dpri))+1;
                }
                old_lsb = reg_bits[0];
                // The feedback bit is the XOR of taps 15, 14, 12 and 3. It enters bit 0 while the
                // other bits shift one place toward index 15.
                reg_bits[0] = reg_bits[15] ^ reg_bits[14] ^ (reg_bits[12] ^ reg_bits[3]);
                for (int j = 15; j>1; j--) {
                    reg_bits[j] = reg_bits[j-1];
                }
                reg_bits[1] = old_lsb;
        }
      return ditherSequence;
    }    
    public double log10(double q) {
    // Base-10 logarithm by the change-of-base rule.
    return Math.log(q)/Math.log(10);
}
    
}
