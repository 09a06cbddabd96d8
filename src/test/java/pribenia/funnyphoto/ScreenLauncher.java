package pribenia.funnyphoto;

import static pribenia.funnyphoto.FunnyPhotoTest.photosShown;
import static pribenia.funnyphoto.FunnyPhotoTest.waitFor;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import photohost.PhotoServer;

/**
 * The app's start here, doing the host's part and no more: serves the photos of -Dphotos (default
 * the samples) with the stand-in photo host, launches the screen with the "postion" extra from
 * -Dpostion (default 0), lets the list load and prints what the screen shows. The plain test
 * command does not run it: mvn -q test -Dtest=ScreenLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenLauncher {

    @Test
    public void start() throws IOException {
        PhotoServer server = FunnyPhotoTest.serve(new File(System.getProperty("photos", PhotoServer.SAMPLES.getPath())));
        PhotoViewSecondAcitivity activity = FunnyPhotoTest.launch(System.getProperty("postion", "0"));
        RecyclerView list = activity.findViewById(R.id.PhotoView_List);
        waitFor(() -> list.getAdapter() == null || photosShown(list) == list.getChildCount());
        server.stop();

        System.out.println("title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog.isShowing()) {
            System.out.println("dialog: " + text(dialog, android.support.v7.appcompat.R.id.alertTitle)
                    + ": " + text(dialog, android.R.id.message));
        }
        System.out.println("rows: " + (list.getAdapter() == null ? 0 : list.getAdapter().getItemCount()));
        System.out.println("first row shown: " + ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        System.out.println("rows shown holding their photo: " + photosShown(list) + " of " + list.getChildCount());
    }

    private static CharSequence text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        return view == null ? "" : view.getText();
    }
}
