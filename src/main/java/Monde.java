/**
 * A world keeps its fixed grid, a player grid and a solved grid. Its id is -1 until Sauvegarde
 * gives it a place in the save file.
 */
public class Monde {
	
	private String nom;
	
	// Un monde possède trois tableaux :
	// 
	// Le premier contient les cases du monde (source, tuyaux, obstacles...).
	//
	// Le second est le tableau joueur : c'est celui que l'on modifie en jeu.
	//
	// Le troisième est le tableau résolu, remis à jour avant chaque résolution.
	private int[][] tableau;
	private int[][] tableauJoueur; 
	private int[][] tableauResolu;
	private int[][][] etapes; // Les étapes de la résolution
	
	
	/**
	 * This is null until resoudre or setStopperAlgorithme sets it. getStopperAlgorithme unboxes
	 * it, so calling that first throws.
	 */
	private volatile Boolean stopperAlgorithme;
	
	private int id;
	private Backtrack backtrackRecursif;
	private BacktrackImperatif backtrackImperatif;
	
	
	Monde(int[][] tab,String nom){
		
		this.tableau = tab;
		this.nom = nom;
		
		this.id=-1; // Monde pas encore enregistré

		// The world needs at least one row, because the width is read from row 0.
		tableauJoueur = new int[tableau.length][tableau[0].length];
		tableauResolu = tableau;
		
		// The player grid is a separate cell-by-cell copy, so edits made in play leave tableau
		// unchanged.
		for(int l = 0; l<tableau.length; l++)
			for(int c = 0; c<tableau[l].length; c++) 
				tableauJoueur[l][c] = tableau[l][c];
		
		
	}
	
	// - - - - - LA RESOLUTION DE TABLEAU EST LANCEE ICI - - - - - //
	
	/** Résoud le labirynthe */
	public void resoudre(){
		
		// On remet le tableau résolu à jour
		for(int l = 0; l<tableau.length; l++)
			for(int c = 0; c<tableau[l].length; c++) 
				this.tableauResolu[l][c] = tableau[l][c];
		
		// Lancement de la résolution
		stopperAlgorithme= false;
		
		// Instance de classe
		if(Parametres.methodeDeBacktracking.compareTo("recursif") == 0) {
			// Any value of methodeDeBacktracking other than "recursif" selects the imperative
			// solver. The stop flag was reset just above, so an earlier stop request does not end
			// this run at once.
			backtrackRecursif = new Backtrack(this);
			this.etapes = backtrackRecursif.resoudre();			
		}
		else {
			backtrackImperatif = new BacktrackImperatif(this);
			this.etapes = backtrackImperatif.resoudre();			
		}


	}

	/** Nombre maximal de tuyaux placés par l'algorithme */
	public int getNbDeTuyauxPlaceMax() {
		
		// This reads only the solver that matches the current setting. If that one has not run
		// yet, or the setting changed after solving, the result is 0.
		if(Parametres.methodeDeBacktracking.compareTo("recursif") == 0) {
			if(backtrackRecursif != null) {
				return backtrackRecursif.nbDeTuyauxPlaceMax;				
			}
		}		
		else {
			if(backtrackImperatif != null) {
				return backtrackImperatif.nbDeTuyauxPlaceMax;				
			}
		}
		
		return 0;
	}
	
	/** L'ID pour la sauvegarde */
	public int getId(){
		return id;
	}
	
	public void setId(int n_id){
		id=n_id;
	}
	
	
	/***** WIDGETS DE LECTURE ******/
	
	
	/** Accès en lecture au tableau du monde */
	public int[][] getTableau(){
		return tableau;
	}
	
	/** Accès en lecture au tableau du monde résolu */
	public int[][] getTableauResolu(){
		return tableauResolu;
	}
	
	/** Accès en lecture au tableau du joueur */
	public int[][] getTableauJoueur(){
		return tableauJoueur;
	}
	
	/** Accès en lecture aux étapes de la résolution*/
	public int[][][] getEtapes(){
		return etapes;
	}

	/** Vrai si l'algorithme doit être stoppé */
	public boolean getStopperAlgorithme(){
		return stopperAlgorithme;
	}
	
	
	public void setStopperAlgorithme(boolean stopperAlgorithme){
		this.stopperAlgorithme=stopperAlgorithme;
	}

	
	/** Mettre à jour le tableau resolu du monde pour l'affichage */
	public void setTableauResolu(int[][] nouv_tab){
		this.tableauResolu = nouv_tab;
	}
	
	
	/** Mettre à jour le tableau joueur pour l'affichage */
	public void setTableauJoueur(int[][] nouv_tab){
		this.tableauJoueur = nouv_tab;
	}
	


