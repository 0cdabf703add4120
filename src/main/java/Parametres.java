import java.awt.Color;
import java.awt.Font;

/** Classe qui s'assure de transmettre les paramètres aux autres */
public class Parametres {

	// Font
	public static Font fontTitre = new Font("SansSerif",Font.BOLD,20);
	public static Font fontTexte = new Font("SansSerif",Font.PLAIN,14);
	
	// ============= PARAMETRES PLATEAU =================
	
	public static int tempsAffichage = 10000; // temps d'affichage
	
	/**
	 * Sauvegarde saves and loads these settings in a fixed field order. A new setting must be
	 * added to both.
	 */
	public static int tempsBacktrack=5000;
	public static String methodeDeBacktracking="recursif";
	
	public static Boolean imageDeFond = true;
	public static String URLImageDeFond="data/images/plateau/fond.jpg";
	public static Color CouleurDeFond=Color.BLUE;
	
	// ============= PARAMETRES SON ==================
	public static Boolean sonBruitage=true;
	public static Boolean musiqueFond=true;
	public static int volumeMusique=50;
	


	/** Reset des paramètres d'audio */
	public static void resetAudio(){
		sonBruitage=true;
		musiqueFond=true;
		volumeMusique=50;
	}
	/** Reset des paramètres de performance */
	public static void resetPerformance(){
		// The reset methods repeat the initial literals, so the two must be kept in step. None of
		// the resets touches tempsAffichage.
		tempsBacktrack=5000;
		methodeDeBacktracking="recursif";
	}
	/** Reset des paramètres d'affichage */
	public static void resetAffichage(){
		imageDeFond=true;
		URLImageDeFond="data/images/plateau/fond.jpg";
		CouleurDeFond=Color.BLUE;
	}
}
