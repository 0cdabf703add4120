/*
 * Renders a world's grid as a Swing panel of square cell labels, centred in the given area. Before
 * drawing, it follows the pipe chain from the world's source and adds 6 to each connected pipe
 * code in the passed grid, so those cells show the filled images and are counted; the 6 is
 * subtracted again once the labels are built. caseEn and getTailleCase reuse the same cell size
 * and centring offsets, so a mouse position maps back to the cell drawn there. plateau and the
 * connection count reflect the last affichePlateau call.
 */
import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Plateau {

	/**
	 * Gives the grid size, the source cell and the world grid used for shading; the grid actually
	 * drawn comes in as a parameter.
	 */
	private Monde monde; 
	private JPanel plateau;
	/**
	 * Indexed [row][column], rebuilt on every affichePlateau call.
	 */
	private JLabel[][] casesPlateau;
	/**
	 * Indexed by cell code; slot 0 stays empty because code 0 is a blank cell and gets no icon.
	 */
	private ImageIcon[] imagesDeTuyaux;
	private JLabel lblImageFond;
	private ImageIcon imageFond;
	
	/**
	 * Counts the source plus each pipe reached from it.
	 */
	private int nombreConnexions=1;
	Plateau( Monde monde) {
		this.monde = monde;
	}

	/** SUIVI DU TUYAU
	 * Prend en entree une direction et la position de depart.
	 * Suit les tuyaux connectes et marque chaque case remplie (+6).
	 * Parcours recursif
	 */
	private int[][] suiviDuTuyau(int direction, int[] position,int[][] grille)
	{
		// Directions : 0 haut, 1 droite, 2 bas, 3 gauche
		// Pour chaque direction : {tuyau accepte, nouvelle direction}
		int[][][] from = {{{5,0},{8,1},{9,3}},{{6,1},{9,2},{10,0}},{{5,2},{7,1},{10,3}},{{6,3},{7,0},{8,2}}};

		// Row and column step per direction, e.g. direction 1 (right) moves from (2,3) to (2,4).
		int [][] dir = {{-1,0},{0,1},{1,0},{0,-1}};
		int [] croisee = {position[0]+dir[direction][0], position[1]+dir[direction][1]};
		if(monde.caseEstDansLeMonde(croisee[0],croisee[1])){
			for(int k=0;k<from[direction].length;k++){
				// Only unfilled pipe codes 5 to 10 appear in the table, so an already filled cell
				// (11 to 16) ends the chain and the walk cannot loop over itself. Going up (0), a
				// vertical pipe 5 keeps direction 0 and a corner 8 turns the flow right (1).
				if(grille[croisee[0]][croisee[1]]==from[direction][k][0]){
					nombreConnexions++;
					// Turns e.g. 5 into 11, the index of its filled image.
					grille[croisee[0]][croisee[1]]+=6;
					return suiviDuTuyau(from[direction][k][1],croisee,grille);
				}
			}
		}
		// Reached at the grid edge or at a cell that does not open toward the incoming flow.
		return grille;
	}

	/** Construit le panneau d'affichage du plateau */
	public JPanel affichePlateau(int[][] grille,int largeur, int hauteur, boolean colorationDeLaGrille) {
		
		// The source's direction is its code minus one, so source code 2 starts the walk toward
		// its right neighbour. With no source, getSource gives (-1,-1), the first neighbour lies
		// outside the grid and the count stays 1.
		nombreConnexions=1;
		suiviDuTuyau(monde.getSource()[2], monde.getSource(),grille);
		plateau= new JPanel();
		plateau.setLayout(null);
		// Null layout: every label is placed by absolute bounds.
		plateau.setBounds(0,0, largeur, hauteur);

		/* Tableau de flux */

		imagesDeTuyaux=new ImageIcon[18];
		imagesDeTuyaux[1]= new ImageIcon("data/images/plateau/source-haut.png");
		imagesDeTuyaux[2]= new ImageIcon("data/images/plateau/source-droite.png");
		imagesDeTuyaux[3]= new ImageIcon("data/images/plateau/source-bas.png");
		imagesDeTuyaux[4]= new ImageIcon("data/images/plateau/source-gauche.png");


		imagesDeTuyaux[5]= new ImageIcon("data/images/plateau/tuyau-vertical.png");
		imagesDeTuyaux[6]= new ImageIcon("data/images/plateau/tuyau-horizontal.png");

		imagesDeTuyaux[7]= new ImageIcon("data/images/plateau/tuyau-haut-droite.png");
		imagesDeTuyaux[8]= new ImageIcon("data/images/plateau/tuyau-droite-bas.png");
		imagesDeTuyaux[9]= new ImageIcon("data/images/plateau/tuyau-bas-gauche.png");
		imagesDeTuyaux[10]= new ImageIcon("data/images/plateau/tuyau-gauche-haut.png");

		imagesDeTuyaux[11]= new ImageIcon("data/images/plateau/tuyau-vertical-plein.png");
		imagesDeTuyaux[12]= new ImageIcon("data/images/plateau/tuyau-horizontal-plein.png");

		imagesDeTuyaux[13]= new ImageIcon("data/images/plateau/tuyau-haut-droite-plein.png");
		imagesDeTuyaux[14]= new ImageIcon("data/images/plateau/tuyau-droite-bas-plein.png");
		imagesDeTuyaux[15]= new ImageIcon("data/images/plateau/tuyau-bas-gauche-plein.png");
		imagesDeTuyaux[16]= new ImageIcon("data/images/plateau/tuyau-gauche-haut-plein.png");

		imagesDeTuyaux[17]= new ImageIcon("data/images/plateau/obstacle.png");


		/* Labels de cases */

		casesPlateau= new JLabel[monde.getHauteur()][monde.getLargeur()];

		int size = getTailleCase(hauteur,largeur);
		
		// Index 0 is skipped since it holds no image.
		for(int i=1;i<imagesDeTuyaux.length;i++){
			imagesDeTuyaux[i]= new ImageIcon( imagesDeTuyaux[i].getImage().getScaledInstance(size,size, java.awt.Image.SCALE_SMOOTH));
		}

		int i2=0;
	    // Centring offsets: for a 600x400 panel and a 10x5 grid, size is 60, so x starts at 0 and
	    // y at (400-300)/2 = 50.
	    int y=(hauteur-size*grille.length)/2;
		for(int i=0; i<grille.length;i++){
			int x=(largeur-size*grille[0].length)/2;
			for(int j=0; j<grille[i].length;j++){

				
				casesPlateau[i][j]=new JLabel();
				casesPlateau[i][j].setBounds(x, y, size, size);
				x+=size;
				
				
				plateau.add(casesPlateau[i][j]);
				
				casesPlateau[i][j].setVisible(false);

				casesPlateau[i][j].setVisible(true);
				casesPlateau[i][j].setOpaque(true);

				// Cells with (i+j) even get the translucent light grey, giving a checkerboard.
				if((i%2==0 && j%2==0) || (i%2==1 && j%2==1)){
					casesPlateau[i][j].setBackground(new Color(200,200,200,150));
				}
				else{		
					casesPlateau[i][j].setBackground(new Color(140,140,140,0));
				}
				
				// Assombrir les cases occupées du monde
				if(monde.getTableau()[i][j]!=0 && colorationDeLaGrille){
					// Shading follows the world grid, not the drawn one, so the world's own cells
					// stay dark when a player grid is shown.
					casesPlateau[i][j].setBackground(new Color(0,0,0,100));
				}
				if(grille[i][j]!=0){
					// The code is used directly as the image index, so cell values must lie within
					// 1 to 17.
					casesPlateau[i][j].setIcon(imagesDeTuyaux[grille[i][j]]);
				
				}	
			}
			y+=size;
		}
		

		
		// Added after the cell labels, so in Swing's z-order it is painted behind them.
		if(Parametres.imageDeFond){			
			imageFond=new ImageIcon(Parametres.URLImageDeFond);
			imageFond=new ImageIcon(imageFond.getImage().getScaledInstance(size*monde.getLargeur(),size*monde.getHauteur(), java.awt.Image.SCALE_SMOOTH));
			lblImageFond= new JLabel(imageFond);
			lblImageFond.setBounds((largeur-size*grille[0].length)/2,(hauteur-size*grille.length)/2,size*monde.getLargeur(),size*monde.getHauteur());
			plateau.add(lblImageFond);
		}		
		else{
			plateau.setBackground(Parametres.CouleurDeFond);
		}

		// Retirer le marquage des tuyaux remplis
		for(int i=0;i<monde.getHauteur();i++)
			for(int j=0;j<monde.getLargeur();j++){
				// Only filled codes 11 to 16 go back; obstacle 17 is left alone. This restores the
				// caller's grid, which the walk changed in place.
				if(grille[i][j]>=11 && grille[i][j]<17)
					grille[i][j]-=6;
			}

		return plateau;

		
	}

	/** Fonction utilisee par le controller pour connaitre la case correspondante dans le panel en fonction des coordonnees de la souris */
	public int [] caseEn(int x, int y, int largeur, int hauteur){
		int size =getTailleCase(hauteur,largeur);
		int[] result={-1,-1};
		// result[0] is the column from x and result[1] the row from y. Math.floor keeps a point
		// left of the grid negative: an offset of -0.5 cells floors to -1, where an int cast would
		// give 0.
		result[0]=(int)Math.floor((double)(x-(largeur-size*monde.getLargeur())/2)/size);
		result[1]=(int)Math.floor((double)(y-(hauteur-size*monde.getHauteur())/2)/size);
		// Any point outside the grid area, including the centring margins, gives {-1,-1}.
		if(result[0]>=monde.getLargeur() || result[1]>=monde.getHauteur() || result[0]<0 || result[1]<0){
			result[0]=-1;
			result[1]=-1;
		}
		return result;
	}


	/** Taille des cases en fct du panneau */
	public int getTailleCase(int hauteur, int largeur){

		int h = hauteur/monde.getHauteur();
		int l = largeur/monde.getLargeur();
		int size=0;
		// The smaller per-cell size keeps cells square and the grid inside the panel: 600/10 = 60
		// against 400/5 = 80 gives 60.
		if(l <= h){
			size=l;

		}
		else{
			size=h;

		}
		return size;

		
	}


	public JPanel getPlateau(){
		return plateau;
	}

	public int getNombreConnexions(){
		return nombreConnexions;
	}

}
