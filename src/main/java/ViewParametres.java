import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.net.URISyntaxException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Builds the settings screen: a panel with home and save icons and five tabs. Each control writes
 * straight into the static Parametres fields and clears boolSauvegarde. Only the save icon calls
 * Sauvegarde.sauvegarderParametres.
 */
public class ViewParametres {
    private JFrame fenetre;
    private int largeurFenetre;
    private int hauteurFenetre;
    private int largeurOnglet;
    private int hauteurOnglet;
    private JPanel contenuParametres; // JPanel

    // Global
    private JTabbedPane onglets; // Onglets principaux
    private JLabel lblHome; // JLabel bouton home
    private ImageIcon imageHome; // Image du logo home
    private JLabel lblCopyright; // JLabel copyright

    // Audio
    private JPanel contenuAudio; // JPanel Audio
    // Performance
    private JPanel contenuPerfomance; // JPanel perfomance
    // Affichage
    private JPanel contenuAffichage; // JPanel affichage
    // Aide
    private JPanel contenuAide; // JPanel Aide
    // Crédits
    private JPanel contenuCredits; // JPanel Crédits

    // Sauvegarde
    private Boolean boolSauvegarde;
    /**
     * Holds the last answer from afficheMessageSauvegarde. It is 0 until the dialog has been shown
     * once, which is the same index as "Quitter sans sauvegarder".
     */
    private int reponseSauvegarde;
    private JLabel lblSauvegarde;
    private ImageIcon imageSauvegarde; // Image du logo sauvegarde

    // Audio
    private JLabel lblHautParleurMusique; // JLabel haut parleur musique
    private JLabel lblMusique; // JLabel titre musique
    private JSlider sliderMusique; // JSlider musique
    private JButton btnTestBruitage; // JButton test du bruitage
    private JCheckBox checkMusiqueFond, checkBruitage; // JCheckBox musique et bruit
    private JButton btnResetAudio; // Bouton reset audio

    // Perfomance
    private JLabel lblTempsResolutionMax; // JLabel Temps résolution max
    private JSlider sliderTempsResolution; // JSlider temps résolution max
    private JCheckBox checkTempsIllimite; // JCheckBox temps résolution illimité
    private JLabel lblChoixBacktrack; // JLabel Méthode backtracking
    private JButton btnResetPerformance; // JButton Reset performance
    private JRadioButton backtrackingManuel, backtrackingRecursif; // JRadioButton du choix de la méthode de backtracking

    // Aide
    private JLabel lblAide;

    // Crédits
    private JLabel lblDeveloppeurs;
    private JLabel lblMusicien;
    private JLabel lblTexteDeveloppeurs;
    private JLabel lblTexteMusicien;
    private JButton buttonAProposClement, buttonAProposAnthony, buttonAProposJean;

    // Affichage
    private JPanel choixDuFond; // JPanel choix du fond
    private JButton btnResetAffichage; // JButton Reset Affichage
    private JRadioButton radioImageDeFond; // JRadioButton Choix image de fond
    private JRadioButton radioCouleurDeFond; // JRadioButton Choix couleur de fond
    private JColorChooser choixCouleur; // JColorChooser Choix couleur
    private JButton boutonChoixImageFond; // JButton choix image de fond
    private JLabel lblImportImage, lblPackFond; // JLabel aides du mode image


