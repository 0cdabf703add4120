/*
 * Checks the model rules without the window: the water path and cell lookup in Plateau, grid size
 * and source lookup in Monde, the level and settings files through Sauvegarde, and both solvers.
 * Each test starts from an empty save file at the path JeuTest uses. Settings are static
 * Parametres fields shared with the rest of the run, so tests that change them restore them in
 * finally blocks. Levels are built from plain int grids and compared cell by cell.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules the jobs rest on: the water path, the grid, the save file, the settings and the solvers. */
class ReglesTest {

  @BeforeEach
  void fichierVide() throws Exception {
    // Emptied before each test, so the first level saved gets id 1 again.
    Files.writeString(JeuTest.SAUVEGARDE, "");
  }

  static int[][] copie(int[][] grille) {
    // Clones each row, so changes to the copy leave the caller's grid alone; cloning only the
    // outer array would share the rows.
    return Arrays.stream(grille).map(int[]::clone).toArray(int[][]::new);
  }

  /** Connections counted by Plateau for a level, and checks that the grid is left unmarked. */
  static int connexions(int[][] grille) {
    Plateau plateau = new Plateau(new Monde(grille, "n"));
    int[][] joueur = copie(grille);
    // The count is read after affichePlateau has run on the copy.
    plateau.affichePlateau(joueur, 300, 300, false);
    assertArrayEquals(grille, joueur, "marquage des tuyaux remplis retiré");
    return plateau.getNombreConnexions();
  }

  @Test
  void leauSuitChaqueFormeDeTuyauEtSArreteAuBonEndroit() {
    // droite, horizontal, bas-gauche, vertical, gauche-haut, haut-droite, bas-gauche, droite-bas
    assertEquals(8, connexions(new int[][] {{2, 6, 9, 0}, {8, 9, 5, 0}, {0, 7, 10, 0}}));
    // The path stops at the first piece that does not connect, counting only the cells before it.
    assertEquals(3, connexions(new int[][] {{2, 6, 9}, {0, 0, 6}}), "forme qui ne se raccorde pas");
    assertEquals(1, connexions(new int[][] {{2, 17, 6}}), "obstacle");
    // Water reaching the edge ends the path without error.
    assertEquals(2, connexions(new int[][] {{2, 6}}), "bord du plateau");
    assertEquals(3, connexions(new int[][] {{0, 0}, {8, 4}, {5, 0}}), "source vers la gauche");
  }

  @Test
  void caseEnDonneColonneEtLigneOuMoinsUnHorsDuPlateau() {
    // A 3-row, 2-column board of zeros; on a 300 by 300 area each cell is 100 pixels.
    Plateau plateau = new Plateau(new Monde(new int[3][2], "n"));
    // cases de 100 px, plateau centré : colonnes de 50 à 250
    assertArrayEquals(new int[] {1, 2}, plateau.caseEn(160, 299, 300, 300));
    // x 40 lies left of the board and y 300 one pixel past its bottom; both give -1, -1.
    assertArrayEquals(new int[] {-1, -1}, plateau.caseEn(40, 10, 300, 300));
    assertArrayEquals(new int[] {-1, -1}, plateau.caseEn(100, 300, 300, 300));
  }

  @Test
  void sourceEtTailleDuMonde() {
    // The first two values are the source's row and column; with no source both are -1.
    assertArrayEquals(new int[] {1, 2, 2}, new Monde(new int[][] {{0, 0, 0}, {0, 6, 3}}, "n").getSource());
    assertArrayEquals(new int[] {-1, -1, 0}, new Monde(new int[][] {{5, 17}}, "n").getSource());

    Monde monde = new Monde(new int[][] {{1, 5, 6}, {7, 8, 9}}, "n");
    // (1, -1) on the 2 by 3 grid adds a row of zeros and drops the last column, giving 3 by 2.
    monde.modifierLigneColonne(1, -1);
    assertArrayEquals(new int[][] {{1, 5}, {7, 8}, {0, 0}}, monde.getTableau());
    assertArrayEquals(monde.getTableau(), monde.getTableauJoueur(), "grille du joueur à la même taille");
    assertArrayEquals(monde.getTableau(), monde.getTableauResolu(), "grille résolue à la même taille");
    // (-2, 2) on that 3 by 2 grid keeps only the first row and pads it with zeros to 4 columns.
    monde.modifierLigneColonne(-2, 2);
    assertArrayEquals(new int[][] {{1, 5, 0, 0}}, monde.getTableau());
  }

