/*
 * Paints the samples in TimeFreqAnalysis.data_sin_scaled as a blue stepped trace for the index
 * window kept by the base class, centred on y 100. Each repaint draws the background, the rubber
 * band, a dashed grid with a solid centre line and the trace, then blanks below the axis and
 * redraws axes and ticks. Time labels convert sample index using the clock frequency, with factors
 * chosen by the architecture settings in TimeFreqAnalysis. Amplitude labels are fixed fractions of
 * the largest signed value for mpr_p bits.
 */
package dorsanex;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class MyCanvasTime extends MyCanvas {

    public void paint(Graphics g2) {

        int i = 0;
        int[] dsin = TimeFreqAnalysis.data_sin_scaled;
        int N = 2048;

        String archetecture = TimeFreqAnalysis.arch_s;
        String cor_type = TimeFreqAnalysis.cor_typetf_s;
        String throughput = TimeFreqAnalysis.throughputtf_s;
        int mpr_i = TimeFreqAnalysis.mpr_p;
        // Largest signed value in mpr_i bits, 2^(mpr_i-1)-1, e.g. 127 for 8 bits.
        int maxval = (int) Math.floor(Math.pow(2, mpr_i - 1)) - 1;

        double clockFreq = ncoPlotPanel.clockFreq;
        double outputFreq = ncoPlotPanel.outputFreq;

        Graphics2D g = (Graphics2D) g2;

        //draws bachground of plot white
        g.setColor(Color.white);
        g.fillRect(0, 0, 550, 240);

        //draw initial rectangle when mouse first dragged within plot area
        g.setStroke(normal);
        g.setStroke(normal);
        g.setColor(Color.darkGray);
        g.drawRect(initialX, initialY, currentX - initialX, currentY - initialY);

        //define range of plot window
        XRange = finalX - startX;
        YRange = finalY - startY;
        indexRange = finishIndex - startIndex;

        //defines scales for x and y axes
        scaleFactorX = lengthCanvas / (double) (indexRange);
        scaleFactorY = 1.1;
        if (finishIndex > startIndex) scaleFactorX = Math.abs((double) 470 / ((double) finishIndex - (double) startIndex));


        g.setStroke(normal);
        g.setColor(Color.black);

        int k = 0;


        Font thisFont = new Font("Arial", Font.PLAIN, 9);   //Positing font
        g.setFont(thisFont);

        //draw grid
        g.setColor(Color.lightGray);
        g.setStroke(dashed);


        // the centre (zero) line is drawn solid
        for (k = 1; k <= 16; k++) {
            g.setStroke(dashed);
            g.drawLine(40 + Math.round(k * 470 / 16.0f), 20, 40 + Math.round(k * 470 / 16.0f), 180);

            // Line k 9 lies at y 100, the zero level of the trace, and is drawn solid.
            if (k == 9) {
                g.setStroke(normal);
            } else {
                g.setStroke(dashed);
            }
            g.drawLine(40, 20 + 10 * (k - 1), 510, 20 + 10 * (k - 1));
        }
        g.setStroke(normal);
        g.setColor(Color.blue);

        // Each sample is drawn as a step: a horizontal segment at sample i+startIndex-1 across one
        // step width, then a vertical segment to the next sample. The loop reads up to array index
        // finishIndex, so the array needs more than finishIndex elements.
        for (i = 1; i <= (finishIndex - startIndex); i++) {
            g.drawLine(40 + (int) ((i - 1) * scaleFactorX), (int) Math.round(100 - (dsin[i + startIndex - 1] * scaleFactorY)), 40 + (int) ((i) * scaleFactorX), (int) Math.round(100 - (dsin[i + startIndex - 1] * scaleFactorY)));
            g.drawLine(40 + (int) ((i) * scaleFactorX), (int) Math.round(100 - (dsin[i + startIndex - 1] * scaleFactorY)), 40 + (int) (i * scaleFactorX), (int) Math.round(100 - (dsin[i + startIndex] * scaleFactorY)));
        }

        //Blanks out the bottom axis

        g.setColor(Color.white);
        g.fillRect(0, 180, 530, 40);


        //replot axis

        g.setColor(Color.black);
        g.setStroke(heavy);
        g.drawLine(40, 20, 40, 180);
        g.drawLine(40, 180, 510, 180);

        g.setColor(Color.black);
        g.setStroke(normal);

        //Redraw solid ticks along axes

        for (k = 1; k <= 16; k++) {
            // x-axis ticks (time)
            g.drawLine(40 + Math.round(k * 470 / 16.0f), 180, 40 + Math.round(k * 470 / 16.0f), 184);
            // y-axis ticks (amplitude)
            g.drawLine(36, 20 + 10 * (k - 1), 40, 20 + 10 * (k - 1));
        }


        //draw time axis with values

        k = 0;
        double timeStep = 0;
        int indexStep = 0;
        int indexStepIncrement = 0;
        int yaxiscompression = 0;


        indexStepIncrement = (indexRange + 1) / 16;
        timeStep = 0;

        for (k = 0; k <= 16; k = k + 2) {
            indexStep = startIndex - 1 + (k * indexStepIncrement);
            // The full view has (1023+1)/16 = 64 indices per tick, so k 16 reaches index 1024;
            // with clockFreq 1.0E8 the base formula gives 2*1024*10.204/2048 = 10.204 there.
            // Serial CORDIC multiplies this by mpr_i, TRIG_ARCH with throughput "2" uses 4 in
            // place of 2, and every other combination keeps the base value.
            timeStep = 2 * indexStep * 10.204 / (N * (clockFreq / 100000000));

            if (archetecture.equals("CORDIC_ARCH")) {
                if (cor_type.equals("SERIAL")) {
                    timeStep = (mpr_i) * 2 * indexStep * 10.204 / (N * (clockFreq / 100000000));
                }
            } else {
                if ((archetecture.equals("TRIG_ARCH")) & (throughput.equals("2"))) {
                    timeStep = 4 * indexStep * 10.204 / (N * (clockFreq / 100000000));
                }

            }

            // draw the start time on the left hand side
            if (k == 0) {
                g.drawString(limitDoubleToString(timeStep, false), 40 - 6 + Math.round((float) (28.125 * k)), 196);
            } else if (k == 16) {
                g.drawString(limitDoubleToString(timeStep, true), 40 - 14 + Math.round((float) (29.375 * k)), 196);

            } else {
                g.drawString(limitDoubleToString(timeStep, false), 40 + Math.round(k * 470 / 16.0f) - 6, 196);

            }


        }

        //plot amplitude axis.

        int[] numbers = {maxval, (int) Math.floor(maxval * 0.707), (int) Math.floor(maxval * 0.4286), 0, -1 * (int) Math.floor(maxval * 0.4286), -1 * (int) Math.floor(maxval * 0.707), -1 * maxval};
        int[] steps = {20 + 14, 40 + 14, 60 + 14, 90 + 14, 120 + 14, 140 + 14, 160 + 14};
        int tStep = 0;
        yaxiscompression = 0;
        String tStr = "";

        for (k = 0; k <= 6; k++) {
            tStr = Integer.toString(numbers[k]);
            int l = tStr.length();
            if (tStr.equals("0")) {
                g.drawString(tStr, 20, steps[k]);
            } else {
                // Longer labels start 2 pixels further left per character, e.g. "-127" at x 12.
                g.drawString(tStr, 20 - 2 * l, steps[k]);
            }
        }


        thisFont = new Font("Arial", Font.ITALIC, 11);
        g.setFont(thisFont);
        g.drawString("Time (us)", 285 - 40, 214);
        thisFont = new Font("Arial", Font.ITALIC, 11);
        g.setFont(thisFont);
        g.drawString("Amplitude", 10, 15);
    }

    private String createBlankString(int n) {
        String retString = "";
        int p = 0;
        for (p = 1; p <= n; p++) {
            retString = retString + " ";
        }
        return retString;
    }

    /**
     * Returns the first eight characters of Double.toString of the step, e.g. 3.1879999999999997
     * becomes "3.187999"; shorter strings pass unchanged.
     */
    private String limitDoubleToString(double timeStep, boolean lastFreqStep) {

        String finalStr = "";
        String expString = "";
        String fstr = Double.toString(timeStep);
        int k = 0;
        int l = fstr.length();
        int logVal = (int) Math.floor(log10(timeStep));
        int maxLogVal = (int) Math.floor(log10(ncoPlotPanel.clockFreq / 2));

        if (l > 8) {
            finalStr = fstr.substring(0, 8);
        } else {
            finalStr = fstr;
        }
        return finalStr;
    }

    /**
     * Left-pads one- and two-character strings with spaces to three characters.
     */
    private String dBIntegerToString(int dBStep) {

        String dstr = Integer.toString(dBStep);
        String finalStr = "";
        int k = 0;
        int l = dstr.length();

        if (l == 1) {
            finalStr = "  " + dstr;
        } else if (l == 2) {
            finalStr = " " + dstr;
        } else {
            finalStr = dstr;
        }

        return finalStr;

    }

    public double log10(double q) {
        return ((Math.log(q)) / Math.log(10));
    }

    public void repaintcanvas() {
        this.repaint();
    }

    protected boolean onInitialize() {
        return true;
    }

}
