package ASuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * The eight language bundles of the language menu hold the keys of the English one, and that one
 * holds every key the sources read.
 */
public class BundlesTest {

	// Same order as the language menu.
	private static final Locale[] LOCALES = { new Locale("es", "ES"), new Locale("en", "US"), new Locale("fr", "FR"),
			new Locale("it", "IT"), new Locale("pt", "PT"), new Locale("fi", "FI"), new Locale("ru", "RU"),
			new Locale("cs", "CZ") };

	@Test
	public void bundlesHoldEveryKey() throws IOException {
		Set<String> keys = ResourceBundle.getBundle("language.MessagesBundle", new Locale("en", "US")).keySet();

		// The working directory is target/.
		Pattern getString = Pattern.compile("getString\\(\\s*\"([^\"]*)\"");
		List<Path> sources;
		try (Stream<Path> files = Files.walk(Paths.get("../src/main/java"))) {
			sources = files.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList());
		}
		for (Path source : sources) {
			Matcher m = getString.matcher(Files.readString(source));
			while (m.find()) {
				assertTrue(source + " reads " + m.group(1), keys.contains(m.group(1)));
			}
		}

		for (Locale locale : LOCALES) {
			ResourceBundle bundle = ResourceBundle.getBundle("language.MessagesBundle", locale);
			assertEquals(locale, bundle.getLocale());
			assertEquals(locale.toString(), new TreeSet<>(keys), new TreeSet<>(bundle.keySet()));
		}
	}
}
