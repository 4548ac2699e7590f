/*
 * Stand-in for the outside wizard framework (JWizard), written for this project: the panel base
 * class, with the one store of private values, constants, ports and connections that the whole
 * program shares, and the variation file that keeps them between runs.
 */
package JWizard.Panels;

import JWizard.Symbol.JWizardSymbol;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class WPanel extends JPanel implements ActionListener {

    private static final String PRIVATE = "// PRIVATE: ";

    private static final Map<String, String> privates = new LinkedHashMap<String, String>();
    private static final Map<String, Object> constants = new LinkedHashMap<String, Object>();
    // port name to its Verilog declaration, e.g. "input [31:0]"
    private static final Map<String, String> ports = new LinkedHashMap<String, String>();
    // "from<>to", where "@p" is the variation's pin and "p" the module's port
    private static final Set<String> connects = new LinkedHashSet<String>();
    private static String module = "";

    public void actionPerformed(ActionEvent e) {
    }

    protected boolean onInitialize() {
        return true;
    }

    public String getStringPrivate(String name, String dflt) {
        String value = privates.get(name);
        return value == null ? dflt : value;
    }

    public String getStringPrivate(String name) {
        return getStringPrivate(name, "");
    }

    public void setStringPrivate(String name, String value) {
        privates.put(name, value);
    }

    public int getNumericPrivate(String name, int dflt) {
        String value = privates.get(name);
        return value == null ? dflt : (int) Double.parseDouble(value);
    }

    public void setNumericPrivate(String name, int value) {
        privates.put(name, Integer.toString(value));
    }

    public String getStringConstant(String name, String dflt) {
        Object value = constants.get(name);
        return value == null ? dflt : value.toString();
    }

    public int getNumericConstant(String name, int dflt) {
        Object value = constants.get(name);
        return value == null ? dflt : (int) Double.parseDouble(value.toString());
    }

    public void setStringConstant(String name, String value) {
        constants.put(name, value);
    }

    public void setNumericConstant(String name, int value) {
        constants.put(name, Integer.valueOf(value));
    }

    public void removeConstant(String name) {
        constants.remove(name);
    }

    public void removeAllCnxOfType(String type) {
        if (type.equals("CONSTANT")) {
            constants.clear();
        }
    }

    public void setModule(String name) {
        module = name;
    }

    public void setInputBusPort(String name, int width) {
        ports.put(name, "input [" + (width - 1) + ":0]");
    }

    public void setOutputBusPort(String name, int width) {
        ports.put(name, "output [" + (width - 1) + ":0]");
    }

    public void setInputWirePort(String name) {
        ports.put(name, "input");
    }

    public void setOutputWirePort(String name) {
        ports.put(name, "output");
    }

    public void setBusConnect(String from, String to, int width) {
        connects.add(from + "<>" + to);
    }

    public void setWireConnect(String from, String to) {
        connects.add(from + "<>" + to);
    }

    public void removePort(String name) {
        ports.remove(name);
    }

    public void removeConnect(String fromTo) {
        connects.remove(fromTo);
    }

    public void addGlueArea() {
        add(Box.createGlue());
    }

    public void addRigidArea(int size) {
        boolean alongY = getLayout() instanceof BoxLayout && ((BoxLayout) getLayout()).getAxis() == BoxLayout.Y_AXIS;
        add(Box.createRigidArea(alongY ? new Dimension(0, size) : new Dimension(size, 0)));
    }

    public void addTitledBorder(String title) {
        setBorder(BorderFactory.createTitledBorder(title));
    }

    public void updatePageDisplay() {
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.validate();
            window.repaint();
        }
    }

    /**
     * Starts an empty store; the wizard calls it when it is made.
     */
    public static void clearStore() {
        privates.clear();
        constants.clear();
        ports.clear();
        connects.clear();
        module = "";
    }

    /**
     * Runs a panel's onInitialize hook for the wizard.
     */
    public static boolean initialize(WPanel panel) {
        return panel.onInitialize();
    }

    /**
     * Loads the private values that a variation file keeps, one comment line each.
     */
    public static void readVariationFile(File file) throws IOException {
        BufferedReader in = new BufferedReader(new FileReader(file));
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.startsWith(PRIVATE)) {
                    String[] nameValue = line.substring(PRIVATE.length()).split(" ", 2);
                    privates.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
                }
            }
        } finally {
            in.close();
        }
    }

    /**
     * Writes the variation: a module with the recorded ports (those given an order first) that
     * instantiates the module set by setModule, wired by the recorded connections, with each
     * constant as a defparam; then one comment line for each private value.
     */
    public static void writeVariationFile(File file, String name) throws IOException {
        List<String> names = new ArrayList<String>(ports.keySet());
        Collections.sort(names, new Comparator<String>() {
            public int compare(String a, String b) {
                return JWizardSymbol.rank(a) - JWizardSymbol.rank(b);
            }
        });
        String instance = module + "_inst";
        StringBuilder v = new StringBuilder("module " + name + " (" + String.join(", ", names) + ");\n");
        for (String port : names) {
            v.append("  " + ports.get(port) + " " + port + ";\n");
        }
        List<String> wiring = new ArrayList<String>();
        for (String connect : connects) {
            String[] ends = connect.split("<>");
            int pin = ends[0].startsWith("@") ? 0 : 1;
            wiring.add("." + ends[1 - pin] + "(" + ends[pin].substring(1) + ")");
        }
        v.append("  " + module + " " + instance + " (" + String.join(", ", wiring) + ");\n");
        for (Map.Entry<String, Object> constant : constants.entrySet()) {
            Object value = constant.getValue();
            v.append("  defparam " + instance + "." + constant.getKey() + " = "
                    + (value instanceof String ? "\"" + value + "\"" : value) + ";\n");
        }
        v.append("endmodule\n");
        for (Map.Entry<String, String> p : privates.entrySet()) {
            v.append(PRIVATE + p.getKey() + " " + p.getValue() + "\n");
        }
        FileWriter out = new FileWriter(file);
        try {
            out.write(v.toString());
        } finally {
            out.close();
        }
    }
}