  @Test
  void unMondeEnregistreSeRelitIdentique() {
    Monde monde = new Monde(new int[][] {{3, 0, 17}, {0, 0, 0}}, "Mon niveau");
    monde.setTableauJoueur(new int[][] {{3, 0, 17}, {5, 6, 0}});
    // The player grid is saved apart from the level grid, and both come back unchanged.
    Sauvegarde.enregistrerUnMonde(monde);
    Monde[] relus = Sauvegarde.chargerLesMondes();
    assertEquals(1, relus.length);
    assertEquals(1, relus[0].getId());
    assertEquals("Mon niveau", relus[0].getNom());
    assertArrayEquals(monde.getTableau(), relus[0].getTableau());
    assertArrayEquals(monde.getTableauJoueur(), relus[0].getTableauJoueur());
  }

  @Test
  void enregistrerAjouteUnNouveauEtRemplaceUnIdConnu() throws Exception {
    Sauvegarde.enregistrerUnMonde(new Monde(new int[][] {{3}}, "A"));
    Sauvegarde.enregistrerUnMonde(new Monde(new int[][] {{3}}, "B"));
    Monde a = Sauvegarde.chargerMonde(1);
    a.setNom("A2");
    // A level loaded by id and saved again replaces its line instead of adding one.
    Sauvegarde.enregistrerUnMonde(a);
    Monde[] mondes = Sauvegarde.chargerLesMondes();
    assertEquals(2, mondes.length);
    assertEquals("A2", mondes[0].getNom());
    assertEquals("B", mondes[1].getNom());
    assertEquals(2, mondes[1].getId());

    // An unreadable line appended by hand must not stop later saves or loads.
    Files.writeString(JeuTest.SAUVEGARDE, "ligne abîmée\n", StandardOpenOption.APPEND);
    Sauvegarde.enregistrerUnMonde(new Monde(new int[][] {{3}}, "C"));
    assertEquals(3, Sauvegarde.chargerLesMondes().length, "une ligne illisible n'efface pas les autres niveaux");
  }

  @Test
  void supprimerRenumeroteEtUnIdInconnuDonneLePremier() {
    for (String nom : new String[] {"A", "B", "C"}) Sauvegarde.enregistrerUnMonde(new Monde(new int[][] {{3}}, nom));
    // Deleting id 1 shifts B and C down to ids 1 and 2.
    Sauvegarde.supprimerUnMonde(1);
    Monde[] mondes = Sauvegarde.chargerLesMondes();
    assertEquals("B", mondes[0].getNom());
    assertEquals(1, mondes[0].getId());
    assertEquals("C", mondes[1].getNom());
    assertEquals(2, mondes[1].getId());
    // An unknown id gives the first level, not null or an error.
    assertEquals("B", Sauvegarde.chargerMonde(99).getNom());
  }

  @Test
  void lesParametresEnregistresSeRelisentChampParChamp() {
    // Each field gets a value unlike its default before saving.
    Parametres.tempsAffichage = 1234;
    Parametres.tempsBacktrack = 7000;
    Parametres.methodeDeBacktracking = "impératif";
    Parametres.imageDeFond = false;
    Parametres.URLImageDeFond = "data/images/fondPlateau/sable.jpg";
    Parametres.CouleurDeFond = new Color(10, 20, 30);
    Parametres.sonBruitage = false;
    Parametres.musiqueFond = false;
    Parametres.volumeMusique = 42;
    Sauvegarde.sauvegarderParametres();
    // Defaults are put back so that only the reload can bring the saved values.
    Parametres.tempsAffichage = 10000;
    Parametres.resetAudio();
    Parametres.resetPerformance();
    Parametres.resetAffichage();
    Sauvegarde.chargerParametres();
    try {
      assertEquals(1234, Parametres.tempsAffichage);
      assertEquals(7000, Parametres.tempsBacktrack);
      assertEquals("impératif", Parametres.methodeDeBacktracking);
      assertFalse(Parametres.imageDeFond);
      assertEquals("data/images/fondPlateau/sable.jpg", Parametres.URLImageDeFond);
      assertEquals(new Color(10, 20, 30), Parametres.CouleurDeFond);
      assertFalse(Parametres.sonBruitage);
      assertFalse(Parametres.musiqueFond);
      assertEquals(42, Parametres.volumeMusique);
    } finally {
      // Restores defaults even on failure, so later tests in the run see default settings.
      Parametres.tempsAffichage = 10000;
      Parametres.resetAudio();
      Parametres.resetPerformance();
      Parametres.resetAffichage();
    }
  }

  static Monde resoudre(String methode, int[][] grille) {
    // Sets the global solver choice before solving; callers reset it afterwards.
    Parametres.methodeDeBacktracking = methode;
    Monde monde = new Monde(grille, "n");
    monde.resoudre();
    return monde;
  }

