/*
 * Runs the play screen for one level: a 500x500 board on the left, and on the right a palette with
 * two draggable pipe pieces (straight and corner), their rotate arrows, a drag-to-erase trash icon
 * and action buttons. Dropping a pipe or the trash converts the cursor's screen position into a
 * board cell and writes into the player's grid held by monde. Only cells that are empty in the
 * level's own grid are written. Each change goes through mettreAJourPlateau, which rebuilds the
 * board panel from that grid and refreshes the connection count. Annuler, Valider and Voir la
 * solution are exposed through getters for other code to wire.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ViewNiveau {

	private JFrame fenetre;

	private JPanel contenuNiveau;
	private JPanel pnlPlateau;
	private JPanel fondDrag;

	private Monde monde;
	private Plateau plateau;

	private ImageIcon imageSolution;
	private ImageIcon imageSolutionSurvole;
	private JLabel lblVoirSolution;

	/**
	 * Indexed [piece kind][rotation]: row 0 is the straight pipe, whose rotations 0/2 and 1/3
	 * share the vertical and horizontal images; row 1 is the corner pipe, with four distinct
	 * orientations.
	 */
	private ImageIcon[][] imagesDeTuyaux;
	private JLabel[] labelDeTuyaux;

	private ImageIcon imagePivotTuyaux;
	private JLabel[] labelDePivot;

	private JLabel lblPoubelle;
	private ImageIcon imagePouvelle;

	private JLabel lblNomNiveau;

	private ImageIcon imageAnnuler;
	private JLabel lblBoutonAnnuler;

	private ImageIcon imageValider;
	private JLabel lblBoutonValider;

	private JLabel lblViderEssai;
	private ImageIcon imageViderEssai;
	private ImageIcon imageViderEssaiSurvole;

	private JLabel lblNombreConnexions;
	private JLabel lblElementsDrag;

	/**
	 * Home x,y of each palette pipe label; after every drop the label snaps back here.
	 */
	private int[][] positionInitialeTuyau;
	/**
	 * Current rotation 0–3 of each palette pipe; it selects both the image shown and the grid
	 * value written on drop.
	 */
	private int[] rotationTuyaux;

	// Chargement et affichage sur la fenêtre

	ViewNiveau(JFrame fenetre, Monde monde) {

		this.fenetre = fenetre;
		this.monde = monde;

		// Contenu de la fenetre

		contenuNiveau = new JPanel();
		contenuNiveau.setBounds(0, 0, 960, 562);
		fenetre.getContentPane().add(contenuNiveau);
		// Null layout: every widget on this screen is placed by setBounds, and the drag code moves
		// labels by changing those bounds directly.
		contenuNiveau.setLayout(null);
		contenuNiveau.setVisible(false);
		contenuNiveau.setVisible(true);

		// Importation des images de tuyaux

		imagesDeTuyaux = new ImageIcon[2][4];

		imagesDeTuyaux[0][0] = new ImageIcon("data/images/plateau/tuyau-vertical.png");
		imagesDeTuyaux[0][1] = new ImageIcon("data/images/plateau/tuyau-horizontal.png");
		imagesDeTuyaux[0][2] = new ImageIcon("data/images/plateau/tuyau-vertical.png");
		imagesDeTuyaux[0][3] = new ImageIcon("data/images/plateau/tuyau-horizontal.png");

		imagesDeTuyaux[1][0] = new ImageIcon("data/images/plateau/tuyau-haut-droite.png");
		imagesDeTuyaux[1][1] = new ImageIcon("data/images/plateau/tuyau-droite-bas.png");
		imagesDeTuyaux[1][2] = new ImageIcon("data/images/plateau/tuyau-bas-gauche.png");
		imagesDeTuyaux[1][3] = new ImageIcon("data/images/plateau/tuyau-gauche-haut.png");

		// Redimensionnement des images de tuyaux

		for (int i = 0; i < imagesDeTuyaux.length; i++) {

			for (int j = 0; j < imagesDeTuyaux[i].length; j++) {

				// Scaled to 100x100 to match the palette labels; the drag code rescales separately
				// to the board's cell size.
				imagesDeTuyaux[i][j] = new ImageIcon(
						imagesDeTuyaux[i][j].getImage().getScaledInstance(100, 100, java.awt.Image.SCALE_SMOOTH));

			}

		}

		rotationTuyaux = new int[] { 0, 0, 0 };

		// Affichage des tuyaux disponibles

		labelDeTuyaux = new JLabel[2];
		positionInitialeTuyau = new int[2][2];
		labelDePivot = new JLabel[3];

		imagePivotTuyaux = new ImageIcon("data/images/editeur/flechePivot.png");
		imagePivotTuyaux = new ImageIcon(imagePivotTuyaux.getImage().getScaledInstance(50, 50, Image.SCALE_SMOOTH));

		for (int i = 0; i < 2; i++) {

			labelDeTuyaux[i] = new JLabel(imagesDeTuyaux[i][rotationTuyaux[i]], SwingConstants.CENTER);

			// The straight pipe sits at x 570 and the corner pipe at x 770, both at y 280.
			positionInitialeTuyau[i][0] = 570 + (i * 200);
			positionInitialeTuyau[i][1] = 280;

			labelDeTuyaux[i].setBounds(positionInitialeTuyau[i][0], positionInitialeTuyau[i][1], 100, 100);
			labelDeTuyaux[i].setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.MOVE_CURSOR));
			contenuNiveau.add(labelDeTuyaux[i]);
			labelDeTuyaux[i].setVisible(false);
			labelDeTuyaux[i].setVisible(true);

			labelDePivot[i] = new JLabel(imagePivotTuyaux, SwingConstants.CENTER);
			// Each arrow is centred under its pipe: 570 + (100 - 50) / 2 = 595, and likewise 795
			// for the second pipe.
			labelDePivot[i].setBounds(595 + (i * 200), 385, 50, 50);
			labelDePivot[i].setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
			contenuNiveau.add(labelDePivot[i]);
			labelDePivot[i].setVisible(false);
			labelDePivot[i].setVisible(true);

		}

		// Affichage de la poubelle

		imagePouvelle = new ImageIcon("data/images/editeur/poubelle.png");
		imagePouvelle = new ImageIcon(imagePouvelle.getImage().getScaledInstance(48, 48, Image.SCALE_SMOOTH));

		lblPoubelle = new JLabel(imagePouvelle, SwingConstants.CENTER);

		lblPoubelle.setBounds(700, 220, 48, 48);
		lblPoubelle.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.MOVE_CURSOR));
		contenuNiveau.add(lblPoubelle);
		lblPoubelle.setVisible(false);
		lblPoubelle.setVisible(true);

		// Affichage du nombre de connexions

		lblNombreConnexions = new JLabel("Nombre de connexions : ");
		lblNombreConnexions.setBounds(620, 15, 300, 25);
		lblNombreConnexions.setFont(new Font("SansSerif", Font.BOLD, 17));
		contenuNiveau.add(lblNombreConnexions);
		lblNombreConnexions.setVisible(false);
		lblNombreConnexions.setVisible(true);

		// Affichage du bouton "Voir la solution"

		imageSolution = new ImageIcon("data/images/niveau/voirSolution.png");
		imageSolutionSurvole = new ImageIcon("data/images/niveau/voirSolutionSurvole.png");

		lblVoirSolution = new JLabel(imageSolution, SwingConstants.CENTER);

		lblVoirSolution.setBounds(600, 50, 250, 50);
		lblVoirSolution.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
		contenuNiveau.add(lblVoirSolution);
		lblVoirSolution.setVisible(false);
		lblVoirSolution.setVisible(true);

		// Affichage de la fonction "Vider le plateau de l'essai"

		imageViderEssai = new ImageIcon("data/images/niveau/viderPlateau.png");
		imageViderEssai = new ImageIcon(imageViderEssai.getImage().getScaledInstance(125, 25, Image.SCALE_SMOOTH));

		imageViderEssaiSurvole = new ImageIcon("data/images/niveau/viderPlateauSurvole.png");
		imageViderEssaiSurvole = new ImageIcon(
				imageViderEssaiSurvole.getImage().getScaledInstance(125, 25, Image.SCALE_SMOOTH));

		lblViderEssai = new JLabel(imageViderEssai, SwingConstants.CENTER);

		lblViderEssai.setBounds(662, 135, 125, 25);
		lblViderEssai.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
		contenuNiveau.add(lblViderEssai);
		lblViderEssai.setVisible(false);
		lblViderEssai.setVisible(true);

		// Affichage et redimensionnement du plateau du joueur

		plateau = new Plateau(monde);

		// The 500x500 passed here must match the sizes given later to caseEn and getTailleCase, or
		// the drop and drag cell calculations will not line up with the drawn board.
		pnlPlateau = plateau.affichePlateau(monde.getTableauJoueur(), 500, 500, true);
		contenuNiveau.add(pnlPlateau);
		pnlPlateau.setBounds(10, 10, 500, 500);
		pnlPlateau.setVisible(false);
		pnlPlateau.setVisible(true);

		// The count comes from the Plateau just built, so it reflects the player's grid as loaded.
		lblNombreConnexions.setText("Nombre de connexions : " + plateau.getNombreConnexions());

		// Affichage du bouton "Annuler"

		imageAnnuler = new ImageIcon("data/images/editeur/annuler.png");
		imageAnnuler = new ImageIcon(imageAnnuler.getImage().getScaledInstance(48, 48, Image.SCALE_SMOOTH));

		lblBoutonAnnuler = new JLabel(imageAnnuler, SwingConstants.CENTER);

		lblBoutonAnnuler.setBounds(890, 470, 48, 48);
		lblBoutonAnnuler.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
		contenuNiveau.add(lblBoutonAnnuler);
		lblBoutonAnnuler.setVisible(false);
		lblBoutonAnnuler.setVisible(true);

		// Affichage du bouton "Valider"

		imageValider = new ImageIcon("data/images/editeur/valider.png");
		imageValider = new ImageIcon(imageValider.getImage().getScaledInstance(48, 48, Image.SCALE_SMOOTH));

		lblBoutonValider = new JLabel(imageValider, SwingConstants.CENTER);

		lblBoutonValider.setBounds(840, 470, 48, 48);
		lblBoutonValider.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
		contenuNiveau.add(lblBoutonValider);
		lblBoutonValider.setVisible(false);
		lblBoutonValider.setVisible(true);

		// Affichage du titre de la zone du plateau "Sauvegarder"

		lblNomNiveau = new JLabel("Sauvegardez l'essai du niveau " + monde.getNom());

		lblNomNiveau.setBounds(520, 477, 320, 30);
		lblNomNiveau.setFont(new Font("SansSerif", Font.BOLD, 13));
		contenuNiveau.add(lblNomNiveau);
		lblNomNiveau.setVisible(false);
		lblNomNiveau.setVisible(true);

		// Affichage du titre des éléments à glisser et déposer sur le plateau

		lblElementsDrag = new JLabel("Eléments à glisser et déposer sur le plateau :");
		lblElementsDrag.setBounds(545, 190, 400, 30);
		lblElementsDrag.setFont(new Font("SansSerif", Font.BOLD, 17));
		contenuNiveau.add(lblElementsDrag);
		lblElementsDrag.setVisible(false);
		lblElementsDrag.setVisible(true);

		fondDrag = new JPanel();
		// Added after the palette labels; with a null layout Swing paints components added earlier
		// on top, so this grey background stays behind the pipes, arrows and trash.
		fondDrag.setBounds(520, 185, 404, 260);
		contenuNiveau.add(fondDrag);
		fondDrag.setBackground(new Color(215, 215, 215));
		fondDrag.setVisible(false);
		fondDrag.setVisible(true);

		// Lays out the many children added above to the already shown window.
		fenetre.validate();

		// Comportement au clique du pivot du tuyau

		for (int i = 0; i < 2; i++) {

			final int incr1 = i;

			labelDePivot[i].addMouseListener(new MouseAdapter() {

				public void mousePressed(MouseEvent e) {

					// Cycles the rotation 0 → 1 → 2 → 3 → 0.
					if (rotationTuyaux[incr1] != 3) {

						rotationTuyaux[incr1]++;

					} else {

						rotationTuyaux[incr1] = 0;

					}

					Son.sonBruitage(Son.urlTuyauSurPlateau[0]);

					// Only the palette icon changes here; nothing on the board is touched until
					// the piece is dropped.
					labelDeTuyaux[incr1].setIcon(imagesDeTuyaux[incr1][rotationTuyaux[incr1]]);

				}

			});

		}

		// Comportement au point de drag

		for (int i = 0; i < 2; i++) {

			int incr = i;

			// Drop du tuyau

			labelDeTuyaux[i].addMouseListener(new MouseAdapter() {

				public void mouseReleased(MouseEvent e) {

					// Grid value written for each [kind][rotation]: a straight pipe gives 5 when
					// vertical and 6 when horizontal, a corner gives 7 to 10. For example, a
					// corner at rotation 2 (the bas-gauche image) writes 9.
					int[][] valeursTuyaux = { { 5, 6, 5, 6 }, { 7, 8, 9, 10 } };

					// Converts the release point from screen to board-relative pixels. In the
					// result, element 0 is the column and element 1 the row, as the grid indexing
					// below shows, and a column of -1 means the drop missed the board.
					int[] caseCliquee = plateau.caseEn(e.getXOnScreen() - pnlPlateau.getLocationOnScreen().x,
							e.getYOnScreen() - pnlPlateau.getLocationOnScreen().y, 500, 500);

					if (caseCliquee[0] != -1) {

						// Cells that are non-zero in the level's own grid are its fixed pieces;
						// dropping there is silently ignored.
						if (monde.getTableau()[caseCliquee[1]][caseCliquee[0]] == 0) {

							monde.getTableauJoueur()[caseCliquee[1]][caseCliquee[0]] = valeursTuyaux[incr][rotationTuyaux[incr]];

							mettreAJourPlateau();

						}

					}

					// The index is drawn from 0 to 2, so one of the first three drop sounds is
					// played at random, even when the drop missed the board.
					Son.sonBruitage(Son.urlTuyauSurPlateau[(int) (Math.random() * 3)]);

					// Restores the full 100x100 icon and the home position whether or not the drop
					// was applied, so the palette piece is always ready to be dragged again.
					labelDeTuyaux[incr].setIcon(new ImageIcon(
							imagesDeTuyaux[incr][rotationTuyaux[incr]].getImage().getScaledInstance(100, 100, Image.SCALE_SMOOTH)));
					labelDeTuyaux[incr].setBounds(positionInitialeTuyau[incr][0], positionInitialeTuyau[incr][1], 100,
							100);

				}

			});

			// Drag du tuyau

			labelDeTuyaux[i].addMouseMotionListener(new MouseAdapter() {

				public void mouseDragged(MouseEvent e) {

					// Resizing to one board cell while dragging previews the piece at the size it
					// will have once placed.
					int tailleCase = plateau.getTailleCase(500, 500);

					labelDeTuyaux[incr].setIcon(new ImageIcon(imagesDeTuyaux[incr][rotationTuyaux[incr]].getImage()
							.getScaledInstance(tailleCase, tailleCase, Image.SCALE_SMOOTH)));

					// Centres the label on the cursor: with the cursor 300 px into the panel and a
					// 50 px cell, the label's left edge goes to 300 - 25 = 275.
					labelDeTuyaux[incr].setBounds(
							e.getXOnScreen() - contenuNiveau.getLocationOnScreen().x - tailleCase / 2,
							e.getYOnScreen() - contenuNiveau.getLocationOnScreen().y - tailleCase / 2,
							tailleCase, tailleCase);

				}

			});

		}

		// Comportement au point de drag de la poubelle

		lblPoubelle.addMouseListener(new MouseAdapter() {

			// Same drop rule as the pipes, but writes 0, erasing a piece the player placed; fixed
			// cells of the level cannot be erased.
			public void mouseReleased(MouseEvent e) {

				int[] caseCliquee = plateau.caseEn(e.getXOnScreen() - pnlPlateau.getLocationOnScreen().x,
						e.getYOnScreen() - pnlPlateau.getLocationOnScreen().y, 500, 500);

				if (caseCliquee[0] != -1) {

					if (monde.getTableau()[caseCliquee[1]][caseCliquee[0]] == 0) {

						monde.getTableauJoueur()[caseCliquee[1]][caseCliquee[0]] = 0;

						mettreAJourPlateau();

					}

				}

				Son.sonBruitage(Son.urlTuyauSurPlateau[0]);

				// Snaps the trash back to its 48x48 size and home spot at (700, 220), matching
				// where the constructor put it.
				lblPoubelle.setIcon(new ImageIcon(imagePouvelle.getImage().getScaledInstance(48, 48, Image.SCALE_SMOOTH)));
				lblPoubelle.setBounds(700, 220, 48, 48);

			}

		});

		lblPoubelle.addMouseMotionListener(new MouseAdapter() {

			public void mouseDragged(MouseEvent e) {

				int tailleCase = plateau.getTailleCase(500, 500);

				lblPoubelle.setIcon(
						new ImageIcon(imagePouvelle.getImage().getScaledInstance(tailleCase, tailleCase, Image.SCALE_SMOOTH)));

				lblPoubelle.setBounds(e.getXOnScreen() - contenuNiveau.getLocationOnScreen().x - tailleCase / 2,
						e.getYOnScreen() - contenuNiveau.getLocationOnScreen().y - tailleCase / 2, tailleCase,
						tailleCase);

			}

		});

		// Survole du bouton "Voir la solution"

		lblVoirSolution.addMouseListener(new MouseAdapter() {

			public void mouseEntered(MouseEvent e) {

				lblVoirSolution.setIcon(imageSolutionSurvole);

				Son.sonBruitage(Son.bruitageMenu);

			}

			public void mouseExited(MouseEvent e) {

				lblVoirSolution.setIcon(imageSolution);

			}

		});

		// Survole et Clique du bouton "Vider le plateau de l'essai"

		lblViderEssai.addMouseListener(new MouseAdapter() {

			// Resets the player's grid to the level's starting grid, then plays the first board
			// sound.
			public void mouseClicked(MouseEvent e) {

				viderPlateau();

				Son.sonBruitage(Son.urlTuyauSurPlateau[0]);

			}

			public void mouseEntered(MouseEvent e) {

				lblViderEssai.setIcon(imageViderEssaiSurvole);

				Son.sonBruitage(Son.bruitageMenu);

			}

			public void mouseExited(MouseEvent e) {

				lblViderEssai.setIcon(imageViderEssai);

			}

		});

	}

	/**
	 * Rebuilds the board from scratch instead of patching it; every code path that edits the
	 * player's grid must call this for the screen and the connection count to catch up.
	 */
	public void mettreAJourPlateau() {

		plateau = new Plateau(monde);
		
		// The old panel has to be removed first, otherwise each refresh would stack another board
		// panel on top of the last.
		contenuNiveau.remove(pnlPlateau);

		pnlPlateau = plateau.affichePlateau(monde.getTableauJoueur(), 500, 500, true);
		contenuNiveau.add(pnlPlateau);
		pnlPlateau.setBounds(10, 10, 500, 500);
		pnlPlateau.setVisible(false);
		pnlPlateau.setVisible(true);
		lblNombreConnexions.setText("Nombre de connexions : " + plateau.getNombreConnexions());

	}

	public JPanel getContenuNiveau() {
		return contenuNiveau;
	}

	public JLabel getBoutonAnnuler() {
		return lblBoutonAnnuler;
	}

	public JLabel getBoutonValider() {
		return lblBoutonValider;
	}

	public JLabel getBoutonVoirSolution() {
		return lblVoirSolution;
	}

	// Retirer le contenu du niveau de la fenetre

	public void fermerJouer() {
		// Detaches the whole screen from the window; the repaint clears its leftover pixels.
		fenetre.remove(contenuNiveau);
		fenetre.repaint();
	}

	public void viderPlateau() {

		// Copies the level's grid into the player's grid cell by cell, so every player-placed pipe
		// is removed while fixed pieces stay. The loops follow the world's own height and width,
		// so both grids must be at least that size.
		for (int i = 0; i < monde.getHauteur(); i++) {

			for (int j = 0; j < monde.getLargeur(); j++) {

				monde.getTableauJoueur()[i][j] = monde.getTableau()[i][j];

			}

		}

		mettreAJourPlateau();

	}

	public Monde getMonde() {

		return monde;

	}

}
