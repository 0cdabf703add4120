import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// Affichage de la circuit après resolution ou si elle a échoué lors de la résolution
public class ViewResolution{

    // Panel
    private JFrame fenetre;
    private JPanel contenuResolution;
    private JPanel pnlPlateau;

    // Base de données
    private Monde monde;
    private Plateau plateau;

    // Boutons permettant de regénérer une solution ayant plus de tuyaux
    private ImageIcon imageAutreSolution;
    private ImageIcon imageAutreSolutionSurvole;
    private JLabel lblAutreSolution;
    private JLabel lblNombreConnexions;

    // Avec backtrack, réglage du temps de calcul
    private JLabel lblTempsResolutionMax;
    private JLabel lblEtapeResolution;
    private JSlider sliderTempsResolution;
    private JSlider sliderEtapeResolution;
    private JCheckBox checkTempsIllimite;

    // Dimensions de la fenêtre
    private int largeurFenetre;
    private int hauteurFenetre;
    private int largeurPlateau;
    private int hauteurPlateau;

    // Pour afficher les étapes de la résolution du plateau du joueur
    private int numeroEtapeResolution = 0;

    // Pour savoir si l'on est en train d'animer
    private volatile Boolean threadFini = false;

    // Pour arreter d'animer
    private volatile Boolean stopperAffichagePlateau = false;

    // Pour calculer les étapes de la résolution du plateau du joueur
    private Thread threadResolution;
    
    // Elements graphiques de l'écran de la résolution
    private JLabel lblMeilleureSolutionTrouve;
    private JLabel lblAttention;
    private JLabel lblNombreCaseRemplieActuel;
    private JLabel lblNombreCaseMax;
    private JLabel lblTempsResolution;
    private JProgressBar progressBar;
    private JButton boutonArreteResolution;

