/*
 * Builds the play menu on the given frame: a title, a play button, a home icon and a scrolling
 * grid of tiles. Each tile stands for one saved world and shows a board preview and the world's
 * name. mettreAJourMondes loads the worlds from Sauvegarde and rebuilds the grid. Tile clicks
 * update elementSelectionne, which callers read 1-based through getElementSelectionne. Here the
 * grid is filled at construction and otherwise only when a caller invokes mettreAJourMondes.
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

public class ViewMenuJouer {

  private JPanel contenuMenuJouer;

  private JPanel contenuSelectionNiveaux;

  private JPanel[] casesNiveaux;

  private JLabel lblTexteJouer;
  private JLabel lblJouerNiveau;
  private JLabel lblHome;

  private ImageIcon imageJouerNiveau;
  private ImageIcon imageJouerNiveauSurvole;
  private ImageIcon imageHome;

  private JScrollPane scrollPaneNiveaux;

  private Monde[] mondes;

  /**
   * 0-based index of the highlighted tile; it is kept across reloads unless it falls past the end
   * of the list.
   */
  private int elementSelectionne = 0;

  ViewMenuJouer(JFrame frame) {
    contenuMenuJouer = new JPanel();
    contenuMenuJouer.setBounds(0, 0, 960, 562);
    frame.getContentPane().add(contenuMenuJouer);
    contenuMenuJouer.setLayout(null);
    contenuMenuJouer.setVisible(false);
    contenuMenuJouer.setVisible(true);

    lblTexteJouer = new JLabel("Arriveras-tu à résoudre ces mondes ?");
    lblTexteJouer.setBounds(237, 15, 500, 50);
    lblTexteJouer.setFont(new Font("SansSerif", Font.BOLD, 26));
    contenuMenuJouer.add(lblTexteJouer);
    lblTexteJouer.setVisible(false);
    lblTexteJouer.setVisible(true);

    imageJouerNiveau = new ImageIcon("data/images/menuJouer/jouerNiveau.png");
    imageJouerNiveauSurvole =
      new ImageIcon("data/images/menuJouer/jouerNiveauSurvole.png");

    lblJouerNiveau =
      new JLabel(
        imageJouerNiveau,
        JLabel.CENTER
      );
    lblJouerNiveau.setBounds(222, 460, 500, 50);
    lblJouerNiveau.setCursor(
      Cursor.getPredefinedCursor(Cursor.HAND_CURSOR)
    );
    contenuMenuJouer.add(lblJouerNiveau);
    // Hidden until mettreAJourMondes, called further down, finds at least one world.
    lblJouerNiveau.setVisible(false);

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
    contenuMenuJouer.add(lblHome);
    lblHome.setVisible(false);
    lblHome.setVisible(true);

    contenuSelectionNiveaux = new JPanel();

    scrollPaneNiveaux =
      new JScrollPane(
        contenuSelectionNiveaux,
        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
      );
    scrollPaneNiveaux.setBounds(50, 75, 844, 375);
    contenuMenuJouer.add(scrollPaneNiveaux);
    // Each scroll unit moves 15 pixels.
    scrollPaneNiveaux.getVerticalScrollBar().setUnitIncrement(15);

    contenuSelectionNiveaux.setOpaque(false);

    // Runs after lblJouerNiveau and the grid panel exist, because it sets the label's visibility
    // and fills the grid.
    mettreAJourMondes();

    lblJouerNiveau.addMouseListener(
      new MouseAdapter() {
        public void mouseEntered(MouseEvent event) {
          lblJouerNiveau.setIcon(imageJouerNiveauSurvole);
          Son.sonBruitage(Son.bruitageMenu);
        }

        public void mouseExited(MouseEvent event) {
          lblJouerNiveau.setIcon(imageJouerNiveau);
        }
      }
    );
  }

  public JLabel getLblJouerNiveau() {
    return lblJouerNiveau;
  }

  /**
   * Returns a 1-based number: tile 0 gives 1, so with four worlds the result is 1 to 4.
   */
  public int getElementSelectionne() {
    return elementSelectionne + 1;
  }

  public void contenuMenuJouerSetVisible(boolean visible) {
    // Showing this panel does not reload the worlds; mettreAJourMondes has to be called to pick up
    // saved changes.
    contenuMenuJouer.setVisible(visible);
  }

  public JPanel getContenuMenuJouer() {
    return contenuMenuJouer;
  }

  public JLabel getBoutonHome() {
    return lblHome;
  }

  /**
   * Mettre à jour les mondes du menu Jouer
   */
  public void mettreAJourMondes() {
    mondes = Sauvegarde.chargerLesMondes();

    // A selection past the end of a shorter list goes back to the first tile.
    if (elementSelectionne >= mondes.length) {
      elementSelectionne = 0;
    }

    // The play button is shown only while there is a world to play.
    lblJouerNiveau.setVisible(mondes.length != 0);

    // Rows are rounded up. For example, 4 worlds give 4 / 3 = 1 plus 1 for the remainder, so 2
    // rows. 0 worlds give 0 rows, which GridLayout accepts because the column count is 3.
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
  }
}
