/*
 * Paints the spectrum in TimeFreqAnalysis.fft_data_sin for the zoom window kept by the base class.
 * Each repaint fills the background, draws the rubber band, derives pixel scales from the index
 * and dB windows, and draws a dashed grid and the red trace. It then blanks the strip below the
 * axis and most of the strip above the plot, and redraws axes, ticks and labels on top. Frequency
 * labels are mantissas of the power of ten of half the clock, and that exponent is printed beside
 * the axis title.
 */
package dorsanex;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class MyCanvasFft extends MyCanvas {

    public void paint(Graphics g2) {

        int i = 0;
        double[] dsin_fft = TimeFreqAnalysis.fft_data_sin;
        int N = 2048;
        double clockFreq = ncoPlotPanel.clockFreq;
        double maxFreq = ncoPlotPanel.maxFreq;
        Graphics2D g = (Graphics2D) g2;

        //draws bachground of plot white
        g.setColor(Color.white);
        g.fillRect(0, 0, 550, 260);


        //draw initial rectangle when mouse first dragged within plot area
        g.setStroke(normal);
        g.setStroke(normal);
        g.setColor(Color.darkGray);
        g.drawRect(initialX, initialY, currentX - initialX, currentY - initialY);

        //define range of plot window
        XRange = finalX - startX;
        YRange = finalY - startY;
        indexRange = finishIndex - startIndex + 1;
        dBRange = finishdB - startdB;

        //defines scales for x and y axes
        scaleFactorX = lengthCanvas / (double) indexRange;
        scaleFactorY = 1;
        if (finishIndex > startIndex) scaleFactorX = Math.abs((double) 470 / ((double) indexRange - 1));
        if (finishdB > startdB) scaleFactorY = Math.abs((double) 160 / ((double) finishdB - (double) startdB));


        g.setStroke(normal);
        g.setColor(Color.black);

        int k = 0;


        Font thisFont = new Font("Arial", Font.PLAIN, 9);   //Positing font
        g.setFont(thisFont);

        //draw grid
        g.setColor(Color.lightGray);
        g.setStroke(dashed);


        for (k = 1; k <= 16; k++) {
            g.drawLine(40 + Math.round(k * 470 / 16.0f), 20, 40 + Math.round(k * 470 / 16.0f), 180);
            g.drawLine(40, 20 + 10 * (k - 1), 510, 20 + 10 * (k - 1));
        }


        g.setStroke(normal);
        g.setColor(Color.red);

        // Array index i+startIndex-1 is the visible bin, joined to the next one. A value of
        // -startdB lands on y 20 and each dB lower is scaleFactorY pixels further down, so with
        // startdB 0 a value of -80 sits at y 100.
        for (i = 0; i < (finishIndex - startIndex); i++) {
            g.drawLine(40 + Math.round((float) (i * scaleFactorX)), 20 + Math.round((float) ((-startdB - dsin_fft[i + startIndex - 1]) * scaleFactorY)), 40 + Math.round((float) ((i + 1) * scaleFactorX)), 20 + Math.round((float) ((-startdB - (dsin_fft[i + startIndex])) * scaleFactorY)));
        }


        //Blanks out the top and bottom axis

        g.setColor(Color.white);
        // Covers trace spill below the axis and above the plot before the axes are redrawn.
        g.fillRect(0, 180, 530, 40);
        g.fillRect(40, 0, 450, 20);


        //replot axis

        g.setColor(Color.black);
        g.setStroke(heavy);
        g.drawLine(40, 20, 40, 180);
        g.drawLine(40, 180, 510, 180);

        g.setColor(Color.black);
        g.setStroke(normal);

        //Redraw solid ticks along axes

        for (k = 1; k <= 16; k++) {
            // x-axis ticks (frequency)
            g.drawLine(40 + Math.round(k * 470 / 16.0f), 180, 40 + Math.round(k * 470 / 16.0f), 184);
            // y-axis ticks (dB)
            g.drawLine(36, 20 + 10 * (k - 1), 40, 20 + 10 * (k - 1));
        }


        //draw frequency axis with values

        k = 0;
        String dStr = "";
        double freqStep = 0;
        double dBStep = 0;
        int indexStep = 0;
        int indexStepIncrement = 0;
        int yaxiscompression = 0;


        indexStepIncrement = (int) Math.round((indexRange) / 16.0);
        freqStep = 0;

        for (k = 0; k <= 16; k = k + 2) {
            indexStep = startIndex - 1 + (k * indexStepIncrement);
            // Full view: round(1024/16) = 64 bins per tick, so k 16 gives index 1024 and
            // 2*1024/2048*maxFreq = maxFreq at the right end.
            freqStep = 2.0 * indexStep / N * maxFreq;

            // draw the startFreq on the left hand side
            if (k == 0) {
                g.drawString(limitDoubleToString(freqStep, false), 40 - 6 + Math.round((float) (28.125 * k)), 196);
            } else if (k == 16) {
                if (freqStep > 10000000) {
                    g.drawString(limitDoubleToString(freqStep, true), 40 - 8 + Math.round((float) (29.375 * k)), 196);
                } else {
                    g.drawString(limitDoubleToString(freqStep, true), 40 - 14 + Math.round((float) (29.375 * k)), 196);
                }

            } else {
                g.drawString(limitDoubleToString(freqStep, false), 40 + Math.round(k * 470 / 16.0f) - 10, 196);

            }


        }

        //plot dB axis.

        double dBStepIncrement = 0;
        dBStepIncrement = (finishdB - startdB) / 16;

        dBStep = 0;
        yaxiscompression = 0;
        dStr = "";
        for (k = 0; k <= 16; k = k + 2) {
            dBStep = -startdB - (k * dBStepIncrement);
            dStr = dBDoubleToString(dBStep);
            // With startdB 0 the first step is -0.0, which Double.toString prints as "-0.0", so it
            // is replaced.
            if (dStr.equals("-0.0")) dStr = " 0";

            if (dStr.length() <= 2) {
                g.drawString(dStr, 20, 24 + k * 160 / 16);
            } else {
                g.drawString(dStr, 8, 24 + k * 160 / 16);
            }
        }


        thisFont = new Font("Arial", Font.ITALIC, 11);
        g.setFont(thisFont);
        g.drawString("Frequency x10", 279 - 40 - 2, 214);
        thisFont = new Font("Arial", Font.ITALIC, 11);
        g.setFont(thisFont);

        String fres = "Frequency x10";
        int o = fres.length();
        // Superscript exponent floor(log10(clockFreq/2)), e.g. 7 when clockFreq is 1.0E8.
        g.drawString(Integer.toString((int) Math.floor((log10(clockFreq / 2)))), 310, 208);
        thisFont = new Font("Arial", Font.ITALIC, 11);
        g.setFont(thisFont);
        g.drawString("Hz", 325, 214);
        thisFont = new Font("Arial", Font.ITALIC, 11);
        g.setFont(thisFont);
        g.drawString("Magnitude(dB)", 4, 12);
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
     * Writes freqStep as a mantissa of 10^maxLogVal, where maxLogVal is floor(log10(clockFreq/2));
     * a zero step returns "0.0". A smaller power gets "0." plus maxLogVal-1-logVal zeros, then up
     * to five leading characters of Double.toString with the dot dropped: with maxLogVal 7,
     * 1562500.0 becomes "0.15625". At the same power the first digit is followed by up to four
     * more characters; from 10^7 up Double.toString uses E notation with its own dot, so "2.5E7"
     * becomes "2.5".
     */
    private String limitDoubleToString(double freqStep, boolean lastFreqStep) {

        String finalStr = "";
        String expString = "";
        String fstr = Double.toString(freqStep);
        int k = 0;
        int l = fstr.length();
        int logVal = (int) Math.floor(log10(freqStep));
        int maxLogVal = (int) Math.floor(log10(ncoPlotPanel.clockFreq / 2));

        if (freqStep == 0) {
            finalStr = fstr;
        } else {
            if (logVal != maxLogVal) {
                finalStr = "0.";
                for (k = logVal; k < (maxLogVal - 1); k++) {
                    finalStr = finalStr + "0";
                }

                for (k = 0; k <= (Math.round(Math.min(5, (double) l - 2) - 1)); k++) {
                    if (!fstr.substring(k, k + 1).equals(".")) {
                        finalStr = finalStr + fstr.substring(k, k + 1);
                    }
                }
            } else {
                if (maxLogVal < 7) {
                    finalStr = fstr.charAt(0) + "." + fstr.substring(1, (int) Math.round(Math.min(5, (double) l - 2)));
                } else {
                    finalStr = fstr.charAt(0) + fstr.substring(1, (int) Math.round(Math.min(5, (double) l - 2)));
                }
            }

        }

        return finalStr;
    }

    /**
     * Cuts Double.toString of the step to 7, 6 or 5 characters for values at or below -100,
     * between -100 and -10, and above -10; e.g. -33.333333333333336 becomes "-33.33".
     */
    private String dBDoubleToString(double dBStep) {

        String dstr = Double.toString(dBStep);
        String finalStr = "";
        int k = 0;
        int l = dstr.length();
        if (dBStep <= -100) {
            finalStr = dstr.substring(0, (int) Math.round(Math.min(7, l)));
        } else if (((dBStep > -100) & (dBStep <= -10))) {
            finalStr = dstr.substring(0, (int) Math.round(Math.min(6, l)));
        } else {
            finalStr = dstr.substring(0, (int) Math.round(Math.min(5, l)));
        }

        if (l == 1) {
            finalStr = "  " + finalStr;
        } else if (l == 2) {
            finalStr = " " + finalStr;
        }

        return finalStr;

    }

    /**
     * Natural-log ratio; as with Math.log, zero gives -Infinity and a negative gives NaN.
     */
    public double log10(double q) {
        return ((Math.log(q)) / Math.log(10));
    }


}
