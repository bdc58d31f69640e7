import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game canvas: it paints the screen fill and, on screen 1, the message list.
 */
public class TwinSpin2 extends Canvas {

	/** Colour of the screen fill. */
	private static final int BACKGROUND_COLOR = 0x000000;
	/** Colour of the message text, shown on the fill. */
	private static final int TEXT_COLOR = 0xFFFFFF;

	/** Paint the screen fill, then the messages when the list is shown. */
	protected void paint(Graphics g) {
		GameData.drawScreen(g, 0, 0, Graphics.TOP | Graphics.LEFT);
		if (Main.screen == 1) {
			g.setColor(TEXT_COLOR);
			g.setFont(Main.messageFont);
			int lineHeight = getLineHeight(Main.messageFont);
			for (int i = 0; i < GameData.nMessagesCount; i++) {
				g.drawString(GameData.messages[i], GameData.horizontalScroll, GameData.iScroll + i * lineHeight,
						Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/** '#' shows or hides the message list, '*' empties it; game keys scroll it while it is shown. */
	protected void keyPressed(int keyCode) {
		if (keyCode == KEY_POUND) {
			if (GameData.messagesShown) {
				GameData.closeMessages();
			} else {
				GameData.init();
			}
		} else if (keyCode == KEY_STAR) {
			GameData.clearMessages();
		} else {
			Main.keyState |= getKeyBit(keyCode);
			if (GameData.messagesShown) {
				GameData.updateScroll();
			}
		}
		repaint();
	}

	protected void keyReleased(int keyCode) {
		Main.keyState &= ~getKeyBit(keyCode);
	}

	/** Return the bit of Main.keyState that stands for the game action of a key, or 0. */
	private int getKeyBit(int keyCode) {
		switch (getGameAction(keyCode)) {
		case UP:
			return 1;
		case DOWN:
			return 2;
		case LEFT:
			return 4;
		case RIGHT:
			return 8;
		case FIRE:
			return 0x10;
		default:
			return 0;
		}
	}

	/**
	 * Make the context ready for a whole-screen paint: origin at the screen's top left, clip on the
	 * whole screen and the fill colour. The paint covers the whole screen whatever posX, posY and
	 * anchor are.
	 */
	public static void prepareGraphics(Graphics g, int posX, int posY, int anchor) {
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, Main.fgWidth, Main.fgHeight);
		g.setColor(BACKGROUND_COLOR);
	}

	/** Store text at index and return the array, a larger copy of it when index is past its end. */
	public static String[] storeString(String[] array, String text, int index) {
		if (index >= array.length) {
			String[] larger = new String[Math.max(index + 1, array.length * 2)];
			System.arraycopy(array, 0, larger, 0, array.length);
			array = larger;
		}
		array[index] = text;
		return array;
	}

	/** Return the height of one line of text in a font. */
	public static int getLineHeight(Font font) {
		return font.getHeight();
	}
}
