import java.util.ArrayList;

/**
 * Iterative form of the path search. Each stack entry records how to undo one move, so
 * backtracking pops entries instead of returning from calls. x is the row and y the column.
 */
public class BacktrackImperatif {
    Pile<Euler> pile = new Pile<Euler>();
    Euler coupPrecedent;
    int choixPrecedent;
    int nouveauChoix;
    int direction = 0;

  //direction
  // 0 : nord
  // 1 : est
  // 2 : sud
  // 3 : ouest

  private Monde monde;
  public int nbDeTuyauxPlaceMax;
  private int[][] dernierTableau;
  private ArrayList<int[][]> etapesBacktrack;

    BacktrackImperatif(Monde monde){
      this.monde = monde;
      etapesBacktrack = new ArrayList<int[][]>();
    }




    public int[][][] resoudre(){

      nbDeTuyauxPlaceMax = 0; //reset le nombre de tuyaux max ! 
      choixPrecedent = 0;
      // Nothing is kept from an earlier run, even one that was stopped.
      pile = new Pile<Euler>();
      etapesBacktrack = new ArrayList<int[][]>();
      int x = monde.getSource()[0];
      int y = monde.getSource()[1];
      direction = monde.getSource()[2];
      // This first entry stands for the source itself. The loop ends right after it is popped, so
      // its stored choice is never reused.
      pile.empile(new Euler(x, y, direction, nouveauChoix, monde.getTableauResolu()[x][y]));

      do {

        //si la taille de la pile (aka le nombre de tuyaux placé) dépasse le nbmax, on a un nouveau record
        if (pile.getTaille()>nbDeTuyauxPlaceMax){

          // on copie le tableau courant en un nouveau pour sauvegarder
          dernierTableau = new int[monde.getHauteur()][monde.getLargeur()];
          for (int indiceX = 0; indiceX < monde.getHauteur(); indiceX++) {
            for (int indiceY = 0; indiceY < monde.getLargeur(); indiceY++){
              dernierTableau[indiceX][indiceY] = monde.getTableauResolu()[indiceX][indiceY];
            }
          }
          // on ajoute a la suite le tableau
          etapesBacktrack.add(dernierTableau);
          // From here on the stored copy is also the working grid, so it keeps changing until the
          // next record replaces it.
          monde.setTableauResolu(dernierTableau);
          // on a donc un nouveau record du nombre de pieces qu'on peut placer
          nbDeTuyauxPlaceMax++;
        }

        // A nonzero choixPrecedent makes the neighbour offer the piece after it; 0 starts from the
        // first.
        nouveauChoix = choixSuivantPossible(x, y, direction, choixPrecedent); //on calcule le chiffre qui va etre placé sur la case

			if (nouveauChoix != -1) { //si c'est pas -1, on peut empiler le coup !
				// The neighbour index stays in the grid because choixSuivantPossible returns -1
				// whenever the step would leave it. pieceDejaLa keeps what the cell held, so
				// undoing brings a fixed piece back instead of clearing it.
				if (direction == 0) {pile.empile(new Euler(x, y, direction, nouveauChoix,monde.getTableauResolu()[x-1][y]));}
				else if (direction == 1) {pile.empile(new Euler(x, y, direction, nouveauChoix,monde.getTableauResolu()[x][y+1]));}
				else if (direction == 2) {pile.empile(new Euler(x, y, direction, nouveauChoix, monde.getTableauResolu()[x+1][y]));}
				else if (direction == 3) {pile.empile(new Euler(x, y, direction, nouveauChoix, monde.getTableauResolu()[x][y-1]));}



                //On change la direction pour le bon tuyau
                if (nouveauChoix==5 && direction==0){ x--; direction = 0; }
                // Each piece accepts two entry directions. These are plain ifs, but at most one
                // fires, because no piece turns the flow into its other entry direction. Example:
                // 8 entered going north moves up a row and turns east.
                if (nouveauChoix==5 && direction==2){ x++; direction = 2; }

                if (nouveauChoix==6 && direction==1){ y++; direction = 1; }
                if (nouveauChoix==6 && direction==3){ y--; direction = 3; }

                if (nouveauChoix==7 && direction==2){ x++; direction = 1; }
                if (nouveauChoix==7 && direction==3){ y--; direction = 0; }

                if (nouveauChoix==8 && direction==0){ x--; direction = 1; }
                if (nouveauChoix==8 && direction==3){ y--; direction = 2; }

                if (nouveauChoix==9 && direction==0){ x--; direction = 3; }
                if (nouveauChoix==9 && direction==1){ y++; direction = 2; }

                if (nouveauChoix==10 && direction==1){ y++; direction = 0; }
                if (nouveauChoix==10 && direction==2){ x++; direction = 3; }
								// Written after the move, on the neighbour cell; if that cell
								// already held this piece, nothing changes.
								monde.getTableauResolu()[x][y]=nouveauChoix; //on place la piece dans le tableau
        		// The new cell starts its own list of choices from the beginning.
        		choixPrecedent = 0; //reset que le choix precedent car on passe a la suite

        	}	else if (nouveauChoix == -1) {
        		//si c'etait -1 (cad qu'il n'y a aucun choix a faire), on retire la derniere piece

                coupPrecedent = pile.getSommetPile();
                // Undo: restore the cell's previous piece, step back to where the move started,
                // and resume its choice list. Example: after popping a move that placed 5 going
                // north, 8 is tried next.
                pile.depile();
                monde.getTableauResolu()[x][y] = coupPrecedent.pieceDejaLa;
                x = coupPrecedent.posPrecedentX;
                y = coupPrecedent.posPrecedentY;
                direction = coupPrecedent.direction;
                choixPrecedent = coupPrecedent.choixPrecedent;



	        //on stoppe si on a accompli tous les coups ou alors qu'on abandonne
        }} while((pile.getTaille() != 0 || nouveauChoix != -1) && !monde.getStopperAlgorithme());

      // The last stored grid is the one still used as the working grid, so it carries every later
      // placement and removal; it is left out of the returned steps when another grid is stored
      // before it. If it is the only one, every move was undone and it holds the level as it was.
      if (etapesBacktrack.size() > 1) etapesBacktrack.remove(etapesBacktrack.size()-1);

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



		
    // renvoie la piece suivante a essayer sur la case voisine dans la direction donnee, ou -1 s'il n'y en a plus
    private int choixSuivantPossible(int x, int y, int direction, int choixPrecedent) {

			// x and y are copies, so the pre-decrements and pre-increments only move to the
			// neighbour inside this method.
			if (direction == 0){
        if (--x < 0) {return -1;}
        if (monde.getTableauResolu()[x][y] == 5 || monde.getTableauResolu()[x][y] == 8 || monde.getTableauResolu()[x][y] == 9){
              // A piece already in the neighbour cell is the only option: it is offered once, and
              // any retry gets -1.
              if (choixPrecedent != 0){
                  return -1;
              } else {
                  return monde.getTableauResolu()[x][y];
              }
          }
        if (monde.getTableauResolu()[x][y] != 0) {return -1;}
        // Empty cell: pieces are offered in a fixed order, here 5, 8, 9, then -1 once all were
        // tried.
        if (choixPrecedent == 0){ return 5;}
        if (choixPrecedent == 5){ return 8;}
        if (choixPrecedent == 8){ return 9;}
        if (choixPrecedent == 9){ return -1;}
			}

			if (direction == 1) {
        if (++y > monde.getLargeur() - 1) {return -1;}
        if (monde.getTableauResolu()[x][y] == 6 || monde.getTableauResolu()[x][y] == 9 || monde.getTableauResolu()[x][y] == 10 ){
            if (choixPrecedent != 0){
                return -1;
            } else {
                return monde.getTableauResolu()[x][y];
            }
        }
        if (monde.getTableauResolu()[x][y] != 0) {return -1;}
        if (choixPrecedent == 0){ return 6;}
        if (choixPrecedent == 6){ return 9;}
        if (choixPrecedent == 9){ return 10;}
        if (choixPrecedent == 10){ return -1;}
			}

			if (direction == 2) {
        if (++x > monde.getHauteur() - 1) {return -1;}
        if (monde.getTableauResolu()[x][y] == 5 || monde.getTableauResolu()[x][y] == 7 || monde.getTableauResolu()[x][y] == 10 ){
            if (choixPrecedent != 0){
                return -1;
            } else {
                return monde.getTableauResolu()[x][y];
            }
        }
        if (monde.getTableauResolu()[x][y] != 0) {return -1;}
        if (choixPrecedent == 0){ return 5;}
        if (choixPrecedent == 5){ return 7;}
        if (choixPrecedent == 7){ return 10;}
        if (choixPrecedent == 10){ return -1;}
			}

			if (direction == 3) {
        if (--y < 0) {return -1;}
        if (monde.getTableauResolu()[x][y] == 6 || monde.getTableauResolu()[x][y] == 7 || monde.getTableauResolu()[x][y] == 8 ){
            if (choixPrecedent != 0){
                return -1;
            } else {
                return monde.getTableauResolu()[x][y];
            }
        }
        if (monde.getTableauResolu()[x][y] != 0) {return -1;}
        if (choixPrecedent == 0){ return 6;}
        if (choixPrecedent == 6){ return 7;}
        if (choixPrecedent == 7){ return 8;}
        if (choixPrecedent == 8){ return -1;}
			}

			// Any other direction value offers no choice.
			return -1;
      }


}
