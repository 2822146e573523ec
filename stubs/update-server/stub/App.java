package stub;

/**
 * Zastupna aplikace pro zastupny aktualizacni server (okenni zobrazeni aktualizace).
 */
public class App {
	
	public static void main(String[] args) {
		System.out.println("stub.App spuštěna z " + App.class.getProtectionDomain().getCodeSource().getLocation());
	}
	
}
