import java.util.ArrayList;

/**
 * Depth-first search that grows one pipe path from the source and stores a snapshot each time the
 * path reaches a new length. Every level shares one search grid. On an empty cell, all three
 * compatible pieces are tried, in a random order drawn until three distinct ones have been used,
 * and the cell is reset to 0 after each trial.
 */
public class Backtrack {
  // recursive backtrack algorithm to find solutions to given game
  // uses a random pick to choose the next piece to place on the grid

  // world linked to class
  private Monde monde;
  // record number of pipes placed so far
  public int nbDeTuyauxPlaceMax;
  // list of every grid that reached a new record
  private ArrayList<int[][]> etapesBacktrack;
  // 3D table linking a direction to the pieces that can be placed in it
  // [direction][k] = {piece, new direction after the piece}
  // 0 => top
  // 1 => right
  // 2 => bottom
  // 3 => left
  private int[][][] tuyauDirection;
  // last grid saved
  private int[][] dernierTableau;

  Backtrack(Monde monde) {
    this.monde = monde;
    etapesBacktrack = new ArrayList<int[][]>();
    // Example: going up (0) into piece 8 leaves to the right (1). Piece 5 keeps the direction, so
    // each direction has one straight piece and two turning pieces.
    tuyauDirection = new int[][][] {{{5, 0}, {8, 1}, {9, 3}}, {{6, 1}, {9, 2}, {10, 0}}, {{5, 2}, {7, 1}, {10, 3}}, {{6, 3}, {7, 0}, {8, 2}}};
  }



  /**
   * Solves the world and sets anyway the new solved table in the given world
   * @return a list that contains all successive record grids
   */
  public int[][][] resoudre(){
    // Only the record count restarts at zero; etapesBacktrack keeps the steps from earlier calls.
    nbDeTuyauxPlaceMax = 0;
    // monde.getSource() holds the row, the column and the starting direction; the path starts with
    // zero pipes.
    recherche(new PartieDeRecherche(monde.getTableauResolu(), monde.getSource(), monde.getSource()[2], 0));
    // passe à tableauResolu la dernière solution trouvée
    monde.setTableauResolu(dernierTableau);
    // renvoie tous les tableaux contenus dans la liste etapesBacktrack :
    // on recupere un tableau d'Object grace a etapesBacktrack.toArray(), puis on recopie chaque element...
    Object[] objets = etapesBacktrack.toArray();
    int[][][] resultat = new int[etapesBacktrack.size()][][];
    for (int indice = 0; indice < resultat.length; indice++){
      resultat[indice] = (int[][])objets[indice];
    }
    return resultat;
    // ... et les casts en int[][] sinon on n'a pas un table de tables 2D, mais un table de Object
  }


