package main;

import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.Before;

import standin.StandInServer;

/**
 * Starts a fresh stand-in server for each test, with no plugins folder, and runs console lines on
 * it as a user would.
 */
public abstract class ServerTest {

	protected static final String PREFIX = "§7[§6DoubleJump§7]";
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	protected StandInServer server;

	@Before
	public void startServer() throws IOException {
		if(new File("plugins").exists()) {
			try(Stream<Path> files = Files.walk(new File("plugins").toPath())) {
				files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		server = new StandInServer(new PrintStream(out, true, "UTF-8"));
	}

	// Returns what the lines printed; none of them may fail.
	protected String run(String... lines) throws IOException {
		out.reset();
		for(String line : lines) {
			server.run(line);
		}
		String printed = out.toString("UTF-8");
		assertFalse(printed, printed.contains("ERROR"));
		return printed;
	}

	protected String file(String name) throws IOException {
		return new String(Files.readAllBytes(new File("plugins/DoubleJump", name).toPath()), StandardCharsets.UTF_8);
	}
}
