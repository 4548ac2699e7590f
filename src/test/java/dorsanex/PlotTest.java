/*
 * Checks the frequency and time plots of page 1 by reading TimeFreqAnalysis's static sample and
 * spectrum arrays after each control change. It also drives the frequency canvas with synthetic
 * mouse events and checks the bin and range fields that the zoom sets. Paint calls draw onto an
 * off-screen image, so a zoomed view is rendered without a visible window.
 */
package dorsanex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The time and frequency plots of page 1. */
public class PlotTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    WizardDriver driver = new WizardDriver();
    ncoPlotPanel plot;

    void start() throws Exception {
        driver.start(new File(folder.getRoot(), "my_nco.v"));
        plot = driver.plot();
    }

    /**
     * Returns the index of the first bin holding the largest spectrum value.
     */
    static int largestBin() {
        int largest = 0;
        for (int k = 1; k < TimeFreqAnalysis.fft_data_sin.length; k++) {
            if (TimeFreqAnalysis.fft_data_sin[k] > TimeFreqAnalysis.fft_data_sin[largest]) {
                largest = k;
            }
        }
        return largest;
    }

    /**
     * Counts sign changes across the first N sine samples; a wave with c cycles gives about 2c
     * changes.
     */
    static int signChanges() {
        int changes = 0;
        for (int i = 1; i < TimeFreqAnalysis.N; i++) {
            if ((TimeFreqAnalysis.data_sin[i - 1] < 0) != (TimeFreqAnalysis.data_sin[i] < 0)) {
                changes++;
            }
        }
        return changes;
    }

    /**
     * Sends the event through the canvas's own dispatch on the event thread, so its listeners
     * handle it as they would a real one; the click count is always 1.
     */
    void mouse(MyCanvas canvas, int id, int modifiers, int x, int y) throws Exception {
        driver.act(() -> canvas.dispatchEvent(new MouseEvent(canvas, id, 0, modifiers, x, y, 1, false)));
    }

    void paint(MyCanvas canvas) {
        canvas.paint(new BufferedImage(550, 260, BufferedImage.TYPE_INT_RGB).getGraphics());
    }

    @Test
    public void frequencyPlotPeaksAtTheOutputFrequency() throws Exception {
        start();
        // 1 MHz at 100 MHz: 2048 * 1 / 100 = bin 20.48
        assertEquals(20, largestBin());
        driver.act(() -> plot.m_freq_out_combo.setSelectedItem("10"));
        // At 10 MHz the peak is at 2048 * 10 / 100 = 204.8, so bin 205 is the largest.
        assertEquals(205, largestBin());
        double[] clean = TimeFreqAnalysis.fft_data_sin.clone();
        driver.act(plot.ditherCheckBox::doClick);
        // Dithering leaves the peak at bin 205 but changes the rest of the spectrum.
        assertEquals(205, largestBin());
        assertFalse(Arrays.equals(clean, TimeFreqAnalysis.fft_data_sin));
    }

    @Test
    public void frequencyRangeReachesTheDeepestBin() throws Exception {
        start();
        double deepest = Arrays.stream(TimeFreqAnalysis.fft_data_sin).min().getAsDouble();
        // The plot's dB range is the negated lowest bin value, so the plot reaches down to the
        // deepest bin.
        assertEquals(-deepest, TimeFreqAnalysis.fftDbRange, 1e-9);
    }

    @Test
    public void timeWaveFollowsTheSettings() throws Exception {
        start();
        // With 18-bit magnitude precision the sine peaks at 2^17 - 1 = 131071.
        assertEquals(131071, Arrays.stream(TimeFreqAnalysis.data_sin).max().getAsInt());
        int changes = signChanges();
        // 20.48 cycles give about 41 sign changes; doubling the frequency should double the count,
        // within 2.
        assertEquals(41, changes, 1);
        driver.act(() -> plot.m_freq_out_combo.setSelectedItem("2"));
        assertEquals(2 * changes, signChanges(), 2);
        driver.act(() -> plot.m_mpr_combo.setSelectedItem("10"));
        // At 10 bits the peak becomes about 2^9 - 1 = 511.
        assertEquals(511, Arrays.stream(TimeFreqAnalysis.data_sin).max().getAsInt(), 2);
    }

    @Test
    public void dragZoomsAndRightClickRestoresTheFullView() throws Exception {
        start();
        MyCanvas canvas = plot.mcanvasf;
        mouse(canvas, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, 275, 60);
        mouse(canvas, MouseEvent.MOUSE_DRAGGED, InputEvent.BUTTON1_MASK, 400, 100);
        // The release point decides the zoom: x 275 to 393 gives bins 513 to 770 and a top of 40
        // dB, even though the drag passed 400.
        mouse(canvas, MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_MASK, 393, 100);
        assertEquals(513, canvas.startIndex);
        assertEquals(770, canvas.finishIndex);
        assertEquals(40.0, canvas.startdB, 1e-9);
        paint(canvas);

        mouse(canvas, MouseEvent.MOUSE_CLICKED, InputEvent.BUTTON3_MASK, 200, 100);
        // A right click restores the full view of bins 1 to 1024 with the top at 0 dB.
        assertEquals(1, canvas.startIndex);
        assertEquals(1024, canvas.finishIndex);
        assertEquals(0.0, canvas.startdB, 1e-9);
    }

    @Test
    public void dragToTheRightEdgeZooms() throws Exception {
        start();
        MyCanvas canvas = plot.mcanvasf;
        mouse(canvas, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, 275, 60);
        mouse(canvas, MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_MASK, 510, 100);
        assertEquals(513, canvas.startIndex);
        // A release near the right edge may not push the last bin past 1024.
        assertTrue(canvas.finishIndex <= 1024);
        paint(canvas);
    }

    @Test
    public void clickReverseDragOrOtherButtonsKeepTheView() throws Exception {
        start();
        MyCanvas canvas = plot.mcanvasf;
        // a click with no drag
        mouse(canvas, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, 275, 60);
        mouse(canvas, MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_MASK, 275, 60);
        mouse(canvas, MouseEvent.MOUSE_CLICKED, InputEvent.BUTTON1_MASK, 275, 60);
        // a right-button drag, with no press recorded
        mouse(canvas, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON3_MASK, 300, 60);
        mouse(canvas, MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON3_MASK, 400, 100);
        // a drag from right to left
        mouse(canvas, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, 400, 60);
        mouse(canvas, MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_MASK, 300, 100);
        // a left drag with Ctrl held, with no press recorded
        mouse(canvas, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK, 300, 60);
        mouse(canvas, MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_MASK | InputEvent.CTRL_MASK, 400, 100);
        // None of the four gestures moves the view away from bins 1 to 1024.
        assertEquals(1, canvas.startIndex);
        assertEquals(1024, canvas.finishIndex);
        paint(canvas);
    }

    @Test
    public void zoomTakesTheValueRangeFromTheView() throws Exception {
        start();
        MyCanvas canvas = plot.mcanvasf;
        // Records the top of the value range in the full view.
        int top = canvas.startT;
        // the top half of the view, twice
        for (int zoom = 1; zoom <= 2; zoom++) {
            mouse(canvas, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_MASK, 275, 20);
            mouse(canvas, MouseEvent.MOUSE_RELEASED, InputEvent.BUTTON1_MASK, 393, 100);
        }
        assertEquals(top, canvas.startT);
        // After two zooms on the top half, the top value stays put and the lower bound ends at
        // about half of it, within 1.
        assertEquals(top / 2, canvas.finishT, 1);
    }
}
