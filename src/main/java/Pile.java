import java.util.Vector;

/** Classe Pile */
public class Pile<TypeEntite>{
	
	/**
	 * The top of the stack is the end of the vector. On an empty stack, depile and getSommetPile
	 * throw.
	 */
	Vector <TypeEntite> table = new Vector<TypeEntite>();

	Pile(){
		
	}
	
	/** [PRIMITIVE] Empile un élément */
	void empile(TypeEntite entite){
		table.add(table.size(), entite);
	}
	
	/** [PRIMITIVE] Dépile un élément */
	void depile(){
		table.remove(table.size()-1);
	}
	
	/** [PRIMITIVE] Retourne l'élément en haut de la pile */
	TypeEntite getSommetPile(){
		return table.elementAt(table.size()-1);
	}
	
	/** [PRIMITIVE] Retourne la taille de la pile */
	int getTaille(){
		return table.size();
	}
}
