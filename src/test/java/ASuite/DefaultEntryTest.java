package ASuite;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;

import org.junit.Test;

/**
 * The open dialogs offer no Delete on their default entry, which is named from config_default_name.
 */
public class DefaultEntryTest {

	private static final ResourceBundle rb = ResourceBundle.getBundle("language.MessagesBundle", new Locale("en", "US"));

	@Test
	public void defaultEntryCannotBeDeleted() {
		assertNoDeleteOnDefault(new calrotor.DialogOpen(null, new calrotor.Config(532131), 532131, rb));
		assertNoDeleteOnDefault(new avant9.DialogOpen(null, new avant9.Config(532031), 532031, rb));
		assertNoDeleteOnDefault(new avant6.DialogOpen(null, new avant6.Config(532601), 532601, rb));
	}

	private static void assertNoDeleteOnDefault(JDialog dialog) {
		JTable table = find(dialog, JTable.class, null);
		int row = 0;
		while (!rb.getString("config_default_name").equals(table.getValueAt(row, 0))) {
			row++;
		}
		Rectangle cell = table.getCellRect(row, 0, true);
		for (MouseListener l : table.getMouseListeners()) {
			l.mouseReleased(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, cell.x + 1, cell.y + 1, 1, false));
		}
		assertTrue(find(dialog, JButton.class, rb.getString("btn_ok")).isEnabled());
		assertFalse(find(dialog, JButton.class, rb.getString("btn_delete")).isEnabled());
		dialog.dispose();
	}

	/** The first component of that type, with that text when one is given. */
	static <T extends Component> T find(Container container, Class<T> type, String text) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) && (text == null || text.equals(((JButton) c).getText()))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
