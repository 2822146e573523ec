package stub.console;

/**
 * Zastupna konzolova aplikace pro zastupny aktualizacni server (konzolove zobrazeni aktualizace).
 */
public class App {
	
	public static void main(String[] args) {
		System.out.println("stub.console.App spuštěna z " + App.class.getProtectionDomain().getCodeSource().getLocation());
	}
	
}
