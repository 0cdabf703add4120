/*
 * Plays the game's sounds through Java Sound. Resource URLs are resolved once, when the class
 * loads. sonBruitage plays each one-shot effect on its own fresh Clip, while sonMusique loops a
 * background track kept in the shared clipMusiqueFond. threadFondMusique starts that music off the
 * calling thread and stops it at once if music is switched off in Parametres. reglerVolume works
 * apart from the clips, setting the volume control of mixer lines that offer one. Failures inside
 * the two play methods are caught and dropped, so the game goes on without the sound.
 */
import java.net.URL;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;

/**
 * Gère la musique et les effets sonores du jeu
 */
public class Son {

  /**
   * Resolved through the class loader, so the files are looked up on the classpath; getResource
   * gives null when a file is not found there.
   */
  public static URL sonRomano = Son.class.getClassLoader().getResource("data/sons/son.wav");
  public static URL sonFond = Son.class.getClassLoader().getResource("data/sons/waterflow.wav");
  public static URL bruitageMenu = Son.class.getClassLoader().getResource("data/sons/SOUNDESIGN/bruitageMenu.wav");

  public static Clip clipMusiqueFond;

  /**
   * Ten variants of one effect, kept in an array so a caller can pick one by index 0 to 9.
   */
  public static URL[] urlRemplissagePlateau =
    new URL[] {
      Son.class.getClassLoader()
        .getResource("data/sons/SOUNDESIGN/orangina/o_orangina1.wav"),
      Son.class.getClassLoader()
        .getResource("data/sons/SOUNDESIGN/orangina/o_orangina2.wav"),
      Son.class.getClassLoader()
        .getResource("data/sons/SOUNDESIGN/orangina/o_orangina3.wav"),
      Son.class.getClassLoader()
        .getResource("data/sons/SOUNDESIGN/orangina/o_orangina4.wav"),
      Son.class.getClassLoader()
        .getResource("data/sons/SOUNDESIGN/orangina/o_orangina5.wav"),
      Son.class.getClassLoader()
        .getResource("data/sons/SOUNDESIGN/orangina/o_orangina6.wav"),
      Son.class.getClassLoader()
        .getResource("data/sons/SOUNDESIGN/orangina/o_orangina7.wav"),
      Son.class.getClassLoader()
        .getResource("data/sons/SOUNDESIGN/orangina/o_orangina8.wav"),
      Son.class.getClassLoader()
        .getResource("data/sons/SOUNDESIGN/orangina/o_orangina9.wav"),
      Son.class.getClassLoader()
        .getResource("data/sons/SOUNDESIGN/orangina/o_orangina10.wav")
    };
  /**
   * Three variants; both level menus play index 0 when a tile is clicked.
   */
  public static URL[] urlTuyauSurPlateau =
    new URL[] {
      Son.class.getClassLoader()
        .getResource(
          "data/sons/SOUNDESIGN/tuyauSurPlateau/tuyauSurPlateau1.wav"
        ),
      Son.class.getClassLoader()
        .getResource(
          "data/sons/SOUNDESIGN/tuyauSurPlateau/tuyauSurPlateau2.wav"
        ),
      Son.class.getClassLoader()
        .getResource(
          "data/sons/SOUNDESIGN/tuyauSurPlateau/tuyauSurPlateau3.wav"
        )
    };

  /**
   * Jouer un bruitage
   * @param url URL du son à jouer
   */
  public static void sonBruitage(URL url) {
    // The effects setting is read on every call, so changing it applies to the next sound without
    // reloading anything.
    if (!Parametres.sonBruitage) {
      return;
    }
    try {
      AudioInputStream audioInputStream = AudioSystem
        .getAudioInputStream(url);
      // Each call opens a fresh Clip, so several effects can sound at once. It is closed once it
      // stops, which frees its line.
      Clip clip = AudioSystem.getClip();
      clip.addLineListener(event -> {
        if (event.getType() == LineEvent.Type.STOP) {
          clip.close();
        }
      });
      clip.open(audioInputStream);
      clip.start();
    } catch (Exception ex) {}
  }

  /**
   * Jouer une musique à l'infini
   * @param url URL de la musique à jouer
   */
  public static void sonMusique(URL url) {
    try {
      AudioInputStream audioInputStream = AudioSystem
        .getAudioInputStream(url);
      // The new clip replaces whatever clipMusiqueFond held, and threadFondMusique reads this
      // field right after this method returns.
      clipMusiqueFond = AudioSystem.getClip();
      clipMusiqueFond.open(audioInputStream);
      // LOOP_CONTINUOUSLY repeats the whole clip with no end until it is stopped.
      clipMusiqueFond.loop(Clip.LOOP_CONTINUOUSLY);
      clipMusiqueFond.start();
    } catch (Exception ex) {}
  }

  /**
   * A Thread object can be started only once, so this field serves a single launch of the
   * background music.
   */
  public static Thread threadFondMusique = new Thread() {
    public void run() {
      Son.sonMusique(Son.sonFond);
      // The clip is opened and playing before the setting is checked, so with music off it still
      // gets loaded and is then stopped at once.
      if (!Parametres.musiqueFond) {
        Son.clipMusiqueFond.stop();
      }
    }
  };

  /**
   * Réglage du volume des lignes audio qui le permettent
   * @param volume Volume à appliquer entre 0 et 100 (0 moins fort 100 plus fort)
   */
  public static void reglerVolume(int volume) {
    // Walks every mixer the system reports and, within each, every target line it describes,
    // applying the same volume wherever a VOLUME control exists.
    Mixer.Info[] mixerInfo = AudioSystem.getMixerInfo();
    for (int indexMixer = 0; indexMixer < mixerInfo.length; indexMixer++) {
      Mixer mixer = AudioSystem.getMixer(mixerInfo[indexMixer]);
      Line.Info[] lineInfos = mixer.getTargetLineInfo();
      for (Line.Info info : lineInfos) {
        Line line;
        boolean isSpeaker;
        try {
          line = mixer.getLine(info);
          line.open();
          isSpeaker = line.isControlSupported(FloatControl.Type.VOLUME);
          if (isSpeaker) {
            FloatControl gainControl = (FloatControl) line.getControl(
              FloatControl.Type.VOLUME
            );
            // The 0 to 100 scale maps linearly onto 0.0 to 1.0, so 50 becomes 0.5f. setValue
            // throws IllegalArgumentException for a value outside the control's own range, and
            // only LineUnavailableException is caught here.
            gainControl.setValue(volume / 100f);
          }
          // Each line is opened only long enough to set its control; a line that cannot be
          // obtained or opened is skipped.
          line.close();
        } catch (LineUnavailableException e) {}
      }
    }
  }
}
