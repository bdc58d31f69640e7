/*
 * Holds the game's global static state: five-language string tables indexed by languageIndex,
 * resource file names and image slots, an on-screen message list, and the settings kept in a
 * 16-byte record. load and save share one layout: byte 0 is the language, byte 1 the difficulty,
 * byte 2 the bonus flag and byte 3 the volume. Each of the three high scores follows as a
 * big-endian int at offsets 4, 8 and 12, written by writeInt and read back by readInt. Messages
 * are appended with addMessage, shown with init, moved by updateScroll from the bits of
 * Main.keyState, and hidden with closeMessages, while clearMessages empties the list and its
 * offsets. All members are static, so every caller shares the same message buffer and settings.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Stores the global data of the game.
 */
public final class GameData {

	/**
	 * Non-final, so it can be changed at runtime; 10 * 1000 evaluates to 10000.
	 */
	public static int maxTime = 10 * 1000;
	/** The number of slots. */
	public static int slotCount = 5;
	/**
	 * The rows are created with the initial slotCount of 5 when the class loads, and each row
	 * stays null until assigned; changing slotCount later does not resize this array.
	 */
	public static int[][] slotData = new int[slotCount][];
	public static long lastTick = 0;
	/** language ID: 0-en 1-fr 2-de 3-it 4-es. */
	public static byte languageIndex;
	/** Set when the loaded record holds an invalid language. */
	public static boolean corrupted;
	/** Language codes, in the order of the language IDs. */
	public static final String[] languageCodes = {"en", "fr", "de", "it", "es"};
	/**
	 * These display names fix the length, five, that load checks the stored language index
	 * against. Every localized array below must keep this order and length, because all of them
	 * are read with languageIndex.
	 */
	public static final String[] languages_stringField = {"English", "Fran\u00e7ais", "Deutsch", "Italiano", "Espa\u00f1ol"};
	/** String used for main menu labels. */
	public static final String[] play_stringField = {"Play", "Jouer", "Spielen", "Gioca", "Jugar"};
	public static final String[] scores_stringField = {"Scores", "Scores", "Punktestand", "Punteggi", "Resultados"};
	public static final String[] help_stringField = {"Help", "Aide", "Hilfe", "Aiuto", "Ayuda"};
	public static final String[] language_stringField = {"Language", "Langue", "Sprache", "Lingua", "Idioma"};
	public static final String[] sound_stringField = {"Sound", "Son", "Sound", "Audio", "Sonido"};
	public static final String[] vibrator_stringField = {"Vibrator", "Vibreur", "Vibration", "Vibratore", "Vibrador"};
	public static final String[] credits_stringField = {"Credits", "Cr\u00e9dits", "Credits", "Crediti", "Cr\u00e9ditos"};
	/** String used for game menu and confirmation dialog boxes labels. */
	public static final String[] exit_stringField = {"Exit", "Quitter", "Beenden", "Esci", "Abandonar"};
	/**
	 * Entries that are identical in every language still need five elements, because lookups index
	 * by languageIndex and a shorter array would throw for the later languages.
	 */
	public static final String[] ok_stringField = {"OK", "OK", "OK", "OK", "OK"};
	public static final String[] cancel_stringField = {"Cancel", "Annuler", "Abbrechen", "Annulla", "Cancelar"};
	public static final String[] back_stringField = {"Back", "Retour", "Zur\u00fcck", "Indietro", "Atr\u00e1s"};
	public static final String[] yes_stringField = {"Yes", "Oui", "Ja", "S\u00ec", "S\u00ed"};
	public static final String[] no_stringField = {"No", "Non", "Nein", "No", "No"};
	public static final String[] send_stringField = {"Send", "Envoie", "do not translate", "do not translate", "do not translate"};
	public static final String[] wait_stringField = {"Please wait...", "Patience...", "Bitte warten...", "Attendi\u2026",
			"Espera, por favor ..."};
	public static final String[] on_stringField = {"On", "Activ\u00e9", "Ein", "Attivato", "Activado"};
	public static final String[] off_stringField = {"Off", "D\u00e9sactiv\u00e9", "Aus", "Disattivato", "Desactivado"};
	public static final String[] on_yesno_stringField = {"17", "17", "17", "17", "17"};
	public static final String[] off_yesno_stringField = {"18", "18", "18", "18", "18"};
	/** String used for game alerts. */
	public static final String[] enough_stringField = {"You still have", "Il vous reste ", "Sie haben noch", "Hai ancora",
			"Todav\u00eda tienes"};
	public static final String[] dialog_code_string = {"20", "20", "20", "20", "20"};
	public static final String[] lifeWon_stringField = {"You have won one life!", "Vous avez gagn\u00e9 une vie!",
			"Sie haben ein Leben gewonnen", "Una vita guadagnata!", "Has ganado una vida"};
	public static final String[] freeMemory_stringField = {"Free some memory!", "Lib\u00e9rez de la memoire!", "Speicher freimachen!",
			"Libera memoria!", "\u00a1Liberar la memoria!"};
	/** Help string used for the Help menu. */
	public static final String[] game_help_stringField = {"Press any key to move the Twin Spin. To finish a level, explode all the balloons and remove all colour circles. == Activate pause by pressing the right softkey.",
			"Appuyez sur n'importe quelle touche pour d\u00e9placer les Twin Spin. Pour finir un niveau, faites exploser les ballons et effacez les taches de couleur. == Activez la pause en appuyant sur la softkey droite.",
			"Zum Bewegen des Twin Spin eine beliebige Taste dr\u00fccken. Das Level ist geschafft, wenn alle Kugeln geplatzt und alle Farbkreise entfernt sind.",
			"Premi un tasto qualsiasi per muovere il Twin Spin. Per completare un livello devi far scoppiare tutti i palloni ed eliminare i cerchi colorati.",
			"Pulse cualquier bot\u00f3n para mover el Twin Spin. Para acabar un nivel, explota todos los balones y quita todos los c\u00edrculos de color. == Para activar la pausa, pulse la tecla de funci\u00f3n derecha"};
	public static final String[] yesNo_code_string = {"24", "24", "24", "24", "24"};
	/** String used for the episode + score presentation. */
	public static final String[] episode_stringField = {"Episode", "Episode", "Episode", "Episodio", "Episodio"};
	/** String used for the level + score presentation. */
	public static final String[] level_stringField = {"Level", "Niveau", "Level", "Livello", "Nivel"};
	/** String used for the option menu title. */
	public static final String[] options_stringField = {"Options", "Options", "Optionen", "Opzioni", "Opciones"};
	/** String used for the game end label. */
	public static final String[] lose_stringField = {"You lose!", "Perdu!", "Verloren!", "Hai perso!", "\u00a1Has perdido!"};
	public static final String[] win_stringField = {"You win!", "Gagn\u00e9!", "Gewonnen!", "Hai vinto!", "\u00a1Has ganado!"};
	public static final String[] question_exit_stringField = {"Do you want to exit?", "Voulez-vous quitter ?",
			"M\u00f6chtest du das Spiel beenden?", "Uscire?", "\u00bfQuieres abandonar?"};
	public static final String[] pause_stringField = {"Pause", "Pause", "Pause", "Pausa", "Pausa"};
	public static final String[] question_main_menu_stringField = {"Back to main menu?", "Voulez-vous revenir au menu ?",
			"M\u00f6chten Sie zum Men\u00fc zur\u00fcckkehren?", "Tornare al menu?",
			"\u00bfQuieres volver al men\u00fa?"};
	/** Strings used for the site tour and the expired subscription notice. */
	public static final String[] encierto_control_message_stringField = {"You must take a tour of the PlayNest site to continue: on your marks, get set, go!! Connection?",
			"Vous devez faire un tour sur le site PlayNest pour continuer : \u00e0 vos marques, pr\u00eats, tournez !! Connexion ?",
			"do not translate", "do not translate", "do not translate"};
	public static final String[] connex_off_message_stringField = {"Your PlayNest subscription is no longer valid site. Please connect to renew your subscription to the site == The application will now close.",
			"Vous ne faites plus partie des abonn\u00e9s au site PlayNest, vous devez vous connecter pour valider votre inscription au site == L'application va maintenant quitter.",
			"do not translate", "do not translate", "do not translate"};
	/** String used for the game end on-line menu. */
	public static final String[] send_points_stringField = {"Send the score?", "Envoyer le score?", "do not translate", "do not translate",
			"do not translate"};
	public static final String[] score_stringField = {"Score", "Score", "Punktestand", "Punteggio", "Puntuaci\u00f3n"};
	/** String used for the sprint names. */
	public static final String[] sprint1_stringField = {"SprintZ 1", "Sprint 1", "do not translate", "do not translate",
			"do not translate"};
	public static final String[] sprint2_stringField = {"SprintZ 2", "Sprint 2", "do not translate", "do not translate",
			"do not translate"};
	public static final String[] sprint3_stringField = {"SprintZ 3", "Sprint 3", "do not translate", "do not translate",
			"do not translate"};
	public static final String[] sprint4_stringField = {"SprintZ 4", "Sprint 4", "do not translate", "do not translate",
			"do not translate"};
	public static final String[] sprint5_stringField = {"EnduroZ", "Sprint final", "do not translate", "do not translate",
			"do not translate"};
	public static final String[] label42_stringField = {"42", "42", "42", "42", "42"};
	/** String used for the connection dialog box title. */
	public static final String[] connection_stringField = {"Connection", "Connexion", "Verbindung", "Connessione", "Conexi\u00f3n"};
	public static final String[] label44_stringField = {"44", "44", "44", "44", "44"};
	/** Credits text. */
	public static final String[] credits_text = {"Information:=info@studio.example==TWIN SPIN==\u00a9 Tessel/Orbix 2006==DEVELOPED BY=Tessel==CONCEPT BY =Orbix===Tessel=Twin Spin PlayNest  version ==PROJECT MANAGERS=Jane Doe=John Roe==PROGRAMMERS=Alan Smith=Brian Jones=Carl Miller==Tessel=Twin Spin MIDP version==PROJECT MANAGER=Diane Moore==ART DIRECTOR=Eric Taylor==GAME DESIGNER=Frank White==PROGRAMMERS=Carl Miller=George Hall==GRAPHIC ARTIST=Helen Clark==SOUND ARTIST=Ian Lewis==TESTER=Julia Walker=Kevin Young=Laura King=Mark Wright==Orbix=Twin Spin Flash==PROJECT MANAGER & GAME NAME DESIGNER=Nina Scott==ART DIRECTOR, GAME & LEVEL DESIGNER=Oscar Green",
			"Information:=info@studio.example==TWIN SPIN==\u00a9 Tessel/Orbix 2006==DEVELOPED BY=Tessel==CONCEPT BY =Orbix===Tessel=Twin Spin PlayNest  version ==PROJECT MANAGERS=Jane Doe=John Roe==PROGRAMMERS=Alan Smith=Brian Jones=Carl Miller==Tessel=Twin Spin MIDP version==PROJECT MANAGER=Diane Moore==ART DIRECTOR=Eric Taylor==GAME DESIGNER=Frank White==PROGRAMMERS=Carl Miller=George Hall==GRAPHIC ARTIST=Helen Clark==SOUND ARTIST=Ian Lewis==TESTER=Julia Walker=Kevin Young=Laura King=Mark Wright==Orbix=Twin Spin Flash==PROJECT MANAGER & GAME NAME DESIGNER=Nina Scott==ART DIRECTOR, GAME & LEVEL DESIGNER=Oscar Green",
			"Information:=info@studio.example==TWIN SPIN==\u00a9 Tessel/Orbix 2006==DEVELOPED BY=Tessel==CONCEPT BY =Orbix===Tessel=Twin Spin PlayNest  version ==PROJECT MANAGERS=Jane Doe=John Roe==PROGRAMMERS=Alan Smith=Brian Jones=Carl Miller==Tessel=Twin Spin MIDP version==PROJECT MANAGER=Diane Moore==ART DIRECTOR=Eric Taylor==GAME DESIGNER=Frank White==PROGRAMMERS=Carl Miller=George Hall==GRAPHIC ARTIST=Helen Clark==SOUND ARTIST=Ian Lewis==TESTER=Julia Walker=Kevin Young=Laura King=Mark Wright==Orbix=Twin Spin Flash==PROJECT MANAGER & GAME NAME DESIGNER=Nina Scott==ART DIRECTOR, GAME & LEVEL DESIGNER=Oscar Green",
			"Information:=info@studio.example==TWIN SPIN==\u00a9 Tessel/Orbix 2006==DEVELOPED BY=Tessel==CONCEPT BY =Orbix===Tessel=Twin Spin PlayNest  version ==PROJECT MANAGERS=Jane Doe=John Roe==PROGRAMMERS=Alan Smith=Brian Jones=Carl Miller==Tessel=Twin Spin MIDP version==PROJECT MANAGER=Diane Moore==ART DIRECTOR=Eric Taylor==GAME DESIGNER=Frank White==PROGRAMMERS=Carl Miller=George Hall==GRAPHIC ARTIST=Helen Clark==SOUND ARTIST=Ian Lewis==TESTER=Julia Walker=Kevin Young=Laura King=Mark Wright==Orbix=Twin Spin Flash==PROJECT MANAGER & GAME NAME DESIGNER=Nina Scott==ART DIRECTOR, GAME & LEVEL DESIGNER=Oscar Green",
			"Information:=info@studio.example==TWIN SPIN==\u00a9 Tessel/Orbix 2006==DEVELOPED BY=Tessel==CONCEPT BY =Orbix===Tessel=Twin Spin PlayNest  version ==PROJECT MANAGERS=Jane Doe=John Roe==PROGRAMMERS=Alan Smith=Brian Jones=Carl Miller==Tessel=Twin Spin MIDP version==PROJECT MANAGER=Diane Moore==ART DIRECTOR=Eric Taylor==GAME DESIGNER=Frank White==PROGRAMMERS=Carl Miller=George Hall==GRAPHIC ARTIST=Helen Clark==SOUND ARTIST=Ian Lewis==TESTER=Julia Walker=Kevin Young=Laura King=Mark Wright==Orbix=Twin Spin Flash==PROJECT MANAGER & GAME NAME DESIGNER=Nina Scott==ART DIRECTOR, GAME & LEVEL DESIGNER=Oscar Green"};
	public static final String[] error_stringField = {"Error", "Echec", "Fehler", "Errore", "Error"};
	public static final String[] splash_in_partnership_with = {"in partnership with", "in partnership with", "In Partnerschaft mit",
			"in partnership with", "en asociaci\u00f3n con"};
	public static final String[] label48_stringField = {"48", "48", "48", "48", "48"};
	public static final String[] label49_stringField = {"49", "49", "49", "49", "49"};
	public static final String[] label50_stringField = {"50", "50", "50", "50", "50"};

