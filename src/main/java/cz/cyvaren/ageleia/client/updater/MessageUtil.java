/*
 * Static helpers that show modal Swing dialogs with no parent window for error, info and yes/no
 * messages; each one throws NullPointerException on a null message before any dialog appears.
 */
package cz.cyvaren.ageleia.client.updater;

import javax.swing.JOptionPane;

/**
 * Dialogy pro zobrazeni informaci o aktualizaci.
 */
public class MessageUtil {
	
	public static void showErrorMsg(String message) {
		if (message == null) {
			throw new NullPointerException("message cannot be null!");
		}
		
		JOptionPane.showMessageDialog(null, message, "Chyba", JOptionPane.ERROR_MESSAGE);
	}
	
	public static void showInfoMsg(String message) {
		if (message == null) {
			throw new NullPointerException("message cannot be null!");
		}
		
		JOptionPane.showMessageDialog(null, message, "Info", JOptionPane.INFORMATION_MESSAGE);
	}
	
	public static boolean showQuestionMsg(String message) {
		if (message == null) {
			throw new NullPointerException("message cannot be null!");
		}
		
		// Option 0 ("Ano") maps to YES_OPTION, so only that choice returns true; "Ne" or closing
		// the dialog (CLOSED_OPTION, -1) returns false, and "Ne" is preselected.
		int result = JOptionPane.showOptionDialog(null, message, "Volba", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, new String[] {"Ano", "Ne"}, "Ne");
		return result == JOptionPane.YES_OPTION;
	}
	
}
