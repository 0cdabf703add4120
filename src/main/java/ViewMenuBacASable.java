/*
 * Builds the sandbox menu on the given frame: a button to create a world, edit and delete buttons,
 * a home icon, and a scrolling grid of tiles. Each tile stands for one saved world and shows a
 * small board preview and the world's name. mettreAJourMondes reloads the worlds from Sauvegarde
 * and rebuilds the whole grid. It runs at construction, each time the menu is made visible, and
 * whenever the pointer enters or leaves the delete button. Clicking a tile moves the blue
 * highlight and updates elementSelectionne, which callers read 1-based through
 * getElementSelectionne.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ViewMenuBacASable {

  private JPanel contenuMenuBacASable;

  private JPanel contenuSelectionNiveaux;

  /**
   * Rebuilt by each mettreAJourMondes call, with one panel per world in the same order as mondes.
   */
  private JPanel[] casesNiveaux;

  private JLabel lblNouveauNiveau;
  private JLabel lblEditerNiveau;
  private JLabel lblSupprimerNiveau;
  private JLabel lblHome;

  private ImageIcon imageNouveauNiveau;
  private ImageIcon imageEditerNiveau;
  private ImageIcon imageSupprimerNiveau;
  private ImageIcon imageNouveauNiveauSurvole;
  private ImageIcon imageEditerNiveauSurvole;
  private ImageIcon imageSupprimerNiveauSurvole;
  private ImageIcon imageHome;

  private JScrollPane scrollPaneNiveaux;

  /**
   * The list last loaded from Sauvegarde; tile index i shows mondes[i].
   */
  private Monde[] mondes;

  /**
   * 0-based index of the highlighted tile in casesNiveaux; it is kept across reloads unless it
   * falls past the end of the list.
   */
  private int elementSelectionne = 0;

  ViewMenuBacASable(JFrame frame) {
    contenuMenuBacASable = new JPanel();
    // Covers the whole 960 by 562 window; children are placed by absolute bounds because the
    // layout is null.
    contenuMenuBacASable.setBounds(0, 0, 960, 562);
    frame.getContentPane().add(contenuMenuBacASable);
    contenuMenuBacASable.setLayout(null);
    contenuMenuBacASable.setVisible(false);
    contenuMenuBacASable.setVisible(true);

    imageNouveauNiveau =
      new ImageIcon(
        "data/images/menuBacASable/creerUnNouveauNiveau.png"
      );
    imageNouveauNiveauSurvole =
      new ImageIcon(
        "data/images/menuBacASable/creerUnNouveauNiveauSurvole.png"
      );
    lblNouveauNiveau =
      new JLabel(
        imageNouveauNiveau,
        JLabel.CENTER
      );
    lblNouveauNiveau.setBounds(222, 10, 500, 50);
    lblNouveauNiveau.setCursor(
      Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
    );
    contenuMenuBacASable.add(lblNouveauNiveau);
    lblNouveauNiveau.setVisible(false);
    lblNouveauNiveau.setVisible(true);

    imageEditerNiveau =
      new ImageIcon(
        "data/images/menuBacASable/editerNiveau.png"
      );
    imageEditerNiveauSurvole =
      new ImageIcon(
        "data/images/menuBacASable/editerNiveauSurvole.png"
      );

    lblEditerNiveau =
      new JLabel(
        imageEditerNiveau,
        JLabel.CENTER
      );
    lblEditerNiveau.setBounds(222, 460, 240, 50);
    lblEditerNiveau.setCursor(
      Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
    );
    contenuMenuBacASable.add(lblEditerNiveau);
    // Hidden until mettreAJourMondes, called further down, finds at least one world.
    lblEditerNiveau.setVisible(false);

    imageSupprimerNiveau =
      new ImageIcon(
        "data/images/menuBacASable/supprimerNiveau.png"
      );
    imageSupprimerNiveauSurvole =
      new ImageIcon(
        "data/images/menuBacASable/supprimerNiveauSurvole.png"
      );
    lblSupprimerNiveau =
      new JLabel(
        imageSupprimerNiveau,
        JLabel.CENTER
      );
    lblSupprimerNiveau.setBounds(482, 460, 240, 50);
    lblSupprimerNiveau.setCursor(
      Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
    );
    contenuMenuBacASable.add(lblSupprimerNiveau);
    lblSupprimerNiveau.setVisible(false);

    imageHome = new ImageIcon("data/images/menuBacASable/menu.png");
    // Scaled to 48 by 48 pixels to match the bounds given to the label below.
    imageHome =
      new ImageIcon(
        imageHome
          .getImage()
          .getScaledInstance(
            48,
            48,
            java.awt.Image.SCALE_SMOOTH
          )
      );
    lblHome =
      new JLabel(
        imageHome,
        JLabel.CENTER
      );
    lblHome.setBounds(5, 5, 48, 48);
    lblHome.setCursor(
      Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
    );
    contenuMenuBacASable.add(lblHome);
    lblHome.setVisible(false);
    lblHome.setVisible(true);

    contenuSelectionNiveaux = new JPanel();

    // The vertical bar is always present and the horizontal one never, so the tile grid scrolls
    // only up and down.
    scrollPaneNiveaux =
      new JScrollPane(
        contenuSelectionNiveaux,
        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
      );
    scrollPaneNiveaux.setBounds(50, 75, 844, 375);
    contenuMenuBacASable.add(scrollPaneNiveaux);
    // Each scroll unit moves 15 pixels.
    scrollPaneNiveaux.getVerticalScrollBar().setUnitIncrement(15);

    // Made transparent so the menu panel behind shows through the gaps between tiles.
    contenuSelectionNiveaux.setOpaque(false);

    // Must run after the edit and delete labels and the grid panel exist, because it sets the
    // labels' visibility and fills the grid.
    mettreAJourMondes();

    lblNouveauNiveau.addMouseListener(
      new MouseAdapter() {
        public void mouseEntered(MouseEvent event) {
          Son.sonBruitage(Son.bruitageMenu);
          lblNouveauNiveau.setIcon(imageNouveauNiveauSurvole);
        }

        public void mouseExited(MouseEvent event) {
          lblNouveauNiveau.setIcon(imageNouveauNiveau);
        }
      }
    );

    lblEditerNiveau.addMouseListener(
      new MouseAdapter() {
        public void mouseEntered(MouseEvent event) {
          Son.sonBruitage(Son.bruitageMenu);
          lblEditerNiveau.setIcon(imageEditerNiveauSurvole);
        }

        public void mouseExited(MouseEvent event) {
          lblEditerNiveau.setIcon(imageEditerNiveau);
        }
      }
    );

    lblSupprimerNiveau.addMouseListener(
      new MouseAdapter() {
        public void mouseEntered(MouseEvent event) {
          Son.sonBruitage(Son.bruitageMenu);
          lblSupprimerNiveau.setIcon(imageSupprimerNiveauSurvole);
          // Entering or leaving this button reloads every saved world and rebuilds all tiles,
          // previews included.
          mettreAJourMondes();
        }

        public void mouseExited(MouseEvent event) {
          lblSupprimerNiveau.setIcon(imageSupprimerNiveau);
          mettreAJourMondes();
        }
      }
    );
  }

  public JLabel getLblNouveauNiveau() {
    return lblNouveauNiveau;
  }

  public JLabel getLblSupprimerNiveau() {
    return lblSupprimerNiveau;
  }

  public JLabel getLblEditerNiveau() {
    return lblEditerNiveau;
  }

  /**
   * Returns a 1-based number: tile 0 gives 1, so with three worlds the result is 1, 2 or 3.
   */
  public int getElementSelectionne() {
    return elementSelectionne + 1;
  }

  public void contenuMenuBacASableSetVisible(boolean visible) {
    // Reloading before showing keeps the grid in step with saved worlds that changed while the
    // menu was hidden.
    if (visible) {
      mettreAJourMondes();
    }
    contenuMenuBacASable.setVisible(visible);
  }

  public JPanel getContenuMenuBacASable() {
    return contenuMenuBacASable;
  }

  public JLabel getBoutonHome() {
    return lblHome;
  }

  /**
   * Mettre à jour les mondes du Bac à sable
   */
  public void mettreAJourMondes() {
    mondes = Sauvegarde.chargerLesMondes();

    // A selection past the end of a shorter list goes back to the first tile.
    if (elementSelectionne >= mondes.length) {
      elementSelectionne = 0;
    }

    // The buttons are shown only while there is a world to edit or delete.
    lblEditerNiveau.setVisible(mondes.length != 0);
    lblSupprimerNiveau.setVisible(mondes.length != 0);

    // Rows are rounded up. For example, 7 worlds give 7 / 3 = 2 plus 1 for the remainder, so 3
    // rows, and 6 worlds give 2 rows. 0 worlds give 0 rows, which GridLayout accepts because the
    // column count is 3.
    int nbLignes = mondes.length / 3;
    if (mondes.length % 3 != 0) {
      nbLignes = mondes.length / 3 + 1;
    }
    contenuSelectionNiveaux.setLayout(
      new GridLayout(nbLignes, 3, 25, 25)
    );
    // The old tiles are removed so each reload starts from an empty grid.
    contenuSelectionNiveaux.removeAll();

    casesNiveaux = new JPanel[mondes.length];

    for (int incr = 0; incr < mondes.length; incr++) {
      casesNiveaux[incr] = new JPanel();
      casesNiveaux[incr].setLayout(new FlowLayout());
      casesNiveaux[incr].setBackground(new Color(224, 224, 224));
      // The kept index is applied as each tile is built, so the highlight survives a reload.
      if (incr == elementSelectionne) {
        casesNiveaux[incr].setBackground(new Color(106, 201, 255));
      }
      casesNiveaux[incr].setPreferredSize(new Dimension(200, 180));
      casesNiveaux[incr].setCursor(
        Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
      );

      // Each tile builds a Plateau from its world and takes a 150 by 150 preview panel of that
      // world's tableau from it.
      JPanel panel =
        new Plateau(mondes[incr])
          .affichePlateau(
            mondes[incr].getTableau(),
            150,
            150,
            false
          );
      casesNiveaux[incr].add(panel);
      panel.setPreferredSize(new Dimension(150, 150));
      panel.setVisible(false);
      panel.setVisible(true);

      JLabel label = new JLabel(mondes[incr].getNom());
      label.setPreferredSize(new Dimension(200, 20));
      label.setHorizontalAlignment(JLabel.CENTER);
      label.setVerticalAlignment(JLabel.CENTER);
      label.setBackground(Color.WHITE);
      label.setFont(new Font("SansSerif", Font.BOLD, 15));
      casesNiveaux[incr].add(label);
      label.setVisible(false);
      label.setVisible(true);

      contenuSelectionNiveaux.add(casesNiveaux[incr]);

      // A final copy of the loop index tells the listener below which tile it belongs to.
      final int incr1 = incr;

      casesNiveaux[incr].addMouseListener(
        new MouseAdapter() {
          public void mouseClicked(MouseEvent event) {
            // The old highlight is cleared by index before the new one is set. Clicking the
            // already selected tile turns it grey and then straight back to blue.
            casesNiveaux[elementSelectionne].setBackground(new Color(224, 224, 224));
            casesNiveaux[incr1].setBackground(new Color(106, 201, 255));
            elementSelectionne = incr1;
            Son.sonBruitage(Son.urlTuyauSurPlateau[0]);
          }

          public void mouseEntered(MouseEvent event) {
            // Hover shading skips the selected tile so its blue stays.
            if (incr1 != elementSelectionne) {
              casesNiveaux[incr1].setBackground(new Color(190, 190, 190));
            }
          }

          public void mouseExited(MouseEvent event) {
            if (incr1 != elementSelectionne) {
              casesNiveaux[incr1].setBackground(new Color(224, 224, 224));
            }
          }
        }
      );
    }
    // The tiles are replaced while the menu may be showing, so the grid is laid out and painted
    // again.
    contenuSelectionNiveaux.revalidate();
    contenuSelectionNiveaux.repaint();
  }
}
