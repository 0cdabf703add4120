import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Vue principale du jeu, intégrant la JFrame
 */
public class View {

  private JFrame fenetre;

  /**
   * Construction de la fenêtre de jeu
   * @param titre Titre de la fenêtre de jeu
   */
  public View(String titre) {
    fenetre = new JFrame(titre);
    // Relative path, resolved against the working directory.
    fenetre.setIconImage(
      new ImageIcon("data/images/menuPrincipal/source-bas.png").getImage()
    );
    fenetre.setResizable(false);
    fenetre.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    // Same 960x562 size as the menu panels placed in it.
    fenetre.setSize(960, 562);
    fenetre.setLocationRelativeTo(null);
    fenetre.setVisible(true);
    // Null layout, so the menu panels position themselves with setBounds.
    fenetre.getContentPane().setLayout(null);
  }

  /**
   * Récupérer la JFrame de la fenêtre de jeu
   * @return La JFrame de la fenêtre de jeu
   */
  public JFrame getFenetre() {
    return fenetre;
  }
}