	/** Chose level screen labels. */
	public static final String[] choose_stringField = {"Choose your level", "Choisissez votre niveau", "W\u00e4hlen Sie Ihr Level",
			"Scegli il livello", "Selecciona tu nivel"};
	public static final String[] clean_stringField = {"(grey levels are locked, each level completed unlocks the next one)",
			"(les niveaux gris sont bloqu\u00e9s, chaque niveau termin\u00e9 d\u00e9bloque le suivant)",
			"(graue Levels sind gesperrt, bei jedem abgeschlossenen Level wird das n\u00e4chste freigegeben)",
			"(i livelli in grigio sono bloccati, un livello completato sblocca il successivo)",
			"(los niveles grises est\u00e1n bloqueados. Cada nivel completado desbloquea el siguiente)"};
	public static final String[] first_stringField = {"1st", "1er", "1.", "1\u00b0", "1\u00ba"};
	public static final String[] second_stringField = {"2nd", "2\u00e8me", "2.", "2\u00b0", "2\u00ba"};
	public static final String[] third_stringField = {"3rd", "3\u00e8me", "3.", "3\u00b0", "3\u00ba"};

	/** List of all resource files. */
	public static final String[] resourceFileNames = {	"bad_ball.png",	 "ball.png", "ball_actor.png","black_explosion.png","circular.png","explosion_full.png","filao.png","globz_logo.png", "skeys.png", "tile.png", "twinspin.png", "fin.snd", "gagne.snd", "perdu.snd", "theme.snd", "game.dat", "out.dat" };

