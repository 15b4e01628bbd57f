/*
 * Builds and runs the main menu window, an undecorated frame showing four clickable image tiles
 * that open the port scanner, traceroute, ping and host locator tools, plus close, exit and about
 * controls. A static counter lets the factory create only one menu at a time, and closeWindow
 * gives the slot back. A "Default Tool" combo box is filled from the "mainwindow" value of the
 * "program" section of the configuration file when the menu is built, and is written back there
 * when it closes. Tile and label hover effects swap the painted image through the inner ImagePanel
 * class. Closing also wakes any thread waiting on the mediator's sync monitor.
 */
package pelrelix.gui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import pelrelix.ConfigurationManager;
import pelrelix.Mediator;
import pelrelix.scan.PortScanController;

/**
 * Main menu frame; build it only through getFormMainMenu so the single-instance counter stays
 * accurate, and close it through closeWindow so the counter is decremented, the default-tool
 * choice is saved and threads waiting on mediator.sync are woken.
 */
@SuppressWarnings("serial")
public class FormMainMenu extends javax.swing.JFrame {
    
    // only one main menu may exist at a time
    private static int numForm = 0;    

    /**
     * GUI mediator used to find out whether tool forms are visible, to focus or close them, and to
     * register this menu.
     */
    private MediatorGUI mediatorGUI;    
    /**
     * Shared application mediator; supplies the configuration file name, the monitors guarding
     * that file and the close notification, and is passed on to every tool form this menu opens.
     */
    private Mediator mediator;
    
