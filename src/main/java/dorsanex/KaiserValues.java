package dorsanex;

/*
 KaiserValues:
 The window applied to the samples before the FFT of the frequency plot.
 */
public class KaiserValues {
    /*
     2048-point Kaiser window with beta 12, symmetric about its middle:
     w[n] = I0(12*sqrt(1-(2n/2047-1)^2)) / I0(12), with I0 the zeroth-order
     modified Bessel function of the first kind, summed from its power series.
     */
    static double kaiser_12_2048[] = new double[2048];

    static {
        // Each entry depends only on n, so the table is filled once, when the class loads.
        for (int n = 0; n < 2048; n++) {
            // r runs from -1 at n=0 to exactly 1 at n=2047, so both end samples are I0(0)/I0(12) =
            // 1/I0(12).
            double r = 2.0 * n / 2047 - 1;
            double x = 12.0 * Math.sqrt(1 - r * r);
            double i0x = 1, i0beta = 1, termx = 1, termbeta = 1;
            // term k of I0(x) is ((x/2)^k / k!)^2
            for (int k = 1; k < 60; k++) {
                termx = termx * (x / (2 * k)) * (x / (2 * k));
                // The beta half is 12/2 = 6, so this is the same series as termx with x fixed at
                // 12.
                termbeta = termbeta * (6.0 / k) * (6.0 / k);
                i0x += termx;
                i0beta += termbeta;
            }
            kaiser_12_2048[n] = i0x / i0beta;
        }
    }
}
