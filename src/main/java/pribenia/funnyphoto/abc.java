/*
 * Holds two AdMob ad unit identifier strings as public static fields.
 */
package pribenia.funnyphoto;

public class abc {

    public static String admob_Banner = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String admob_Int ="ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
}
