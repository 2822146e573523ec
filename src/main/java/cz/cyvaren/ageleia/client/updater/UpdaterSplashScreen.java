/*
 * Undecorated Swing splash window centered on screen, stacking a top image, a message label above
 * a 0–100 progress bar, and a bottom image. show and hide toggle the window, setProgress moves the
 * bar, and showNoConnectionDialog asks the user to retry or quit, with the window as the dialog's
 * parent.
 */
package cz.cyvaren.ageleia.client.updater;

import java.awt.BorderLayout;
import java.awt.Color;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.border.EmptyBorder;

/**
 * Progress bar, zobrazuje pri zahajeni aktualizace aplikace.
 */
public class UpdaterSplashScreen implements IUpdaterProgressView {
	
	private final JWindow fWindow;
	private final JProgressBar fProgressBar;
	private final JPanel fProgressPanel;
	
	public UpdaterSplashScreen(String msg) {
		fWindow = new JWindow();
		fProgressBar = new JProgressBar();
		fProgressPanel = new JPanel();
		
		JLabel msgLbl = new JLabel(msg);
		msgLbl.setFont(msgLbl.getFont().deriveFont(14.0f));
		msgLbl.setBorder(new EmptyBorder(0, 0, 5, 0));
		fProgressPanel.setLayout(new BorderLayout());
		fProgressPanel.add(msgLbl, BorderLayout.CENTER);
		fProgressPanel.add(fProgressBar, BorderLayout.SOUTH);
		fProgressPanel.setBorder(new EmptyBorder(5, 20, 10, 20));
		fProgressPanel.setBackground(new Color(218, 218, 218));
		
		URL splashLblTopUrl = UpdaterSplashScreen.class.getResource("/cz/cyvaren/ageleia/client/icons/splash.png");
		URL splashLblBottomUrl = UpdaterSplashScreen.class.getResource("/cz/cyvaren/ageleia/client/icons/splash_b.png");
		// A missing image resource falls back to a text label, so the window still lays out.
		JLabel splashLblTop = (splashLblTopUrl != null) ? new JLabel(new ImageIcon(splashLblTopUrl)) : new JLabel("<Chybí zdroj obrázku>");
		JLabel splashLblBottom = (splashLblBottomUrl != null) ? new JLabel(new ImageIcon(splashLblBottomUrl)) : new JLabel("<Chybí zdroj obrázku>");
		
		fProgressBar.setIndeterminate(false);
		fProgressBar.setMinimum(0);
		fProgressBar.setMaximum(100);
		fProgressBar.setValue(0);
		fProgressBar.setStringPainted(true);
		
		fWindow.getContentPane().setLayout(new BorderLayout());
		fWindow.getContentPane().add(splashLblTop, BorderLayout.NORTH);
		fWindow.getContentPane().add(fProgressPanel, BorderLayout.CENTER);
		fWindow.getContentPane().add(splashLblBottom, BorderLayout.SOUTH);
		
		// pack sizes the window from its contents, so it must run before the window is centered.
		fWindow.pack();
		fWindow.setLocationRelativeTo(null);
	}
	
	@Override
	public void show() {
		fWindow.setVisible(true);
	}
	
	@Override
	public void hide() {
		try {
			// Keeps the finished bar visible for two seconds; if the sleep is interrupted, the
			// interrupt flag is restored and hiding goes ahead.
			Thread.sleep(2000);
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		}
		fWindow.setVisible(false);
		fWindow.dispose();
	}
	
	@Override
	public void setProgress(int pct) {
		// Out-of-range values are ignored rather than clamped, e.g. 150 leaves the bar at its
		// previous value.
		if (pct < 0 || pct > 100) {
			return;
		}
		
		fProgressBar.setValue(pct);
	}
	
	@Override
	public int showNoConnectionDialog() {
		Object[] options = { "Zkusit znovu", "Ukončit" };
		// Returns 0 (YES_OPTION) for "Zkusit znovu", 1 for "Ukončit", or -1 if the dialog is
		// closed; retry is preselected.
		return JOptionPane.showOptionDialog(this.fWindow, "Aplikace není k dispozici, pravděpodobně není aktivní internetové připojení.\nZkontrolujte připojení a zkuste to znovu.", "Chyba", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
	}
	
}
