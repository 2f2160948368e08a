package ASuite;

import static ASuite.Ventanas.busca;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
		JTable table = busca(dialog, JTable.class, t -> true);
		int row = 0;
		while (!rb.getString("config_default_name").equals(table.getValueAt(row, 0))) {
			row++;
		}
		Rectangle cell = table.getCellRect(row, 0, true);
		for (MouseListener l : table.getMouseListeners()) {
			l.mouseReleased(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, cell.x + 1, cell.y + 1, 1, false));
		}
		assertTrue(busca(dialog, JButton.class, b -> rb.getString("btn_ok").equals(b.getText())).isEnabled());
		assertFalse(busca(dialog, JButton.class, b -> rb.getString("btn_delete").equals(b.getText())).isEnabled());
		dialog.dispose();
	}
}
