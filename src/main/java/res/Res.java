/*
 * Loads the app's images, fonts, colours and icons once and keeps them in public fields of one
 * shared instance. The instance is built when the class initialises, so the first use of the class
 * triggers all resource loading from the classpath /res folder. Fonts are also registered with the
 * local graphics environment so Swing code can find them by family name.
 */
package res;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public final class Res {
 
	/**
	 * Created eagerly during class initialisation; the JVM runs this once, so every getInstance
	 * call returns the same object.
	 */
	private static final Res instance = new Res();
	
	public Image app_icon;
	public BufferedImage headerLogo, riceLakeLogo, ic_question, ic_info, ic_warning, ic_error;
	public Font fjallaOne,merriweatherSans,roboto;
	public Color greyLight1, greyLight2, greyLight3, greyDark1, greyDark2, red, whiteText;
	
	public ImageIcon chkboxUnchecked;
	public ImageIcon chkboxHover;
	public ImageIcon chkboxPressed;
	
	public ImageIcon chkboxChecked;
	public ImageIcon chkboxCheckedHover;
	public ImageIcon chkboxCheckedPressed;
	
	public ImageIcon windowCloseNeutral;
	public ImageIcon windowCloseHover;
	public ImageIcon windowClosePressed;
	
	public ImageIcon windowMinimizeNeutral;
	public ImageIcon windowMinimizeHover;
	public ImageIcon windowMinimizePressed;
	
	public static Res getInstance() {
		return instance;
	}
	
	private Res() {
		// One try covers every load: if any step throws, the stack trace is printed, the fields
		// after it stay null and construction still completes.
		try {
			app_icon = ImageIO.read(getClass().getResource("/res/FAVICON_MSI_TransendSetupmdpi_2.png"));
			headerLogo = ImageIO.read(getClass().getResource("/res/msi_logo_small.png"));
			riceLakeLogo = ImageIO.read(getClass().getResource("/res/rl_logo.png"));
			ic_question = ImageIO.read(getClass().getResource("/res/Question.png"));
			ic_info = ImageIO.read(getClass().getResource("/res/Information.png"));
			ic_warning = ImageIO.read(getClass().getResource("/res/Warning.png"));
			ic_error = ImageIO.read(getClass().getResource("/res/Error.png"));
			
			GraphicsEnvironment	ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
			InputStream is = getClass().getResourceAsStream("/res/fjallaoneregular.ttf");
			// Font.createFont returns a font of size 1, so users must derive a usable size.
			fjallaOne =  Font.createFont(Font.TRUETYPE_FONT, new BufferedInputStream(is));
			
			is = getClass().getResourceAsStream("/res/MerriweatherSans-Bold.ttf");
			merriweatherSans =  Font.createFont(Font.TRUETYPE_FONT, new BufferedInputStream(is));

			is = getClass().getResourceAsStream("/res/Roboto-Regular.ttf");
			roboto =  Font.createFont(Font.TRUETYPE_FONT, new BufferedInputStream(is));
			
			// Registration happens only after all three fonts were created, so a failed font read
			// leaves none registered.
			ge.registerFont(fjallaOne);
			ge.registerFont(merriweatherSans);
			ge.registerFont(roboto);
			
			// Color.decode accepts the 0x prefix and parses the rest as a hexadecimal RGB value.
			greyLight1 = Color.decode("0xe8e8e8");
			greyLight2 = Color.decode("0xd9d9d9");
			greyLight3 = Color.decode("0xb1b1b1");
			greyDark1 = Color.decode("0x484848");
			greyDark2 = Color.decode("0x2b2b2b");
			red = Color.decode("0xe31837");
			whiteText = Color.decode("0xdddddd");
			
			// Swing icon variants for normal, hover and pressed states, loaded through the class
			// rather than the instance; both resolve the same absolute paths.
			chkboxUnchecked = new ImageIcon(Res.class.getResource("/res/CheckBox_1stState.png"));
			chkboxHover = new ImageIcon(Res.class.getResource("/res/CheckBox_2ndState.png"));
			chkboxPressed = new ImageIcon(Res.class.getResource("/res/CheckBox_3rdState.png"));
			chkboxChecked = new ImageIcon(Res.class.getResource("/res/CheckBox_4thState.png"));
			chkboxCheckedHover = new ImageIcon(Res.class.getResource("/res/CheckBox_5thState.png"));
			chkboxCheckedPressed = new ImageIcon(Res.class.getResource("/res/CheckBox_6thState.png"));
			
			windowCloseNeutral = new ImageIcon(Res.class.getResource("/res/Close_1stState.png"));
			windowCloseHover = new ImageIcon(Res.class.getResource("/res/Close_2ndState.png"));
			windowClosePressed = new ImageIcon(Res.class.getResource("/res/Close_3rdState.png"));
			
			windowMinimizeNeutral = new ImageIcon(Res.class.getResource("/res/Minimize_1stState.png"));
			windowMinimizeHover = new ImageIcon(Res.class.getResource("/res/Minimize_2ndState.png"));
			windowMinimizePressed = new ImageIcon(Res.class.getResource("/res/Minimize_3rdState.png"));
			
		} catch (Exception e) { e.printStackTrace(); }
	}
}
