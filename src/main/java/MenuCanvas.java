/*
 * Draws a centred text menu over a background image, with an optional title bar, selector images
 * beside the chosen row and soft-key labels in the bottom corners. Callers fill it with appendItem
 * and deleteItem, and keyPressed moves selectedIndex or forwards FIRE and soft keys to the
 * CommandListener, which reads getSelectedIndex. paint works out which rows to show from the font
 * height and lineGap. Layout comes from the fixed 128x160 fields, not from getWidth or getHeight.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class MenuCanvas extends Canvas {

    public int screenWidth = 128;
    public int screenHeight = 160;
    /**
     * Sets the items array size once, at construction; appendItem writes past it only by throwing
     * ArrayIndexOutOfBoundsException.
     */
    public int maxItems = 20;
    /**
     * These three are computed once from the initial sizes by integer division (160/7=22,
     * 128/7=18, 160/25=6), so changing screenWidth or screenHeight later does not update them.
     */
    public int listTop = screenHeight / 7;
    public int arrowOffset = screenWidth / 7;
    public int lineGap = screenHeight / 25;
    CommandListener listener;
    String title;
    Image backgroundImage;
    Image selectorImage;
    int itemCount = 0;
    int selectedIndex = 0;
    int anchor = Graphics.TOP | Graphics.LEFT;
    Item[] items = new Item[maxItems];
    Command leftCommand;
    Command rightCommand;
    MainClass midlet;

    @Override
    public final void keyPressed(int keyCode) {
        System.out.println("in menu Keycode" + keyCode);

        switch (getGameAction(keyCode)) {
            case Canvas.UP:
                if (itemCount > 0) {
                    // Java's % keeps the sign of the dividend, so stepping up from 0 gives -1,
                    // which the next lines wrap: with 5 items, 0 becomes 4.
                    selectedIndex = (selectedIndex - 1) % itemCount;
                    if (selectedIndex < 0) {
                        selectedIndex += itemCount;
                    }
                    repaint();
                }
                break;
            case Canvas.DOWN:
                if (itemCount > 0) {
                    // Wraps from the last item to the first, e.g. 4 becomes 0 with 5 items.
                    selectedIndex = (selectedIndex + 1) % itemCount;
                    repaint();
                }
                break;
            case Canvas.FIRE:
                // The listener gets SELECT_COMMAND with this canvas and learns the choice from
                // getSelectedIndex.
                listener.commandAction(List.SELECT_COMMAND, this);
                break;
        }

        // Device-specific soft key codes
        switch (keyCode) {
            // This switch runs after the game-action one, so both checks apply to every key;
            // -7/-22 fire the right command, -6/-21 the left.
            case -7:
            case -22:
                if (rightCommand != null) {
                    listener.commandAction(rightCommand, this);
                }
                break;

            case -6:
            case -21:
                if (leftCommand != null) {
                    listener.commandAction(leftCommand, this);
                }
                break;
        }
    }

    public final void showNotify() {
        // Hands this canvas to the midlet again each time it becomes visible.
        midlet.showCanvas(this);
    }

    public MenuCanvas(CommandListener listener, MainClass midlet) {
        System.out.println("in menu ");
        System.out.println("width" + getWidth() + "height=" + getHeight());
        this.midlet = midlet;
        this.listener = listener;
        try {
            // If loading fails, the exception is dropped and the image stays null, and paint then
            // skips drawing it.
            backgroundImage = Image.createImage("/newimages/3.png");
            selectorImage = Image.createImage("/sc2.png");
        } catch (Exception e) {
        }
        midlet.showCanvas(this);
    }

    public final void paint(Graphics g) {
        int count;

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                Font.SIZE_SMALL));
        int fontHeight = g.getFont().getHeight();

        count = 0;

        g.setColor(0, 0, 0);

        if (backgroundImage != null) {
            g.drawImage(backgroundImage, 0, 0, anchor);
        }
        if (title != null) {
            g.setColor(0, 100, 100);
            // The bar has a fixed size of 127x15 pixels.
            g.fillRect(0, 0, 127, 15);
            g.setColor(255, 255, 255);
            g.drawString(title, (screenWidth - g.getFont().stringWidth(title))
                    / 2 + 1, 2, 0);
        }

        if (itemCount <= 0) {
            g.drawString("No Data", (screenWidth - g.getFont().stringWidth(
                    "No Data")) / 2 + 1, (screenHeight - fontHeight) / 2 + 1,
                    anchor);
        } else {

            int start = 0;
            int end = 0;

            // Show all items if they fit, otherwise scroll a window that keeps the selection visible
            if (((screenWidth - fontHeight - fontHeight - 5) / (itemCount * (fontHeight
                    + lineGap))) > 0) {
                start = 0;
                end = itemCount;
            } else {
                // Otherwise the window holds (128-12-5)/18 = 6 rows and ends at the last item. It
                // moves up only when the selection lies above it: with 10 items and selection 2,
                // start goes from 4 to 2 and end is 8.
                start = itemCount - (screenWidth - fontHeight - 5) / (fontHeight
                        + lineGap);
                if (start < 0) {
                    start = 0;
                }

                if (start > selectedIndex) {
                    start = selectedIndex;
                }

                end = start + (screenWidth - fontHeight - 5) / (fontHeight
                        + lineGap);
            }

            // count is the on-screen row and i is the item index, so y positions begin at listTop
            // whatever start is.
            for (int i = start; i < end; i++) {
                if (selectedIndex == i) {
                    if (selectorImage != null) {
                        // One copy of the selector goes left of the text, at arrowOffset minus its
                        // width minus 3. The other sits 5 pixels from the right edge.
                        g.drawImage(selectorImage, arrowOffset - selectorImage.getWidth() - 3, listTop + count
                                * (fontHeight + lineGap), anchor);
                        g.drawImage(selectorImage, screenWidth - selectorImage.getWidth() - 5, listTop + count
                                * (fontHeight + lineGap), anchor);
                    }
                    g.setColor(0, 0, 0);
                } else {
                    g.setColor(0, 100, 100);
                }
                // Each string is centred across the width at y = listTop +
                // count*(fontHeight+lineGap), e.g. the third row at 22+2*18=58.
                g.drawString(items[i].text, (screenWidth - g.getFont().stringWidth(
                        items[i].text)) / 2, listTop + count * (fontHeight
                        + lineGap), anchor);
                count++;
            }
        }

        g.setColor(0, 0, 0);
        if (leftCommand != null) {
            g.drawString(leftCommand.getLabel(), 0, screenHeight - fontHeight,
                    anchor);
        }

        if (rightCommand != null) {

            g.drawString(rightCommand.getLabel(), screenWidth - g.getFont().stringWidth(rightCommand.getLabel()),
                    screenHeight - fontHeight, anchor);
        }
    }

    /**
     * Holds only the text; appendItem ignores its image argument.
     */
    private static class Item {

        public String text;
    }

    public final void removeCommand(Command cmd) {
        // Matches by reference, and does nothing if cmd is neither soft-key command.
        if (cmd == leftCommand) {
            leftCommand = null;
        } else if (cmd == rightCommand) {
            rightCommand = null;
        }
    }

    public final void setSoftKey(Command cmd, int type) {
        // Type 0 means the left soft key, and any other value means the right one.
        if (type == 0) {
            leftCommand = cmd;
        } else {
            rightCommand = cmd;
        }
    }

    public final void setCommandListener(CommandListener cl) {
        listener = cl;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void appendItem(String itemText, Image img) {
        items[itemCount] = new Item();
        items[itemCount].text = itemText;
        itemCount++;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(int i, boolean selected) {
        // The flag is ignored, and the index is neither range-checked nor repainted.
        selectedIndex = i;
    }

    public final int getItemCount() {
        return itemCount;
    }

    public final void deleteItem(int i) {
        if (i < itemCount) {
            // Shifts later items down one slot, so deleting index 1 of [A,B,C] leaves [A,C] with
            // itemCount 2.
            for (int j = i; j < itemCount - 1; j++) {
                items[j] = items[j + 1];
            }
            itemCount--;
            // A selection past the new end moves back to the last item.
            if (selectedIndex >= itemCount && selectedIndex > 0) {
                selectedIndex--;
            }
            this.repaint();
        }
    }
}