    // Constructeur
    ViewResolution(Monde monde){

        // Sauvegarde la base de donnée
        this.monde = monde;

        // Definition de la page d'accueil
        fenetre = new JFrame("Résolution de : "+monde.getNom());
        fenetre.setIconImage((new ImageIcon("data/images/menuPrincipal/source-bas.png")).getImage());
        // Closing goes through windowClosing below, so the stop flag is raised before the window
        // is disposed.
        fenetre.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        fenetre.setMinimumSize(new Dimension(400,280));
        fenetre.setSize(700,550);
        fenetre.setLocationRelativeTo(null);
        fenetre.setVisible(true);
        fenetre.addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent evt){
                // Le principal thread peut se terminer, les tâches de fond devenant inutiles
                threadFini = true;

                // On indique au backtrack qu'il doit se stopper
                monde.setStopperAlgorithme(true);

                // Ferme la fenêtre
                fenetre.dispose();
            }
        });

        // Largeur et hauteur de la fenêtre
        largeurFenetre = fenetre.getContentPane().getBounds().width;
        // Read after the frame is shown and laid out, so the content pane has its real size.
        hauteurFenetre = fenetre.getContentPane().getBounds().height;
        // 200 px are kept on the right for the controls and 20 px for margins. A 700 px wide
        // content pane gives a 500 px wide board.
        largeurPlateau = largeurFenetre - 200;
        hauteurPlateau = hauteurFenetre - 20;

        // Le panel contenant tout le contenu de la résolution, et ses caractéristiques principales
        contenuResolution = new JPanel();
        contenuResolution.setBounds(0,0,550,550);
        fenetre.getContentPane().add(contenuResolution);
        // With no layout manager, every child is placed by setBounds, which is why both resize
        // methods recompute every position.
        contenuResolution.setLayout(null);
        contenuResolution.setVisible(true);

        // Affiche l'écran d'attente pendant que l'algorithme cherche une solution
        afficherEcranChargement();
    }
    
    //Affichage de l'écran de chargement
    public void afficherEcranChargement(){

        // Lancement du thread de résolution
        threadResolution = new Thread(){
            @Override
            public void run(){
                // Solving runs off the event thread so the window keeps responding. The messages
                // thread reads its progress through getNbDeTuyauxPlaceMax.
                monde.resoudre();
            }
        };
        threadResolution.start();

        // Message indiquant la meilleure solution trouvée jusqu'ici
        lblMeilleureSolutionTrouve = new JLabel();
        // These positions are repeated in redimensionnerEcranDeChargement, so both places must
        // change together.
        lblMeilleureSolutionTrouve.setBounds(50,hauteurFenetre/4,largeurFenetre-100,20);
        lblMeilleureSolutionTrouve.setHorizontalAlignment(SwingConstants.CENTER);
        lblMeilleureSolutionTrouve.setVerticalAlignment(SwingConstants.CENTER);
        contenuResolution.add(lblMeilleureSolutionTrouve);


        // Nombre actuelle de case remplie
        lblNombreCaseRemplieActuel = new JLabel("0");
        lblNombreCaseRemplieActuel.setBounds(50,hauteurFenetre/2-15,40,30);
        lblNombreCaseRemplieActuel.setHorizontalAlignment(SwingConstants.CENTER);
        lblNombreCaseRemplieActuel.setVerticalAlignment(SwingConstants.CENTER);
        contenuResolution.add(lblNombreCaseRemplieActuel);


        // Attention sur le nombre de cases remplie maximale possible
        lblAttention = new JLabel("Il n'est pas forcément possible de remplir les "+(monde.getHauteur()*monde.getLargeur())+" cases !");
        lblAttention.setIcon(new ImageIcon("data/images/resolution/attention.png"));
        lblAttention.setBounds(50,hauteurFenetre/3,largeurFenetre-100,50);
        lblAttention.setHorizontalAlignment(SwingConstants.CENTER);
        lblAttention.setVerticalAlignment(SwingConstants.CENTER);
        contenuResolution.add(lblAttention);

        // Nombre de case max possible
        lblNombreCaseMax = new JLabel(""+(monde.getHauteur()*monde.getLargeur()));
        lblNombreCaseMax.setBounds(largeurFenetre-85,hauteurFenetre/2-15,40,30);
        lblNombreCaseMax.setHorizontalAlignment(SwingConstants.CENTER);
        lblNombreCaseMax.setVerticalAlignment(SwingConstants.CENTER);
        contenuResolution.add(lblNombreCaseMax);

        // Barre de progression
        progressBar = new JProgressBar(0,(monde.getHauteur()*monde.getLargeur()));
        contenuResolution.add(progressBar);
        progressBar.setBounds(95,hauteurFenetre/2-15,largeurFenetre-190,30);

        // Bouton d'arret de la résolution si trop long
        boutonArreteResolution = new JButton("Arrêter la résolution maintenant");
        contenuResolution.add(boutonArreteResolution);
        progressBar.setStringPainted(true);
        boutonArreteResolution.setBounds(largeurFenetre/2-150,hauteurFenetre*3/4,300,25);
        // Only raises the stop flag. The screen switches once the solver thread has terminated and
        // the messages loop has ended.
        boutonArreteResolution.addActionListener((e) ->{

            // Indique à l'algorithme de se stopper et lance le bruitage associé à cette action
            monde.setStopperAlgorithme(true);
            Son.sonBruitage(Son.urlTuyauSurPlateau[0]);
        });

        // Messages donnant le temps de calcul de l'algorithme
        lblTempsResolution = new JLabel();
        lblTempsResolution.setBounds(50,hauteurFenetre*3/5,largeurFenetre-100,30);
        lblTempsResolution.setHorizontalAlignment(SwingConstants.CENTER);
        lblTempsResolution.setVerticalAlignment(SwingConstants.CENTER);
        contenuResolution.add(lblTempsResolution);
        
        // Les caractéristiques de tous les éléments changent à chaque redimensionnement
        fenetre.addComponentListener(new ComponentAdapter(){
            @Override
            public void componentResized(ComponentEvent e){
                redimensionnerEcranDeChargement();
            }
        });

        // Le thread des messages, mis à jour jusqu'à la fin de la résolution
        new Thread(){
            @Override
            public void run(){

                // Pour que les messages message indiquent le temps écoulé depuis le début de la résolution du plateau
                long debutTemps = System.currentTimeMillis();
                long tempsEcoule = 0;
                // Polls the solver thread until monde.resoudre() returns, whether it found a
                // solution or was stopped through setStopperAlgorithme.
                while(threadResolution.getState()!=Thread.State.TERMINATED){

                    // Temps écoulé depuis le début, en secondes, minutes, heures et jours
                    tempsEcoule = System.currentTimeMillis()-debutTemps;
                    // The time limit is enforced here, not inside the solver. Once the elapsed
                    // time exceeds Parametres.tempsBacktrack milliseconds, the stop flag is raised
                    // and the solver ends on its own. Integer.MAX_VALUE, set by the "Temps
                    // illimité" box, is about 24.8 days, so in practice there is no limit.
                    if(tempsEcoule>Parametres.tempsBacktrack){

                        // L'algo va s'arreter :)
                        monde.setStopperAlgorithme(true);
                    }
                    // Example: tempsEcoule = 3725000 ms gives sec = 3725, min = 62 and hour = 1,
                    // which is shown as 1 heures, 2 minutes et 5 secondes.
                    long sec = tempsEcoule/1000;
                    long min = sec/60;
                    long hour = min/60;
                    long days = hour/24;
                    // Each following if overwrites the text, so the last true condition wins. Keep
                    // them ordered from the smallest unit to the largest.
                    lblTempsResolution.setText("L'algorithme tourne depuis : "+(sec%60)+" secondes.");
                    if(min%60>0) lblTempsResolution.setText("L'algorithme tourne depuis : "+(min%60)+" minutes et "+(sec%60)+" secondes.");
                    if(hour%24>0) lblTempsResolution.setText("L'algorithme tourne depuis : "+(hour%24)+" heures, "+(min%60)+" minutes et "+(sec%60)+" secondes.");
                    if(days>0) lblTempsResolution.setText("L'algorithme tourne depuis : "+(days)+" jours, "+(hour%24)+" heures, "+(min%60)+" minutes et "+(sec%60)+" secondes.");

                    lblMeilleureSolutionTrouve.setText("Actuellement la meilleure solution trouvée comporte "+monde.getNbDeTuyauxPlaceMax()+" tuyaux remplis.");

                    progressBar.setValue(monde.getNbDeTuyauxPlaceMax());
                    lblNombreCaseRemplieActuel.setText(""+monde.getNbDeTuyauxPlaceMax());
                    
                    try{
                        // With a 100 ms pause, the labels and the limit check run about ten times
                        // a second. The stop can come up to that much after the limit.
                        Thread.sleep(100);
                    } catch(Exception e){}
                }

                // Fenêtre fermée pendant la résolution : rien à afficher
                if(!fenetre.isDisplayable()) return;

                // Nettoie la fenêtre, une fois la solution trouvée
                contenuResolution.removeAll();
                contenuResolution.repaint();

                // Et on affiche la solution
                afficherSolution();

                // Et on l'adapte à la taille de la fenêtre
                redimensionnerSolution();
            }
        }.start();
    }
    
    //Afficher l'écran de la solution au niveau utilisateur
    public void afficherSolution(){

        // Affiche le plateau
        plateau = new Plateau(monde);
        // Shows the first step. The animation thread below then walks through the others.
        pnlPlateau = plateau.affichePlateau(monde.getEtapes()[0],largeurPlateau,hauteurPlateau,true);

        // Associe les caractéristiques au panel d'affichage du plateau
        contenuResolution.add(pnlPlateau);
        pnlPlateau.setBounds(10,10,largeurPlateau,hauteurPlateau);
        // Hiding and showing again makes Swing revalidate and repaint the component just added to
        // the null-layout panel.
        pnlPlateau.setVisible(false);
        pnlPlateau.setVisible(true);

        // Nombre de connexions possible
        lblNombreConnexions = new JLabel("Nombre de connexions : "+plateau.getNombreConnexions());
        lblNombreConnexions.setBounds(530,15,200,25);
        lblNombreConnexions.setFont(new Font("SansSerif",Font.BOLD,14));
        contenuResolution.add(lblNombreConnexions);
        lblNombreConnexions.setVisible(false);
        lblNombreConnexions.setVisible(true);
        
        // Initialisation du bouton pour calcul une autre solution
        imageAutreSolution = new ImageIcon("data/images/resolution/autreSolution.png");
        imageAutreSolutionSurvole = new ImageIcon("data/images/resolution/autreSolutionSurvole.png");
        lblAutreSolution = new JLabel(imageAutreSolution,SwingConstants.CENTER);
        lblAutreSolution.setBounds(530,100,180,50);
        lblAutreSolution.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        contenuResolution.add(lblAutreSolution);
        lblAutreSolution.setVisible(false);
        lblAutreSolution.setVisible(true);

        // Durée de résolution du plateau - SEULEMENT SI L'ALGO EST BACKTRACK
        lblTempsResolutionMax = new JLabel("Temps de résolution max : ");
        lblTempsResolutionMax.setBounds(530,200,200,25);
        lblTempsResolutionMax.setFont(new Font("SansSerif",Font.BOLD,14));
        contenuResolution.add(lblTempsResolutionMax);
        lblTempsResolutionMax.setVisible(false);
        lblTempsResolutionMax.setVisible(true);

        // Si le temps de calcul dépasse une minute, le curseur repart sur 5 secondes
        if(Parametres.tempsBacktrack>60000) sliderTempsResolution = new JSlider(JSlider.HORIZONTAL,0,60,5);
        else sliderTempsResolution = new JSlider(JSlider.HORIZONTAL,0,60,Parametres.tempsBacktrack/1000);
        sliderTempsResolution.setBounds(530,225,180,50);
        sliderTempsResolution.setPaintTrack(true);
        sliderTempsResolution.setPaintTicks(true);
        sliderTempsResolution.setPaintLabels(true);
        sliderTempsResolution.setMajorTickSpacing(10);
        sliderTempsResolution.setMinorTickSpacing(2);
        contenuResolution.add(sliderTempsResolution);
        sliderTempsResolution.setVisible(false);
        if(Parametres.tempsBacktrack<=60000) sliderTempsResolution.setVisible(true);

        // Cette variable globale prendra cette valeur en millisecondes en cas de click sur le bouton "autre solution"
        sliderTempsResolution.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent evt){
                // Converts seconds to milliseconds. Since the solution screen only appears once
                // solving has ended, the value applies to the next resolution.
                Parametres.tempsBacktrack = sliderTempsResolution.getValue()*1000;
            }
        });

        // Selectionner une étape en particulière du remplissage du plateau
        lblEtapeResolution = new JLabel("Etapes de résolution :");
        lblEtapeResolution.setBounds(530,350,200,25);
        lblEtapeResolution.setFont(new Font("SansSerif",Font.BOLD,14));
        contenuResolution.add(lblEtapeResolution);
        lblEtapeResolution.setVisible(false);
        lblEtapeResolution.setVisible(true);

        // The slider is 1-based while getEtapes() is 0-based, which is why the listener subtracts
        // 1. With 12 steps the slider runs from 1 to 12, and 12 shows getEtapes()[11].
        sliderEtapeResolution = new JSlider(JSlider.HORIZONTAL, 1, monde.getEtapes().length, monde.getEtapes().length);
        sliderEtapeResolution.setBounds(530,380,180,50);
        sliderEtapeResolution.setPaintTrack(true);
        sliderEtapeResolution.setPaintTicks(true);
        sliderEtapeResolution.setPaintLabels(true);
        sliderEtapeResolution.setMajorTickSpacing(monde.getEtapes().length/5);
        sliderEtapeResolution.setMinorTickSpacing(1);
        contenuResolution.add(sliderEtapeResolution);
        sliderEtapeResolution.setVisible(false);
        sliderEtapeResolution.setVisible(true);
        sliderEtapeResolution.addChangeListener(new ChangeListener(){
            public void stateChanged(ChangeEvent evt){
                numeroEtapeResolution = sliderEtapeResolution.getValue()-1;

                // Si l'algorithme animera le plateau, il n'y aura pas de mise à jour du changement d étape de remplissage du plateau
                // Tant que le thread d'animation n'a pas terminé, il n'y a pas de possibilitée d'interraction up au panneau de résolution
                if(threadFini == true){
                    contenuResolution.remove(pnlPlateau);
                    pnlPlateau = plateau.affichePlateau(monde.getEtapes()[numeroEtapeResolution],largeurPlateau,hauteurPlateau,true);

                    // Associe les caractéristiques au panel d'affichage du plateau
                    contenuResolution.add(pnlPlateau);
                    pnlPlateau.setBounds(10,10,largeurPlateau,hauteurPlateau);
                    pnlPlateau.setVisible(false);
                    pnlPlateau.setVisible(true);
                }
                lblNombreConnexions.setText("Nombre de connexions : "+plateau.getNombreConnexions());
                
            }
        });
        sliderEtapeResolution.addMouseListener(new MouseAdapter(){
            public void mousePressed(MouseEvent me){
                // Dès que l'utilisateur clique, ça termine l'animation de l'affichage du remplissage du plateau
                // Cela permet de se retrouver dans une situation finie
                threadFini = true;
            }
        });

        // Par défaut, le temps pour aboutir sur une solution est limité. 
        checkTempsIllimite = new JCheckBox("Temps illimité",false);
        checkTempsIllimite.setBounds(530,280,180,25);
        contenuResolution.add(checkTempsIllimite);
        checkTempsIllimite.setVisible(false);
        checkTempsIllimite.setVisible(true);

        // SI le temps est déjà illimité, il est cohérent de faire disparaitre ce qui permet le choix manuel
        if(Parametres.tempsBacktrack>60000) {
            sliderTempsResolution.setVisible(false);
            checkTempsIllimite.setSelected(true);
        }
        
        // Il faut valider ces modifications graphiques
        fenetre.validate();

        // Ajout des listeners
        checkTempsIllimite.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent evt){
                // Change le mode : temps limité ou pas
                Boolean b = checkTempsIllimite.isSelected();

                // Son associé à l'activation ou la désactivation de ce mode
                Son.sonBruitage(Son.urlTuyauSurPlateau[0]);

                // Disparition ou apparition du choix, en fonction de celui qui a été choisi
                sliderTempsResolution.setVisible(!b);

                // Change la valeur si l'on veut une résolution illimité
                Parametres.tempsBacktrack = (b==true?Integer.MAX_VALUE:(sliderTempsResolution.getValue()*1000));
            }
        });

        // Les caractéristiques de tous les éléments changent à chaque redimensionnement
        fenetre.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                redimensionnerSolution();
            }
        });

        // Si l'on clique sur le lien "Trouver l'autre solution"
        lblAutreSolution.addMouseListener(new MouseAdapter(){
            @Override
            public void mouseClicked(MouseEvent e) {
                // Stops the animation loop before the panel is cleared. afficherEcranChargement
                // then starts a new solver thread and stores it in threadResolution, which later
                // resizes check.
                stopperAffichagePlateau = true;
                Son.sonBruitage(Son.urlTuyauSurPlateau[0]);

                contenuResolution.removeAll();
                contenuResolution.repaint();
                // Resets the index so the next solution view starts from the first step.
                numeroEtapeResolution = 0;
                
                // L'algorithme se remet en marche
                afficherEcranChargement();
            }

            // Modifie l'image du bouton si l'on passe dessus
            @Override
            public void mouseEntered(MouseEvent e) {
                lblAutreSolution.setIcon(imageAutreSolutionSurvole);
                Son.sonBruitage(Son.bruitageMenu);
            }

            // Modifie l'image du bouton si l'on ne passe plus dessus
            @Override
            public void mouseExited(MouseEvent e) {
                lblAutreSolution.setIcon(imageAutreSolution);
            }
        });

        // Thread pour parcourir les différentes étapes de la résolution du plateau du joueur
        new Thread(){
            public void run(){
                affichagePlateauAvecDelai();
            }
        }.start();
    }

    //Redimensionner suivant le panel redimensionné
    public void redimensionnerSolution(){
        // Only runs once the solver thread has terminated. The messages thread calls
        // afficherSolution and then this method only after that point, so the board and the
        // sliders exist when their bounds are set.
        if(threadResolution.getState() != Thread.State.TERMINATED) return;
        largeurFenetre = fenetre.getContentPane().getBounds().width;
        hauteurFenetre = fenetre.getContentPane().getBounds().height;
        largeurPlateau = largeurFenetre - 200; 
        hauteurPlateau = hauteurFenetre - 20;

        // Ajoute du décalage en fonction de la hauteur de la fenêtre, pour chacun des éléments d'interractions
        int decalageVertical = (hauteurFenetre-250)/7;

        // Supprime le plateau
        contenuResolution.remove(pnlPlateau);
        
        // Redimensionne tous les éléments et pièces
        contenuResolution.setBounds(0,0,largeurFenetre,hauteurFenetre);

        // Redimensionne le plateau, ici le point de référence est l'extérieur du plateau
        if(threadFini == true){
            pnlPlateau = plateau.affichePlateau(monde.getEtapes()[numeroEtapeResolution],largeurPlateau,hauteurPlateau,true);

            // Associe les caractéristiques au panel d'affichage du plateau
            contenuResolution.add(pnlPlateau);
            pnlPlateau.setBounds(10,10,largeurPlateau,hauteurPlateau);
            pnlPlateau.setVisible(false);
            pnlPlateau.setVisible(true);
        }

        // Nombre de connexions possible
        lblNombreConnexions.setBounds(largeurPlateau+15,decalageVertical,180,25);
        lblNombreConnexions.setFont(new Font("SansSerif",Font.BOLD,13));
        lblNombreConnexions.setVisible(false);
        lblNombreConnexions.setVisible(true);

        // Positionne le lien autre solution
        lblAutreSolution.setBounds(largeurPlateau+15,25+2*decalageVertical,180,50);
        lblAutreSolution.setVisible(false);
        lblAutreSolution.setVisible(true);

        // Durée de résolution du plateau - SEULEMENT SI L'ALGO EST BACKTRACK
        lblTempsResolutionMax.setBounds(largeurPlateau+15,75+3*decalageVertical,180,25);
        lblTempsResolutionMax.setFont(new Font("SansSerif",Font.BOLD,13));
        lblTempsResolutionMax.setVisible(false);
        lblTempsResolutionMax.setVisible(true);

        sliderTempsResolution.setBounds(largeurPlateau+15,100+3*decalageVertical,180,50);
        sliderTempsResolution.setVisible(false);
        if(Parametres.tempsBacktrack<=60000) sliderTempsResolution.setVisible(true);

        checkTempsIllimite.setBounds(largeurPlateau+15,150+4*decalageVertical,180,25);
        checkTempsIllimite.setVisible(false);
        checkTempsIllimite.setVisible(true);

        lblEtapeResolution.setBounds(largeurPlateau+15,175+5*decalageVertical,180,25);
        lblEtapeResolution.setFont(new Font("SansSerif",Font.BOLD,13));
        lblEtapeResolution.setVisible(false);
        lblEtapeResolution.setVisible(true);

        sliderEtapeResolution.setBounds(largeurPlateau+15,200+5*decalageVertical,180,50);
        sliderEtapeResolution.setVisible(false);
        sliderEtapeResolution.setVisible(true);
        
        // Repeint la fênetres
        fenetre.repaint();
    }
    
    //Redimensionner suivant le panel redimensionné
    public void redimensionnerEcranDeChargement(){
        // Repositions the loading widgets from the current content pane size, using the same
        // formulas as afficherEcranChargement.
        largeurFenetre = fenetre.getContentPane().getBounds().width;
        hauteurFenetre = fenetre.getContentPane().getBounds().height;
        
        lblMeilleureSolutionTrouve.setBounds(50,hauteurFenetre/4,largeurFenetre-100,20);
        
        lblAttention.setBounds(50,hauteurFenetre/3,largeurFenetre-100,50);

        lblNombreCaseRemplieActuel.setBounds(50,hauteurFenetre/2-15,40,30);

        lblNombreCaseMax.setBounds(largeurFenetre-85,hauteurFenetre/2-15,40,30);
        
        progressBar.setBounds(95,hauteurFenetre/2-15,largeurFenetre-190,30);

        lblTempsResolution.setBounds(50,hauteurFenetre*3/5,largeurFenetre-100,30);
        
        boutonArreteResolution.setBounds(largeurFenetre/2-150,hauteurFenetre*3/4,300,25);
    }

    //Afficher le plateau avec delay pour qu'on puisse observer l'étape de remplissage
    public void affichagePlateauAvecDelai(){
    	
        // Initialisation à false de la variable
        threadFini = false;
        // Both flags are reset at the start of every animation. threadFini set to false means an
        // animation is running.
        stopperAffichagePlateau = false;

        // Parcourt des différentes étapes du remplissage
        for(int etapes = 0; etapes<monde.getEtapes().length && stopperAffichagePlateau==false && threadFini!=true; etapes++){
            System.out.println(etapes);

            // Suppression du plateau précédement affiché
            contenuResolution.remove(pnlPlateau);

            pnlPlateau = plateau.affichePlateau(monde.getEtapes()[etapes],largeurPlateau,hauteurPlateau,true);

            // Associe les caractéristiques au panel d'affichage du plateau
            contenuResolution.add(pnlPlateau);
            pnlPlateau.setBounds(10,10,largeurPlateau,hauteurPlateau);
            pnlPlateau.setVisible(false);
            pnlPlateau.setVisible(true);

            // Son associé au remplissage du plateau, l'un des dix sons choisis au hasard
            Son.sonBruitage(Son.urlRemplissagePlateau[(int)(10*Math.random())]);

            sliderEtapeResolution.setValue(etapes+1);

            // Delai entre chaque étape
            try{
                // The whole animation lasts about Parametres.tempsAffichage ms, split evenly over
                // the steps. For example, 3000 ms over 30 steps gives 100 ms per step.
                Thread.sleep(Parametres.tempsAffichage/monde.getEtapes().length);
            } catch(Exception e){}

        }
        // Marks the animation as finished, so slider changes and resizes redraw the board from now
        // on.
        threadFini = true;
        // Removes the board the loop may have added after the click had already emptied the panel.
        if(stopperAffichagePlateau){
            contenuResolution.remove(pnlPlateau);
            contenuResolution.repaint();
        }
    }
}
