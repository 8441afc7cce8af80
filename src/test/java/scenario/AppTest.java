package scenario;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests that run the whole app: each test starts it from the launcher as the scenario
 * runner does, and reads the lines the host prints of what the app does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected final List<String> lines = new ArrayList<>();
	protected AppHost host;

	@Before
	public void startApp() {
		host = new AppHost(lines::add);
		host.start();
	}

	@After
	public void stopApp() throws Exception {
		host.stop();
	}

	/**
	 * The lines printed since the given index.
	 */
	protected String since(int from) {
		return String.join("\n", lines.subList(from, lines.size()));
	}

	/**
	 * Asserts that some printed line matches the regular expression (found anywhere in the line).
	 */
	protected void assertPrinted(String regex) {
		Pattern p = Pattern.compile(regex);
		for (String line : lines) {
			if (p.matcher(line).find()) {
				return;
			}
		}
		assertTrue("no line matches " + regex + " in:\n" + String.join("\n", lines), false);
	}
}
