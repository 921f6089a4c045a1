/*
 * Program entry point: builds a GPS_Manager and runs its manageData once; an IOException from that
 * call is printed to standard error and main then ends normally.
 */
import java.io.IOException;

///////////////////////////// 	Darkwing_GPS.java	/////////////////////////////////////////////////////////////////////////
/** This class contains the main function for Darkwing_GPS.
 */

public class Darkwing_GPS {

	/** main *	 *<br><br>
	 * <h3> Contents: </h3>
	 * Creates the GPS_Manager and runs its data handling, printing any IOException. <br>
	 * @param args (String[])  
	 */
	public static void main(String[] args) {
		GPS_Manager like_a_boss = new GPS_Manager();
				
			
		try{
			like_a_boss.manageData();
		}catch (IOException e){
			System.err.println(e);
		}
		
	}
}
