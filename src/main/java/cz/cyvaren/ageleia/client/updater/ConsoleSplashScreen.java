/*
 * Prints update progress to standard output for a console launch: a start line, one dot per
 * progress call whatever its value, and a closing line; a connection failure always answers
 * NO_OPTION without asking the user.
 */
package cz.cyvaren.ageleia.client.updater;

import javax.swing.JOptionPane;

/**
 * Zobrazeni aktualizace bez gui. Bude pouzito pokud je spoustenym main konzolovy.
 */
class ConsoleSplashScreen implements IUpdaterProgressView {
	
	@Override
	public void show() {
		System.out.println("Starting update");
	}
	
	@Override
	public void hide() {
		// The leading newline ends the row of progress dots before the final message.
		System.out.println("\nAll done.");
	}
	
	@Override
	public void setProgress(int pct) {
		System.out.print(".");
	}
	
	@Override
	public int showNoConnectionDialog() {
		System.out.print("Can't connect to server for download application!");
		return JOptionPane.NO_OPTION;
	}
	
}
