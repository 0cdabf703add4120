/*
 * Drives the game end to end through its Swing window: one View and Controller are built before
 * all tests, and most tests click, press and drop on real components by sending synthetic mouse
 * events on the event dispatch thread. Controls are found by their exact pixel position on the
 * screen now shown, which is the last child of the window's content pane, so a layout change
 * breaks these lookups. The window, the static Parametres fields, the music clip and the two data
 * files are shared by every test, so tests run in a fixed order, each starts from an emptied save
 * file and the main menu, and several put back the settings they change. Results are read from
 * widget state, from the save and settings files, and from lines printed to System.out.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * One test for each job of the game, driven through the real View and Controller as AppTuyau
 * joins them, in the working folder target/racine-tests (see pom.xml). The window is built once:
 * Son.threadFondMusique can be started only once.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class JeuTest {

  /**
   * A relative path, resolved against the folder the tests run in; ReglesTest empties the same
   * file before each of its tests.
   */
  static final Path SAUVEGARDE = Path.of("data/files/Sauvegarde.txt");
  static final Path PARAMETRES = Path.of("data/files/Parametres.txt");
  /**
   * Written before the window exists; the first test reads 300 and 1000 back as tempsAffichage and
   * tempsBacktrack, and later tests read the volume back from the end of this file, as in #!#30.
   */
  static final String PARAMETRES_DE_TEST =
    "300#!#1000#!#recursif#!#true#!#data/images/plateau/fond.jpg#!#0#!#0#!#255#!#true#!#true#!#50";

  /**
   * The single main window shared by all tests; set once in demarrer and never rebuilt.
   */
  static JFrame fenetre;

  @BeforeAll
  static void demarrer() throws Exception {
    // Comes before View and Controller are created, so they start from these values and not from
    // what a previous run saved.
    Files.writeString(PARAMETRES, PARAMETRES_DE_TEST);
    // Built on the JUnit thread; every later interaction with it goes through edt.
    View view = new View("Water Flow");
    new Controller(view).initController();
    fenetre = view.getFenetre();
  }

  /** Each test starts on the main menu with no saved level. */
  @BeforeEach
  void menuPrincipal() throws Exception {
    // The file is emptied, not deleted, so it always exists; tests that need levels write them
    // with sauver.
    Files.writeString(SAUVEGARDE, "");
    // Sub-screens are added after the main menu at index 0, so removing every later child and
    // showing index 0 resets the window whatever screen the last test left open.
    edt(() -> {
      Container contenu = fenetre.getContentPane();
      while (contenu.getComponentCount() > 1) contenu.remove(1);
      contenu.getComponent(0).setVisible(true);
    });
  }

  // ---------------------------------------------------------------- jobs

  @Test @Order(1)
  void demarrageOuvreLeMenuChargeLesParametresEtJoueLaMusique() throws Exception {
    assertTrue(fenetre.isShowing());
    assertEquals(new Dimension(960, 562), fenetre.getSize());
    // The three menu entries sit in one column at x 321, 100 pixels apart.
    for (int y : new int[] {175, 275, 375}) assertTrue(label(321, y).isShowing());
    assertTrue(label(21, 10).isShowing()); // logo
    assertEquals(300, Parametres.tempsAffichage, "lu dans Parametres.txt");
    assertEquals(1000, Parametres.tempsBacktrack, "lu dans Parametres.txt");
    // The clip may start after the constructors return, so this polls for up to 30 seconds instead
    // of asserting at once.
    attendre("la musique tourne", () -> Son.clipMusiqueFond != null && Son.clipMusiqueFond.isRunning());
  }

  @Test @Order(2)
  void chaqueMenuSOuvreEtHomeRevientAuMenuPrincipal() throws Exception {
    // Kept so the test can check it is hidden while a sub-screen shows and visible again after
    // each return.
    Component menu = fenetre.getContentPane().getComponent(0);
    JLabel jouer = label(321, 175), bacASable = label(321, 275), parametres = label(321, 375);
    clic(jouer);
    assertFalse(menu.isVisible());
    // A screen is recognised by the file name in a label's icon, since ImageIcon.toString gives
    // the icon's description.
    assertTrue(label(222, 460).getIcon().toString().contains("jouerNiveau"));
    // The label at (5, 5) acts as the home button on each sub-screen used here.
    clic(label(5, 5));
    assertTrue(menu.isVisible());
    clic(bacASable);
    assertTrue(label(222, 10).getIcon().toString().contains("creerUnNouveauNiveau"));
    clic(label(5, 5));
    assertTrue(menu.isVisible());
    clic(parametres);
    assertEquals("Performance", tous(ecran(), JTabbedPane.class).get(0).getTitleAt(0));
    clic(label(5, 5));
    assertTrue(menu.isVisible());
    // Returning home also removes the sub-screen, so only the menu is left as a child.
    assertEquals(1, fenetre.getContentPane().getComponentCount(), "les menus quittés sont retirés");
  }

  @Test @Order(3)
  void leBacASableMontreChaqueNiveauEtSelectionneUneTuile() throws Exception {
    // Both levels are written straight to the save file before the sandbox opens, so its list is
    // built from the file.
    sauver(niveau("Alpha", new int[][] {{3, 0}, {0, 0}}), niveau("Beta", new int[][] {{2, 0}, {0, 17}}));
    clic(label(321, 275));
    List<JPanel> tuiles = tuiles();
    assertEquals(2, tuiles.size());
    // The level name is the first label with non-empty text inside the tile.
    assertEquals("Beta", tous(tuiles.get(1), JLabel.class).stream()
      .filter(l -> l.getText() != null && !l.getText().isEmpty()).findFirst().get().getText());
    // The preview is told apart as the single nested panel exactly 150 pixels wide.
    assertEquals(1, tous(tuiles.get(1), JPanel.class).stream().filter(p -> p.getWidth() == 150).count(), "aperçu");
    clic(tuiles.get(1));
    // Selecting paints the clicked tile light blue and leaves the other one grey.
    assertEquals(new Color(106, 201, 255), tuiles.get(1).getBackground());
    assertEquals(new Color(224, 224, 224), tuiles.get(0).getBackground());

    // le niveau choisi disparaît du fichier ; le survol de Supprimer recharge la liste
    Sauvegarde.supprimerUnMonde(2);
    // Only MOUSE_ENTERED is sent, no click, so the tile count that follows reflects the file
    // alone.
    souris(label(482, 460), MouseEvent.MOUSE_ENTERED, 0, 0);
    assertEquals(1, tuiles().size());
    // The rebuilt tiles are new components, so tuiles() is called again instead of reusing the old
    // list.
    clic(tuiles().get(0));
    assertEquals(new Color(106, 201, 255), tuiles().get(0).getBackground());
  }

  @Test @Order(4)
  void lEditeurCreeUnNiveauEtRefuseLesErreurs() throws Exception {
    clic(label(321, 275));
    clic(label(222, 10)); // Créer un nouveau niveau
    // Kept from the start because the same label shows every refusal message in turn.
    JLabel verification = label(520, 445);
    clic(label(840, 470)); // Valider sans source
    assertTrue(verification.isVisible());
    // A refused save leaves the file empty.
    assertEquals("", Files.readString(SAUVEGARDE));

    // From the default 8 by 8, one more row and one fewer column show 9 and 7.
    clic(label(752, 40)); // une ligne de plus
    clic(label(652, 130)); // une colonne de moins
    assertEquals("9", label(720, 53).getText());
    assertEquals("7", label(720, 143).getText());
    // Ten decrements from 9 would reach -1; the count stops at 2.
    for (int i = 0; i < 10; i++) clic(label(652, 40));
    assertEquals("2", label(720, 53).getText(), "jamais moins de 2 lignes");
    // Thirty increments from 7 would reach 37; the count stops at 32.
    for (int i = 0; i < 30; i++) clic(label(752, 130));
    assertEquals("32", label(720, 143).getText(), "jamais plus de 32 colonnes");
    // 2 + 2 gives 4 rows and 32 − 29 gives 3 columns, the size passed to each deposer call below
    // so the cell centres line up.
    for (int i = 0; i < 2; i++) clic(label(752, 40));
    for (int i = 0; i < 29; i++) clic(label(652, 130));
    // 4 lignes, 3 colonnes

    JLabel source = label(520, 280), droit = label(620, 280), coude = label(720, 280), obstacle = label(820, 280);
    presser(label(545, 385));
    presser(label(545, 385)); // source vers le bas
    // Cells are given as row then column; these drops fill column 0 and put an obstacle at (2, 1),
    // as the saved grid shows.
    deposer(source, 0, 0, 4, 3);
    deposer(droit, 1, 0, 4, 3);
    deposer(coude, 2, 0, 4, 3);
    deposer(obstacle, 2, 1, 4, 3);
    deposer(droit, 3, 2, 4, 3);
    // The bin dropped on (3, 2) clears the piece just placed there, so row 3 is saved as zeros.
    deposer(label(700, 220), 3, 2, 4, 3); // poubelle
    deposer(droit, 9, 9, 4, 3); // hors du plateau
    // Dragging the source while one is already on the board shows the refusal before any drop
    // happens.
    souris(source, MouseEvent.MOUSE_DRAGGED, 0, 0);
    assertEquals("Vous ne pouvez pas mettre plus d'une source !", verification.getText());
    assertTrue(verification.isVisible());
    // The refused second source leaves (0, 1) at 0 in the saved grid.
    deposer(source, 0, 1, 4, 3); // seconde source refusée

    // The name field is the first text field on the editor screen.
    JTextField nom = tous(ecran(), JTextField.class).get(0);
    edt(() -> nom.setText(""));
    clic(label(840, 470));
    assertEquals("Il faut 1 source et nommer le niveau avant de sauvegarder !", verification.getText());
    assertEquals("", Files.readString(SAUVEGARDE));

    edt(() -> nom.setText("Premier"));
    clic(label(840, 470));
    // The saved line holds id, name, rows, columns, then the level grid and the player grid; for a
    // level made in the editor both grids hold the same cells.
    assertEquals(List.of("1#!#Premier#!#4#!#3#!#" + grille("3,0,0", "5,0,0", "7,17,0", "0,0,0") + "#!#"
      + grille("3,0,0", "5,0,0", "7,17,0", "0,0,0")), Files.readAllLines(SAUVEGARDE));
    // A successful save goes back to the sandbox list, which now shows the new level.
    assertEquals(1, tuiles().size(), "retour à la liste");
  }

  @Test @Order(4)
  void annulerDansLEditeurNEnregistreRien() throws Exception {
    clic(label(321, 275));
    clic(label(222, 10));
    // 8 by 8 is the editor's default size, so this drop lands on a real cell before Annuler at
    // (890, 470) discards it.
    deposer(label(520, 280), 0, 0, 8, 8);
    clic(label(890, 470));
    assertEquals("", Files.readString(SAUVEGARDE));
    assertTrue(label(222, 10).isShowing());
  }

  @Test @Order(5)
  void editerUnNiveauLEnregistreSousLeMemeId() throws Exception {
    sauver(niveau("Alpha", new int[][] {{3, 0}, {0, 0}}), niveau("Beta", new int[][] {{2, 0}, {0, 0}}));
    clic(label(321, 275));
    // Selecting the second tile makes Éditer open Beta with its saved name and grid.
    clic(tuiles().get(1));
    clic(label(222, 460)); // Éditer
    JTextField nom = tous(ecran(), JTextField.class).get(0);
    assertEquals("Beta", nom.getText());
    // The obstacle dropped at (1, 1) of the 2 by 2 grid appears as 17 in both saved grids.
    deposer(label(820, 280), 1, 1, 2, 2);
    edt(() -> nom.setText("Beta bis"));
    clic(label(840, 470));
    List<String> lignes = Files.readAllLines(SAUVEGARDE);
    assertEquals(2, lignes.size());
    assertTrue(lignes.get(0).startsWith("1#!#Alpha#!#"));
    assertEquals("2#!#Beta bis#!#2#!#2#!#" + grille("2,0", "0,17") + "#!#" + grille("2,0", "0,17"), lignes.get(1));
  }

  @Test @Order(6)
  void supprimerUnNiveauRenumeroteEtReconstruitLaListe() throws Exception {
    sauver(niveau("A", new int[][] {{3}}), niveau("B", new int[][] {{3}}), niveau("C", new int[][] {{3}}));
    clic(label(321, 275));
    // Deleting the middle level leaves A and C, and C moves from id 3 to id 2.
    clic(tuiles().get(1));
    clic(label(482, 460)); // Supprimer
    List<String> lignes = Files.readAllLines(SAUVEGARDE);
    assertEquals(2, lignes.size());
    assertTrue(lignes.get(0).startsWith("1#!#A#!#"));
    assertTrue(lignes.get(1).startsWith("2#!#C#!#"));
    assertEquals(2, tuiles().size());
  }

  @Test @Order(7)
  void leMenuJouerOuvreLeNiveauChoisi() throws Exception {
    sauver(niveau("Alpha", new int[][] {{3, 0}, {0, 0}}), niveau("Beta", new int[][] {{2, 0}, {0, 0}}));
    // The Play entry lists the same two tiles as the sandbox.
    clic(label(321, 175));
    assertEquals(2, tuiles().size());
    clic(tuiles().get(1));
    clic(label(222, 460)); // Jouer niveau
    // The label text names the level that was opened.
    assertEquals("Sauvegardez l'essai du niveau Beta", label(520, 477).getText());
  }

  @Test @Order(8)
  void jouerUnNiveauSuitLEauEtEnregistreLEssai() throws Exception {
    // source vers la droite, un tuyau horizontal fixé, un obstacle
    sauver(niveau("Essai", new int[][] {{2, 6, 0, 0}, {0, 0, 0, 0}, {0, 0, 17, 0}, {0, 0, 0, 0}}));
    // No tile is clicked before Jouer niveau, and the only level still opens.
    clic(label(321, 175));
    clic(label(222, 460));
    // In the play screen the pieces sit elsewhere than in the editor: the straight piece at x 570
    // and the elbow at x 770, each with its turn label 25 pixels right at y 385.
    JLabel connexions = label(620, 15), droit = label(570, 280), coude = label(770, 280);
    // The count starts at 2, from the cells the level itself provides.
    assertEquals("Nombre de connexions : 2", connexions.getText());
    presser(label(595, 385)); // horizontal
    deposer(droit, 0, 2, 4, 4);
    assertEquals("Nombre de connexions : 3", connexions.getText());
    presser(label(795, 385));
    presser(label(795, 385)); // bas-gauche
    deposer(coude, 0, 3, 4, 4);
    assertEquals("Nombre de connexions : 4", connexions.getText());
    presser(label(595, 385)); // vertical
    deposer(droit, 0, 1, 4, 4); // case fixée par le niveau
    deposer(droit, 2, 2, 4, 4); // obstacle
    deposer(droit, 7, 7, 4, 4); // hors du plateau
    deposer(label(700, 220), 0, 3, 4, 4); // poubelle
    // The three refused drops change nothing; only the bin on (0, 3) lowers the count from 4 to 3.
    assertEquals("Nombre de connexions : 3", connexions.getText());
    clic(label(662, 135)); // Vider le plateau
    // Clearing keeps the level's own cells, so the count falls back to the starting 2.
    assertEquals("Nombre de connexions : 2", connexions.getText());
    // Placed only to show that Annuler below throws it away.
    deposer(droit, 1, 0, 4, 4);

    String avant = Files.readString(SAUVEGARDE);
    clic(label(890, 470)); // Annuler
    assertEquals(avant, Files.readString(SAUVEGARDE));
    // Reopened after Annuler, the board no longer has that piece: the saved player grid holds only
    // the piece dropped at (3, 3).
    clic(label(222, 460));
    deposer(label(570, 280), 3, 3, 4, 4);
    clic(label(840, 470)); // Valider
    // Only the second grid, the player's, changes; the level grid stays as sauver wrote it.
    assertEquals("1#!#Essai#!#4#!#4#!#" + grille("2,6,0,0", "0,0,0,0", "0,0,17,0", "0,0,0,0") + "#!#"
      + grille("2,6,0,0", "0,0,0,0", "0,0,17,0", "0,0,0,5"), Files.readString(SAUVEGARDE).trim());
    assertTrue(label(222, 460).isShowing(), "retour au menu Jouer");
  }

  @Test @Order(9)
  void laSolutionAnimeChaqueEtapeEtSeRelance() throws Exception {
    int[][] vide = new int[8][8];
    // The source at (0, 0) of an otherwise empty 8 by 8 board.
    vide[0][0] = 3;
    sauver(niveau("Grand", vide));
    clic(label(321, 175));
    clic(label(222, 460));
    PrintStream console = System.out;
    ByteArrayOutputStream sortie = new ByteArrayOutputStream();
    // The waits below watch the step numbers printed one per line; autoflush makes each line
    // visible to the polling check at once.
    System.setOut(new PrintStream(sortie, true));
    try {
      clic(label(600, 50)); // Voir la solution, limitée à 1 s par Parametres.txt
      JFrame resolution = (JFrame) attendreFenetre("Résolution de : Grand");
      JSlider etapes = attendreSliderEtapes(resolution);
      // n is the slider maximum; printed steps count from 0, so the last line printed is n − 1
      // while the slider then reads n.
      int n = etapes.getMaximum();
      attendre("l'animation atteint la dernière étape",
        () -> sortie.toString().lines().anyMatch(l -> l.equals(String.valueOf(n - 1))));
      // Leaves time for the slider to move after the last line prints.
      Thread.sleep(300);
      assertEquals(n, etapes.getValue());
      edt(() -> etapes.setValue(1));
      assertTrue(tous(resolution.getContentPane(), JLabel.class).stream()
        .anyMatch(l -> "Nombre de connexions : 1".equals(l.getText())), "l'étape 1 n'a que la source");

      // This checkbox sets the same global tempsBacktrack as the settings screen does.
      JCheckBox illimite = tous(resolution.getContentPane(), JCheckBox.class).get(0);
      edt(illimite::doClick);
      assertEquals(Integer.MAX_VALUE, Parametres.tempsBacktrack);
      // The relaunch label is found by its icon file name.
      clic(tous(resolution.getContentPane(), JLabel.class).stream()
        .filter(l -> String.valueOf(l.getIcon()).endsWith("autreSolution.png")).findFirst().get());
      // bouton returns null until the stop button exists, which is what this poll waits for.
      attendre("l'écran de recherche", () -> bouton(resolution, "Arrêter la résolution maintenant") != null);
      // Lets the unlimited search run a moment before it is stopped.
      Thread.sleep(300);
      edt(() -> bouton(resolution, "Arrêter la résolution maintenant").doClick());
      // After the stop the window shows a steps slider again.
      attendreSliderEtapes(resolution);
      // WINDOW_CLOSING is sent directly, as the close box would; the window must be disposed at
      // once.
      edt(() -> resolution.dispatchEvent(new WindowEvent(resolution, WindowEvent.WINDOW_CLOSING)));
      assertFalse(resolution.isDisplayable());

      // solveur à pile : la première étape a déjà un tuyau, le curseur montre pourtant l'étape 1
      Parametres.tempsBacktrack = 1000;
      Parametres.methodeDeBacktracking = "impératif";
      Parametres.tempsAffichage = 60000;
      // Drops earlier output so the wait for step 0 sees only the new run.
      sortie.reset();
      clic(label(600, 50));
      JFrame pile = (JFrame) attendreFenetre("Résolution de : Grand");
      JSlider etapesPile = attendreSliderEtapes(pile);
      attendre("la première étape", () -> sortie.toString().lines().anyMatch(l -> l.equals("0")));
      Thread.sleep(200);
      assertEquals(1, etapesPile.getValue());
      edt(() -> pile.dispatchEvent(new WindowEvent(pile, WindowEvent.WINDOW_CLOSING)));
    } finally {
      // Runs even when an assertion fails, so later tests get the real console and the usual
      // settings.
      System.setOut(console);
      Parametres.tempsBacktrack = 1000;
      Parametres.methodeDeBacktracking = "recursif";
      Parametres.tempsAffichage = 300;
    }
  }

  @Test @Order(10)
  void lesParametresDePerformance() throws Exception {
    clic(label(321, 375));
    Container onglet = onglet("Performance");
    JSlider temps = tous(onglet, JSlider.class).get(0);
    JCheckBox illimite = tous(onglet, JCheckBox.class).get(0);
    // The slider counts seconds: 12 becomes 12000 ms.
    edt(() -> temps.setValue(12));
    assertEquals(12000, Parametres.tempsBacktrack);
    // Ticking stores Integer.MAX_VALUE and hides the slider; unticking gives back the slider's
    // 12000, not a default.
    edt(illimite::doClick);
    assertEquals(Integer.MAX_VALUE, Parametres.tempsBacktrack);
    assertFalse(temps.isVisible());
    edt(illimite::doClick);
    assertEquals(12000, Parametres.tempsBacktrack);
    edt(() -> bouton(onglet, "Avec une gestion manuelle de la pile (avec placement des tuyaux selon un ordre)").doClick());
    assertEquals("impératif", Parametres.methodeDeBacktracking);
    // Reset on this tab gives 5000 ms and the recursive solver, not the 1000 ms of the test
    // settings.
    edt(() -> bouton(onglet, "Reset").doClick());
    assertEquals(5000, Parametres.tempsBacktrack);
    assertEquals("recursif", Parametres.methodeDeBacktracking);
    assertTrue(bouton(onglet, "A l'aide d'une fonction récursive (avec placement des tuyaux aléatoire)").isSelected());
  }

  @Test @Order(11)
  void lesParametresAudio() throws Exception {
    clic(label(321, 375));
    Container onglet = onglet("Audio");
    JSlider volume = tous(onglet, JSlider.class).get(0);
    // The speaker icon is the only label at x 75 on the audio tab.
    JLabel hautParleur = tous(onglet, JLabel.class).stream().filter(l -> l.getX() == 75).findFirst().get();
    edt(() -> volume.setValue(20));
    assertEquals(20, Parametres.volumeMusique);
    // The icon follows the volume: 20 shows volumeDown.
    assertTrue(((ImageIcon) hautParleur.getIcon()).getDescription().endsWith("volumeDown.png"));
    // Clicking the speaker mutes, giving volume 0 and the volumeOff icon.
    clic(hautParleur);
    assertEquals(0, Parametres.volumeMusique);
    assertTrue(((ImageIcon) hautParleur.getIcon()).getDescription().endsWith("volumeOff.png"));

    edt(() -> bouton(onglet, "Musique de fond").doClick());
    assertFalse(Parametres.musiqueFond);
    // The clip stops on its own time, so the check polls.
    attendre("la musique s'arrête", () -> !Son.clipMusiqueFond.isRunning());
    edt(() -> bouton(onglet, "Musique de fond").doClick());
    attendre("la musique reprend", () -> Son.clipMusiqueFond.isRunning());
    edt(() -> bouton(onglet, "Bruitages").doClick());
    assertFalse(Parametres.sonBruitage);
    // Music off and sound effects off, then the test sound is pressed; any exception it raises
    // would fail the test through edt.
    edt(() -> bouton(onglet, "Musique de fond").doClick());
    edt(() -> bouton(onglet, "Tester un bruitage").doClick());

    // Reset turns both sounds back on at volume 50 and restarts the clip.
    edt(() -> bouton(onglet, "Reset").doClick());
    assertEquals(50, Parametres.volumeMusique);
    assertTrue(Parametres.musiqueFond && Parametres.sonBruitage);
    assertTrue(bouton(onglet, "Musique de fond").isSelected());
    attendre("Reset relance la musique", () -> Son.clipMusiqueFond.isRunning());

    // getSourceLines lists the lines open on each mixer now; removeAll then leaves only lines the
    // sound effect opened, matched by identity.
    List<Line> avant = lignesAudio();
    Son.sonBruitage(Son.bruitageMenu);
    List<Line> nouvelles = lignesAudio();
    nouvelles.removeAll(avant);
    assertEquals(1, nouvelles.size(), "le bruitage ouvre une ligne");
    // Polls until that line is closed after playing.
    attendre("le bruitage joué ferme sa ligne", () -> !nouvelles.get(0).isOpen());
  }

  @Test @Order(12)
  void lesParametresDAffichage() throws Exception {
    clic(label(321, 375));
    Container onglet = onglet("Affichage");
    JColorChooser couleurs = tous(onglet, JColorChooser.class).get(0);
    edt(() -> bouton(onglet, "Un fond avec une couleur").doClick());
    assertFalse(Parametres.imageDeFond);
    assertTrue(couleurs.isVisible());
    edt(() -> couleurs.setColor(Color.RED));
    assertEquals(Color.RED, Parametres.CouleurDeFond);
    Monde monde = niveau("Fond", new int[][] {{3, 0}, {0, 0}});
    // A Plateau built outside the window paints the chosen colour as its panel background.
    assertEquals(Color.RED, new Plateau(monde).affichePlateau(monde.getTableau(), 100, 100, false).getBackground());

    edt(() -> bouton(onglet, "Un fond avec une image").doClick());
    assertTrue(Parametres.imageDeFond);
    // The image chooser is modal, so it is opened through repondre and answered by picking a file
    // and approving it.
    repondre(() -> bouton(onglet, "Choix d'une image de fond pour le plateau").doClick(), dialogue -> {
      JFileChooser choix = tous(dialogue, JFileChooser.class).get(0);
      choix.setSelectedFile(new File("data/images/fondPlateau/sable.jpg"));
      choix.approveSelection();
    });
    assertTrue(Parametres.URLImageDeFond.endsWith("sable.jpg"));

    // Reset on this tab brings back image mode, the default image and blue, whatever was chosen
    // above.
    edt(() -> bouton(onglet, "Reset").doClick());
    assertTrue(Parametres.imageDeFond);
    assertEquals("data/images/plateau/fond.jpg", Parametres.URLImageDeFond);
    assertEquals(Color.BLUE, Parametres.CouleurDeFond);
  }

  @Test @Order(13)
  void lAideEtLesCredits() throws Exception {
    clic(label(321, 375));
    assertTrue(tous(onglet("Aide"), JLabel.class).get(0).getText().contains("Le but est de remplir"));
    Container credits = onglet("Crédits");
    List<JButton> boutons = tous(credits, JButton.class);
    // The credits tab holds three buttons.
    assertEquals(3, boutons.size());
    for (JButton b : boutons) edt(b::doClick); // pas de navigateur ici : l'action passe sans exception
  }

  @Test @Order(14)
  void sauvegarderLesParametresEtQuitter() throws Exception {
    clic(label(321, 375));
    JSlider volume = tous(onglet("Audio"), JSlider.class).get(0);
    // The save icon lies outside the tabs, so it is looked for on the whole screen.
    JLabel disquette = tous(ecran(), JLabel.class).stream()
      .filter(l -> String.valueOf(l.getIcon()).endsWith("save.png")).findFirst().get();
    edt(() -> volume.setValue(30));
    clic(disquette);
    // The saved file ends with the volume field.
    assertTrue(Files.readString(PARAMETRES).endsWith("#!#30"));
    clic(label(5, 5)); // rien à sauvegarder : pas de question
    assertTrue(fenetre.getContentPane().getComponent(0).isVisible());

    clic(label(321, 375));
    JSlider volume2 = tous(onglet("Audio"), JSlider.class).get(0);
    // Kept so that, after Annuler, the same label can be checked to be still on screen.
    JLabel home = label(5, 5);
    edt(() -> volume2.setValue(40));
    // Leaving with an unsaved change opens a modal question; repondre clicks its Annuler.
    repondre(() -> clic(home), dialogue -> bouton(dialogue, "Annuler").doClick());
    assertTrue(home.isShowing(), "Annuler reste dans les paramètres");
    repondre(() -> clic(home), dialogue -> bouton(dialogue, "Quitter sans sauvegarder").doClick());
    assertTrue(fenetre.getContentPane().getComponent(0).isVisible());
    // Quitting without saving reloads the file, so the volume is the 30 saved earlier, not 40.
    assertEquals(30, Parametres.volumeMusique, "valeurs enregistrées rechargées");

    clic(label(321, 375));
    JSlider volume3 = tous(onglet("Audio"), JSlider.class).get(0);
    edt(() -> volume3.setValue(70));
    repondre(() -> clic(label(5, 5)), dialogue -> bouton(dialogue, "Sauvegarder et quitter").doClick());
    assertTrue(fenetre.getContentPane().getComponent(0).isVisible());
    // Sauvegarder et quitter writes 70 before returning to the menu.
    assertTrue(Files.readString(PARAMETRES).endsWith("#!#70"));
  }

  @Test @Order(15)
  void afficheMondeDessineLaGrilleDansLaConsole() {
    PrintStream console = System.out;
    ByteArrayOutputStream sortie = new ByteArrayOutputStream();
    // Output is captured only around afficheMonde, so the comparison below sees its lines alone.
    System.setOut(new PrintStream(sortie, true));
    try {
      Monde monde = niveau("Console", new int[][] {{1, 6}});
      monde.afficheMonde(monde.getTableau());
    } finally {
      System.setOut(console);
    }
    // The one-row level prints a dashed rule, then three text rows.
    assertEquals(List.of("---------------------------------", "  o       ", " ooo -----", "ooooo     "),
      sortie.toString().lines().toList());
  }

  // ---------------------------------------------------------------- aides

  interface Action { void run() throws Exception; }
  /**
   * Like Action, but handed the dialog to answer.
   */
  interface ActionDialogue { void run(JDialog dialogue) throws Exception; }

  /**
   * invokeAndWait cannot be called from the event dispatch thread, so an action already on it runs
   * inline; otherwise the caller blocks until the action ends, and a checked exception, wrapped
   * here in a RuntimeException, reaches the test through the InvocationTargetException that
   * invokeAndWait throws.
   */
  static void edt(Action action) throws Exception {
    if (SwingUtilities.isEventDispatchThread()) {
      action.run();
      return;
    }
    SwingUtilities.invokeAndWait(() -> {
      try {
        action.run();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
  }

  /**
   * Gathers the lines open on every mixer at this moment, for a before and after comparison around
   * a sound.
   */
  static List<Line> lignesAudio() {
    List<Line> lignes = new ArrayList<>();
    for (Mixer.Info info : AudioSystem.getMixerInfo()) lignes.addAll(List.of(AudioSystem.getMixer(info).getSourceLines()));
    return lignes;
  }

  static Monde niveau(String nom, int[][] grille) {
    return new Monde(grille, nom);
  }

  static void sauver(Monde... mondes) {
    // Saved in argument order, so the tests expect ids 1, 2, 3 in that order.
    for (Monde monde : mondes) Sauvegarde.enregistrerUnMonde(monde);
  }

  /** A grid as Monde.toString writes it, one string of comma-separated cells per row. */
  static String grille(String... lignes) {
    // Example: grille("2,0", "0,17") gives 2#!!#0#!!##!!!#0#!!#17#!!##!!!#, as each comma becomes
    // #!!# and each row gains #!!# then #!!!#.
    StringBuilder s = new StringBuilder();
    for (String ligne : lignes) s.append(ligne.replace(",", "#!!#")).append("#!!##!!!#");
    return s.toString();
  }

  /** The screen shown in the main window. */
  static Container ecran() {
    // Relies on the menu staying at index 0 and each opened screen being added last.
    Container contenu = fenetre.getContentPane();
    return (Container) contenu.getComponent(contenu.getComponentCount() - 1);
  }

  /**
   * Walks the tree depth first in component order, so get(0) is the first match in that walk; a
   * matching component that is also a container is searched as well.
   */
  static <T extends Component> List<T> tous(Container racine, Class<T> type) {
    List<T> liste = new ArrayList<>();
    for (Component c : racine.getComponents()) {
      if (type.isInstance(c)) liste.add(type.cast(c));
      if (c instanceof Container) liste.addAll(tous((Container) c, type));
    }
    return liste;
  }

  /** The label placed at (x, y) on the screen shown. */
  static JLabel label(int x, int y) {
    // Only direct children of the shown screen are searched, and both coordinates must match
    // exactly.
    for (Component c : ecran().getComponents())
      if (c instanceof JLabel && c.getX() == x && c.getY() == y) return (JLabel) c;
    throw new AssertionError("pas de label en " + x + "," + y);
  }

  static List<JPanel> tuiles() {
    // Level tiles are the panels whose preferred size was set to exactly 200 by 180, listed in
    // tree order, which the tests take as level order.
    return tous(ecran(), JPanel.class).stream().filter(p -> p.isPreferredSizeSet() && p.getPreferredSize().equals(new Dimension(200, 180))).toList();
  }

  static Container onglet(String titre) throws Exception {
    JTabbedPane onglets = tous(ecran(), JTabbedPane.class).get(0);
    // The tab is selected on the event dispatch thread, then its component is returned.
    edt(() -> onglets.setSelectedIndex(onglets.indexOfTab(titre)));
    return (Container) onglets.getComponentAt(onglets.indexOfTab(titre));
  }

  static AbstractButton bouton(Container racine, String texte) {
    // Gives null instead of throwing, so it can be polled inside attendre.
    return tous(racine, AbstractButton.class).stream().filter(b -> texte.equals(b.getText())).findFirst().orElse(null);
  }

  static void souris(Component cible, int id, int xEcran, int yEcran) throws Exception {
    // A button-1 event with one click at (1, 1) inside the target, handed straight to
    // dispatchEvent so the real mouse is not involved; xEcran and yEcran only fill its screen
    // coordinates.
    edt(() -> cible.dispatchEvent(new MouseEvent(cible, id, System.currentTimeMillis(), 0, 1, 1, xEcran, yEcran, 1,
      false, MouseEvent.BUTTON1)));
  }

  static void clic(Component cible) throws Exception {
    souris(cible, MouseEvent.MOUSE_CLICKED, 0, 0);
  }

  static void presser(Component cible) throws Exception {
    souris(cible, MouseEvent.MOUSE_PRESSED, 0, 0);
  }

  /** Releases a dragged label over the centre of a cell of the 500x500 board at (10, 10). */
  static void deposer(JLabel piece, int ligne, int colonne, int lignes, int colonnes) throws Exception {
    Container ecran = ecran();
    Point plateau = null;
    // The board is the panel at (10, 10); its screen position is needed because the drop point is
    // passed only as screen coordinates.
    for (Component c : ecran.getComponents())
      if (c instanceof JPanel && c.getX() == 10 && c.getY() == 10) plateau = c.getLocationOnScreen();
    // For 4 rows by 3 columns, taille = min(125, 166) = 125, the 375-pixel-wide grid is shifted
    // (500 − 375) / 2 = 62 pixels, and cell (0, 0) has its centre at x + 124, y + 62.
    int taille = Math.min(500 / lignes, 500 / colonnes);
    souris(piece, MouseEvent.MOUSE_RELEASED,
      plateau.x + (500 - taille * colonnes) / 2 + colonne * taille + taille / 2,
      plateau.y + (500 - taille * lignes) / 2 + ligne * taille + taille / 2);
  }

  static void attendre(String quoi, BooleanSupplier condition) throws Exception {
    // Polls every 50 ms and fails after 30 seconds.
    long fin = System.currentTimeMillis() + 30000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > fin) fail("attendu : " + quoi);
      Thread.sleep(50);
    }
  }

  static Window attendreFenetre(String titre) throws Exception {
    AtomicReference<Window> trouvee = new AtomicReference<>();
    attendre("la fenêtre " + titre, () -> {
      // Only showing frames count; when several share the title, the last one found is kept.
      for (Frame f : Frame.getFrames()) if (f.isShowing() && titre.equals(f.getTitle())) trouvee.set(f);
      return trouvee.get() != null;
    });
    return trouvee.get();
  }

  /** The steps slider, which the solution window shows once solving has ended. */
  static JSlider attendreSliderEtapes(JFrame resolution) throws Exception {
    AtomicReference<JSlider> slider = new AtomicReference<>();
    attendre("la solution", () -> {
      // The steps slider is told apart from other sliders by its minimum of 1.
      slider.set(tous(resolution.getContentPane(), JSlider.class).stream()
        .filter(s -> s.getMinimum() == 1).findFirst().orElse(null));
      return slider.get() != null;
    });
    return slider.get();
  }

  /** Runs an action that opens a modal dialog, answers it, and waits for the action to end. */
  static void repondre(Action ouvre, ActionDialogue reponse) throws Exception {
    AtomicReference<Throwable> erreur = new AtomicReference<>();
    // invokeLater, not invokeAndWait: showing a modal dialog does not return until it closes, so
    // waiting here would block the test; an error from the opening action is kept and rethrown at
    // the end.
    SwingUtilities.invokeLater(() -> {
      try {
        ouvre.run();
      } catch (Throwable e) {
        erreur.set(e);
      }
    });
    AtomicReference<JDialog> dialogue = new AtomicReference<>();
    attendre("une boîte de dialogue", () -> {
      // Any showing JDialog is taken as the one just opened.
      for (Window w : Window.getWindows()) if (w instanceof JDialog && w.isShowing()) dialogue.set((JDialog) w);
      return dialogue.get() != null;
    });
    // Answering on the event dispatch thread works while the dialog is open because a modal dialog
    // keeps events dispatching.
    edt(() -> reponse.run(dialogue.get()));
    // An empty task run after the answer, to let the opening action finish before its error is
    // checked.
    edt(() -> {});
    if (erreur.get() != null) throw new AssertionError(erreur.get());
  }
}
