/*
 * Starts the MIDlet in a headless emulator before each test and drives its menu directly. Tests
 * press keys on the menu and paint it into an off-screen image. They then check the selection, the
 * item count, the current screen or pixel colours in chosen rows and areas. The pixel helpers
 * assume a 128 by 160 image, stored row by row.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.Test;

public class MenuCanvasTest {

    /**
     * ARGB values as getRGB returns them, with full alpha.
     */
    static final int TEAL = 0xff006464, BLACK = 0xff000000, WHITE = 0xffffffff, MARKER = 0xffff8000;
    MainClass midlet;
    MenuCanvas menu;
    Display display;

    @Before
    public void start() throws InterruptedException {
        // Set before the emulator starts, so no AWT window is opened.
        System.setProperty("java.awt.headless", "true");
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "MainClass"});
        // The menu is read from the running MIDlet's own field, so the tests act on the instance
        // that MainClass built.
        midlet = (MainClass) org.microemu.MIDletBridge.getCurrentMIDlet();
        menu = midlet.menu;
        display = Display.getDisplay(midlet);
        // The host sets the first screen on its event thread; a key pressed before would go under it.
        for (int i = 0; i < 100 && display.getCurrent() != menu; i++) {
            Thread.sleep(20);
        }
    }

    void press(int gameAction) {
        // Maps a game action to this canvas's key code and sends it as a device key would arrive.
        menu.keyPressed(menu.getKeyCode(gameAction));
    }

    int[] paint() {
        // Pixel (x, y) ends up at index y * 128 + x of the returned array.
        Image image = Image.createImage(128, 160);
        menu.paint(image.getGraphics());
        int[] pixels = new int[128 * 160];
        image.getRGB(pixels, 0, 128, 0, 0, 128, 160);
        return pixels;
    }

    static int[] area(int[] pixels, int x, int y, int width, int height) {
        // Copies a width by height rectangle at (x, y); for example, area(pixels, 64, 148, 64, 12)
        // is the right half of the bottom 12 rows.
        int[] area = new int[width * height];
        for (int i = 0; i < height; i++) {
            System.arraycopy(pixels, (y + i) * 128 + x, area, i * width, width);
        }
        return area;
    }

    /** List rows start at listTop and are a font height (12) and lineGap apart. */
    int[] row(int[] pixels, int row) {
        return area(pixels, 0, menu.listTop + row * (12 + menu.lineGap), 128, 12 + menu.lineGap);
    }

    static int count(int[] pixels, int rgb) {
        int n = 0;
        for (int p : pixels) {
            n += p == rgb ? 1 : 0;
        }
        return n;
    }

    @Test
    public void startsWithTheMenuShowingTitleAndItems() {
        assertSame(menu, display.getCurrent());
        int[] pixels = paint();
        // Only row 0, the selected item, carries the marker colour; row 1 shows teal and no
        // marker.
        assertEquals(TEAL, pixels[0]);
        assertTrue(count(row(pixels, 0), BLACK) > 0);
        assertTrue(count(row(pixels, 0), MARKER) > 0);
        assertTrue(count(row(pixels, 1), TEAL) > 0);
        assertEquals(0, count(row(pixels, 1), MARKER));
    }

    @Test
    public void upAndDownWrapAround() {
        press(Canvas.UP);
        // UP from index 0 wraps to the last item, and DOWN from there wraps back to 0.
        assertEquals(menu.getItemCount() - 1, menu.getSelectedIndex());
        press(Canvas.DOWN);
        assertEquals(0, menu.getSelectedIndex());
    }

    @Test
    public void scrollingKeepsTheLastItemOnScreen() {
        press(Canvas.UP);
        // The last item, index 7, is drawn in on-screen row 5, so the first two items have
        // scrolled off.
        assertTrue(count(row(paint(), 5), MARKER) > 0);
    }

    @Test
    public void fireShowsTheSelectedPosition() {
        press(Canvas.DOWN);
        press(Canvas.FIRE);
        assertEquals("Position 2", ((Alert) display.getCurrent()).getString());
    }

    @Test
    public void leftSoftKeyDeletesUntilNoDataIsLeft() {
        press(Canvas.DOWN);
        int[] before = paint();
        // Index 1 is selected; after the delete, rows 1 to 4 match rows 2 to 5 from before, pixel
        // for pixel.
        menu.keyPressed(-6);
        assertEquals(7, menu.getItemCount());
        int[] after = paint();
        for (int r = 1; r < 5; r++) {
            assertTrue(Arrays.equals(row(before, r + 1), row(after, r)));
        }
        press(Canvas.UP);
        press(Canvas.UP);
        menu.keyPressed(-6);
        // After the second delete, six items remain and the selection sits at index 5, still in
        // range.
        assertEquals(5, menu.getSelectedIndex());
        for (int i = 0; i < 6; i++) {
            // Key code -21 deletes as well, so six presses empty the list.
            menu.keyPressed(-21);
        }
        assertEquals(0, menu.getItemCount());
        int[] pixels = paint();
        // With no items, the middle band shows white. The left soft key area has no black, because
        // delete was removed, while the right one still does.
        assertTrue(count(area(pixels, 0, 60, 128, 40), WHITE) > 0);
        assertEquals(0, count(area(pixels, 0, 148, 64, 12), BLACK));
        assertTrue(count(area(pixels, 64, 148, 64, 12), BLACK) > 0);
    }

    @Test
    public void rightSoftKeyEndsTheMidlet() {
        menu.keyPressed(-7);
        // Once the MIDlet ends, the emulator no longer reports it as current.
        assertNotSame(midlet, org.microemu.MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void setCommandListenerTakesOverTheKeys() {
        final List<Command> heard = new ArrayList<Command>();
        // With another listener set, FIRE and -22 arrive there as SELECT_COMMAND and exitCommand.
        // MainClass no longer handles them, so the MIDlet keeps running and no alert replaces the
        // menu.
        menu.setCommandListener(new CommandListener() {
            public void commandAction(Command c, Displayable d) {
                heard.add(c);
            }
        });
        press(Canvas.FIRE);
        menu.keyPressed(-22);
        assertEquals(Arrays.asList(javax.microedition.lcdui.List.SELECT_COMMAND, midlet.exitCommand), heard);
        assertSame(midlet, org.microemu.MIDletBridge.getCurrentMIDlet());
        assertSame(menu, display.getCurrent());
    }
}
