/**
 * One stack entry: the position and direction before a move, the piece chosen, and the piece the
 * target cell held before.
 */
public class Euler {
    int posPrecedentX; //int de la position X de la piece derniere placee 
    int posPrecedentY; //int de la position Y de la piece derniere placee 
    int choixPrecedent;
    int direction;
    int pieceDejaLa;

    Euler(int posPrecedentX, int posPrecedentY, int direction, int choixPrecedent, int pieceDejaLa) {
        this.posPrecedentX = posPrecedentX;
        this.posPrecedentY = posPrecedentY;
        this.choixPrecedent = choixPrecedent;
        this.direction = direction;
        this.pieceDejaLa = pieceDejaLa;
    }
}
