/*
 * Checks that selecting the default entry in the open dialogs of three unit types enables OK but
 * leaves Delete disabled; each dialog gets its own config and reference number, and is disposed
 * after its check.
 */
package ASuite;

import static ASuite.Ventanas.busca;
import static ASuite.Ventanas.eligeFila;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;

import org.junit.Test;

/**
 * The open dialogs offer no Delete on their default entry, which is named from config_default_name.
 */
public class DefaultEntryTest {

	/**
	 * Each dialog gets this bundle, and its row and button texts are looked up here, so both sides
	 * use the same texts.
	 */
	private static final ResourceBundle rb = ResourceBundle.getBundle("language.MessagesBundle", new Locale("en", "US"));

	@Test
	public void defaultEntryCannotBeDeleted() throws Exception {
		assertNoDeleteOnDefault(new calrotor.DialogOpen(null, new calrotor.Config(532131), 532131, rb));
		assertNoDeleteOnDefault(new avant9.DialogOpen(null, new avant9.Config(532031), 532031, rb));
		assertNoDeleteOnDefault(new avant6.DialogOpen(null, new avant6.Config(532601), 532601, rb));
	}

	private static void assertNoDeleteOnDefault(JDialog dialog) throws Exception {
		eligeFila(dialog, rb.getString("config_default_name"));
		// OK being enabled proves the default row was found and selected, so the Delete check
		// below cannot pass just because nothing was selected.
		assertTrue(busca(dialog, JButton.class, b -> rb.getString("btn_ok").equals(b.getText())).isEnabled());
		assertFalse(busca(dialog, JButton.class, b -> rb.getString("btn_delete").equals(b.getText())).isEnabled());
		dialog.dispose();
	}
}
