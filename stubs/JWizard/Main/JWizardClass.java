/*
 * Stand-in for the outside wizard framework (JWizard): the wizard window. It shows the pages one
 * at a time, then the summary page, with Back, Next, Finish, Cancel and Help, and keeps the
 * variation file named on the command line.
 */
package JWizard.Main;

import JWizard.Panels.WPanel;
import JWizard.WizardPages.DefSummaryPage;
import JWizard.WizardPages.JWizardPage;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class JWizardClass extends JFrame {

    private final List<JWizardPage> pages = new ArrayList<JWizardPage>();
    private final DefSummaryPage summaryPage;
    private final JPanel cards = new JPanel(new CardLayout());
    private final JButton back = new JButton("Back");
    private final JButton next = new JButton("Next");
    private File configFile;
    private int shown;

    public JWizardClass(String title) {
        super(title);
        WPanel.clearStore();
        summaryPage = new DefSummaryPage();
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    public void addWizardPage(JWizardPage page) {
        pages.add(page);
    }

    public DefSummaryPage getSummaryPage() {
        return summaryPage;
    }

    /**
     * The variation's name, without its extension.
     */
    public String getConfigFileName() {
        String name = configFile.getName();
        return name.lastIndexOf('.') < 0 ? name : name.substring(0, name.lastIndexOf('.'));
    }

    public String getConfigFilePath() {
        return configFile.getAbsoluteFile().getParent();
    }

    public CSHManager getHelpManager() {
        return new CSHManager();
    }

    public void showNoSymbolWhenNoSymCapable(boolean noSymbol) {
    }

    protected boolean onNextButtonPressed() {
        return true;
    }

    protected boolean onFinishButtonPressed() {
        return true;
    }

    protected boolean onWizardHelp(String pageID) {
        return true;
    }

    /**
     * The first argument that does not start with "-" names the variation file. Its saved values
     * are loaded when it exists; each page's panels are then initialized and the window opens on
     * the first page.
     */
    public void startWizard(String[] argv) throws Exception {
        for (int i = argv.length - 1; i >= 0; i--) {
            if (!argv[i].startsWith("-")) {
                configFile = new File(argv[i]);
            }
        }
        if (configFile == null) {
            throw new IllegalArgumentException("No variation file named: give <folder>/<name>.v");
        }
        if (configFile.exists()) {
            WPanel.readVariationFile(configFile);
        }
        pages.add(summaryPage);
        for (JWizardPage page : pages) {
            for (Component panel : page.getComponents()) {
                if (panel instanceof WPanel) {
                    WPanel.initialize((WPanel) panel);
                }
            }
            cards.add(page, page.getName());
        }

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        ActionListener press = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String button = e.getActionCommand();
                if (button.equals("Back")) {
                    showPage(shown - 1);
                } else if (button.equals("Next") && onNextButtonPressed()) {
                    showPage(shown + 1);
                } else if (button.equals("Finish")) {
                    // the generated files go into the variation's folder
                    configFile.getAbsoluteFile().getParentFile().mkdirs();
                    if (onFinishButtonPressed()) {
                        try {
                            WPanel.writeVariationFile(configFile, getConfigFileName());
                            dispose();
                        } catch (IOException ex) {
                            JOptionPane.showMessageDialog(JWizardClass.this, ex.toString(), getTitle(), JOptionPane.ERROR_MESSAGE);
                        }
                    }
                } else if (button.equals("Cancel")) {
                    dispose();
                } else if (button.equals("Help")) {
                    onWizardHelp(pages.get(shown).getName());
                }
            }
        };
        for (JButton button : new JButton[] { back, next, new JButton("Finish"), new JButton("Cancel"), new JButton("Help") }) {
            button.addActionListener(press);
            buttons.add(button);
        }
        getContentPane().add(cards, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        showPage(0);
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    private void showPage(int index) {
        shown = index;
        ((CardLayout) cards.getLayout()).show(cards, pages.get(index).getName());
        back.setEnabled(index > 0);
        next.setEnabled(index < pages.size() - 1);
        pages.get(index).onPageDisplayed();
    }
}
