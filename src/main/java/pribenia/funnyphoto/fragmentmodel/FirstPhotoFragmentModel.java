package pribenia.funnyphoto.fragmentmodel;

/**
 * One photo of the list that FirstPhotoFragmentAdapter shows.
 */
public class FirstPhotoFragmentModel extends SecondPhotoFragmentModel {

    public FirstPhotoFragmentModel(String id, String photoName) {
        super(id, photoName);
    }
}
