/*
 * Persists worlds and settings in two text files under data/files. Worlds are stored one per line
 * in the Monde.toString format; each write loads every world, changes the array in memory and
 * rewrites the whole file, renumbering ids to 1..n in file order. Settings are one line of
 * "#!#"-separated fields that chargerParametres reads back in the order sauvegarderParametres
 * writes them, keeping the current Parametres values when the file cannot be read.
 */
import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/** 
 * Fichier global de sauvegarde
 */
public class Sauvegarde {
	
	
	/**
	 * Each line of the file holds one world in the format of Monde.toString. A malformed line is
	 * printed and skipped, so the other worlds are still returned and kept by the next save. A
	 * missing file is printed and gives an empty array.
	 */
	public static Monde[] chargerLesMondes(){
		
		// Stays empty if the file cannot be opened or read.
		Monde[] mondes = new Monde[0];
		
		ArrayList<Monde> arrayListDeMondes = new ArrayList<Monde>();
		
		//Chargement du fichier
		String ligne;
		
		try {
			BufferedReader fichierReader;
			fichierReader = new BufferedReader(new FileReader("data/files/Sauvegarde.txt"));
			while((ligne= fichierReader.readLine())!=null){
				try {
				
					// Découpage du string pour récupérer les informations du monde
					String[] informations = ligne.split("#!#");
					// informations holds id, name, height, width, world grid and player grid in
					// that order; a grid splits into rows on "#!!!#" and a row into cells on
					// "#!!#". A row with cells 0 and 5 is stored as 0#!!#5#!!##!!!#.
					String[] tableauLignes = informations[4].split("#!!!#");
					// Each row is then replaced by its split array, so its length follows the
					// file, while the conversion loops below read the declared width; a row with
					// fewer cells throws inside this line's try.
					String[][] tableauInt = new String[Integer.valueOf(informations[2])][Integer.valueOf(informations[3])];
				
					for(int c=0;c<tableauLignes.length;c++){
						tableauInt[c]=tableauLignes[c].split("#!!#");
					}
				
					String[] tableauLignesJoueur = informations[5].split("#!!!#");
					String[][] tableauIntJoueur = new String[Integer.valueOf(informations[2])][Integer.valueOf(informations[3])];
				
					for(int c=0;c<tableauLignesJoueur.length;c++){
						tableauIntJoueur[c]=tableauLignesJoueur[c].split("#!!#");
					}
				
					//Chargement du tableau et du tableau joueur
					int[][] tableau = new int[Integer.valueOf(informations[2])][Integer.valueOf(informations[3])];
					for(int l=0;l<tableau.length;l++)
						for(int c=0;c<tableau[l].length;c++)
							tableau[l][c]=Integer.valueOf(tableauInt[l][c]);
				
					int[][] tableauJoueur = new int[Integer.valueOf(informations[2])][Integer.valueOf(informations[3])];
					for(int l=0;l<tableauJoueur.length;l++)
						for(int c=0;c<tableauJoueur[l].length;c++)
							tableauJoueur[l][c]=Integer.valueOf(tableauIntJoueur[l][c]);
				
					// L'objet monde créé, il suffit à présent de l'ajouter à l'ArrayList
				
					Monde newMonde = new Monde(tableau,informations[1]);
					// The constructor copied the world grid into the player grid; this replaces it
					// with the saved player grid.
					newMonde.setTableauJoueur(tableauJoueur);
					newMonde.setId(Integer.parseInt(informations[0]));
				
					arrayListDeMondes.add(newMonde);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			fichierReader.close();
			
			// Enregistrement dans le tableau de retour
			Object[] objets = arrayListDeMondes.toArray();
			// Reached only when reading finished; an exception from the reader jumps past it and
			// the empty array is returned.
			mondes= new Monde[arrayListDeMondes.size()];
			for(int j=0;j<mondes.length;j++){
				mondes[j]=(Monde)objets[j];
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		
		
		return mondes;
	}
	
	public static Monde chargerMonde(int id){
		
		Monde[] mondes = chargerLesMondes();
		
		for(int ligne=0;ligne<mondes.length;ligne++){
			if(mondes[ligne].getId()==id)
				return mondes[ligne];
		}

		// An unknown id falls back to the first world of the file.
		return mondes[0];
		
	}
	
	public static void enregistrerUnMonde(Monde m){
		
		Monde[] mondes = chargerLesMondes();
		
		// Same array as mondes, so an existing id is replaced in place without copying.
		Monde[] mondesNouveaux=mondes;
		
		// -1 marks a world never saved, as set by the Monde constructor.
		if(m.getId()!=-1)
		{
			for(int l=0;l<mondesNouveaux.length;l++)
				if(mondesNouveaux[l].getId()==m.getId())
					mondesNouveaux[l]=m;
		}
		else{
			int MaxId=0;
			for(int l=0;l<mondesNouveaux.length;l++){
				// Starting at 0 gives id 1 when the file holds no world; the renumbering in
				// enregistrerLesMondes then sets the appended world's id to its last position
				// anyway.
				if(mondesNouveaux[l].getId()>=MaxId)
					MaxId=mondesNouveaux[l].getId();
			}
			m.setId(MaxId+1);
			mondesNouveaux= new Monde[mondes.length+1];
			for(int l=0;l<mondes.length;l++)
				mondesNouveaux[l]=mondes[l];
			mondesNouveaux[mondes.length]=m;
		}
		
		// Every world's id, m included, becomes its position plus one, so ids shift after a
		// deletion.
		enregistrerLesMondes(mondesNouveaux);
		
	}
	
	private static void enregistrerLesMondes(Monde[] mondesNouveaux){
		try {
			setTousLesId(mondesNouveaux);
			String save="";
			// One "\n"-terminated line per world, matching the readLine loop in chargerLesMondes.
			for(int i=0;i<mondesNouveaux.length;i++)
				if(mondesNouveaux[i]!=null)
					save+=mondesNouveaux[i].toString()+"\n";
			
			File fichier = new File("data/files/Sauvegarde.txt");
			
			// Création si le fichier n'existe pas
			if (!fichier.exists()) {
			    	fichier.createNewFile();
	               }
             // Écriture dans le fichier
			
	         FileWriter ecritureFichier = new FileWriter(fichier.getAbsoluteFile());
	         // FileWriter without append truncates the file, so it ends up holding exactly the
	         // worlds passed in.
	         BufferedWriter fichierWriter = new BufferedWriter(ecritureFichier);
	         fichierWriter.write(save);
			  //fermeture FW
	         fichierWriter.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void supprimerUnMonde(int id){
		
		Monde[] mondes = chargerLesMondes();
		
		int i=0;
		// With ids 1,2,3 and id 2 removed: i stops at 1, the shift gives 1,3,3, passe keeps 1,3,
		// and the save renumbers them to 1,2.
		while(mondes[i].getId()!=id)
			i++;
		for(;i<mondes.length-1;i++){
			mondes[i]=mondes[i+1];
		}
		
		Monde[]passe=new Monde[mondes.length-1];
		
		for(int j=0;j<passe.length;j++){
			passe[j]=mondes[j];
		}
		

		enregistrerLesMondes(passe);
	}
	
	public static void setTousLesId(Monde[] mondes){
		for(int i=0;i<mondes.length;i++){
			// Position plus one, so ids run 1..n with no gaps.
			mondes[i].setId(i+1);
		}
	}

	
	/* Methode d'enregistrement des parametres */
	public static void sauvegarderParametres(){
		try {
			String save="";				

			// Eleven fields on one line; the colour is written as its red, green and blue
			// components, and the last field has no trailing separator.
			save+=Parametres.tempsAffichage+"#!#";
			save+=Parametres.tempsBacktrack+"#!#";
			save+=Parametres.methodeDeBacktracking+"#!#";
			
			save+=Parametres.imageDeFond+"#!#";
			save+=Parametres.URLImageDeFond+"#!#";
			save+=Parametres.CouleurDeFond.getRed()+"#!#";
			save+=Parametres.CouleurDeFond.getGreen()+"#!#";
			save+=Parametres.CouleurDeFond.getBlue()+"#!#";
			
			save+=Parametres.sonBruitage+"#!#";
			save+=Parametres.musiqueFond+"#!#";
			save+=Parametres.volumeMusique;

			File fichier = new File("data/files/Parametres.txt");
			
			// Création si le fichier n'existe pas
			if (!fichier.exists()) {
			    	fichier.createNewFile();
	               }
	         FileWriter ecritureFichier = new FileWriter(fichier.getAbsoluteFile());
	         BufferedWriter fichierWriter = new BufferedWriter(ecritureFichier);
	         fichierWriter.write(save);
	         fichierWriter.close();
			
		} catch (IOException e) {
		}
	}
	
	
	public static void chargerParametres(){
		String ligne;
		// try-with-resources closes the reader on every exit.
		try (BufferedReader fichierReader = new BufferedReader(new FileReader("data/files/Parametres.txt"))) {
			while((ligne= fichierReader.readLine())!=null){
				
				String[] informations = ligne.split("#!#");
				
				// Fields are read in the order written; if one fails to parse, those before it are
				// already applied, the rest keep their current values and reading stops. With
				// several valid lines, each one overwrites the previous.
				Parametres.tempsAffichage=Integer.valueOf(informations[0]);
				Parametres.tempsBacktrack=Integer.valueOf(informations[1]);
				Parametres.methodeDeBacktracking=informations[2];
				
				Parametres.imageDeFond=Boolean.parseBoolean(informations[3]);
				Parametres.URLImageDeFond=informations[4];
				Parametres.CouleurDeFond=new Color(Integer.valueOf(informations[5]),Integer.valueOf(informations[6]),Integer.valueOf(informations[7]));
				
				Parametres.sonBruitage=Boolean.parseBoolean(informations[8]);
				Parametres.musiqueFond=Boolean.parseBoolean(informations[9]);
				Parametres.volumeMusique=Integer.valueOf(informations[10]);
			}
			
		} catch (Exception e) {
			// ne faire rien : garder les paramètres par défaut.
		}
		
	}
	
	
}
