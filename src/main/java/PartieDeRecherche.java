import java.util.ArrayList;

/** Une partie de recherche est une entité indissociable. Les quatre
 * paramètres de la classe contiennent ce que l'on a besoin
 * pour passer à la suite de cette recherche */
public class PartieDeRecherche {
	
	public int[][] monde;
	public int[] position;
	public int direction;
	public int nbDeTuyauxPlace;
	public ArrayList<Integer> suite;
	
	/**
	 * The arrays are stored by reference, not copied. suite is left null.
	 */
	PartieDeRecherche(int[][] monde, int[] position, int direction, int nbDeTuyauxPlace){
		this.monde=monde;
		this.position=position;
		this.direction=direction;
		this.nbDeTuyauxPlace=nbDeTuyauxPlace;
	}
	
}