  /**
   * Checks {@code recherche} for possible solutions
   * @param recherche Current search to compare
   */
  // donc nous avons ici le contenu de notre procédure de recherche, qui va enlever ou rajouter des tuyaux en fonction
  // de ce que retourne la methode
  private void recherche(PartieDeRecherche recherche){

    // d'abord, on met a jour la solution
    if (recherche.nbDeTuyauxPlace >= nbDeTuyauxPlaceMax){
      // on copie le tableau courant (recherche.monde) en un nouveau pour sauvegarder
      dernierTableau = new int[recherche.monde.length][recherche.monde[0].length];
      // The copy is needed because later placements and removals change recherche.monde in place;
      // without it every stored step would show the same grid.
      for (int indiceX = 0; indiceX < recherche.monde.length; indiceX++) {
        for (int indiceY = 0; indiceY < recherche.monde[0].length; indiceY++){
          dernierTableau[indiceX][indiceY] = recherche.monde[indiceX][indiceY];
        }
      }
      // on ajoute a la suite le tableau
      etapesBacktrack.add(dernierTableau);
      // The world always holds the latest record, so it is up to date even if the search is
      // stopped.
      monde.setTableauResolu(dernierTableau);
      // on a donc un nouveau record du nombre de pieces qu'on peut placer
      nbDeTuyauxPlaceMax++;
    }

    // Checked after recording, so the longest path found before a stop request is still kept.
    if (monde.getStopperAlgorithme()) {
      return;
    }

    // Row and column offsets indexed by direction code. Row 0 is at the top, so going up subtracts
    // one from the row.
    int[][] directions = {{-1, 0}, {0, 1}, {1, 0}, {0, -1}};
    // on prend notre prochaine position, grace a la prochaine direction
    int[] nouvellePosition = {recherche.position[0] + directions[recherche.direction][0], recherche.position[1] + directions[recherche.direction][1]};

    // on teste si la prochaine coordonnee est dans le monde
    if (!monde.caseEstDansLeMonde(nouvellePosition[0], nouvellePosition[1]) ||
      // et si la case est vide ou contient une piece compatible avec la direction
      !(recherche.monde[nouvellePosition[0]][nouvellePosition[1]] == 0 ||
        recherche.monde[nouvellePosition[0]][nouvellePosition[1]] == tuyauDirection[recherche.direction][0][0] ||
        recherche.monde[nouvellePosition[0]][nouvellePosition[1]] == tuyauDirection[recherche.direction][1][0] ||
        recherche.monde[nouvellePosition[0]][nouvellePosition[1]] == tuyauDirection[recherche.direction][2][0])) {

      // impasse : pas de suite possible
      recherche.suite = null;

    }

    // la case suivante est accessible
    else {
      // si la case suivante dans la grille n'est pas vide
      if (recherche.monde[nouvellePosition[0]][nouvellePosition[1]] != 0){
        // on regarde quel tuyau compatible se trouve sur la case suivante
        if (recherche.monde[nouvellePosition[0]][nouvellePosition[1]] == tuyauDirection[recherche.direction][0][0]){
          // on relance la recherche a partir de cette piece
          recherche(new PartieDeRecherche(recherche.monde, nouvellePosition, tuyauDirection[recherche.direction][0][1], recherche.nbDeTuyauxPlace+1));
        }
        else if (recherche.monde[nouvellePosition[0]][nouvellePosition[1]] == tuyauDirection[recherche.direction][1][0]){
          // A piece already on the grid is followed unchanged and counted as one more pipe. It is
          // never removed on the way back, unlike the pieces placed on empty cells.
          recherche(new PartieDeRecherche(recherche.monde, nouvellePosition, tuyauDirection[recherche.direction][1][1], recherche.nbDeTuyauxPlace+1));
        }
        else if (recherche.monde[nouvellePosition[0]][nouvellePosition[1]] == tuyauDirection[recherche.direction][2][0]){
          recherche(new PartieDeRecherche(recherche.monde, nouvellePosition, tuyauDirection[recherche.direction][2][1], recherche.nbDeTuyauxPlace+1));
        }

      }

      // si la case suivante est vide
      else {
        // on cree la suite et les coups possibles
        recherche.suite = new ArrayList<Integer>();
        // tant que les trois tuyaux possibles n'ont pas tous ete essayes...
        while(recherche.suite.size() != 3) {
          // on choisit une piece au pif (ainsi, il n'y a plus d'ordre de recherche des tuyaux...)
          int[] tuyau = tuyauDirection[recherche.direction][(int)(Math.random()*3)];
          // si la suite ne contient pas cette piece...
          if (!recherche.suite.contains(tuyau[0])) {
            // on la place
            recherche.monde[nouvellePosition[0]][nouvellePosition[1]] = tuyau[0];
            // on la marque comme essayee
            recherche.suite.add(tuyau[0]);
            // on relance conséquemment...
            recherche(new PartieDeRecherche(recherche.monde, nouvellePosition, tuyau[1], recherche.nbDeTuyauxPlace+1));
            // ...donc ça continue jusqu'à tomber sur une impasse
            // on retire la piece du monde
            recherche.monde[nouvellePosition[0]][nouvellePosition[1]] = 0;
          }
        }
      }
    }
  }

}