    /**
     * Fonction d'initialisation de cette vue
     * @param fenetre la fenêtre principale
     */
    ViewParametres(JFrame fenetre) {
        this.fenetre = fenetre;
        // The content pane bounds are read once, so the frame must already be laid out. With a 960
        // x 562 content pane the tabs get 860 x 462, which leaves a 50 px margin on each side of
        // the pane placed at (50, 50).
        this.largeurFenetre = fenetre.getContentPane().getBounds().width;
        this.hauteurFenetre = fenetre.getContentPane().getBounds().height;
        this.largeurOnglet = largeurFenetre - 100;
        this.hauteurOnglet = hauteurFenetre - 100;

        // Panel principal des paramètres
        this.contenuParametres = new JPanel();
        // These fixed bounds match the tab sizes derived above only when the content pane is 960 x
        // 562.
        this.contenuParametres.setBounds(0, 0, 960, 562);
        this.fenetre.getContentPane().add(this.contenuParametres); // On ajoute le panel
        this.contenuParametres.setLayout(null); // Layout null
        this.contenuParametres.setVisible(false); // On rend le panel invisible
        this.contenuParametres.setVisible(true); // On rend le panel visible

        // Copyright
        this.lblCopyright = new JLabel("© 2021 - Paul DURAND / Marc BLANC");
        this.lblCopyright.setBounds(10, 492, 400, 25);
        this.lblCopyright.setFont(new Font("SansSerif", Font.BOLD, 13)); // SansSerif bold size 13
        this.contenuParametres.add(lblCopyright); // Ajout du label copyright
        this.lblCopyright.setVisible(false);
        this.lblCopyright.setVisible(true);

        // Bouton home en haut à gauche
        this.imageHome = new ImageIcon("data/images/menuBacASable/menu.png");
        // The image is scaled to 48 x 48 to fill the label bounds set below.
        this.imageHome = new ImageIcon(this.imageHome.getImage().getScaledInstance(48, 48, Image.SCALE_SMOOTH));
        this.lblHome = new JLabel(this.imageHome, JLabel.CENTER); // Création d'un label centré avec l'image
        this.lblHome.setBounds(5, 5, 48, 48);
        this.lblHome.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)); // Modification du curseur
        contenuParametres.add(this.lblHome); // Ajout de lblHome
        this.lblHome.setVisible(false); // On rend le label invisible
        this.lblHome.setVisible(true); // On rend le label visible

        // Sauvegarde avec picto disquette
        this.imageSauvegarde = new ImageIcon("data/images/parametres/save.png");
        this.lblSauvegarde = new JLabel(this.imageSauvegarde, JLabel.CENTER);
        // In the 860 x 462 example this puts the 48 px icon at (835, 512), just under the bottom
        // right of the tab pane, which ends at (910, 512).
        this.lblSauvegarde.setBounds(this.largeurOnglet - 25, this.hauteurOnglet + 50, 48, 48);
        this.lblSauvegarde.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        this.contenuParametres.add(this.lblSauvegarde);
        this.lblSauvegarde.setVisible(false);
        this.lblSauvegarde.setVisible(true);
        this.lblSauvegarde.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // This stays true only until the next change. Every control below sets it back to
                // false, so true means nothing was edited since the last click on this icon.
                boolSauvegarde = true; // Sauvegarde en cours
                Son.sonBruitage(Son.urlTuyauSurPlateau[0]); // On joue un bruitage
                Sauvegarde.sauvegarderParametres(); // On appelle la fonction statique de sauvegarde
            }
        });

        // Audio (onglet 2)
        this.contenuAudio = new JPanel(); // JPanel
        this.contenuAudio.setLayout(null); // Layout null
        this.contenuAudio.setVisible(false); // On rend le panel invisible
        this.contenuAudio.setVisible(true); // On rend le panel visible

        // Tableau des hauts parleurs
        ImageIcon[] hautsParleurs = {
                new ImageIcon("data/images/parametres/volumeOff.png"), new ImageIcon("data/images/parametres/volumeDown.png"), new ImageIcon("data/images/parametres/volumeUp.png")};

        // Musique JLabel Titre
        this.lblMusique = new JLabel("Volume des effets sonores :");
        this.lblMusique.setBounds(50, 50, largeurOnglet - 100, 50);
        this.lblMusique.setFont(Parametres.fontTitre);
        this.contenuAudio.add(this.lblMusique);
        this.lblMusique.setVisible(false);
        this.lblMusique.setVisible(true);

        // Musique JLabel Image haut parleur
        this.lblHautParleurMusique = new JLabel();
        this.lblHautParleurMusique.setBounds(75, 95, 48, 48);
        this.lblHautParleurMusique.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        this.contenuAudio.add(this.lblHautParleurMusique);
        this.lblHautParleurMusique.setVisible(false);
        this.lblHautParleurMusique.setVisible(true);
        this.lblHautParleurMusique.setIcon(hautsParleurs[2]);
        // Icon rule, which the slider listener repeats: 0 shows volumeOff, 1 to 49 shows
        // volumeDown, and 50 and above shows volumeUp.
        if (Parametres.volumeMusique < 50) { this.lblHautParleurMusique.setIcon(hautsParleurs[1]); }
        if (Parametres.volumeMusique == 0) { this.lblHautParleurMusique.setIcon(hautsParleurs[0]); }
        // Evènement sur le haut parleur
        this.lblHautParleurMusique.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                boolSauvegarde = false;
                // Toggles between mute and 50. sliderMusique.setValue fires the slider listener,
                // which already updates volumeMusique, the Son volume and the icon. sliderMusique
                // is assigned further down in the constructor, but it is set by the time a click
                // can happen.
                if (Parametres.volumeMusique != 0) {
                    lblHautParleurMusique.setIcon(hautsParleurs[0]);
                    sliderMusique.setValue(0);
                    Parametres.volumeMusique = 0;
                } else {
                    lblHautParleurMusique.setIcon(hautsParleurs[2]);
                    sliderMusique.setValue(50);
                    Parametres.volumeMusique = 50;
                }
            }
        });

        // Musique JSlider
        this.sliderMusique = new JSlider(JSlider.HORIZONTAL, 0, 100, Parametres.volumeMusique); // JSlider
        this.sliderMusique.setBounds(150, 107, largeurOnglet - 200, 50);
        this.sliderMusique.setPaintTrack(true);
        this.sliderMusique.setPaintTicks(true);
        this.sliderMusique.setPaintLabels(true);
        // Labels appear every 20 from 0 to 100, with minor ticks every 5.
        this.sliderMusique.setMajorTickSpacing(20);
        this.sliderMusique.setMinorTickSpacing(5);
        this.contenuAudio.add(this.sliderMusique);
        this.sliderMusique.setVisible(false);
        this.sliderMusique.setVisible(true);
        // Evènement du slider
        this.sliderMusique.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                boolSauvegarde = false;
                Parametres.volumeMusique = sliderMusique.getValue(); // On demande la valeur
                Son.reglerVolume(Parametres.volumeMusique); // On règle le volume
                lblHautParleurMusique.setIcon(hautsParleurs[2]); // On set l'icone max
                if (Parametres.volumeMusique < 50) { lblHautParleurMusique.setIcon(hautsParleurs[1]); } // si < 50 on set l'icone moyen
                if (Parametres.volumeMusique == 0) { lblHautParleurMusique.setIcon(hautsParleurs[0]); } // si 0 on set l'icone off
            }
        });

        // Musique JCheckBox
        this.checkMusiqueFond = new JCheckBox("Musique de fond", Parametres.musiqueFond); // JCheckBox musique
        this.checkMusiqueFond.setBounds(150, 175, 180, 25);
        this.contenuAudio.add(this.checkMusiqueFond);
        this.checkMusiqueFond.setVisible(false);
        this.checkMusiqueFond.setVisible(true);
        // Evenement de la checkBox
        this.checkMusiqueFond.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolSauvegarde = false;
                Boolean b = checkMusiqueFond.isSelected(); // On regarde si la checkBox est sélectionné
                Parametres.musiqueFond = b; // On modifie la variable selon si la checkbox est sélectionné ou non

                // On joue ou pas la musique de fond selon si la checkbox est sélectionné ou non
                if (!b) { Son.clipMusiqueFond.stop(); } else { Son.clipMusiqueFond.start(); }
            }
        });

        // Bruitage JCheckBox JCheckBox bruitage
        this.checkBruitage = new JCheckBox("Bruitages", Parametres.sonBruitage); // JCheckBox bruitage
        this.checkBruitage.setBounds(150, 225, 180, 25);
        this.contenuAudio.add(this.checkBruitage);
        this.checkBruitage.setVisible(false);
        this.checkBruitage.setVisible(true);
        // Evenement de la checkBox
        this.checkBruitage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolSauvegarde = false;
                Parametres.sonBruitage = checkBruitage.isSelected(); // On modifie la variable en boolean
            }
        });

        // Test du bruit
        this.btnTestBruitage = new JButton("Tester un bruitage");
        // This centers the 200 px button in the tab: 860 / 2 - 100 = 330.
        this.btnTestBruitage.setBounds(largeurOnglet / 2 - 100, 275, 200, 40);
        this.contenuAudio.add(this.btnTestBruitage);
        this.btnTestBruitage.setVisible(false);
        this.btnTestBruitage.setVisible(true);
        this.btnTestBruitage.addActionListener(e -> { // On appelle la fonction qui lance le bruitage
            Thread thread = new Thread() {
                public void run() {
                    // The index runs from 0 to 9, so urlRemplissagePlateau needs at least ten
                    // entries. The call runs on its own thread instead of the event thread.
                    Son.sonBruitage(Son.urlRemplissagePlateau[(int) (Math.random() * 10)]); // On demande un bruitage au hasard
                }
            };
            thread.start(); // On le lance
        });

        // Resest audio
        this.btnResetAudio = new JButton("Reset");
        // Bottom right of the tab, at the same spot in all three tabs that have a reset button:
        // (735, 387) for an 860 x 462 tab.
        this.btnResetAudio.setBounds(largeurOnglet - 125, hauteurOnglet - 75, 100, 30);
        this.contenuAudio.add(this.btnResetAudio);
        this.btnResetAudio.setVisible(false);
        this.btnResetAudio.setVisible(true);
        this.btnResetAudio.addActionListener(e -> {
            this.resetAudio();
            this.boolSauvegarde = false;
            Son.sonBruitage(Son.urlTuyauSurPlateau[0]); // On joue un bruitage
        });

        // Affichage (onglet 3)
        this.contenuAffichage = new JPanel(); // JPanel
        this.contenuAffichage.setLayout(null); // Layout null

        // JPanel contenant les deux boutons "Image de fond" et "Couleur de fond"
        this.choixDuFond = new JPanel();
        this.choixDuFond.setLayout(null);
        this.contenuAffichage.add(this.choixDuFond);
        this.choixDuFond.setBounds(10, 10, largeurOnglet - 20, 60);
        this.choixDuFond.setBorder(BorderFactory.createTitledBorder("Quel fond voulez-vous pour le plateau ?")); // On crée une bordure

        // Bouton reset affichage
        this.btnResetAffichage = new JButton("Reset");
        this.btnResetAffichage.setBounds(largeurOnglet - 125, hauteurOnglet - 75, 100, 30);
        this.contenuAffichage.add(this.btnResetAffichage);
        this.btnResetAffichage.setVisible(false);
        this.btnResetAffichage.setVisible(true);
        this.btnResetAffichage.addActionListener(e -> {
            this.resetAffichage();
            this.boolSauvegarde = false;
            Son.sonBruitage(Son.urlTuyauSurPlateau[0]); // On joue un bruitage
        });

        // On crée un JLabel "Importez une image de votre choix"
        lblImportImage = new JLabel("Importez une image depuis votre ordinateur : JPG, PNG, GIF...");
        lblImportImage.setBounds(0, hauteurOnglet / 2 - 75, largeurOnglet, 40);
        lblImportImage.setFont(Parametres.fontTitre);
        lblImportImage.setHorizontalAlignment(SwingConstants.CENTER);
        this.contenuAffichage.add(lblImportImage);
        lblImportImage.setVisible(false);
        lblImportImage.setVisible(Parametres.imageDeFond);

        lblPackFond = new JLabel("Un pack est disponible dans le répertoire 'data/images/fondPlateau' de l'application");
        lblPackFond.setBounds(0, hauteurOnglet - 175, largeurOnglet, 40);
        lblPackFond.setFont(Parametres.fontTexte);
        lblPackFond.setHorizontalAlignment(SwingConstants.CENTER);
        this.contenuAffichage.add(lblPackFond);
        lblPackFond.setVisible(false);
        lblPackFond.setVisible(Parametres.imageDeFond);

        // On crée un JButton "Choix de l'image pour le plateau"
        this.boutonChoixImageFond = new JButton("Choix d'une image de fond pour le plateau");
        this.boutonChoixImageFond.setBounds(largeurOnglet / 2 - 200, hauteurOnglet / 2 - 15, 400, 30);
        this.contenuAffichage.add(this.boutonChoixImageFond);
        this.boutonChoixImageFond.setVisible(false);
        this.boutonChoixImageFond.addActionListener(e -> {
            lblImportImage.setVisible(true);
            lblPackFond.setVisible(true);
            JFileChooser chooser = new JFileChooser();
            // Only suffixes that ImageIO can read are offered. The catch-all filter is removed, so
            // other file types cannot be picked from the filter list.
            FileNameExtensionFilter filter = new FileNameExtensionFilter("Image files", ImageIO.getReaderFileSuffixes()); // On ne peut choisir que certaines extensions de fichier
            chooser.setAcceptAllFileFilterUsed(false);
            chooser.setFileFilter(filter);
            chooser.showOpenDialog(null);
            // On regarde si l'utilisateur a choisi un fichier, si oui on le sauvegarde, sinon on remet l'image par défaut
            if (chooser.getSelectedFile() != null) {
                Parametres.URLImageDeFond = chooser.getSelectedFile().getPath();
            } else {
                Parametres.URLImageDeFond = "data/images/plateau/fond.jpg";
            }
            boolSauvegarde = false;
        });

        // On crée le JRadioButton du choix : image de fond
        this.radioImageDeFond = new JRadioButton("Un fond avec une image");
        // No listener reads this action command. The choice is stored in Parametres.imageDeFond by
        // the listeners below.
        this.radioImageDeFond.setActionCommand("image");
        this.radioImageDeFond.setBounds(20, 20, 200, 20);
        this.choixDuFond.add(this.radioImageDeFond);

        // Si c'est une image de fond alors on le coche automatiquement
        if (Parametres.imageDeFond) {
            this.radioImageDeFond.setSelected(true);
            this.boutonChoixImageFond.setVisible(true);
        }

        // On crée le JRadioButton du choix : couleur de fond
        this.radioCouleurDeFond = new JRadioButton("Un fond avec une couleur");
        this.radioCouleurDeFond.setActionCommand("couleur");
        this.radioCouleurDeFond.setBounds(300, 20, 200, 20);
        this.choixDuFond.add(this.radioCouleurDeFond);

        // Si c'est une couleur de fond alors on le coche automatiquement
        if (!Parametres.imageDeFond) {
            this.radioCouleurDeFond.setSelected(true);
        }

        // The group is built after the initial setSelected calls. The two complementary checks on
        // imageDeFond select exactly one button, so the group never starts with both selected.
        ButtonGroup groupeFond = new ButtonGroup();
        groupeFond.add(this.radioImageDeFond);
        groupeFond.add(this.radioCouleurDeFond);

        // On crée le JColorChooser -> choix de la couleur avec utilisation de la couleur de fond actuelle
        this.choixCouleur = new JColorChooser(Parametres.CouleurDeFond);
        this.choixCouleur.setBounds(10, 70, largeurOnglet - 20, hauteurOnglet - 100);
        this.contenuAffichage.add(this.choixCouleur);
        this.choixCouleur.setVisible(false);
        // The color chooser is shown only in color mode and the image button only in image mode.
        // The radio listeners below swap them.
        if (!Parametres.imageDeFond) {
            this.choixCouleur.setVisible(true);
        }
        // Every change of the selected color goes to Parametres.CouleurDeFond immediately, not
        // when saving.
        this.choixCouleur.getSelectionModel().addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                Parametres.CouleurDeFond = choixCouleur.getColor();
                boolSauvegarde = false;
            }
        });

        // EVENEMENT - Choix de l'image de fond
        this.radioImageDeFond.addActionListener(e -> { // Image de fond
            Parametres.imageDeFond = true;
            lblImportImage.setVisible(true);
            lblPackFond.setVisible(true);
            this.boolSauvegarde = false;
            this.choixCouleur.setVisible(false);
            this.boutonChoixImageFond.setVisible(true);
        });

        // EVENEMENT - Choix de la couleur de fond
        this.radioCouleurDeFond.addActionListener(e -> { // Couleur de fond
            lblImportImage.setVisible(false);
            lblPackFond.setVisible(false);
            Parametres.imageDeFond = false;
            this.boolSauvegarde = false;
            this.boutonChoixImageFond.setVisible(false);
            this.choixCouleur.setVisible(true);
        });

        // Performance (onglet 1)
        this.contenuPerfomance = new JPanel(); // JPanel
        this.contenuPerfomance.setLayout(null); // Layout null
        this.contenuPerfomance.setVisible(false); // On rend le panel invisible
        this.contenuPerfomance.setVisible(true); // On rend le panel visible

        // Temps de résolution max
        // JLabel Temps résolution max par défaut
        this.lblTempsResolutionMax = new JLabel("Temps de résolution max par défaut (secondes) : "); // JLabel
        this.lblTempsResolutionMax.setBounds(50, 50, largeurOnglet - 100, 50);
        this.lblTempsResolutionMax.setFont(Parametres.fontTitre);
        this.contenuPerfomance.add(this.lblTempsResolutionMax);
        this.lblTempsResolutionMax.setVisible(false);
        this.lblTempsResolutionMax.setVisible(true);

        // Slider de réglage
        this.sliderTempsResolution = new JSlider(0, 60); // JSlider 0 -> 60 secondes
        this.sliderTempsResolution.setBounds(50, 100, largeurOnglet - 100, 50);
        this.sliderTempsResolution.setPaintTrack(true);
        this.sliderTempsResolution.setPaintTicks(true);
        this.sliderTempsResolution.setPaintLabels(true);
        this.sliderTempsResolution.setMajorTickSpacing(10);
        this.sliderTempsResolution.setMinorTickSpacing(1);
        this.contenuPerfomance.add(this.sliderTempsResolution);
        this.sliderTempsResolution.setVisible(false);
        this.sliderTempsResolution.setVisible(true);
        // Evenement du slider
        this.sliderTempsResolution.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                boolSauvegarde = false;
                // Converts slider seconds to milliseconds, so 45 gives 45000.
                Parametres.tempsBacktrack = sliderTempsResolution.getValue() * 1000;
            }
        });

        // Choix du temps illimité : checkbox
        this.checkTempsIllimite = new JCheckBox("Temps illimité");
        this.checkTempsIllimite.setBounds(50, 160, 180, 25);
        this.contenuPerfomance.add(this.checkTempsIllimite);
        this.checkTempsIllimite.setVisible(false);
        this.checkTempsIllimite.setVisible(true);

        // Si c'est un temps illimité alors on cache le slider et on coche la checkbox
        if (Parametres.tempsBacktrack > 60000) {
            this.sliderTempsResolution.setVisible(false);
            this.checkTempsIllimite.setSelected(true);
        } else {
            // Setting the value fires the change listener added above, unless it equals the
            // slider's start value of 30. The listener then clears boolSauvegarde and writes
            // tempsBacktrack back in whole seconds, so 12500 ms becomes 12 and is stored as 12000.
            this.sliderTempsResolution.setValue(Parametres.tempsBacktrack / 1000);
        }

        fenetre.validate();

        // Evenement de la checkBox
        this.checkTempsIllimite.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolSauvegarde = false;
                boolean selected = checkTempsIllimite.isSelected();
                sliderTempsResolution.setVisible(!selected); // Si déselectionné, on affiche le slider et si selectionné, on le cache
                // The slider holds seconds and tempsBacktrack holds milliseconds, so a value of 15
                // stores 15000. Unchecking restores the slider's current value, not the time held
                // before the box was checked.
                Parametres.tempsBacktrack = (selected) ? Integer.MAX_VALUE : sliderTempsResolution.getValue() * 1000; // Si selectionné on set à infiny sinon c'est le temps défini par le slider
            }
        });

        // Choix méthode de backtracking -> récursif ou manuel

        // JLabel choix méthode de backtracking
        this.lblChoixBacktrack = new JLabel("Methode de backtracking (algorithme) :");
        this.lblChoixBacktrack.setBounds(50, 200, largeurOnglet - 100, 50);
        this.lblChoixBacktrack.setFont(Parametres.fontTitre);
        this.contenuPerfomance.add(this.lblChoixBacktrack);
        this.lblChoixBacktrack.setVisible(false);
        this.lblChoixBacktrack.setVisible(true);

        // Choix récursif
        this.backtrackingRecursif = new JRadioButton("A l'aide d'une fonction récursive (avec placement des tuyaux aléatoire)");
        // The action command is stored as is in Parametres.methodeDeBacktracking and compared with
        // "recursif" below. Changing either string changes what is saved and which button starts
        // selected.
        this.backtrackingRecursif.setActionCommand("recursif");
        this.backtrackingRecursif.setBounds(100, 250, largeurOnglet - 200, 20);
        this.contenuPerfomance.add(this.backtrackingRecursif);
        this.backtrackingRecursif.setVisible(false);
        this.backtrackingRecursif.setVisible(true);

        // Choix manuel -> gestion de la pile manuellement
        this.backtrackingManuel = new JRadioButton("Avec une gestion manuelle de la pile (avec placement des tuyaux selon un ordre)");
        this.backtrackingManuel.setActionCommand("impératif");
        this.backtrackingManuel.setBounds(100, 275, largeurOnglet - 200, 20);
        this.contenuPerfomance.add(this.backtrackingManuel);
        this.backtrackingManuel.setVisible(false);
        this.backtrackingManuel.setVisible(true);

        // On vérifie la méthode choisit : récursive ou non et on la sélectionne
        if (Parametres.methodeDeBacktracking.compareTo("recursif") == 0) {
            this.backtrackingRecursif.setSelected(true);
        } else {
            this.backtrackingManuel.setSelected(true);
        }

        // Classe Groupe de radio buttons
        ButtonGroup groupeBacktracking = new ButtonGroup();
        groupeBacktracking.add(this.backtrackingRecursif);
        groupeBacktracking.add(this.backtrackingManuel);

        // Evenements radioButtons
        this.backtrackingRecursif.addActionListener(e -> {
            Parametres.methodeDeBacktracking = e.getActionCommand();
            this.boolSauvegarde = false;
        });
        this.backtrackingManuel.addActionListener(e -> {
            Parametres.methodeDeBacktracking = e.getActionCommand();
            this.boolSauvegarde = false;
        });

        // Resest performane
        this.btnResetPerformance = new JButton("Reset");
        this.btnResetPerformance.setBounds(largeurOnglet - 125, hauteurOnglet - 75, 100, 30);
        this.contenuPerfomance.add(this.btnResetPerformance);
        this.btnResetPerformance.setVisible(false);
        this.btnResetPerformance.setVisible(true);
        this.btnResetPerformance.addActionListener(e -> {
            this.resetPerformance();
            this.boolSauvegarde = false;
            Son.sonBruitage(Son.urlTuyauSurPlateau[0]); // On joue un bruitage
        });

        // Aide (onglet 4)
        this.contenuAide = new JPanel(); // JPanel
        this.contenuAide.setLayout(null); // Layout null
        this.contenuAide.setVisible(false); // On rend le panel invisible
        this.contenuAide.setVisible(true); // On rend le panel visible

        // Aide JLabel d'aide
        this.lblAide = new JLabel("<html>Cette application a été réalisée dans le cadre de notre projet d'informatique en 2ème année à l'ENSIBS Lorient.<br>Le but de ce projet était de créer un algorithme de Backtrack pour résoudre un problème.<br>De plus, une interface graphique permet de visualiser cela.<br> <br>Une fois arrivé sur l'application, vous pouvez créer des niveaux à l'aide de l'éditeur dans le menu Editeur.<br>Ces niveaux sont testables dans le menu Jouer.<br>Le but est de remplir le maximum de case du plateau en partant de la source.<br>2 solutions s'offrent à vous :<br>     - voir la solution de l'ordinateur avec son algorithme<br>     - challenger l'ordinateur en essayant une solution à la main avec le drag and drop des tuyaux<br> <br>Le menu Paramètres permet aussi de nombreuses fonctionnalités pour l'application.<br> <br>Bonne utilisation de l'application ! <br> <br>Paul et Marc </html>");
        this.lblAide.setBounds(50, 50, largeurOnglet - 100, hauteurOnglet - 100);
        this.lblAide.setFont(Parametres.fontTexte);
        this.contenuAide.add(this.lblAide);
        this.lblAide.setVisible(false);
        this.lblAide.setVisible(true);

        // Crédits (onglet 5)
        this.contenuCredits = new JPanel(); // JPanel
        this.contenuCredits.setLayout(null); // Layout null
        this.contenuCredits.setVisible(false); // On rend le panel invisible
        this.contenuCredits.setVisible(true); // On rend le panel visible

        // Développeurs
        // Crédits JLabel Développeur
        this.lblDeveloppeurs = new JLabel("Développeurs");
        this.lblDeveloppeurs.setBounds(50, 25, largeurOnglet - 100, 50);
        this.lblDeveloppeurs.setFont(Parametres.fontTitre);
        this.contenuCredits.add(this.lblDeveloppeurs);
        this.lblDeveloppeurs.setVisible(false);
        this.lblDeveloppeurs.setVisible(true);

        // Crédits JLabel texte développeurs
        this.lblTexteDeveloppeurs = new JLabel("<html>Paul DURAND 19 ans<br>Marc BLANC 18 ans<br><br>Projet de INF 1404 pour notre 2ème année à l'ENSIBS Lorient. Du 17 février au 2 avril 2021.</html>");
        this.lblTexteDeveloppeurs.setBounds(50, 25, largeurOnglet - 100, 200);
        this.lblTexteDeveloppeurs.setFont(Parametres.fontTexte);
        this.contenuCredits.add(this.lblTexteDeveloppeurs);
        this.lblTexteDeveloppeurs.setVisible(false);
        this.lblTexteDeveloppeurs.setVisible(true);

        // Bouton A propos du premier développeur : ouvre sa page web
        this.buttonAProposClement = new JButton("A propos de Paul");
        this.buttonAProposClement.setBounds(150, 175, 200, 40);
        this.contenuCredits.add(this.buttonAProposClement);
        this.buttonAProposClement.setVisible(false);
        this.buttonAProposClement.setVisible(true);
        // Evenement du bouton -> redirige vers un lien
        this.buttonAProposClement.addActionListener(e -> {
            Son.sonBruitage(Son.urlTuyauSurPlateau[0]); // On joue un bruitage
            // A malformed URI only prints the stack trace. The click sound plays first in either
            // case.
            try { openWebpage(new URI("http://www.paul-durand.example/")); } catch (URISyntaxException uriSyntaxException) { uriSyntaxException.printStackTrace(); }
        });

        // Bouton A propos du second développeur : ouvre sa page web
        this.buttonAProposAnthony = new JButton("A propos de Marc");
        this.buttonAProposAnthony.setBounds(largeurOnglet - 350, 175, 200, 40);
        this.contenuCredits.add(this.buttonAProposAnthony);
        this.buttonAProposAnthony.setVisible(false);
        this.buttonAProposAnthony.setVisible(true);
        // Evenement du bouton -> redirige vers un lien
        this.buttonAProposAnthony.addActionListener(e -> {
            Son.sonBruitage(Son.urlTuyauSurPlateau[0]); // On joue un bruitage
            try { openWebpage(new URI("http://marc-blanc.example/")); } catch (URISyntaxException uriSyntaxException) { uriSyntaxException.printStackTrace(); }
        });

        // Musique
        // Crédits JLabel Musique
        this.lblMusicien = new JLabel("Musique");
        this.lblMusicien.setBounds(50, 225, largeurOnglet - 100, 50);
        this.lblMusicien.setFont(Parametres.fontTitre);
        this.contenuCredits.add(this.lblMusicien);
        this.lblMusicien.setVisible(false);
        this.lblMusicien.setVisible(true);

        // Crédits JLabel texte Musicien
        this.lblTexteMusicien = new JLabel("<html>Luc MOREAU 19 ans<br>Beatmakeur, Producteur : Artiste international<br>Insta : @musicien_exemple<br>YouTube : MusicienExemple </html>");
        this.lblTexteMusicien.setBounds(50, 225, 300, 200);
        this.lblTexteMusicien.setFont(Parametres.fontTexte);
        this.contenuCredits.add(this.lblTexteMusicien);
        this.lblTexteMusicien.setVisible(false);
        this.lblTexteMusicien.setVisible(true);

        // Bouton du musicien : ouvre une recherche de ses vidéos
        this.buttonAProposJean = new JButton("Ses dernières apparitions sur la toile");
        this.buttonAProposJean.setBounds(425, 300, 300, 40);
        this.contenuCredits.add(this.buttonAProposJean);
        this.buttonAProposJean.setVisible(false);
        this.buttonAProposJean.setVisible(true);
        // Evenement du bouton -> redirige vers un lien
        this.buttonAProposJean.addActionListener(e -> {
            Son.sonBruitage(Son.urlTuyauSurPlateau[0]); // On joue un bruitage
            try { openWebpage(new URI("https://www.youtube.com/results?search_query=musicienexemple")); } catch (URISyntaxException uriSyntaxException) { uriSyntaxException.printStackTrace(); }
        });

        // Création des onglets

        // JTabbedPane onglets
        this.onglets = new JTabbedPane();
        this.onglets.setBounds(50, 50, largeurOnglet, hauteurOnglet);

        // Tab order follows these add calls, not the order in which the panels are built, so
        // Performance is index 0.
        this.onglets.add("Performance", this.contenuPerfomance); // Performance
        this.onglets.add("Audio", this.contenuAudio); // Audio
        this.onglets.add("Affichage", this.contenuAffichage); // Affichage
        this.onglets.add("Aide", this.contenuAide); // Aide
        this.onglets.add("Crédits", this.contenuCredits); // Crédits

        this.contenuParametres.add(this.onglets); // Ajout des onglets sur le panel principal
    }

    // GETTERS

    public JPanel getContenuMenuParametres() { return this.contenuParametres; }

    public JLabel getBtnHome() { return this.lblHome; }

    /**
     * Returns null until the save icon, a control or the setter has assigned a value, because the
     * Boolean field starts unset.
     */
    public Boolean getBoolSauvegarde() {  return this.boolSauvegarde; }

    // SETTERS

    public void setBoolSauvegarde(Boolean boolSauvegarde) { this.boolSauvegarde = boolSauvegarde; }

    // METHODES

    // Renvoi la réponse de la sauvegarde sur la popup de sauvegarde
    public int getReponseSauvegarde() { return this.reponseSauvegarde; }

    // Ouvre un lien dans le navigateur par défaut
    public static void openWebpage(URI uri) {
        // Desktop.getDesktop is called only when the desktop is supported. If BROWSE is
        // unavailable the click does nothing, and a browse failure is only printed.
        Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
        if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
            try { desktop.browse(uri); } catch (Exception e) { e.printStackTrace(); }
        }
    }

    // Remise par défaut des paramètres audio
    public void resetAudio() {
        Parametres.resetAudio(); // Reset
        // setValue fires the slider listener, which applies the volume through Son.reglerVolume
        // and updates the icon. setSelected on the check boxes fires no ActionListener, so the
        // background clip is started directly below.
        this.sliderMusique.setValue(Parametres.volumeMusique); // On remet la valeur du volume
        this.checkMusiqueFond.setSelected(Parametres.musiqueFond); // On coche selon la valeur musiqueFond
        this.checkBruitage.setSelected(Parametres.sonBruitage); // On coche selon la valeur sonBruitage
        Son.clipMusiqueFond.start(); // On lance la musique
        this.boolSauvegarde = false;
    }

    // Remise par défaut des paramètres performance
    public void resetPerformance() {
        Parametres.resetPerformance(); // Reset
        this.sliderTempsResolution.setVisible(true); // Rendre visible le slider de temps
        // Restoring the slider value also makes its listener write the time back to tempsBacktrack
        // in milliseconds. setSelected on the check box and the radio buttons fires no
        // ActionListener, so their listeners do not run.
        this.sliderTempsResolution.setValue(Parametres.tempsBacktrack / 1000); // Remettre la valeur de base du temps
        this.checkTempsIllimite.setSelected(false); // Décoche la checkbox du temps illimité
        this.backtrackingRecursif.setSelected(true); // Coche la méthode du BT récursif
        this.backtrackingManuel.setSelected(false); // Décoche la méthode du BT manuel
        this.boolSauvegarde = false;
    }

    // Remise par défaut des paramètres d'affichage
    public void resetAffichage() {
        Parametres.resetAffichage(); // Reset
        // setSelected fires no ActionListener, so the visibility changes that the image radio
        // listener would make are done here by hand.
        this.radioCouleurDeFond.setSelected(false); // Décoche le fond avec une couleur
        this.radioImageDeFond.setSelected(true); // Coche le fond avec une image
        this.boutonChoixImageFond.setVisible(true);
        this.lblImportImage.setVisible(true);
        this.lblPackFond.setVisible(true);
        this.choixCouleur.setVisible(false);
        this.boolSauvegarde = false;
    }

    // Popup de sauvegarde
    public void afficheMessageSauvegarde() {
        // The dialog returns the option index: 0 quits without saving, 1 saves and quits, 2
        // cancels, and JOptionPane.CLOSED_OPTION (-1) means the dialog was closed. Annuler is the
        // initial selection. The dialog is modal, so the sound plays after the answer.
        Object[] options = { "Quitter sans sauvegarder", "Sauvegarder et quitter", "Annuler" };
        reponseSauvegarde = JOptionPane.showOptionDialog(
                fenetre, // fenetre
                "Voulez-vous sauvegarder les paramètres ?", // Texte
                "Sauvegarde des paramètres", // Titre fenêtre
                JOptionPane.YES_NO_CANCEL_OPTION, // Type d'option
                JOptionPane.QUESTION_MESSAGE, // Type interrogatif
                null,                       // do not use a custom Icon
                options, // Options
                options[2]); // Initial selected option
        Son.sonBruitage(Son.urlTuyauSurPlateau[0]);
    }

}
