/*
 * Builds the main menu screen inside the given window, as a single panel with absolute positioning
 * that holds a logo, three image buttons and a credits line. The constructor does all the work: it
 * loads and scales the images, places each label at fixed coordinates and adds hover listeners
 * that swap in a highlighted icon and play a menu sound. It then validates the window. Callers get
 * the three button labels through the getters to attach their own click actions, and show or hide
 * the whole menu with contenuMenuPrincipalSetVisible.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class ViewMenuPrincipal {

	/**
	 * Panel holding every menu widget; its null layout means each child must be given explicit
	 * bounds or it will not appear.
	 */
	private JPanel contenuMenuPrincipal = new JPanel();

	private ImageIcon imageLogo;
	private ImageIcon imageBoutonJouer;
	private ImageIcon imageBoutonJouerSurvol;
	private ImageIcon imageBoutonBacASable;
	private ImageIcon imageBoutonBacASableSurvol;
	private ImageIcon imageBoutonParametres;
	private ImageIcon imageBoutonParametresSurvol;

	private JLabel lblLogo;
	private JLabel lblBoutonJouer;
	private JLabel lblBoutonBacASable;
	private JLabel lblBoutonParametres;
	private JLabel lblCopyright;

	public ViewMenuPrincipal(JFrame fenetre) {

		// Covers the whole 960x562 area, so when visible it hides whatever else the window's
		// content pane holds beneath it.
		contenuMenuPrincipal.setBounds(0, 0, 960, 562);
		fenetre.getContentPane().add(contenuMenuPrincipal);
		contenuMenuPrincipal.setBackground(new Color(203, 224, 233));
		contenuMenuPrincipal.setLayout(null);
		contenuMenuPrincipal.setVisible(true);

		// Importation des images
		imageLogo = new ImageIcon("data/images/menuPrincipal/logo.png");
		// ImageIcon with a plain file name resolves it against the working directory, so the
		// program must be started from the folder containing data/.
		imageBoutonJouer = new ImageIcon("data/images/menuPrincipal/boutonJouer.png");
		imageBoutonJouerSurvol = new ImageIcon("data/images/menuPrincipal/boutonJouerSurvol.png");
		imageBoutonBacASable = new ImageIcon("data/images/menuPrincipal/boutonBacASable.png");
		imageBoutonBacASableSurvol = new ImageIcon("data/images/menuPrincipal/boutonBacASableSurvol.png");
		imageBoutonParametres = new ImageIcon("data/images/menuPrincipal/boutonParametres.png");
		imageBoutonParametresSurvol = new ImageIcon("data/images/menuPrincipal/boutonParametresSurvol.png");

		// Redimensionnement des images

		imageLogo = new ImageIcon(
				imageLogo.getImage().getScaledInstance(900, 150, java.awt.Image.SCALE_SMOOTH));
		// Normal and hover images are both scaled to 300x75, the exact label size, so swapping
		// icons on hover never shifts or crops the picture.
		imageBoutonJouer = new ImageIcon(
				imageBoutonJouer.getImage().getScaledInstance(300, 75, java.awt.Image.SCALE_SMOOTH));
		imageBoutonJouerSurvol = new ImageIcon(
				imageBoutonJouerSurvol.getImage().getScaledInstance(300, 75, java.awt.Image.SCALE_SMOOTH));
		imageBoutonBacASable = new ImageIcon(
				imageBoutonBacASable.getImage().getScaledInstance(300, 75, java.awt.Image.SCALE_SMOOTH));
		imageBoutonBacASableSurvol = new ImageIcon(
				imageBoutonBacASableSurvol.getImage().getScaledInstance(300, 75, java.awt.Image.SCALE_SMOOTH));
		imageBoutonParametres = new ImageIcon(
				imageBoutonParametres.getImage().getScaledInstance(300, 75, java.awt.Image.SCALE_SMOOTH));
		imageBoutonParametresSurvol = new ImageIcon(
				imageBoutonParametresSurvol.getImage().getScaledInstance(300, 75, java.awt.Image.SCALE_SMOOTH));

		// Affichage des logo et boutons du menu

		lblLogo = new JLabel(imageLogo, SwingConstants.CENTER);
		// The logo's centre is 21 + 900/2 = 471, and each button's centre is 321 + 300/2 = 471, so
		// the three buttons sit centred under the logo, spaced 100 px apart vertically.
		lblLogo.setBounds(21, 10, 900, 150);
		contenuMenuPrincipal.add(lblLogo);
		lblLogo.setVisible(false);
		lblLogo.setVisible(true);

		lblBoutonJouer = new JLabel(imageBoutonJouer, SwingConstants.CENTER);
		lblBoutonJouer.setBounds(321, 175, 300, 75);
		lblBoutonJouer.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
		contenuMenuPrincipal.add(lblBoutonJouer);
		lblBoutonJouer.setVisible(false);
		lblBoutonJouer.setVisible(true);

		lblBoutonBacASable = new JLabel(imageBoutonBacASable, SwingConstants.CENTER);
		lblBoutonBacASable.setBounds(321, 275, 300, 75);
		lblBoutonBacASable.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
		contenuMenuPrincipal.add(lblBoutonBacASable);
		lblBoutonBacASable.setVisible(false);
		lblBoutonBacASable.setVisible(true);

		lblBoutonParametres = new JLabel(imageBoutonParametres, SwingConstants.CENTER);
		lblBoutonParametres.setBounds(321, 375, 300, 75);
		lblBoutonParametres.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
		contenuMenuPrincipal.add(lblBoutonParametres);
		lblBoutonParametres.setVisible(false);
		lblBoutonParametres.setVisible(true);

		lblCopyright = new JLabel("© 2021 - Jean DUPONT / Marie MARTIN");
		lblCopyright.setBounds(10, 492, 400, 25);
		lblCopyright.setFont(new Font("SansSerif", Font.BOLD, 13));
		contenuMenuPrincipal.add(lblCopyright);
		lblCopyright.setVisible(false);
		lblCopyright.setVisible(true);

		// Animation au survol des boutons du menu

		lblBoutonJouer.addMouseListener(new MouseAdapter() {

			// Entering swaps in the highlighted icon and plays the menu sound; leaving restores
			// the normal icon, so no click is needed for the effect.
			public void mouseEntered(MouseEvent e) {

				lblBoutonJouer.setIcon(imageBoutonJouerSurvol);

				Son.sonBruitage(Son.bruitageMenu);

			}

			public void mouseExited(MouseEvent e) {

				lblBoutonJouer.setIcon(imageBoutonJouer);

			}

		});

		lblBoutonBacASable.addMouseListener(new MouseAdapter() {

			public void mouseEntered(MouseEvent e) {

				lblBoutonBacASable.setIcon(imageBoutonBacASableSurvol);

				Son.sonBruitage(Son.bruitageMenu);

			}

			public void mouseExited(MouseEvent e) {

				lblBoutonBacASable.setIcon(imageBoutonBacASable);

			}

		});

		lblBoutonParametres.addMouseListener(new MouseAdapter() {

			public void mouseEntered(MouseEvent e) {

				lblBoutonParametres.setIcon(imageBoutonParametresSurvol);

				Son.sonBruitage(Son.bruitageMenu);

			}

			public void mouseExited(MouseEvent e) {

				lblBoutonParametres.setIcon(imageBoutonParametres);

			}

		});

		// Required after adding children to an already shown frame, otherwise the new panel may
		// not be laid out or painted.
		fenetre.validate();

	}

	// Afficher le menu principal

	public void contenuMenuPrincipalSetVisible(boolean isVisible) {

		// Only toggles visibility; the panel stays in the window, so hiding it and showing it
		// again keeps all images and listeners intact.
		contenuMenuPrincipal.setVisible(isVisible);

	}

	/**
	 * This class adds only hover effects to this label, so any click action for the button has to
	 * be attached through this getter.
	 */
	public JLabel getLblBoutonJouer() {

		return lblBoutonJouer;

	}

	public JLabel getLblBoutonBacASable() {

		return lblBoutonBacASable;

	}

	public JLabel getLblBoutonParametres() {

		return lblBoutonParametres;

	}

}
