/*
 * Downloads every file named in the server's files.txt list into the same relative path under the
 * working directory, then starts the named main class from the downloaded jars. The progress view
 * is shown before the first download attempt and hidden once the download succeeds or the user
 * declines to retry. Any IOException during the download restarts it from the list, so earlier
 * files are fetched again.
 */
package cz.cyvaren.ageleia.client.updater;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Stahne soubory aplikace podle seznamu files.txt do pracovniho adresare a spusti jeji main.
 */
public class Updater {
	
	private final String fBaseUrl;
	private final String fMainClass;
	private final IUpdaterProgressView fView;
	
	public Updater(String baseUrl, String mainClass, IUpdaterProgressView view) {
		fBaseUrl = baseUrl;
		fMainClass = mainClass;
		fView = view;
	}
	
	/**
	 * Aktualizuje aplikaci a spusti jeji main. Bez spojeni se zepta na opakovani, jinak skonci bez spusteni.
	 */
	public void runUpdatedMain() throws Exception {
		fView.show();
		List<URL> jars;
		while (true) {
			try {
				jars = download();
				break;
			} catch (IOException ex) {
				// Any answer other than YES ends the method without starting the application.
				if (fView.showNoConnectionDialog() != JOptionPane.YES_OPTION) {
					fView.hide();
					return;
				}
			}
		}
		fView.hide();
		
		// The updater's own loader is the parent, so classes it can already see are found there
		// before the downloaded jars.
		ClassLoader loader = new URLClassLoader(jars.toArray(new URL[0]), Updater.class.getClassLoader());
		Class<?> mainClass = Class.forName(fMainClass, true, loader);
		// The cast passes the empty array as the single String[] argument rather than spreading it
		// as varargs.
		mainClass.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
	}
	
	/**
	 * Stahne vsechny soubory ze seznamu, vrati adresy stazenych jar souboru.
	 */
	private List<URL> download() throws IOException {
		List<String> paths = new ArrayList<>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(fBaseUrl + "files.txt").openStream(), StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (!line.isBlank()) {
					paths.add(line.trim());
				}
			}
		}
		
		List<URL> jars = new ArrayList<>();
		for (int i = 0; i < paths.size(); i++) {
			// Paths are relative to the working directory; making them absolute keeps
			// getParentFile non-null for a bare file name.
			File target = new File(paths.get(i)).getAbsoluteFile();
			target.getParentFile().mkdirs();
			try (InputStream in = new URL(fBaseUrl + paths.get(i)).openStream()) {
				Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			if (target.getName().endsWith(".jar")) {
				jars.add(target.toURI().toURL());
			}
			// Integer division: with three files this reports 33, 66, 100; an empty list never
			// reports progress.
			fView.setProgress((i + 1) * 100 / paths.size());
		}
		return jars;
	}
	
}
