/*
 * Tests the updater end to end against a local HTTP server that serves byte arrays from a shared
 * map. Setup compiles two App classes, in testapp and testapp.console, into one jar, and each
 * class records its name and code source location in the "started" system property. Most tests
 * write updater.properties into the working directory and run UpdaterMain with System.out
 * captured. The retry test drives Updater directly with a view that records progress.
 */
package cz.cyvaren.ageleia.client.updater;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.swing.JOptionPane;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

/**
 * Aktualizace proti mistnimu HTTP serveru, ktery podava files.txt a jar se spoustenou aplikaci.
 */
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class UpdaterTest {
	
	/**
	 * The key is the request path without its leading slash; a concurrent map because server
	 * handler threads read it while a test thread may add entries.
	 */
	private static final Map<String, byte[]> fFiles = new ConcurrentHashMap<>();
	private static HttpServer fServer;
	private static String fBaseUrl;
	
	@BeforeAll
	static void startServer(@TempDir Path dir) throws Exception {
		ByteArrayOutputStream jar = new ByteArrayOutputStream();
		try (JarOutputStream out = new JarOutputStream(jar)) {
			for (String pkg : new String[] { "testapp", "testapp/console" }) {
				Path src = Files.createDirectories(dir.resolve(pkg)).resolve("App.java");
				Files.writeString(src, "package " + pkg.replace('/', '.') + "; public class App { public static void main(String[] args) { "
						+ "System.setProperty(\"started\", App.class.getName() + \" \" + App.class.getProtectionDomain().getCodeSource().getLocation()); } }");
				// Zero means success; with no output directory the class file lands next to its
				// source, where the next lines read it.
				assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, src.toString()));
				out.putNextEntry(new ZipEntry(pkg + "/App.class"));
				out.write(Files.readAllBytes(dir.resolve(pkg + "/App.class")));
			}
		}
		// The blank lines around the single entry check that download skips them.
		fFiles.put("files.txt", "\nlib/app.jar\n\n".getBytes(StandardCharsets.UTF_8));
		fFiles.put("lib/app.jar", jar.toByteArray());
		
		fServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		fServer.createContext("/", exchange -> {
			byte[] body = fFiles.get(exchange.getRequestURI().getPath().substring(1));
			// Unknown paths get 404 and a length of -1, which means no body.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body == null ? new byte[0] : body);
			}
		});
		fServer.start();
		fBaseUrl = "http://127.0.0.1:" + fServer.getAddress().getPort() + "/";
	}
	
	@AfterAll
	static void stopServer() {
		fServer.stop(0);
	}
	
	@BeforeEach
	void clean() throws Exception {
		// Cleared so a test that must not start the application can assert the property is null.
		System.clearProperty("started");
		Files.deleteIfExists(Path.of("lib/app.jar"));
	}
	
	private static String started(String mainClass) throws Exception {
		// Mirrors what App records: the class name and the URL of lib/app.jar under the working
		// directory, the same place Updater saves it.
		return mainClass + " " + new File("lib/app.jar").getAbsoluteFile().toURI().toURL();
	}
	
	/** Spusti UpdaterMain v pracovnim adresari testu a vrati jeho standardni vystup. */
	private static String runMain(String baseUrl, String mainClass) throws Exception {
		Files.writeString(Path.of("updater.properties"), "updater.baseUrl=" + baseUrl + "\nupdater.main=" + mainClass + "\n");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream original = System.out;
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		try {
			UpdaterMain.main(new String[0]);
		} finally {
			System.setOut(original);
		}
		return out.toString(StandardCharsets.UTF_8);
	}
	
	@Test
	void consoleViewDownloadsAndStartsApplication() throws Exception {
		String output = runMain(fBaseUrl, "testapp.console.App");
		
		assertEquals(started("testapp.console.App"), System.getProperty("started"));
		// Exact console output expected for one downloaded file, mixing line separators with a
		// literal newline.
		assertEquals("Starting update" + System.lineSeparator() + ".\nAll done." + System.lineSeparator(), output);
	}
	
	@Test
	void windowViewStartsApplication() throws Exception {
		runMain(fBaseUrl, "testapp.App");
		
		assertEquals(started("testapp.App"), System.getProperty("started"));
	}
	
	@Test
	void withoutServerConsoleAnswersNoAndApplicationIsNotStarted() throws Exception {
		// Port 1 replaces the server's port so the connection fails.
		String output = runMain(fBaseUrl.replace(":" + fServer.getAddress().getPort(), ":1"), "testapp.console.App");
		
		assertTrue(output.contains("Can't connect to server"), output);
		assertNull(System.getProperty("started"));
	}
	
	@Test
	void retryDownloadsAgainFromListAndReportsProgress() throws Exception {
		List<Integer> progress = new ArrayList<>();
		// -1 in the progress list marks each call of the connection dialog.
		IUpdaterProgressView view = new ConsoleSplashScreen() {
			@Override
			public void setProgress(int pct) {
				progress.add(pct);
			}
			
			@Override
			public int showNoConnectionDialog() {
				progress.add(-1);
				// The first attempt fails because nothing exists under retry/ yet; copying the
				// entries there lets the retry succeed.
				fFiles.put("retry/files.txt", fFiles.get("files.txt"));
				fFiles.put("retry/lib/app.jar", fFiles.get("lib/app.jar"));
				return JOptionPane.YES_OPTION;
			}
		};
		new Updater(fBaseUrl + "retry/", "testapp.console.App", view).runUpdatedMain();
		
		// One failed attempt followed by a single file at 100 percent.
		assertEquals(List.of(-1, 100), progress);
		assertEquals(started("testapp.console.App"), System.getProperty("started"));
	}
	
	@Test
	void messageUtilRejectsNullMessage() {
		assertThrows(NullPointerException.class, () -> MessageUtil.showErrorMsg(null));
		assertThrows(NullPointerException.class, () -> MessageUtil.showInfoMsg(null));
		assertThrows(NullPointerException.class, () -> MessageUtil.showQuestionMsg(null));
	}
	
}