  /** Cells of a step that differ from the level. */
  static int posees(Monde monde, int[][] etape) {
    // Counts cells that differ from the level, which are the pieces the solver placed.
    int n = 0;
    for (int l = 0; l < etape.length; l++)
      for (int c = 0; c < etape[l].length; c++) if (etape[l][c] != monde.getTableau()[l][c]) n++;
    return n;
  }

  @Test
  void lesDeuxSolveursTrouventLeCheminLePlusLong() {
    try {
      for (String methode : new String[] {"recursif", "impératif"}) {
        // 3x3 vide : la source et 8 tuyaux
        Monde vide = resoudre(methode, new int[][] {{3, 0, 0}, {0, 0, 0}, {0, 0, 0}});
        // 9 is the source plus one piece on each of the 8 other cells.
        assertEquals(9, vide.getNbDeTuyauxPlaceMax(), methode);
        int[][][] etapes = vide.getEtapes();
        assertEquals(8, posees(vide, etapes[etapes.length - 1]), methode + " : la dernière étape remplit le plateau");
        // Steps keep only improvements: each one has strictly more placed pieces than the one
        // before.
        for (int i = 1; i < etapes.length; i++)
          assertTrue(posees(vide, etapes[i]) > posees(vide, etapes[i - 1]), methode + " : chaque étape est un record");
        // The best grid also gives 9 connections under Plateau's rule, so the solver and the water
        // path agree.
        assertEquals(9, connexions(etapes[etapes.length - 1]), methode);

        // l'obstacle est contourné et reste en place
        Monde obstacle = resoudre(methode, new int[][] {{3, 17, 0}, {0, 0, 0}});
        // 6 cells minus the obstacle leaves 5.
        assertEquals(5, obstacle.getNbDeTuyauxPlaceMax(), methode);
        for (int[][] etape : obstacle.getEtapes()) assertEquals(17, etape[0][1], methode);

        // le tuyau fixé est suivi et compte
        Monde fixe = resoudre(methode, new int[][] {{2, 0, 6, 0}});
        // Every one of the 4 cells counts, the fixed piece included.
        assertEquals(4, fixe.getNbDeTuyauxPlaceMax(), methode);
        for (int[][] etape : fixe.getEtapes()) assertEquals(6, etape[0][2], methode);
        assertArrayEquals(new int[][] {{2, 0, 6, 0}}, fixe.getTableau(), methode + " : le niveau ne change pas");

        // la source face à un obstacle : une étape, le niveau tel quel
        Monde bloque = resoudre(methode, new int[][] {{2, 17, 0}, {0, 0, 0}});
        // When nothing can be placed, the steps hold just the level itself.
        assertEquals(1, bloque.getEtapes().length, methode);
        assertArrayEquals(bloque.getTableau(), bloque.getEtapes()[0], methode);
      }
    } finally {
      Parametres.resetPerformance();
    }
  }

  @Test
  void lesDeuxSolveursSArretentQuandOnLeDemande() throws Exception {
    try {
      for (String methode : new String[] {"recursif", "impératif"}) {
        Parametres.methodeDeBacktracking = methode;
        int[][] grille = new int[10][10];
        grille[0][0] = 3;
        Monde monde = new Monde(grille, "n");
        Thread recherche = new Thread(monde::resoudre);
        recherche.start();
        // The search on a 10 by 10 board is stopped through the flag after 300 ms and must end
        // within 5 seconds.
        Thread.sleep(300);
        monde.setStopperAlgorithme(true);
        recherche.join(5000);
        assertFalse(recherche.isAlive(), methode);
        assertTrue(monde.getEtapes().length > 1, methode + " : les records trouvés restent");
      }

      // le solveur à pile relancé après un arrêt repart de zéro
      Monde monde = new Monde(new int[][] {{2, 0, 0}}, "n");
      // Run once with the flag already set, then the flag cleared and the solved grid reset from
      // the level; the second run must give the full answer.
      BacktrackImperatif solveur = new BacktrackImperatif(monde);
      monde.setStopperAlgorithme(true);
      solveur.resoudre();
      monde.setStopperAlgorithme(false);
      monde.setTableauResolu(copie(monde.getTableau()));
      int[][][] etapes = solveur.resoudre();
      // The count is read from the solver's own field, not through Monde.
      assertEquals(3, solveur.nbDeTuyauxPlaceMax);
      assertArrayEquals(new int[][] {{2, 6, 6}}, etapes[etapes.length - 1]);
    } finally {
      // Resets the solver choice and time limit even on failure.
      Parametres.resetPerformance();
    }
  }
}
