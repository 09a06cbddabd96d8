package pribenia.funnyphoto.fragmentmodel;

/**
 * One photo of the server's list.
 */
public class SecondPhotoFragmentModel {

    private String id;
    private String photoName;

    public SecondPhotoFragmentModel(String id, String photoName) {
        this.id = id;
        this.photoName = photoName;
    }

    /**
     * The photo's path relative to FunnyPhotoConfig.PIC_URL.
     */
    public String getPhotoUrl() {
        return photoName;
    }
}
