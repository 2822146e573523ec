/*
 * Launch entry point: reads updater.properties from the working directory, picks the console or
 * Swing progress view from updater.main, and passes updater.baseUrl, updater.main and the view to
 * Updater before calling runUpdatedMain. Any exception is printed, and unless the console view was
 * chosen it is also shown in an error dialog.
 */
package cz.cyvaren.ageleia.client.updater;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class UpdaterMain {
	
	public static void main(String[] args) throws Exception {
		boolean runInConsole = false;
		
		try {
			File propertiesFile = new File("updater.properties");
			if (!propertiesFile.exists()) {
				throw new FileNotFoundException("File updater.properties does not exist!");
			}
			
			Properties props = loadProperties(propertiesFile);
			
			// A missing updater.main makes this throw NullPointerException, which the catch
			// reports while runInConsole is still false, so an error dialog appears.
			if (props.getProperty("updater.main").contains(".console.")) {
				runInConsole = true;
			}
			
			IUpdaterProgressView splash;
			if (runInConsole) {
				splash = new ConsoleSplashScreen();
			} else {
				splash = new UpdaterSplashScreen("Aplikace se aktualizuje:");
			}
			Updater updater = new Updater(props.getProperty("updater.baseUrl"), props.getProperty("updater.main"), splash);
			updater.runUpdatedMain();
		} catch (Exception ex) {
			ex.printStackTrace();
			if (!runInConsole) {
				MessageUtil.showErrorMsg("Při aktualizaci aplikace došlo k chybě!\n\nKód chyby: " + ex.getLocalizedMessage());
			}
		}
	}
	
	private static Properties loadProperties(File propsFile) throws IOException {
		Properties props = new Properties();
		FileInputStream fis = new FileInputStream(propsFile);
		try {
			props.load(fis);
		} finally {
			fis.close();
		}
		return props;
	}
	
}
