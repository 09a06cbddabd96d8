/*
 * Holds the server base URL, two endpoint script names appended to it, and the base path that
 * image file names are appended to.
 */
package pribenia.funnyphoto.config;

public class FunnyPhotoConfig {

    public static String SERVERURL = "http://api.photo-host.example/";
    public static String FIRST_USER_G = "funny_photo_g.php";
    public static String SECOUND_USER_E = "funny_photo_e.php";
    public static String PIC_URL = "http://api.photo-host.example/image_funny/upload/";


}
