package dorsanex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Drives the wizard as a user does: starts it through nco_main.main, acts on its controls on the
 * event thread, and closes each message dialog the program opens, keeping its text.
 */
class WizardDriver {

    /**
     * This list is static and shared with the dialog timer, so it is synchronized and cleared for
     * each new driver.
     */
    static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
    nco_main wizard;

    static {
        // Every 50 ms on the event thread, each showing dialog is closed and its message kept.
        // This requires every dialog to hold a JOptionPane.
        new Timer(50, e -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    messages.add(String.valueOf(all((JDialog) window, JOptionPane.class).get(0).getMessage()));
                    window.dispose();
                }
            }
        }).start();
    }

    WizardDriver() {
        messages.clear();
    }

    /** Starts the wizard on a variation file, as the start command does. */
    nco_main start(File variation, String... flags) throws Exception {
        List<String> argv = new ArrayList<String>();
        Collections.addAll(argv, flags);
        argv.add(variation.getPath());
        nco_main.main(argv.toArray(new String[0]));
        // Only the showing nco_main frame is taken, so frames disposed by earlier runs are
        // skipped.
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof nco_main && frame.isShowing()) {
                wizard = (nco_main) frame;
            }
        }
        return wizard;
    }

    ncoPlotPanel plot() {
        return wizard.first_page.m_ncoPlotPanel;
    }

    String stored(String name) {
        return plot().getStringPrivate(name, null);
    }

    /** Runs a user's action on the event thread and waits until it and its dialogs are done. */
    void act(Runnable action) throws Exception {
        // A modal dialog opened here blocks until the timer disposes of it, which it can do
        // because it runs inside the modal event loop.
        SwingUtilities.invokeAndWait(action);
        // The empty task runs after any events the action queued, so their effects are done before
        // this returns.
        SwingUtilities.invokeAndWait(() -> { });
    }

    void press(String button) throws Exception {
        for (AbstractButton b : all(wizard, AbstractButton.class)) {
            // Only showing buttons count, so a button with the same label on a hidden page is
            // skipped.
            if (b.getText().equals(button) && b.isShowing()) {
                act(b::doClick);
                return;
            }
        }
        throw new AssertionError("no button " + button);
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /**
     * Searches depth first through nested containers, returning matches in component order.
     */
    static <T> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }
}