    /**
     * Returns a new menu only while the counter is zero and bumps it to one; any later call
     * returns null until closeWindow brings it back to zero, so callers must handle a null result.
     */
    public static FormMainMenu getFormMainMenu(Mediator mediator, MediatorGUI mediatorGUI) {
        if (numForm == 0) {
            numForm++;
            return new FormMainMenu(mediator, mediatorGUI);
        } else {
            return null;
        }
    }
    
    
    /**
     * Private so that the factory's counter check cannot be bypassed.
     */
    private FormMainMenu(Mediator mediator, MediatorGUI mediatorGUI) {
        // If the system look and feel cannot be set, the exception is dropped and Swing's default
        // look stays in effect.
        try {
            // use the look and feel of the host system
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {}

        // Components must exist before anything below touches them; loadSettings in particular
        // selects an item in comboDefault.
        initComponents();
  
        // The frame uses DO_NOTHING_ON_CLOSE, so this listener is the only thing that reacts to a
        // system close request; it goes through the same confirmation path as the close label.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent we) {
                closeWindow(true);
            }
        });
        
        // getResource looks the icon up at the classpath root; if it is missing or unreadable the
        // exception is dropped and the frame keeps its default icon.
        try {
            BufferedImage im = ImageIO.read(getClass().getResource("/resource/appIcon.png"));
            setIconImage(im);
        } catch (Exception ex) {}
        
        this.mediator = mediator;
        this.mediatorGUI = mediatorGUI;
        // Registration happens after both mediator fields are set, so the GUI mediator receives a
        // fully wired menu.
        mediatorGUI.registerMainMenuForm(this);
        
        // Runs last, once comboDefault holds its full item list, so the saved choice can be
        // selected.
        loadSettings();
    }
    
    /**
     * With warning true, a Yes/No prompt is shown only when none of the four tool forms is
     * reported visible; if any tool window is open the menu closes quietly, since the application
     * keeps running in that window. Answering anything but Yes, including dismissing the dialog,
     * keeps the menu open. With warning false the prompt is skipped entirely.
     */
    public void closeWindow(boolean warning) {
        boolean close = true;
        // The check runs before the dialog, so opening a tool from a tile skips the prompt
        // whenever that tool's form already counts as visible.
        if (warning && !mediatorGUI.isHostLocatorFormVisible() && !mediatorGUI.isPortScanFormVisible() && !mediatorGUI.isPingFormVisible() && !mediatorGUI.isTracerouteFormVisible()) {
            int option = JOptionPane.showOptionDialog(null, "Are you sure you want to close pelreLix?",
                "pelreLix", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
            if (option != JOptionPane.YES_OPTION)
                close = false;
        }
        if (close) {
            // "menu" is the value saved when the combo shows "None" or any label not matched
            // below.
            String value = "menu";
            // Labels are lower-cased and trimmed before matching; for example "Host Locator"
            // becomes "host locator" and is saved as "hostlocator", while "None" becomes "none",
            // matches nothing and leaves "menu". These saved values must stay identical to the
            // ones loadSettings tests for.
            String item = comboDefault.getSelectedItem().toString().toLowerCase().trim();
            if (item.contentEquals("port scanner")) value = "portscanner";
            else if (item.contentEquals("traceroute")) value = "traceroute";
            else if (item.contentEquals("ping")) value = "ping";
            else if (item.contentEquals("host locator")) value = "hostlocator";
            
            // The choice is saved before disposal, while the combo can still be read; a failed
            // save is silently ignored and the close goes ahead.
            saveMainWindowValue(value);
            
            // Decrementing the counter, hiding, disposing and notifying all happen under one lock
            // on mediator.sync, so a thread woken by notifyAll sees the menu already gone and the
            // factory slot free.
            synchronized(mediator.sync) {
                FormMainMenu.numForm--;
                setVisible(false);
                dispose();
                mediator.sync.notifyAll();
            }
        }
    }
    
    /**
     * Reads the first value of the "mainwindow" label and selects the matching combo item; an
     * unknown value such as "menu" leaves the combo on its first item, "None". Any exception from
     * reading the configuration is dropped with the same result.
     */
    private void loadSettings() {
        try {
            String[] settings = ConfigurationManager.getLabelValue("program", new String[] {"mainwindow"}, mediator.configFileName, mediator.syncConfigFile);
            // Each saved value here mirrors one produced in closeWindow; a new tool needs a branch
            // in both places, plus a combo entry.
            if (settings[0].contentEquals("ping")) {
                comboDefault.setSelectedItem("Ping");
            } else if (settings[0].contentEquals("traceroute")) {
                comboDefault.setSelectedItem("Traceroute");
            } else if (settings[0].contentEquals("hostlocator")) {
                comboDefault.setSelectedItem("Host Locator");
            } else if (settings[0].contentEquals("portscanner")) {
                comboDefault.setSelectedItem("Port Scanner");
            }
        } 
        catch (Exception ex) {}
    }
    
    /**
     * Writes the single "mainwindow" value under the "program" section, guarded by the mediator's
     * configuration-file monitor; failures are dropped without telling the user.
     */
    private void saveMainWindowValue(String value) {
        try {
            ConfigurationManager.setLabelValue(
            "program", new String[] {"mainwindow"}, new String[] {value}, mediator.configFileName, mediator.syncConfigFile);
        } 
        catch (Exception ex) {}
    }

    /**
     * Builds every component, wires mouse handlers, lays out the background panel and centres the
     * window. Each tile's image is loaded from a classpath resource, and each ImagePanel starts
     * with its "-background" image.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        panelBackground = new ImagePanel(new ImageIcon(getClass().getResource("/resource/background.gif")).getImage());
        panelPortScanner = new ImagePanel(new ImageIcon(getClass().getResource("/resource/portscanner-background.gif")).getImage());
        panelPing = new ImagePanel(new ImageIcon(getClass().getResource("/resource/ping-background.gif")).getImage());
        panelHostLocator = new ImagePanel(new ImageIcon(getClass().getResource("/resource/hostlocator-background.gif")).getImage());
        panelTraceroute = new ImagePanel(new ImageIcon(getClass().getResource("/resource/traceroute-background.gif")).getImage());
        lblDefaultTool = new javax.swing.JLabel();
        // Raw JComboBox and DefaultComboBoxModel types are why unchecked warnings are suppressed
        // on this method.
        comboDefault = new javax.swing.JComboBox();
        lblExit = new javax.swing.JLabel();
        lblClose = new javax.swing.JLabel();
        btnAbout = new javax.swing.JButton();

        // Closing is routed entirely through the window listener registered in the constructor.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("pelreLix");
        setResizable(false);
        // With no title bar, lblClose and lblExit are the visible ways to close the window.
        setUndecorated(true);

        panelPortScanner.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        // The ImagePanel constructor first sized the tile from its image; these calls then fix
        // every tile at 240 by 180, whatever the image size.
        panelPortScanner.setMaximumSize(new java.awt.Dimension(240, 180));
        panelPortScanner.setMinimumSize(new java.awt.Dimension(240, 180));
        panelPortScanner.setPreferredSize(new java.awt.Dimension(240, 180));
        // Every tile gets the same four handlers: enter shows the "-over" image, exit and press
        // restore the "-background" image, and click opens the tool.
        panelPortScanner.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                panelPortScannerMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                panelPortScannerMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                panelPortScannerMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                panelPortScannerMousePressed(evt);
            }
        });

        javax.swing.GroupLayout panelPortScannerLayout = new javax.swing.GroupLayout(panelPortScanner);
        panelPortScanner.setLayout(panelPortScannerLayout);
        // The inner layouts hold no components; they only give each tile a stretchable empty area
        // of 238 by 161.
        panelPortScannerLayout.setHorizontalGroup(
            panelPortScannerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 238, Short.MAX_VALUE)
        );
        panelPortScannerLayout.setVerticalGroup(
            panelPortScannerLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 161, Short.MAX_VALUE)
        );

        // Same size, border and handlers as the port scanner tile; only the images and the opened
        // tool differ.
        panelPing.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        panelPing.setMaximumSize(new java.awt.Dimension(240, 180));
        panelPing.setMinimumSize(new java.awt.Dimension(240, 180));
        panelPing.setPreferredSize(new java.awt.Dimension(240, 180));
        panelPing.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                panelPingMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                panelPingMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                panelPingMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                panelPingMousePressed(evt);
            }
        });

        javax.swing.GroupLayout panelPingLayout = new javax.swing.GroupLayout(panelPing);
        panelPing.setLayout(panelPingLayout);
        panelPingLayout.setHorizontalGroup(
            panelPingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 238, Short.MAX_VALUE)
        );
        panelPingLayout.setVerticalGroup(
            panelPingLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 161, Short.MAX_VALUE)
        );

        // Same tile setup, for the host locator.
        panelHostLocator.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        panelHostLocator.setMaximumSize(new java.awt.Dimension(240, 180));
        panelHostLocator.setMinimumSize(new java.awt.Dimension(240, 180));
        panelHostLocator.setPreferredSize(new java.awt.Dimension(240, 180));
        panelHostLocator.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                panelHostLocatorMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                panelHostLocatorMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                panelHostLocatorMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                panelHostLocatorMousePressed(evt);
            }
        });

        javax.swing.GroupLayout panelHostLocatorLayout = new javax.swing.GroupLayout(panelHostLocator);
        panelHostLocator.setLayout(panelHostLocatorLayout);
        panelHostLocatorLayout.setHorizontalGroup(
            panelHostLocatorLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 238, Short.MAX_VALUE)
        );
        panelHostLocatorLayout.setVerticalGroup(
            panelHostLocatorLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 161, Short.MAX_VALUE)
        );

        // Same tile setup, for the traceroute tool.
        panelTraceroute.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        panelTraceroute.setMaximumSize(new java.awt.Dimension(240, 180));
        panelTraceroute.setMinimumSize(new java.awt.Dimension(240, 180));
        panelTraceroute.setPreferredSize(new java.awt.Dimension(240, 180));
        panelTraceroute.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                panelTracerouteMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                panelTracerouteMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                panelTracerouteMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                panelTracerouteMousePressed(evt);
            }
        });

        javax.swing.GroupLayout panelTracerouteLayout = new javax.swing.GroupLayout(panelTraceroute);
        panelTraceroute.setLayout(panelTracerouteLayout);
        panelTracerouteLayout.setHorizontalGroup(
            panelTracerouteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 238, Short.MAX_VALUE)
        );
        panelTracerouteLayout.setVerticalGroup(
            panelTracerouteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 161, Short.MAX_VALUE)
        );

        lblDefaultTool.setForeground(new java.awt.Color(204, 204, 204));
        lblDefaultTool.setText("Default Tool: ");

        // Item order and spelling matter: loadSettings selects these exact strings and closeWindow
        // matches their lower-cased forms.
        comboDefault.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "None", "Port Scanner", "Traceroute", "Ping", "Host Locator" }));

        // Exit and close are labels with images rather than buttons, so their hover and press
        // effects are handled by mouse listeners that swap the icon.
        lblExit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resource/exit-background.gif")));
        lblExit.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        lblExit.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblExitMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                lblExitMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                lblExitMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                lblExitMousePressed(evt);
            }
        });

        lblClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resource/close-background.gif")));
        lblClose.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        lblClose.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblCloseMouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                lblCloseMouseEntered(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                lblCloseMouseExited(evt);
            }
            public void mousePressed(java.awt.event.MouseEvent evt) {
                lblCloseMousePressed(evt);
            }
        });

        // The about control is a real button, so it reacts through an action listener rather than
        // mouse events.
        btnAbout.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resource/icon_about.gif")));
        btnAbout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAboutActionPerformed(evt);
            }
        });

        // Top row: default-tool label, combo and about button. Below it a two-by-two grid of
        // tiles, port scanner beside traceroute and host locator beside ping. Bottom row: the
        // close and exit labels.
        javax.swing.GroupLayout panelBackgroundLayout = new javax.swing.GroupLayout(panelBackground);
        panelBackground.setLayout(panelBackgroundLayout);
        panelBackgroundLayout.setHorizontalGroup(
            panelBackgroundLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(panelBackgroundLayout.createSequentialGroup()
                .addGroup(panelBackgroundLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, panelBackgroundLayout.createSequentialGroup()
                        .addGap(187, 187, 187)
                        .addComponent(lblDefaultTool)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(comboDefault, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(btnAbout))
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, panelBackgroundLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(panelBackgroundLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addGroup(panelBackgroundLayout.createSequentialGroup()
                                .addComponent(lblClose)
                                .addGap(67, 67, 67)
                                .addComponent(lblExit))
                            .addGroup(panelBackgroundLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                .addGroup(panelBackgroundLayout.createSequentialGroup()
                                    .addComponent(panelPortScanner, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(panelTraceroute, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGroup(panelBackgroundLayout.createSequentialGroup()
                                    .addComponent(panelHostLocator, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(panelPing, 0, -1, Short.MAX_VALUE))))))
                .addContainerGap(26, Short.MAX_VALUE))
        );
        // Vertically each tile row is held at 163 pixels, with related gaps between rows and an
        // unrelated gap before the close and exit labels.
        panelBackgroundLayout.setVerticalGroup(
            panelBackgroundLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, panelBackgroundLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(panelBackgroundLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(panelBackgroundLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(lblDefaultTool)
                        .addComponent(comboDefault, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(btnAbout))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelBackgroundLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(panelPortScanner, javax.swing.GroupLayout.PREFERRED_SIZE, 163, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(panelTraceroute, javax.swing.GroupLayout.PREFERRED_SIZE, 163, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(panelBackgroundLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(panelHostLocator, javax.swing.GroupLayout.PREFERRED_SIZE, 163, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(panelPing, javax.swing.GroupLayout.PREFERRED_SIZE, 163, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(panelBackgroundLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(lblExit)
                    .addComponent(lblClose))
                .addGap(142, 142, 142))
        );

        // The content pane holds only the background panel, held at 433 pixels high.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(panelBackground, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(panelBackground, javax.swing.GroupLayout.PREFERRED_SIZE, 433, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        
        // Centres a 506 by 423 window; on a 1920 by 1080 screen, x = (1920 - 506) / 2 = 707 and y
        // = (1080 - 423) / 2 = 328, using integer division.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width - 506) / 2, (screenSize.height - 423) / 2, 506, 423);
    }

    /**
     * A fresh ImageIcon is loaded on every hover. setImg does not repaint by itself, so the
     * explicit repaint is what makes the swap appear.
     */
    private void panelPortScannerMouseEntered(java.awt.event.MouseEvent evt) {
        panelPortScanner.setImg(new ImageIcon(getClass().getResource("/resource/portscanner-over.gif")).getImage());
        panelPortScanner.repaint();
    }

    /**
     * Restores the normal image when the pointer leaves; press and exit use the same image.
     */
    private void panelPortScannerMouseExited(java.awt.event.MouseEvent evt) {
        panelPortScanner.setImg(new ImageIcon(getClass().getResource("/resource/portscanner-background.gif")).getImage());
        panelPortScanner.repaint();
    }

    private void panelPingMouseEntered(java.awt.event.MouseEvent evt) {
        panelPing.setImg(new ImageIcon(getClass().getResource("/resource/ping-over.gif")).getImage());
        panelPing.repaint();
    }

    private void panelPingMouseExited(java.awt.event.MouseEvent evt) {
        panelPing.setImg(new ImageIcon(getClass().getResource("/resource/ping-background.gif")).getImage());
        panelPing.repaint();
    }

    private void panelTracerouteMouseEntered(java.awt.event.MouseEvent evt) {
        panelTraceroute.setImg(new ImageIcon(getClass().getResource("/resource/traceroute-over.gif")).getImage());
        panelTraceroute.repaint();
    }

    private void panelTracerouteMouseExited(java.awt.event.MouseEvent evt) {
        panelTraceroute.setImg(new ImageIcon(getClass().getResource("/resource/traceroute-background.gif")).getImage());
        panelTraceroute.repaint();
    }

    private void panelHostLocatorMouseEntered(java.awt.event.MouseEvent evt) {
        panelHostLocator.setImg(new ImageIcon(getClass().getResource("/resource/hostlocator-over.gif")).getImage());
        panelHostLocator.repaint();
    }

    private void panelHostLocatorMouseExited(java.awt.event.MouseEvent evt) {
        panelHostLocator.setImg(new ImageIcon(getClass().getResource("/resource/hostlocator-background.gif")).getImage());
        panelHostLocator.repaint();
    }

    /**
     * The factory returns null when a port scan form already exists; then that form is brought to
     * the front instead. Otherwise a controller is obtained and started with an empty argument
     * array, and it may itself be null. Either way the menu then attempts to close.
     */
    private void panelPortScannerMouseClicked(java.awt.event.MouseEvent evt) {
        FormPortScan frm = FormPortScan.getFormMain(mediator, mediatorGUI);
        if (frm == null) {
            mediatorGUI.requestFocusForPortScanner();
        } 
        else {
            PortScanController controller = PortScanController.getPortScanController(mediator, mediatorGUI);
            if (controller != null) {
                controller.startGraphicContext(new String[] {});
            }
        }
        // With warning true, the close prompt appears only if no tool form reports itself visible
        // at this point.
        closeWindow(true);
    }

    /**
     * A non-null form is new and is shown; null means one already exists, so focus moves to it.
     * The menu then attempts to close.
     */
    private void panelPingMouseClicked(java.awt.event.MouseEvent evt) {
        FormPing frm = FormPing.getFormPing(mediator, mediatorGUI);
        if (frm != null) {
            frm.setVisible(true);
        } else {
            mediatorGUI.requestFocusForPing();
        }
        closeWindow(true);
    }

    /**
     * Same pattern as the ping tile: show a new traceroute viewer, or focus the existing one, then
     * attempt to close.
     */
    private void panelTracerouteMouseClicked(java.awt.event.MouseEvent evt) {
        FormTracerouteViewer frm = FormTracerouteViewer.getFormTracerouteViewer(mediator, mediatorGUI);
        if (frm != null) {
            frm.setVisible(true);
        } else {
            mediatorGUI.requestFocusForTraceroute();
        }
        closeWindow(true);
    }

    /**
     * Same pattern for the host locator.
     */
    private void panelHostLocatorMouseClicked(java.awt.event.MouseEvent evt) {
        FormHostLocator frm = FormHostLocator.getFormHostLocator(mediator, mediatorGUI);
        if (frm != null) {
            frm.setVisible(true);
        } else {
            mediatorGUI.requestFocusForHostLocator();
        }
        closeWindow(true);
    }

    /**
     * Exit asks once, and on Yes closes all four tool forms before closing the menu with warning
     * false, so the user is not asked a second time.
     */
    private void lblExitMouseClicked(java.awt.event.MouseEvent evt) {
        int option = JOptionPane.showOptionDialog(null, "Are you sure you want to close pelreLix?",
            "pelreLix", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
        if (option == JOptionPane.YES_OPTION) {
            mediatorGUI.closePortScannerForm();
            mediatorGUI.closePingForm();
            mediatorGUI.closeHostLocatorForm();
            mediatorGUI.closeTracerouteForm();
            closeWindow(false);
        }
    }

    /**
     * Close only dismisses the menu; open tool forms keep running, and the prompt appears only if
     * none of them is visible.
     */
    private void lblCloseMouseClicked(java.awt.event.MouseEvent evt) {
        closeWindow(true);
    }

    /**
     * Labels repaint themselves when their icon changes, so unlike the tiles no repaint call is
     * needed.
     */
    private void lblCloseMouseEntered(java.awt.event.MouseEvent evt) {
        lblClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resource/close-over.gif")));
    }

    private void lblCloseMouseExited(java.awt.event.MouseEvent evt) {
        lblClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resource/close-background.gif")));
    }

    private void lblExitMouseEntered(java.awt.event.MouseEvent evt) {
        lblExit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resource/exit-over.gif")));
    }

    private void lblExitMouseExited(java.awt.event.MouseEvent evt) {
        lblExit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resource/exit-background.gif")));
    }

    /**
     * A press puts back the normal image, so the hover highlight disappears while the button is
     * held.
     */
    private void panelPortScannerMousePressed(java.awt.event.MouseEvent evt) {
        panelPortScanner.setImg(new ImageIcon(getClass().getResource("/resource/portscanner-background.gif")).getImage());
        panelPortScanner.repaint();
    }

    private void panelTracerouteMousePressed(java.awt.event.MouseEvent evt) {
        panelTraceroute.setImg(new ImageIcon(getClass().getResource("/resource/traceroute-background.gif")).getImage());
        panelTraceroute.repaint();
    }

    private void panelHostLocatorMousePressed(java.awt.event.MouseEvent evt) {
        panelHostLocator.setImg(new ImageIcon(getClass().getResource("/resource/hostlocator-background.gif")).getImage());
        panelHostLocator.repaint();
    }

    private void panelPingMousePressed(java.awt.event.MouseEvent evt) {
        panelPing.setImg(new ImageIcon(getClass().getResource("/resource/ping-background.gif")).getImage());
        panelPing.repaint();
    }

    /**
     * Pressing a label likewise drops its hover icon.
     */
    private void lblCloseMousePressed(java.awt.event.MouseEvent evt) {
        lblClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resource/close-background.gif")));
    }

    private void lblExitMousePressed(java.awt.event.MouseEvent evt) {
        lblExit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/resource/exit-background.gif")));
    }

    /**
     * When the factory returns null nothing happens; only a newly created about form is shown.
     */
    private void btnAboutActionPerformed(java.awt.event.ActionEvent evt) {
        FormAbout frm = FormAbout.getFormAbout(mediator, mediatorGUI);
        if (frm != null) {
            frm.setVisible(true);
        }
    }


    private javax.swing.JButton btnAbout;
    /**
     * Holds the user's default-tool choice; read by closeWindow and set by loadSettings.
     */
    private javax.swing.JComboBox comboDefault;
    private javax.swing.JLabel lblDefaultTool;
    private javax.swing.JLabel lblClose;
    private javax.swing.JLabel lblExit;
    private ImagePanel panelBackground;
    private ImagePanel panelHostLocator;
    private ImagePanel panelPing;
    private ImagePanel panelPortScanner;
    private ImagePanel panelTraceroute;

    /**
     * Panel that paints one replaceable image at its top-left corner and uses no layout manager,
     * so any children must be placed by hand.
     */
    class ImagePanel extends JPanel {
        private Image img;
        
        /**
         * The string is passed to ImageIcon, which treats it as a file name or path rather than a
         * classpath resource.
         */
        ImagePanel(String img) {
            this(new ImageIcon(img).getImage());
        }
        /**
         * The width and height queries rely on ImageIcon having fully loaded the image; the
         * panel's preferred, minimum, maximum and current sizes all start equal to the image size.
         */
        ImagePanel(Image img) {
            this.img = img;
            Dimension size = new Dimension(img.getWidth(null), img.getHeight(null));
            setPreferredSize(size);
            setMinimumSize(size);
            setMaximumSize(size);
            setSize(size);
            setLayout(null);
        }
        /**
         * Draws the image unscaled at the origin; a larger image is clipped to the panel and a
         * smaller one leaves part of the panel unpainted by this method.
         */
        public void paintComponent(Graphics g) {
            g.drawImage(img, 0, 0, null);
        }
        /**
         * Only replaces the image reference; the caller must call repaint for the change to show.
         */
        void setImg(Image img) {
            this.img = img;
        }
    }

}
