/*
 * Builds the level editor screen inside the given window: a board preview on the left, and on the
 * right controls for the row and column counts, four draggable tiles with rotation arrows, an
 * eraser, a name field and save/cancel buttons. Every action edits the shared Monde in place,
 * either by changing its size or by writing a cell code into getTableau(). It then calls
 * mettreAJourPlateau to rebuild the board panel from that grid. A drag moves a tile label with the
 * cursor, and on release the screen position is turned into a board cell by Plateau.caseEn.
 * sauvegardeEdition checks that a source exists and a name is given, then copies the grid and
 * saves it through Sauvegarde.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Keeps every component in a field so the listeners built in the constructor can reach them. The
 * editor panel uses absolute positions, so every coordinate below is in pixels inside the 960 by
 * 562 editor panel.
 */
public class ViewEditeur {

    /**
     * Window the editor panel is added to and later removed from by fermerEditeur.
     */
    private JFrame fenetre;
    private JPanel contenuEditeur;
    private JPanel pnlPlateau;
    private JPanel fondDrag;
    /**
     * Level being edited. Size changes and dropped tiles are written straight into this object,
     * before any save.
     */
    private Monde monde;
    /**
     * Replaced by a new Plateau on every refresh. Its caseEn and getTailleCase map drops onto
     * cells and size the dragged icons.
     */
    private Plateau plateau;
    /**
     * Indexed [tile kind][rotation 0..3]. Rows with fewer distinct orientations repeat images, so
     * every rotation index from 0 to 3 stays valid for every kind.
     */
    private ImageIcon[][] imagesDeTuyaux;
    /**
     * One label per tile kind, in the same order as the first index of imagesDeTuyaux and
     * codesTuyaux.
     */
    private JLabel[] labelDeTuyaux;
    private ImageIcon imagePivotTuyaux;
    /**
     * Only three pivots, for tiles 0 to 2; the fourth tile has none.
     */
    private JLabel[] labelDePivot;
    private JLabel lblPoubelle;
    private ImageIcon imagePouvelle;
    private ImageIcon imageAnnuler;
    private ImageIcon imageValider;
    private ImageIcon imageFlechePlus;
    private ImageIcon imageFlecheMoins;
    private ImageIcon imageFlechePlusSurvole;
    private ImageIcon imageFlecheMoinsSurvole;
    private JLabel lblNombreLignes;
    private JLabel lblNombreColonnes;
    private JLabel lblTexteLignes;
    private JLabel lblTexteColonnes;
    private JLabel lblBoutonAnnuler;
    private JLabel lblBoutonValider;
    private JLabel lblFlechePlusLigne;
    private JLabel lblFlecheMoinsLigne;
    private JLabel lblFlechePlusColonne;
    private JLabel lblFlecheMoinsColonne;
    private JLabel lblNomSauvegarde;
    private JLabel lblElementsDrag;
    private JLabel lblVerification;
    private JTextField zoneTexteSauvegarde;
    /**
     * [tile][0] is the x and [tile][1] the y of the tile's resting place, where it is put back
     * after each drop.
     */
    private int[][] positionInitialeTuyau;
    /**
     * Current rotation of each of the four tiles, kept in 0..3 by the pivot listener and read by
     * both the drag and the drop code.
     */
    private int[] rotationTuyaux;


