import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Class in charge of all initialisations in the game
 */
public class Controller {
  private View fenetre;
  /**
   * The main menu is built once and only hidden or shown again. The other menus are rebuilt on
   * each visit and removed from the frame when left.
   */
  private ViewMenuPrincipal menuPrincipal;

  public Controller(View fenetre) {
    this.fenetre = fenetre;
    this.menuPrincipal = new ViewMenuPrincipal(this.fenetre.getFenetre());
  }

  public void initController() {
    Sauvegarde.chargerParametres();
    Son.threadFondMusique.start();
    /* lblBoutonJouer controller */
    menuPrincipal.getLblBoutonJouer().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        Son.sonBruitage(Son.urlTuyauSurPlateau[0]);
        // Hidden rather than removed, so Home can show it again with its listeners still attached.
        menuPrincipal.contenuMenuPrincipalSetVisible(false);
        /* Hide the main menu and display the selected one */
        initControllerMenuJouer();
      }
    });

    /* lblBoutonBacASable controller */
    menuPrincipal.getLblBoutonBacASable().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        Son.sonBruitage(Son.urlTuyauSurPlateau[0]);
        menuPrincipal.contenuMenuPrincipalSetVisible(false); //Hide all components of menu principal
        /* Hide the main menu and display the selected one */
        initControllerMenuBacASable();
      }
    });

    /* Paramètres controller */
    menuPrincipal.getLblBoutonParametres().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        Son.sonBruitage(Son.urlTuyauSurPlateau[0]);
        menuPrincipal.contenuMenuPrincipalSetVisible(false); //Hide all components of menu principal
        /* Hide the main menu and display the selected one */
        initControllerMenuParametres();
      }
    });
  }

  /**
   * Method that wait for the User to select one of the choices in the Sandbox Menu
   */
  public void initControllerMenuBacASable() {
    ViewMenuBacASable menuBacASable = new ViewMenuBacASable(fenetre.getFenetre());

    /* BoutonHome controller */
    menuBacASable.getBoutonHome().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        Son.sonBruitage(Son.urlTuyauSurPlateau[0]);
        fenetre.getFenetre().remove(menuBacASable.getContenuMenuBacASable()); //Remove the sandbox menu
        menuPrincipal.contenuMenuPrincipalSetVisible(true);
      }
    });

    /* LblNouveauNiveau controller */
    menuBacASable.getLblNouveauNiveau().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        Son.sonBruitage(Son.urlTuyauSurPlateau[0]);
        fenetre.getFenetre().remove(menuBacASable.getContenuMenuBacASable()); //Remove the sandbox menu
        // -1 asks the editor for a new world instead of loading a saved one.
        initControllerEditeur(-1);
      }
    });

    /* LblSupprimerNiveau controller */
    menuBacASable.getLblSupprimerNiveau().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        Son.sonBruitage(Son.urlTuyauSurPlateau[0]);
        Sauvegarde.supprimerUnMonde(menuBacASable.getElementSelectionne());
        fenetre.getFenetre().remove(menuBacASable.getContenuMenuBacASable()); //Remove the sandbox menu
        // The menu is rebuilt after deleting, so its list no longer shows the deleted world.
        initControllerMenuBacASable();
      }
    });

    /* LblEditerNiveau controller */
    menuBacASable.getLblEditerNiveau().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        Son.sonBruitage(Son.urlTuyauSurPlateau[0]);
        fenetre.getFenetre().remove(menuBacASable.getContenuMenuBacASable()); //Remove the sandbox menu
        initControllerEditeur(menuBacASable.getElementSelectionne());
      }
    });
  }

  /**
   * Method that waits for the USer to do one of the choices in the editor
   *
   * @param indexMonde index of the saved world to edit, or -1 for a new world
   */
  public void initControllerEditeur(int indexMonde) {
    // Used for -1: an empty 8 by 8 grid. It is replaced when a saved world is loaded.
    Monde monde = new Monde(new int[8][8], "Nom du niveau"); // monde par defaut si on ne charge pas un des niveaux

    if (indexMonde != -1) {
      monde = Sauvegarde.chargerMonde(indexMonde);
    }

    ViewEditeur viewEditeur = new ViewEditeur(fenetre.getFenetre(), monde);

    /* Annuler controller */
    viewEditeur.getBoutonAnnuler().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        Son.sonBruitage(Son.urlTuyauSurPlateau[0]);
        viewEditeur.fermerEditeur();
        initControllerMenuBacASable();
      }
    });

    /* Valider controller */
    viewEditeur.getBoutonValider().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        Son.sonBruitage(Son.urlTuyauSurPlateau[0]);
        // If saving fails, the editor stays open and keeps its listeners.
        if (viewEditeur.sauvegardeEdition()){//On ne revient au menu que si la sauvegarde est effectuee
          initControllerMenuBacASable();
        }
      }
    });
  }

  /**
   * Method that wait for the User to select one of the choice in the Menu
   */
  public void initControllerMenuJouer() {
    ViewMenuJouer menuJouer = new ViewMenuJouer(fenetre.getFenetre());

    /* BoutonHome controller */
    menuJouer.getBoutonHome().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        Son.sonBruitage(Son.urlTuyauSurPlateau[0]);
        fenetre.getFenetre().remove(menuJouer.getContenuMenuJouer()); //Remove the play menu
        menuPrincipal.contenuMenuPrincipalSetVisible(true);
      }
    });

    /* LblJouerNiveau controller */
    menuJouer.getLblJouerNiveau().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        Son.sonBruitage(Son.urlTuyauSurPlateau[0]);
        fenetre.getFenetre().remove(menuJouer.getContenuMenuJouer()); //Remove the play menu
        initControllerJouerNiveau(menuJouer.getElementSelectionne());
      }
    });
  }

  /**
   * Method that waits for the User to leave the current level, validate their answer or see the solution
   *
   * @param indexMonde Current world indexMonde
   */
  public void initControllerJouerNiveau(int indexMonde) {
    // The level is loaded from storage on each entry, so leaving with Annuler keeps no changes in
    // memory.
    ViewNiveau jouerNiveau = new ViewNiveau(fenetre.getFenetre(), Sauvegarde.chargerMonde(indexMonde));

    /* Annuler controller */
    jouerNiveau.getBoutonAnnuler().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        Son.sonBruitage(Son.urlTuyauSurPlateau[0]);
        fenetre.getFenetre().remove(jouerNiveau.getContenuNiveau());
        initControllerMenuJouer();
      }
    });

    /* Valider controller */
    jouerNiveau.getBoutonValider().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // Saved before the view is removed, so the state of the level as played is kept.
        Sauvegarde.enregistrerUnMonde(jouerNiveau.getMonde());
        Son.sonBruitage(Son.urlTuyauSurPlateau[0]);
        fenetre.getFenetre().remove(jouerNiveau.getContenuNiveau());
        initControllerMenuJouer();
      }
    });

    /* VoirSolution controller */
    jouerNiveau.getBoutonVoirSolution().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        Son.sonBruitage(Son.urlTuyauSurPlateau[0]);
        // The level view is not removed, so play can continue after the solution is shown.
        new ViewResolution(jouerNiveau.getMonde());
      }
    });
  }

  /**
   * Method that waits for the User to leave the parameters menu
   */
  public void initControllerMenuParametres() {
    ViewParametres menuParametres = new ViewParametres(fenetre.getFenetre());
    // Starts marked as saved, so leaving at once needs no prompt.
    menuParametres.setBoolSauvegarde(true);
    /* BtnHome controller */
    menuParametres.getBtnHome().addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        Son.sonBruitage(Son.urlTuyauSurPlateau[0]);
        // Nothing unsaved: leave directly and reload the stored settings.
        if (menuParametres.getBoolSauvegarde()) {
          fenetre.getFenetre().remove(menuParametres.getContenuMenuParametres()); //Remove the parameters menu
          menuPrincipal.contenuMenuPrincipalSetVisible(true);
          Sauvegarde.chargerParametres();
        }
        else {
          menuParametres.afficheMessageSauvegarde();
          // Answer 0 leaves without saving, 1 saves first, and any other answer keeps the menu
          // open.
          switch (menuParametres.getReponseSauvegarde()) {
            case 0:
              fenetre.getFenetre().remove(menuParametres.getContenuMenuParametres()); //Remove the parameters menu
              menuPrincipal.contenuMenuPrincipalSetVisible(true);
              Sauvegarde.chargerParametres();
              break;
            case 1:
              // Saved before the reload below, so the reload reads the new values.
              Sauvegarde.sauvegarderParametres();
              fenetre.getFenetre().remove(menuParametres.getContenuMenuParametres()); //Remove the parameters menu
              menuPrincipal.contenuMenuPrincipalSetVisible(true);
              Sauvegarde.chargerParametres();
              break;
            default:
              break;
          }
        }
      }
    });
  }

}