	/** Afficher un monde dans la console */
	public void afficheMonde(int[][] boardGame){
		System.out.println("---------------------------------");
		// Each cell is drawn as three text rows of five characters, and boardGame must be at least
		// as large as tableau. Code 7 prints "  |  ", then "  +--", then blank, which draws an
		// up-right bend.
		for(int li = 0; li<getHauteur(); li++){
			for(int ssli = 0; ssli<3; ssli++){
				for(int c = 0; c<getLargeur(); c++){
									
					if(ssli==0){	
						// Only code 1 gets a source glyph. Codes not listed print blank.
						if(boardGame[li][c]==1)
							System.out.print("  o  ");
					    else if ( (boardGame[li][c]==5 || boardGame[li][c]==7 || boardGame[li][c]==10))
							System.out.print("  |  ");
					    else
							System.out.print("     ");
					}
					if(ssli==1){
						if(boardGame[li][c]==1)
							System.out.print(" ooo ");
						else if (boardGame[li][c]==5)
							System.out.print("  |  ");
						else if (boardGame[li][c]==6)
							System.out.print("-----");
						else if (boardGame[li][c]==7 || boardGame[li][c]==8)
							System.out.print("  +--");
						else if (boardGame[li][c]==9 || boardGame[li][c]==10)
							System.out.print("--+  ");
						else
							System.out.print("     ");
						
					}
					if(ssli==2){
						if(boardGame[li][c]==1)
							System.out.print("ooooo");
						else if (boardGame[li][c]==5 || boardGame[li][c]==8 || boardGame[li][c]==9)
							System.out.print("  |  ");
						else
							System.out.print("     ");
					}
						
				}
				System.out.println("");
			}
		}
	}

	
	/** Positionnement de la source dans le Labyrinthe */
	public int[] getSource(){
		// Returns {row, column, direction}, where direction is the source code minus 1. A source
		// coded 3 at (2,5) gives {2,5,2}, and direction 2 is down in Plateau. With no source the
		// result stays {-1,-1,0}.
		int[] source ={-1,-1,0};
		Boolean trouve=false;
		// The loops stop at the first source found in row-major order.
		for (int i = 0; (i < tableau.length) && !trouve; i++) {
			for (int j = 0; (j < tableau[i].length) && !trouve; j++) {
				if(tableau[i][j]==1 || tableau[i][j]==2 || tableau[i][j]==3 || tableau[i][j]==4){
					source[0]=i;
					source[1]=j;
					source[2]=tableau[i][j]-1;
					trouve=true;
				}
			}
		}
		return source;
	}
	
	/** Ajouter des lignes et des colonnes au tableau */
	public void modifierLigneColonne(int ajoutLignes, int ajoutColonnes){
		// Negative counts crop the grid, and new cells are 0. The player grid is resized the same
		// way, and the solved grid is the new tableau again, as in the constructor.
		int[][] nouveauTableau = new int[getHauteur()+ajoutLignes][getLargeur()+ajoutColonnes];
		int[][] nouveauTableauJoueur = new int[getHauteur()+ajoutLignes][getLargeur()+ajoutColonnes];
		for(int i=0;i<nouveauTableau.length;i++)
			for(int j=0;j<nouveauTableau[i].length;j++){
				if(i<getHauteur() && j<getLargeur()){
					nouveauTableau[i][j]=tableau[i][j];
					nouveauTableauJoueur[i][j]=tableauJoueur[i][j];
				}
			}
		setTableau(nouveauTableau);
		setTableauJoueur(nouveauTableauJoueur);
		setTableauResolu(nouveauTableau);
	}
	
	/** Hauteur du tableau jeu */
	public int getHauteur(){
		return tableau.length;
	}
	
	
	/** Largeur du tableau jeu */
	public int getLargeur(){
		// The width is taken from row 0, so all rows are assumed to have the same length.
		if(tableau.length==0)
			return 0;
		return tableau[0].length;
	}
	
	/**
	 * x is the row and y is the column.
	 */
	public Boolean caseEstDansLeMonde(int x, int y){
		if( x >= 0 && x < getHauteur() && y >= 0 && y < getLargeur() )
			return true;
		else
			return false;
	}
	

	/***** WIDGETS D ECRITURE ******/
	
	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}


	public void setTableau(int[][] tableau_new) {
		this.tableau = tableau_new;
	}

	
	/** Sérialisation en string */
	@Override
	public String toString(){
		/// Le modele de string utilisé est :    ID ! Nom ! Hauteur ! Largeur ! Tableau ! Tableau joueur
		String string="";
		// The fields are id, name, height, width, grid and player grid, separated by "#!#". Each
		// cell ends with "#!!#" and each row with "#!!!#". A 1x2 grid {0,5} gives
		// "0#!!#5#!!##!!!#". The name must not contain "#!#", or Sauvegarde will split the line
		// wrongly.
		string+=getId()+"#!#";
		string+=(getNom()+"#!#");
		string+=(getHauteur()+"#!#");
		string+=(getLargeur()+"#!#");
		for(int l=0;l<getHauteur();l++){
			for(int c=0;c<getLargeur();c++){

				string+=(getTableau()[l][c]+"#!!#");
			}
			string+=("#!!!#");
		}
		string+="#!#";
		// The player grid is written with the dimensions of tableau, so both grids must be the
		// same size.
		for(int l=0;l<getHauteur();l++){
			for(int c=0;c<getLargeur();c++){

				string+=(getTableauJoueur()[l][c]+"#!!#");
			}
			string+=("#!!!#");
		}
		
		return string;
	}



    


}
