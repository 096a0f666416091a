/*
 * Starts the client: building the frame creates and shows the main screen, and closeApp saves
 * preferences, drops any IONet connection and exits.
 */
import javax.swing.JFrame;

public class MG2client extends JFrame
{
  mnScreen mainScreen = new mnScreen(this);

  public MG2client()
  {
    super("");
    try  {
      mainScreen.setVisible(true);
    }
    catch(Exception e)    { e.printStackTrace();     }
  }

  public void closeApp()
  {
		mainScreen.savePreferences();
    if (mainScreen.ionNet.connected())
      mainScreen.ionNet.disconnect();
    System.exit(0);
  }

  public static void main(String[] args)
  {
		new  MG2client();

  }

}
