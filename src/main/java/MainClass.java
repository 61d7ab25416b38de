/*
 * Builds a canvas menu of eight items when first started and handles its commands. Select shows an
 * alert with the one-based position, then returns to the menu. Delete removes the selected item,
 * and exit ends the MIDlet. The MIDlet passes itself to the menu twice, and its commandAction
 * receives the menu's commands.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public final class MainClass extends MIDlet implements CommandListener {

    Command deleteCommand = new Command("Delete", Command.SCREEN, 1);
    Command exitCommand = new Command("Exit", Command.EXIT, 1);
    MenuCanvas menu;

    public final void startApp() {
        // startApp runs again after a pause, so the menu is built only once; a second pass would
        // append eight more items.
        if (menu == null) {
            menu = new MenuCanvas(this, this);
            menu.setTitle("Menu");
            for (int i = 1; i <= 8; i++) {
                menu.appendItem("Item " + i, null);
            }
            // Delete goes in slot 0 and exit in slot 1; the tests reach them as the left and right
            // soft keys.
            menu.setSoftKey(deleteCommand, 0);
            menu.setSoftKey(exitCommand, 1);
        }
    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) {
    }

    /**
     * Setting the current screen again calls its showNotify, which calls back here, so only a
     * screen that is not current yet is set.
     */
    public final void showCanvas(Canvas canvas) {
        Display display = Display.getDisplay(this);
        if (display.getCurrent() != canvas) {
            display.setCurrent(canvas);
        }
    }

    public final void commandAction(Command c, Displayable d) {
        // The count check means no position is shown for an empty menu. The position is one-based:
        // index 1 shows "Position 2". Passing the menu as the next screen brings it back after the
        // alert.
        if (c == List.SELECT_COMMAND && menu.getItemCount() > 0) {
            Display.getDisplay(this).setCurrent(new Alert("Selected", "Position "
                    + (menu.getSelectedIndex() + 1), null, AlertType.INFO), menu);
        } else if (c == deleteCommand) {
            menu.deleteItem(menu.getSelectedIndex());
            // Once the last item is gone the delete command is removed, so it can no longer be
            // offered on an empty menu.
            if (menu.getItemCount() == 0) {
                menu.removeCommand(deleteCommand);
            }
        } else if (c == exitCommand) {
            notifyDestroyed();
        }
    }
}
