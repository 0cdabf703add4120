/**
 * Main app used to initialize and pilote the app
 */
public class AppTuyau {
  /**
   * Builds the main window, then wires the menus and starts the music.
   */
  public static void main(String[] args) {
    final View fenetre = new View("Water Flow");
    new Controller(fenetre).initController();
  }

}