    ViewEditeur(JFrame fenetre, Monde monde) {

        // instanciation
        this.fenetre = fenetre;
        this.monde = monde;
        this.contenuEditeur = new JPanel();
        // Panel placed at the window origin with the full editor size.
        this.contenuEditeur.setBounds(0, 0, 960, 562);

        // création du panel de l'éditeur
        this.fenetre.getContentPane().add(this.contenuEditeur);
        // Null layout: each child is placed only by its own setBounds call. Components added later
        // are painted underneath those added earlier.
        this.contenuEditeur.setLayout(null);
        this.contenuEditeur.setVisible(true);

        // chargement des images des tuyaux dans le tableau
        imagesDeTuyaux = new ImageIcon[4][4];

        imagesDeTuyaux[0][0] = new ImageIcon("data/images/plateau/source-haut.png");
        imagesDeTuyaux[0][1] = new ImageIcon("data/images/plateau/source-droite.png");
        imagesDeTuyaux[0][2] = new ImageIcon("data/images/plateau/source-bas.png");
        imagesDeTuyaux[0][3] = new ImageIcon("data/images/plateau/source-gauche.png");

        imagesDeTuyaux[1][0] = new ImageIcon("data/images/plateau/tuyau-vertical.png");
        imagesDeTuyaux[1][1] = new ImageIcon("data/images/plateau/tuyau-horizontal.png");
        imagesDeTuyaux[1][2] = new ImageIcon("data/images/plateau/tuyau-vertical.png");
        imagesDeTuyaux[1][3] = new ImageIcon("data/images/plateau/tuyau-horizontal.png");

        imagesDeTuyaux[2][0] = new ImageIcon("data/images/plateau/tuyau-haut-droite.png");
        imagesDeTuyaux[2][1] = new ImageIcon("data/images/plateau/tuyau-droite-bas.png");
        imagesDeTuyaux[2][2] = new ImageIcon("data/images/plateau/tuyau-bas-gauche.png");
        imagesDeTuyaux[2][3] = new ImageIcon("data/images/plateau/tuyau-gauche-haut.png");

        imagesDeTuyaux[3][0] = new ImageIcon("data/images/plateau/obstacle.png");
        imagesDeTuyaux[3][1] = new ImageIcon("data/images/plateau/obstacle.png");
        imagesDeTuyaux[3][2] = new ImageIcon("data/images/plateau/obstacle.png");
        imagesDeTuyaux[3][3] = new ImageIcon("data/images/plateau/obstacle.png");

        for (int i = 0; i < imagesDeTuyaux.length; i++) {
            for (int j = 0; j < imagesDeTuyaux[i].length; j++) {
                // Every image is scaled to 100 by 100, the resting size of a tile label. Drags
                // rescale again to the board cell size.
                imagesDeTuyaux[i][j] = new ImageIcon(imagesDeTuyaux[i][j].getImage().getScaledInstance(100, 100, Image.SCALE_SMOOTH));
            }
        }

        // création du tableau donnant le nombre de rotation de chaque tuyaux
        rotationTuyaux = new int[]{0, 0, 0, 0};

        // création du tableau des JLabel des tuyaux
        labelDeTuyaux = new JLabel[4];

        // création du tableau donnant la position initiale de chaque tuyaux
        positionInitialeTuyau = new int[4][2];

        // création du tableau des JLabel de pivot de tuyaux
        labelDePivot = new JLabel[3];

        // chargement de l'image de pivot de tuyaux
        imagePivotTuyaux = new ImageIcon("data/images/editeur/flechePivot.png");
        // Rotation arrows are half the size of a tile.
        imagePivotTuyaux = new ImageIcon(imagePivotTuyaux.getImage().getScaledInstance(50, 50, Image.SCALE_SMOOTH));

        // création du JLabel des tuyaux et des pivots de tuyaux
        for (int i = 0; i < 4; i++) {
            // Each tile starts with its rotation 0 image. The tiles sit side by side from x 520,
            // so tile 2 lands at 520 + 200 = 720.
            labelDeTuyaux[i] = new JLabel(imagesDeTuyaux[i][rotationTuyaux[i]], SwingConstants.CENTER);
            positionInitialeTuyau[i][0] = 520 + (i * 100);
            positionInitialeTuyau[i][1] = 280;
            labelDeTuyaux[i].setBounds(positionInitialeTuyau[i][0], positionInitialeTuyau[i][1], 100, 100);
            labelDeTuyaux[i].setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
            contenuEditeur.add(labelDeTuyaux[i]);
            labelDeTuyaux[i].setVisible(false);
            labelDeTuyaux[i].setVisible(true);
            // Only the first three tiles get a pivot; the obstacle row shows the same image in
            // every rotation. A pivot is centered under its tile: 545 is 520 plus 25, half the gap
            // between a 100 wide tile and a 50 wide arrow. Its y of 385 is just below the tile's
            // bottom edge at 380.
            if (i < 3) {
                labelDePivot[i] = new JLabel(imagePivotTuyaux, SwingConstants.CENTER);
                labelDePivot[i].setBounds(545 + (i * 100), 385, 50, 50);
                labelDePivot[i].setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                contenuEditeur.add(labelDePivot[i]);
                labelDePivot[i].setVisible(false);
                labelDePivot[i].setVisible(true);
            }
        }

        //chargement de l'image de la poubelle
        imagePouvelle = new ImageIcon("data/images/editeur/poubelle.png");
        imagePouvelle = new ImageIcon(imagePouvelle.getImage().getScaledInstance(48, 48, Image.SCALE_SMOOTH));

        // affectation du JLabel de la poubelle
        lblPoubelle = new JLabel(imagePouvelle, SwingConstants.CENTER);
        // Home position of the eraser, reused when it is put back after a drop.
        lblPoubelle.setBounds(700, 220, 48, 48);
        lblPoubelle.setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        contenuEditeur.add(lblPoubelle);
        lblPoubelle.setVisible(false);
        lblPoubelle.setVisible(true);

        // appel de la classe Plateau pourl'affichage du plateau
        this.plateau = new Plateau(monde);
        // Board drawn at 500 by 500 from the current grid. The same size must be passed to caseEn
        // and getTailleCase below, or drops map to the wrong cells.
        pnlPlateau = plateau.affichePlateau(this.monde.getTableau(), 500, 500, false);
        contenuEditeur.add(pnlPlateau);
        pnlPlateau.setBounds(10, 10, 500, 500);
        pnlPlateau.setVisible(false);
        pnlPlateau.setVisible(true);

        // chargement de l'image du bouton "Annuler"
        imageAnnuler = new ImageIcon("data/images/editeur/annuler.png");
        imageAnnuler = new ImageIcon(imageAnnuler.getImage().getScaledInstance(48, 48, Image.SCALE_SMOOTH));

        // création du JLabel du bouton "Annuler"
        lblBoutonAnnuler = new JLabel(imageAnnuler, SwingConstants.CENTER);
        lblBoutonAnnuler.setBounds(890, 470, 48, 48);
        lblBoutonAnnuler.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        contenuEditeur.add(lblBoutonAnnuler);
        lblBoutonAnnuler.setVisible(false);
        lblBoutonAnnuler.setVisible(true);

        // chargement de l'image du bouton "Valider"
        imageValider = new ImageIcon("data/images/editeur/valider.png");
        imageValider = new ImageIcon(imageValider.getImage().getScaledInstance(48, 48, Image.SCALE_SMOOTH));

        // création du JLabel du bouton "Valider"
        lblBoutonValider = new JLabel(imageValider, SwingConstants.CENTER);
        lblBoutonValider.setBounds(840, 470, 48, 48);
        lblBoutonValider.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        contenuEditeur.add(lblBoutonValider);
        lblBoutonValider.setVisible(false);
        lblBoutonValider.setVisible(true);

        // chargement des images des fleches +
        imageFlechePlus = new ImageIcon("data/images/editeur/flecheDroite.png");
        imageFlechePlus = new ImageIcon(imageFlechePlus.getImage().getScaledInstance(48, 48, Image.SCALE_SMOOTH));
        imageFlechePlusSurvole = new ImageIcon("data/images/editeur/flecheDroiteSurvole.png");
        imageFlechePlusSurvole = new ImageIcon(imageFlechePlusSurvole.getImage().getScaledInstance(48, 48, Image.SCALE_SMOOTH));

        // création des JLabel des fleches + nombre de colonnes
        lblFlechePlusColonne = new JLabel(imageFlechePlus, SwingConstants.CENTER);
        lblFlechePlusColonne.setBounds(752, 130, 48, 48);
        lblFlechePlusColonne.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        contenuEditeur.add(lblFlechePlusColonne);
        lblFlechePlusColonne.setVisible(false);
        lblFlechePlusColonne.setVisible(true);

        // chargement des images des fleches -
        imageFlecheMoins = new ImageIcon("data/images/editeur/flecheGauche.png");
        imageFlecheMoins = new ImageIcon(imageFlecheMoins.getImage().getScaledInstance(48, 48, Image.SCALE_SMOOTH));
        imageFlecheMoinsSurvole = new ImageIcon("data/images/editeur/flecheGaucheSurvole.png");
        imageFlecheMoinsSurvole = new ImageIcon(imageFlecheMoinsSurvole.getImage().getScaledInstance(48, 48, Image.SCALE_SMOOTH));

        // création des JLabel des fleches - nombre de colonnes
        lblFlecheMoinsColonne = new JLabel(imageFlecheMoins, SwingConstants.CENTER);
        lblFlecheMoinsColonne.setBounds(652, 130, 48, 48);
        lblFlecheMoinsColonne.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        contenuEditeur.add(lblFlecheMoinsColonne);
        lblFlecheMoinsColonne.setVisible(false);
        lblFlecheMoinsColonne.setVisible(true);

        // création des JLabel des fleches + nombre de lignes
        lblFlechePlusLigne = new JLabel(imageFlechePlus, SwingConstants.CENTER);
        lblFlechePlusLigne.setBounds(752, 40, 48, 48);
        lblFlechePlusLigne.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        contenuEditeur.add(lblFlechePlusLigne);
        lblFlechePlusLigne.setVisible(false);
        lblFlechePlusLigne.setVisible(true);

        // création des JLabel des fleches - nombre de lignes
        lblFlecheMoinsLigne = new JLabel(imageFlecheMoins, SwingConstants.CENTER);
        lblFlecheMoinsLigne.setBounds(652, 40, 48, 48);
        lblFlecheMoinsLigne.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        contenuEditeur.add(lblFlecheMoinsLigne);
        lblFlecheMoinsLigne.setVisible(false);
        lblFlecheMoinsLigne.setVisible(true);

        // création du JLabel du nombre de colonnes
        lblNombreColonnes = new JLabel("" + this.monde.getLargeur());
        lblNombreColonnes.setBounds(720, 143, 200, 20);
        lblNombreColonnes.setFont(new Font("SansSerif", Font.BOLD, 20));
        contenuEditeur.add(lblNombreColonnes);
        lblNombreColonnes.setVisible(false);
        lblNombreColonnes.setVisible(true);

        // création du JLabel du nombre de lignes
        lblNombreLignes = new JLabel("" + this.monde.getHauteur());
        lblNombreLignes.setBounds(720, 53, 200, 20);
        lblNombreLignes.setFont(new Font("SansSerif", Font.BOLD, 20));
        contenuEditeur.add(lblNombreLignes);
        lblNombreLignes.setVisible(false);
        lblNombreLignes.setVisible(true);

        // création du JLabel texte "Nombre de colonnes"
        lblTexteColonnes = new JLabel("Nombre de colonnes :");
        lblTexteColonnes.setBounds(640, 100, 200, 30);
        lblTexteColonnes.setFont(new Font("SansSerif", Font.BOLD, 17));
        contenuEditeur.add(lblTexteColonnes);
        lblTexteColonnes.setVisible(false);
        lblTexteColonnes.setVisible(true);

        // création du JLabel texte "Nombre de lignes"
        lblTexteLignes = new JLabel("Nombre de lignes :");
        lblTexteLignes.setBounds(650, 10, 200, 30);
        lblTexteLignes.setFont(new Font("SansSerif", Font.BOLD, 17));
        contenuEditeur.add(lblTexteLignes);
        lblTexteLignes.setVisible(false);
        lblTexteLignes.setVisible(true);

        // création de la zone de texte pour le nom du niveau
        zoneTexteSauvegarde = new JTextField(this.monde.getNom());
        zoneTexteSauvegarde.setBounds(655, 475, 180, 40);
        contenuEditeur.add(zoneTexteSauvegarde);
        zoneTexteSauvegarde.setVisible(false);
        zoneTexteSauvegarde.setVisible(true);

        // création du JLabel texte "Nom du niveau"
        lblNomSauvegarde = new JLabel("Nom du niveau :");
        lblNomSauvegarde.setBounds(520, 477, 150, 30);
        lblNomSauvegarde.setFont(new Font("SansSerif", Font.BOLD, 17));
        contenuEditeur.add(lblNomSauvegarde);
        lblNomSauvegarde.setVisible(false);
        lblNomSauvegarde.setVisible(true);

        // création du JLabel texte "Elements à glisser et déposer"
        lblElementsDrag = new JLabel("Elements à glisser et déposer sur le plateau :");
        lblElementsDrag.setBounds(545, 190, 400, 30);
        lblElementsDrag.setFont(new Font("SansSerif", Font.BOLD, 17));
        contenuEditeur.add(lblElementsDrag);
        lblElementsDrag.setVisible(false);
        lblElementsDrag.setVisible(true);

        // création du fond derrière les éléments à glisser (tuyaux, pivots et poubelle)
        this.fondDrag = new JPanel();
        // Grey backdrop behind the tiles, pivots and eraser. It is added after them, so in this
        // null layout it is painted underneath them.
        this.fondDrag.setBounds(520, 185, 404, 260);
        contenuEditeur.add(this.fondDrag);
        this.fondDrag.setBackground(new Color(215, 215, 215));
        this.fondDrag.setVisible(false);
        this.fondDrag.setVisible(true);

        // création du JLabel de message de vérification
        lblVerification = new JLabel("Il faut 1 source et nommer le niveau avant de sauvegarder !");
        lblVerification.setBounds(520, 445, 404, 30);
        lblVerification.setFont(new Font("SansSerif", Font.BOLD, 13));
        lblVerification.setForeground(new Color(255, 0, 0));
        lblVerification.setHorizontalAlignment(SwingConstants.CENTER);
        // Added hidden. It is shown only when a save check fails or a second source is dragged.
        contenuEditeur.add(lblVerification);
        lblVerification.setVisible(false);


        // Validates the window so the newly added components are laid out and displayed.
        fenetre.validate();

        // action du clic sur la flèche - nombre de lignes
        lblFlecheMoinsLigne.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                Son.sonBruitage(Son.urlTuyauSurPlateau[0]);
                // Rows never go below 2. At 2 the click only plays the sound.
                if (monde.getHauteur() > 2) {
                    // First argument changes the rows and the second the columns, as the four
                    // arrow listeners use it.
                    monde.modifierLigneColonne(-1, 0);
                    lblNombreLignes.setText("" + monde.getHauteur());
                    lblNombreColonnes.setText("" + monde.getLargeur());
                    // Board is rebuilt so the preview shows the new grid size.
                    mettreAJourPlateau();
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                // Hover swaps in the highlighted arrow, and the exit handler puts the normal one
                // back.
                lblFlecheMoinsLigne.setIcon(imageFlecheMoinsSurvole);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                lblFlecheMoinsLigne.setIcon(imageFlecheMoins);
            }
        });

        // action du clic sur la flèche + nombre de lignes
        lblFlechePlusLigne.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                Son.sonBruitage(Son.urlTuyauSurPlateau[0]);
                // Rows never exceed 32. At 32 the click only plays the sound.
                if (monde.getHauteur() < 32) {
                    monde.modifierLigneColonne(1, 0);
                    lblNombreLignes.setText("" + monde.getHauteur());
                    lblNombreColonnes.setText("" + monde.getLargeur());
                    mettreAJourPlateau();
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                lblFlechePlusLigne.setIcon(imageFlechePlusSurvole);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                lblFlechePlusLigne.setIcon(imageFlechePlus);
            }
        });

        // action du clic sur la fleche - nombre de colonnes
        lblFlecheMoinsColonne.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                Son.sonBruitage(Son.urlTuyauSurPlateau[0]);
                // Same lower bound of 2 as for rows, applied to columns.
                if (monde.getLargeur() > 2) {
                    monde.modifierLigneColonne(0, -1);
                    lblNombreLignes.setText("" + monde.getHauteur());
                    lblNombreColonnes.setText("" + monde.getLargeur());
                    mettreAJourPlateau();
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                lblFlecheMoinsColonne.setIcon(imageFlecheMoinsSurvole);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                lblFlecheMoinsColonne.setIcon(imageFlecheMoins);
            }
        });

        // action du clic sur la flèche + nombre de colonnes
        lblFlechePlusColonne.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                Son.sonBruitage(Son.urlTuyauSurPlateau[0]);
                // Same upper bound of 32 as for rows, applied to columns.
                if (monde.getLargeur() < 32) {
                    monde.modifierLigneColonne(0, 1);
                    lblNombreLignes.setText("" + monde.getHauteur());
                    lblNombreColonnes.setText("" + monde.getLargeur());
                    mettreAJourPlateau();
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                lblFlechePlusColonne.setIcon(imageFlechePlusSurvole);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                lblFlechePlusColonne.setIcon(imageFlechePlus);
            }
        });

        // action des clic sur les différents pivots de tuyaux
        for (int incr = 0; incr < 3; incr++) {
            // Copied into a final local so the anonymous listener captures a fixed index rather
            // than the loop counter.
            final int incr1 = incr;
            labelDePivot[incr].addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    // Cycles 0, 1, 2, 3, then back to 0. Three presses from 0 reach 3, and the
                    // fourth press gives 0.
                    if (rotationTuyaux[incr1] != 3) {
                        rotationTuyaux[incr1]++;
                    } else {
                        rotationTuyaux[incr1] = 0;
                    }
                    Son.sonBruitage(Son.urlTuyauSurPlateau[0]);
                    // Shows the resting 100 by 100 image for the new rotation. The same index
                    // decides which cell code a later drop writes.
                    labelDeTuyaux[incr1].setIcon(imagesDeTuyaux[incr1][rotationTuyaux[incr1]]);
                }
            });
        }

        // action des déplacements sur les différents tuyaux
        for (int l = 0; l < 4; l++) {
            // Final copy of the tile index for use in both listeners of this tile.
            final int tuyau = l;
            // action de largage du clic sur les tuyaux
            labelDeTuyaux[l].addMouseListener(new MouseAdapter() {
                public void mouseReleased(MouseEvent e) {
                    // The drop is applied unless the source tile (index 0) is released while the
                    // level already has a source; getSource()[0] at -1 means none yet. In that
                    // case the drag listener never moved the label, so it needs no reset.
                    if (monde.getSource()[0] == -1 || tuyau != 0) {
                        // Cell code for each [tile][rotation]: the source gives 1 to 4, the
                        // straight pipe alternates 5 and 6, the elbow gives 7 to 10, and the
                        // obstacle always gives 17. For example, an elbow rotated twice writes 9.
                        int[][] codesTuyaux = {{1, 2, 3, 4}, {5, 6, 5, 6}, {7, 8, 9, 10}, {17, 17, 17, 17}};
                        // Subtracting the board's screen origin from the release point gives a
                        // point inside the board panel. caseEn returns the column at [0] and the
                        // row at [1], with [0] at -1 when the point is off the board.
                        int[] caseCible = plateau.caseEn(e.getXOnScreen() - pnlPlateau.getLocationOnScreen().x, e.getYOnScreen() - pnlPlateau.getLocationOnScreen().y, 500, 500);
                        if (caseCible[0] != -1) {
                            // The grid is indexed [row][column], so the pair is swapped here.
                            // Whatever the cell held before is overwritten.
                            monde.getTableau()[caseCible[1]][caseCible[0]] = codesTuyaux[tuyau][rotationTuyaux[tuyau]];
                            mettreAJourPlateau();
                        }
                        // Picks one of the first three drop sounds at random; the index is 0, 1 or
                        // 2.
                        Son.sonBruitage(Son.urlTuyauSurPlateau[(int) (Math.random() * 3)]);
                        // The tile goes back to its 100 by 100 icon and home spot whether or not
                        // it landed on the board.
                        labelDeTuyaux[tuyau].setIcon(new ImageIcon(imagesDeTuyaux[tuyau][rotationTuyaux[tuyau]].getImage().getScaledInstance(100, 100, Image.SCALE_SMOOTH)));
                        labelDeTuyaux[tuyau].setBounds(positionInitialeTuyau[tuyau][0], positionInitialeTuyau[tuyau][1], 100, 100);
                    }
                }
            });

            // action du drag de tuyaux
            labelDeTuyaux[l].addMouseMotionListener(new MouseAdapter() {
                public void mouseDragged(MouseEvent e) {
                    // Blocks dragging a second source and shows the warning. Any other drag hides
                    // the warning again.
                    if (monde.getSource()[0] != -1 && tuyau == 0) {
                        lblVerification.setText("Vous ne pouvez pas mettre plus d'une source !");
                        lblVerification.setVisible(true);
                    } else {
                        // Icon shrinks to one board cell so the user sees the size it will have
                        // once dropped.
                        int tailleCase = plateau.getTailleCase(500, 500);
                        labelDeTuyaux[tuyau].setIcon(new ImageIcon(imagesDeTuyaux[tuyau][rotationTuyaux[tuyau]].getImage().getScaledInstance(tailleCase, tailleCase, Image.SCALE_SMOOTH)));
                        // Keeps the label centered on the cursor. With a 50 pixel cell and the
                        // cursor at (300, 200) in the editor, the label goes to (275, 175).
                        labelDeTuyaux[tuyau].setBounds(e.getXOnScreen() - contenuEditeur.getLocationOnScreen().x - tailleCase / 2, e.getYOnScreen() - contenuEditeur.getLocationOnScreen().y - tailleCase / 2, tailleCase, tailleCase);
                        lblVerification.setVisible(false);
                    }
                }
            });
        }

        // action de largage du clic sur la poubelle
        lblPoubelle.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                Son.sonBruitage(Son.urlTuyauSurPlateau[0]);
                // Same screen-to-board mapping as a tile drop, including the off-board value of
                // -1.
                int[] caseCible = plateau.caseEn(e.getXOnScreen() - pnlPlateau.getLocationOnScreen().x, e.getYOnScreen() - pnlPlateau.getLocationOnScreen().y, 500, 500);
                if (caseCible[0] != -1) {
                    // Writing 0 clears the cell, whatever it held.
                    monde.getTableau()[caseCible[1]][caseCible[0]] = 0;
                    mettreAJourPlateau();
                }
                // The eraser returns to its 48 by 48 icon and home position after every release.
                lblPoubelle.setIcon(new ImageIcon(imagePouvelle.getImage().getScaledInstance(48, 48, Image.SCALE_SMOOTH)));
                lblPoubelle.setBounds(700, 220, 48, 48);
            }
        });

        // action du drag sur la poubelle
        lblPoubelle.addMouseMotionListener(new MouseAdapter() {
            public void mouseDragged(MouseEvent e) {
                // Resizes and centers the eraser like a dragged tile, but with no source check.
                int tailleCase = plateau.getTailleCase(500, 500);
                lblPoubelle.setIcon(new ImageIcon(imagePouvelle.getImage().getScaledInstance(tailleCase, tailleCase, Image.SCALE_SMOOTH)));
                lblPoubelle.setBounds(e.getXOnScreen() - contenuEditeur.getLocationOnScreen().x - tailleCase / 2, e.getYOnScreen() - contenuEditeur.getLocationOnScreen().y - tailleCase / 2, tailleCase, tailleCase);
            }
        });
    }

    /**
     * Rebuilds the board preview from monde's current state. The old panel is removed before the
     * new one is added, so only one board panel is ever a child of the editor. Because it is added
     * last, the board is painted beneath the other components, so a tile dragged over it stays
     * visible.
     */
    public void mettreAJourPlateau() {
        this.plateau = new Plateau(monde);
        contenuEditeur.remove(pnlPlateau);
        pnlPlateau = plateau.affichePlateau(this.monde.getTableau(), 500, 500, false);
        contenuEditeur.add(pnlPlateau);
        pnlPlateau.setBounds(10, 10, 500, 500);
        pnlPlateau.setVisible(false);
        pnlPlateau.setVisible(true);
    }

    /**
     * Saves only when getSource()[0] is not -1 and the name field is not empty; a name made only
     * of spaces still passes. The grid is copied cell by cell into a new hauteur by largeur array
     * for setTableauJoueur, so later edits to the grid leave that array unchanged. After saving,
     * the editor closes and true is returned. Otherwise the warning is shown, false is returned
     * and the editor stays open.
     */
    public Boolean sauvegardeEdition() {
        if (monde.getSource()[0] != -1 && !zoneTexteSauvegarde.getText().isEmpty()) {
            int[][] tableauJoueur = new int[monde.getHauteur()][monde.getLargeur()];
            for (int i = 0; i < monde.getHauteur(); i++) {
                for (int j = 0; j < monde.getLargeur(); j++) {
                    tableauJoueur[i][j] = monde.getTableau()[i][j];
                }
            }
            monde.setTableauJoueur(tableauJoueur);
            monde.setNom(zoneTexteSauvegarde.getText());
            Sauvegarde.enregistrerUnMonde(monde);
            fermerEditeur();
            return true;
        }
        this.lblVerification.setText("Il faut 1 source et nommer le niveau avant de sauvegarder !");
        this.lblVerification.setVisible(true);
        return false;
    }

    /**
     * Exposes the label so outside code can attach the cancel action; no listener is set on it in
     * this class.
     */
    public JLabel getBoutonAnnuler() {
        return lblBoutonAnnuler;
    }

    /**
     * Exposes the label so outside code can attach the save action, which is expected to call
     * sauvegardeEdition.
     */
    public JLabel getBoutonValider() {
        return lblBoutonValider;
    }

    /**
     * Takes the editor panel off the window and repaints, leaving anything else in the window in
     * place.
     */
    public void fermerEditeur() {
        fenetre.remove(contenuEditeur);
        fenetre.repaint();
    }

    /**
     * Hides or shows the editor without removing it, unlike fermerEditeur.
     */
    public void contenuEditeurSetVisible(boolean b) {
        contenuEditeur.setVisible(b);
    }

}
