/*
 * Reads a scenario text file and turns each line into one call on an AppHost that drives the
 * running app under Robolectric. play() primes the native image decoder, starts the host, then for
 * each line that is not blank or a # comment echoes it with "> " and dispatches on its first word.
 * The remaining words are split into tokens where double quotes group words, except that exec and
 * contact parse the raw remainder themselves.
 */
package scenario;

import android.graphics.BitmapFactory;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric and plays the scenario file named by -Dscenario, one line at a
 * time (see README). Run it with ./run-scenario FILE.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScenarioRunner {

	/**
	 * Group 1 holds the inside of a quoted token without its quotes, group 2 a bare run of
	 * non-space; e.g. click "Sign in" now gives [Sign in, now], while an unclosed quote falls
	 * through to group 2 and keeps its quote mark.
	 */
	private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	@Test
	public void play() throws Exception {
		// Without -Dscenario the property is null and this constructor throws NullPointerException
		// before anything starts.
		File file = new File(System.getProperty("scenario"));
		AppHost host = new AppHost(line -> System.out.println(line));
		// Native graphics sets up its JNI helpers on first use; two image threads doing that at once can abort the VM.
		File empty = File.createTempFile("empty", ".png");
		try (FileInputStream in = new FileInputStream(empty)) {
			// The decode is made only to run that one-time setup here, before host.start() creates
			// other threads; its result is dropped.
			BitmapFactory.decodeFileDescriptor(in.getFD());
		}
		empty.delete();
		System.out.println("== starting the app");
		host.start();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			play(host, line, file.getParentFile());
		}
		System.out.println("== end of scenario");
	}

	private static void play(AppHost host, String line, File dir) throws Exception {
		// Only the command word is split off, so rest keeps its original spacing and quotes for
		// the commands that read it whole.
		String[] head = line.split("\\s+", 2);
		String rest = head.length > 1 ? head[1] : "";
		List<String> args = tokens(rest);
		switch (head[0]) {
			case "exec": {
				// exec takes two space-free words and the whole remainder as a third, defaulting
				// to "[]"; e.g. "exec a b [1, 2]" gives a, b and "[1, 2]", and a single word makes
				// parts[1] throw.
				String[] parts = rest.split("\\s+", 3);
				host.exec(parts[0], parts[1], parts.length > 2 ? parts[2] : "[]");
				break;
			}
			case "permissions":
				if ("cancel".equals(args.get(0))) {
					host.cancelPermissions();
				}
				else {
					// Any first word other than cancel or grant denies; the tokens after it are
					// the permission names.
					host.permissions("grant".equals(args.get(0)), args.subList(1, args.size()).toArray(new String[0]));
				}
				break;
			case "wait":
				host.waitFor(Long.parseLong(args.get(0)));
				break;
			case "show":
				host.show();
				break;
			case "screen": {
				File png = new File(args.get(0));
				// Relative paths resolve against the scenario's folder, not the working directory.
				host.screen(png.isAbsolute() ? png : new File(dir, args.get(0)));
				break;
			}
			case "back":
				host.back();
				break;
			case "click":
				// Tokens are rejoined with one space, so unquoted runs of spaces collapse while
				// quoted text keeps its own.
				host.click(String.join(" ", args));
				break;
			case "type":
				host.type(String.join(" ", args));
				break;
			case "key":
				host.key(args.get(0));
				break;
			case "notification":
				host.tapNotification(Integer.parseInt(args.get(0)));
				break;
			case "intent":
				host.intent(args.get(0));
				break;
			case "contact":
				host.contact(new JSONObject(rest));
				break;
			case "pick":
				host.pick(args.get(0));
				break;
			case "sms":
				// The first token is the sender; every later token joined with spaces is the body.
				host.sms(args.get(0), String.join(" ", args.subList(1, args.size())));
				break;
			case "incoming-call":
				// The second token is optional and is passed as null when absent.
				host.incomingCall(args.get(0), args.size() > 1 ? args.get(1) : null);
				break;
			case "incoming-message":
				// The third token is optional and is passed as null when absent.
				host.incomingMessage(args.get(0), args.get(1), args.size() > 2 ? args.get(2) : null);
				break;
			case "remote":
				host.remote(args.get(0));
				break;
			case "favorites-db":
				host.favoritesDb(args.toArray(new String[0]));
				break;
			default:
				// An unknown command is printed and skipped; the scenario goes on with the next
				// line.
				System.out.println("  unknown line: " + line + " (known: " + Arrays.asList("exec", "permissions", "wait",
						"show", "screen", "back", "click", "type", "key", "notification", "intent", "contact", "pick", "sms",
						"incoming-call", "incoming-message", "remote", "favorites-db") + ")");
		}
	}

	/**
	 * Words, where "double quotes" keep spaces together.
	 */
	private static List<String> tokens(String s) {
		List<String> tokens = new ArrayList<>();
		Matcher m = TOKEN.matcher(s);
		while (m.find()) {
			// A pair of empty quotes yields an empty token, since [^"]* may match nothing.
			tokens.add(m.group(1) != null ? m.group(1) : m.group(2));
		}
		return tokens;
	}
}
