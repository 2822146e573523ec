/*
 * Contract for an update progress view, implemented by the console and Swing views.
 */
package cz.cyvaren.ageleia.client.updater;

public interface IUpdaterProgressView {
	
	public void show();
	
	public void hide();
	
	public void setProgress(int pct);
	
	public int showNoConnectionDialog();
	
}