	/** Indices of resource files that represent an image. */
	public static final int[] spriteIndices = new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };

	/** Frame descriptions of the sprites. */
	public static final short[][] spriteFrames = {
			{4, 0, 1, -1, 147, 0, 0, -1 }, {4, 0, 148, -1, 148, 0},  {4, 0, 296, -1, 148, 0}, 
			{4, 0, 444, -1, 148, 0}, 
			{9, 0, 74, 37, 37, 0}, {9, 74, 0, 37, 37, 0}, {9, 0, 111, 37, 37, 0},  {9, 37, 74, 37, 37, 0},
			{5, 19, 2, 54, 53, 0, -19, -2},  {5, 6, 56, 79, 70, 0, -6},  {5, 14, 126, 63, 56, 0, -14},  {5, 0, 183, 91, 83, 0}, 
			{1, 0, 165, 35, 35, 0}, {1, 38, 127, 35, 35, 0}, {1, 92, 47, 35, 35, 0}, {1, 157, 0, 35, 35, 0}, 
			{1, 35, 165, 35, 35, 0}, {1, 73, 111, 35, 35, 0}, {1, 127, 37, 35, 35, 0}, {1, 70, 162, 35, 35, 0}, 
			{1, 108, 82, 35, 35, 0},  {1, 162, 35, 35, 35, 0},  {1, 105, 146, 35, 35, 0},  {1, 143, 72, 35, 35, 0},  
			{1, 143, 107, 35, 35, 0},  {1, 178, 70, 35, 35, 0}, 
			{9, 74, 37, 37, 37, 0}, {9, 111, 0, 37, 37, 0}, {9, 0, 148, 37, 37, 0}, {9, 37, 111, 37, 37, 0}, 
			{9, 74, 74, 37, 37, 0}, {9, 111, 37, 37, 37, 0}, {9, 37, 148, 37, 37, 0}, {9, 74, 111, 37, 37, 0}, 
			{1, 0, 127, 38, 38, 0}, {1, 108, 117, 25, 26, 0}, {1, 54, 111, 14, 14, 0}, {1, 54, 73, 38, 38, 0},
			{1, 140, 174, 25, 26, 0}, {1, 92, 82, 14, 14, 0}, 
			{2, 26, 70, 24, 22, 0, -3, -3}, {2, 36, 35, 23, 23, 0, -4, -3}, {2, 59, 35, 22, 23, 0, -5, -4},  
			{2, 72, 0, 23, 23, 0, -3, -4},  {2, 23, 96, 23, 22, 0, -3, -5},{2, 0, 96, 23, 23, 0, -2, -4},  
			{2, 81, 23, 22, 23, 0, -2, -3},  {2, 50, 58, 23, 22, 0, -2, -3}, 
			{1, 74, 1, 45, 45, 0, -1, -1},
			{1, 178, 105, 33, 33, 0}, {1, 140, 142, 32, 32, 0},  {1, 0, 0, 73, 73, 0}, {1, 120, 0, 37, 37, 0}, 
			{2, 0, 0, 36, 35, 0}, {2, 73, 64, 17, 16, 0},
			{1, 166, 175, 22, 22, 0, -1, -1}, {2, 67, 101, 20, 20, 0, -1},{2, 46, 101, 21, 20, 0},  
			{2, 36, 58, 12, 12, 0, -2, -2},    {2, 0, 35, 36, 35, 0},{2, 90, 64, 17, 16, 0},  {1, 178, 138, 32, 32, 0},
			{2, 87, 100, 20, 20, 0, -1}, {2, 71, 80, 21, 20, 0},  {2, 95, 0, 12, 12, 0, -2, -2},  
			{1, 189, 170, 23, 23, 0},  {1, 74, 48, 17, 17, 0, -1, -1}, {1, 193, 1, 17, 17, 0, -1, -1},  
			{1, 106, 182, 17, 17, 0, -1, -1},
			{1, 0, 73, 54, 54, 0}, {2, 36, 0, 36, 35, 0, 0, -1},  {2, 0, 70, 26, 26, 0}, {2, 95, 12, 12, 11, 0}, 
			{2, 92, 80, 15, 14, 0, -1}, {2, 81, 46, 18, 18, 0}, {2, 50, 80, 21, 21, 0},
			{9, 111, 74, 37, 37, 0}, {9, 74, 148, 37, 37, 0}, {9, 111, 111, 37, 37, 0},
			{0, 0, 69, 54, 55, 0},
			{0, 0, 0, 69, 69, 0},
			{0, 0, 124, 45, 45, 0},
			{0, 54, 69, 54, 55, 0},
			{0, 69, 0, 40, 41, 0},
			{0, 45, 124, 45, 45, 0},
			{9, 0, 0, 74, 74, 0}			
	};

	/** List of images required for the game. */
	public static Image rscImages[] = new Image[spriteIndices.length]; 
	/** One entry per image, matching rscImages and spriteIndices. */
	public static int[] spriteDataLengths = new int[spriteIndices.length];
	/** One slot per entry in resourceFileNames. */
	public static byte[][] toolsData = new byte[resourceFileNames.length][];
	/** Set while the message list is displayed. */
	public static boolean messagesShown;
	/** Messages to be presented on the screen. */
	public static String[] messages = new String[8];
	/** Number of stored messages. */
	public static int nMessagesCount; 
	/** Horizontal scroll offset of the message list. */
	public static int horizontalScroll;
	/** Vertical scroll offset of the message list. */
	public static int iScroll;
	/**
	 * Declared before default_font, so it is already initialized when the static block copies it
	 * into that blank final field.
	 */
	public static Font small_font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL); 
	/** Font used for all menu indications and descriptions. */
	public static final Font default_font;
	public static boolean num_check_state;
	/** Game difficulty. */
	public static byte difficulty;
	/**
	 * Kept as byte 2 of the record: save writes 1 or 0, and load treats any non-zero byte as true.
	 */
	public static boolean bonusTwinSpin;
	/** Sound volume. */
	public static byte volume;
	/** High-scores for each level. */
	public static int[] highScores = new int[3];
	public static short[] shortValues;

	static {
		/* Table of all localized strings. */
		String[][] all_stringField = { 
				play_stringField, scores_stringField, help_stringField, language_stringField,
				sound_stringField, vibrator_stringField, credits_stringField, 
				exit_stringField, ok_stringField, cancel_stringField,
				back_stringField, yes_stringField, no_stringField, send_stringField, 
				wait_stringField, on_stringField, off_stringField, on_yesno_stringField,
				off_yesno_stringField, enough_stringField, dialog_code_string,
				lifeWon_stringField,freeMemory_stringField,game_help_stringField,
				yesNo_code_string,episode_stringField,level_stringField,options_stringField,
				lose_stringField,win_stringField,question_exit_stringField,pause_stringField,
				question_main_menu_stringField, encierto_control_message_stringField,
				connex_off_message_stringField,send_points_stringField,
				score_stringField,
				sprint1_stringField,sprint2_stringField,sprint3_stringField,sprint4_stringField,sprint5_stringField,
				label42_stringField,connection_stringField,label44_stringField,
				credits_text,error_stringField,splash_in_partnership_with,
				label48_stringField, label49_stringField, label50_stringField,
				choose_stringField, clean_stringField,first_stringField,second_stringField, third_stringField
				};
		/* Indices of resource files that represent a sound. */
		int[] snd_indices = new int[] {11,12, 13, 14 };
		/* Indices of resource files that represent data files. */
		int[] tools_indices = new int[] {15,16};
		// default_font is a blank final, so the static initializer is the only place it can be
		// assigned; it ends up referring to the same Font object as small_font.
		default_font = small_font;
		int[] defaultScores = {3000, 3000};
	}

	/** Show the message list scrolled down to its last line. */
	public static void init() {
		// The flag is set and Main is switched to screen 1 before the starting vertical offset is
		// worked out.
		messagesShown = true;
		Main.setScreen((byte) 1);
		int lineHeight = TwinSpin2.getLineHeight(Main.messageFont);
		int textHeight = lineHeight * nMessagesCount;
		// When the text plus one spare line fits within the screen height, the list starts at 0;
		// otherwise it is shifted up so that its end lands at the bottom. Example: with a line
		// height of 12, 10 messages and fgHeight 100, 120 + 12 >= 100, so iScroll = -120 - 12 +
		// 100 = -32. With 5 messages, 72 < 100 keeps it at 0.
		iScroll = textHeight + lineHeight < Main.fgHeight ? 0 : -textHeight - lineHeight + Main.fgHeight;
	}

	/** Clear the messages. */
	public static void clearMessages() {		
		// Only the first nMessagesCount slots can hold messages, so only those are nulled, which
		// lets their strings be collected; System.gc is requested after each one.
		for (int i = 0; i < nMessagesCount; ++i) { 
			messages[i] = null; System.gc();
		}		
		iScroll = 0;
		horizontalScroll = 0;
		// Resetting the count makes the next addMessage write at index 0 again.
		nMessagesCount = 0;
	}

	/** Scroll the message list according to the pressed keys. */
	public static void updateScroll() {
		// Each bit of Main.keyState is tested on its own, so several moves can apply in one call.
		// Each step is a quarter of the screen, for example 44 pixels on a 176-pixel-wide screen.
		// Bit 4 raises the horizontal offset only while it is below zero, so from -88 two calls
		// reach 0 and further calls do nothing.
		if ((Main.keyState & 4) != 0) {
			if (horizontalScroll < 0) 
				horizontalScroll += Main.fgWidth >> 2;
		}  
		// Bit 8 has no lower bound, so the offset keeps decreasing by a quarter of fgWidth for
		// every call in which the bit is set.
		if ((Main.keyState & 8) != 0) 
			horizontalScroll -= Main.fgWidth >> 2;
		// Bits 1 and 2 mirror the horizontal case for iScroll, using a quarter of fgHeight as the
		// step; only the upward move is limited by the zero check.
		if ((Main.keyState & 1) != 0) {
			if (iScroll < 0) 
				iScroll += Main.fgHeight >> 2;
		} 
		if ((Main.keyState & 2) != 0)
			iScroll -= Main.fgHeight >> 2;
		// Bit 0x10 returns both offsets to the origin. It is checked last, so it overrides any
		// move made earlier in the same call.
		if ((Main.keyState & 0x10) != 0) {
			iScroll = 0;
			horizontalScroll = 0;
		}
	}

	/** Hide the message list. */
	public static void closeMessages() {
		// Counterpart of init: it asks Main to restore its screen and clears the flag, leaving the
		// stored messages and offsets intact for a later init.
		Main.restoreScreen();
		messagesShown = false;
	}

	/** Add a message to the list. */
	public static void addMessage(String text_message) {
		// The post-increment passes the current count as the slot index and then counts the
		// message. The result of TwinSpin2.storeString replaces messages, so the helper may return
		// a different array than the eight-slot one created when the class loads.
		messages = TwinSpin2.storeString(messages, text_message, nMessagesCount++);
		System.gc();
	}

	/** Write an integer value at {buffer, byteIndex}.
	 * @param byteIndex First byte where the value should be written.
	 */
	private static void writeInt(int value, byte[] buffer, int byteIndex) {

		// Big-endian order puts the most significant byte first. Example: 0x01020304 is stored as
		// 1, 2, 3, 4 starting at byteIndex. The byte casts keep only the low eight bits, so -1
		// becomes four 0xFF bytes and reads back as -1. The buffer needs four bytes from
		// byteIndex.
		buffer[byteIndex + 0] = (byte)((value & 0xFF000000) >> 24);
		buffer[byteIndex + 1] = (byte)((value & 0x00FF0000) >> 16);
		buffer[byteIndex + 2] = (byte)((value & 0x0000FF00) >> 8);
		buffer[byteIndex + 3] = (byte)(value & 0x000000FF);
	}

	/** Read an integer value at {buffer, byteIndex}.
	 * @param byteIndex First byte where the value should be read.
	 */
	public static int readInt(byte[] buffer, int byteIndex) {

		int lsb = buffer[byteIndex + 3],
			oct3 = buffer[byteIndex + 2],
			oct2 = buffer[byteIndex + 1],
			msb = buffer[byteIndex + 0];

		// Java bytes are signed, so each one is masked with 0xFF before shifting; without the mask
		// a byte such as 0xB8 would sign-extend and set every higher bit. Example: 0x00, 0x00,
		// 0x0B, 0xB8 reads as 3000.
		return (lsb & 0x000000FF) | ((oct3 & 0x000000FF) << 8)
				| ((oct2 & 0x000000FF) << 16) | ((msb & 0x000000FF) << 24);
	}

	/**
	 * Reads two bytes in big-endian order into a short. Example: 0x01, 0x2C gives 300, and 0xFF,
	 * 0xFF gives -1 once the combined value 65535 is cast to short.
	 */
	public static short readShort(byte[] buffer, int byteIndex) {
		int lsb = buffer[byteIndex + 1],
		msb = buffer[byteIndex + 0];
		return (short)((lsb & 0x000000FF) | ((msb & 0x000000FF) << 8));
	}

	/** Return the record length in bytes. */
	public static int getRecordSize() {
		// Four single-byte settings plus three high scores of four bytes each gives 4 + 3 * 4 =
		// 16, which is one past the last byte that save writes at offset 15.
		return 16;
	}

	/** Load game data from byte array. */
	public static void load(byte[] data) {

		// data must hold at least getRecordSize() bytes, because the score loop reads up to offset
		// 15.
		languageIndex = data[0];
		// Only an index at or above the five defined languages marks the record as corrupted, and
		// Main.ignoresLanguageCheck can suppress even that. The value is still kept in
		// languageIndex, and load only ever sets corrupted, never clears it.
		if ((languageIndex >= languages_stringField.length) && !Main.ignoresLanguageCheck()) {
			corrupted = true;
		}
		difficulty = data[1];
		bonusTwinSpin = data[2] != 0;
		volume = data[3];
		// The scores sit at offsets 4, 8 and 12, the same order in which save writes them.
		for(int iScore=0; iScore< highScores.length; iScore++) {
			highScores[iScore] = readInt(data, 4 + iScore*4);
		}
	}

	/** Save game data in respective fields. */
	public static void save(byte[] data) {

		// Uses the same layout as load; data must be at least 16 bytes long, or the last writeInt,
		// which fills offsets 12 to 15, throws ArrayIndexOutOfBoundsException.
		data[0] = languageIndex;
		data[1] = difficulty;
		// Stored as 1 or 0, while load reads any non-zero byte as true.
		data[2] = bonusTwinSpin?(byte)1:(byte)0;
		data[3] = volume;
		for(int iScore=0; iScore< highScores.length; iScore++) {
			writeInt(highScores[iScore], data, 4 + iScore*4);
		}
	}

	/**
	 * Zeroes the three high scores in memory only. Language, difficulty, bonus flag and volume are
	 * kept, and the byte record changes only when save is next called.
	 */
	public static void resetRecords() {
		// The call is logged through the message list, so it adds one entry and raises
		// nMessagesCount.
		addMessage("* GameData - resetRecord() called");
		for (int recordIndex = 0; recordIndex < highScores.length; ++recordIndex) {
			highScores[recordIndex]  = 0;
		}
	}

	/** Prepare the graphics context and fill the whole screen. */
	public static void drawScreen(Graphics graphicContext, int posX, int posY, int anchor) {
		// The context goes through TwinSpin2.prepareGraphics first, so the fill uses whatever
		// colour that call leaves set. fillRect then covers the full fgWidth by fgHeight area from
		// the origin.
		TwinSpin2.prepareGraphics(graphicContext, posX, posY, anchor);
		graphicContext.fillRect(0, 0, Main.fgWidth, Main.fgHeight);
	}

}
