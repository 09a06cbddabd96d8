/*
 * Shows a vertical list of photos fetched from the server, opened at the row index passed in the
 * intent's "postion" extra. onCreate inflates the layout, wires the toolbar through init, lifts
 * StrictMode thread checks and sets up the RecyclerView. It then starts GetListE only when
 * ConnectionDetector reports a connection, and otherwise shows an alert. GetListE shows a blocking
 * progress dialog, posts category 1 to the server on a worker thread and fills the shared
 * rowListItem list from the JSON reply. Back on the UI thread it hands that list to a
 * SecondPhotoFragmentAdapter, with the success field carrying the server's result between the two
 * steps.
 */
package pribenia.funnyphoto;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import pribenia.funnyphoto.config.ConnectionDetector;
import pribenia.funnyphoto.config.FunnyPhotoConfig;
import pribenia.funnyphoto.config.JSONParser;
import pribenia.funnyphoto.fragmentadapter.SecondPhotoFragmentAdapter;
import pribenia.funnyphoto.fragmentmodel.SecondPhotoFragmentModel;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoViewSecondAcitivity extends AppCompatActivity {
    /**
     * Row index to open at. It is read as a string and parsed with Integer.parseInt in both
     * onCreate and onPostExecute, so it must hold a decimal integer such as "3".
     */
    String postion;

    private RecyclerView PhotoView_List;
    private LinearLayoutManager mLinearLayoutManager;

    private Toolbar toolbar;

    private JSONParser jsonParser = new JSONParser();

    /**
     * Filled by GetListE.doInBackground on a worker thread and then passed, not copied, to the
     * adapter in onPostExecute, so the adapter shows exactly these entries.
     */
    ArrayList<SecondPhotoFragmentModel> rowListItem = new ArrayList();
    ConnectionDetector cd;

    Boolean isInternetPresent = false;

    /**
     * Set only when a request is started; without a connection no task exists, which is why
     * onDestroy checks it for null.
     */
    GetListE getListE;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoview_activity);
        // init calls findViewById, so it has to run after setContentView or it would find no
        // views.
        init();

        // On API levels above Gingerbread this permits all operations, network and disk access
        // included, on the calling main thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        postion = getIntent().getStringExtra("postion");

        PhotoView_List.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        PhotoView_List.setItemAnimator(new SlideInUpAnimator());

        PhotoView_List.setLayoutManager(mLinearLayoutManager);

        // The layout manager keeps this position pending until its next layout, so scrolling
        // before an adapter exists still takes effect once rows are laid out.
        PhotoView_List.scrollToPosition(Integer.parseInt(postion));

        cd = new ConnectionDetector(this);
        isInternetPresent = cd.isConnectingToInternet();


        if (isInternetPresent) {
            getListE = new PhotoViewSecondAcitivity.GetListE();
            getListE.execute();
        } else {
            showAlert(PhotoViewSecondAcitivity.this, "No Internet Connection", "You don't have internet connection.", false);
        }

    }

    /**
     * Closes the loading dialog while its window is still attached: a rotation destroys the screen
     * before the reply comes, and onPostExecute then finds the dialog closed.
     */
    @Override
    protected void onDestroy() {
        if (getListE != null) {
            getListE.pDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Posts the dialog to the UI thread, so it may be called from any thread. The dialog is built
     * on this activity rather than the passed context, cannot be dismissed by back or outside
     * taps, and its OK button only closes it, because AlertDialog dismisses on any button press.
     */
    public void showAlert(final Context context, final String title, final String message, final Boolean status) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(PhotoViewSecondAcitivity.this);
                builder.setTitle(title);
                builder.setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });

                final AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    private void init() {
        PhotoView_List = findViewById(R.id.PhotoView_List);
        toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationIcon(R.drawable.back_vector);
        toolbar.setTitleTextColor(getResources().getColor(R.color.indicator));
        // The up arrow closes this screen instead of navigating to a parent activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * AsyncTask runs onPreExecute, doInBackground and onPostExecute in that order, with the first
     * and last on the UI thread. The dialog is therefore shown before the request, and the UI
     * touches the list only after the worker has finished filling it.
     */
    class GetListE extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        /**
         * Stays 0 unless the reply's success key parses. onPostExecute builds the list only when
         * it is 1, so a missing key or any other value leaves the screen empty.
         */
        int success;

        String serverUrl = FunnyPhotoConfig.SERVERURL + FunnyPhotoConfig.FIRST_USER_G;
        private JSONArray photoDetails = new JSONArray();
        private String id, photoName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(PhotoViewSecondAcitivity.this);
            pDialog.setMessage("Loading...");
            // Cannot be cancelled; it stays up until onPostExecute or onDestroy dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... param) {

            List<NameValuePair> parm = new ArrayList<NameValuePair>();
            // The request always asks for category 1.
            parm.add(new BasicNameValuePair("category", "1"));

            JSONObject jsonobject = jsonParser.makeHttpRequest(serverUrl, "POST", parm);
            Log.d("get Response ", jsonobject.toString());

            try {
                // getInt throws JSONException when the key is missing or not a number. The catch
                // below then leaves success at 0 and no rows are added.
                success = jsonobject.getInt("success");

                Log.i("Today Activity success", "" + success);

                if (success == 1) {
                    photoDetails = jsonobject.getJSONArray("details");
                    // Each element becomes one model. For details
                    // [{"id":"7","photo_name":"cat.jpg"}], one entry with id "7" and photo name
                    // "cat.jpg" is appended. If an element lacks a key, the loop stops there and
                    // keeps the earlier entries; success is already 1, so those entries are still
                    // shown.
                    for (int j = 0; j < photoDetails.length(); j++) {

                        JSONObject detail = photoDetails.getJSONObject(j);
                        id = detail.getString("id");
                        photoName = detail.getString("photo_name");

                        SecondPhotoFragmentModel photo = new SecondPhotoFragmentModel(id, photoName);
                        rowListItem.add(photo);
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The return value is ignored; onPostExecute reads the success field instead.
            return null;
        }
        protected void onPostExecute(String result) {
            // Dismissed before success is checked, so the dialog closes on a failed reply too.
            pDialog.dismiss();
            if (success == 1) {
                SecondPhotoFragmentAdapter rcAdapter = new SecondPhotoFragmentAdapter(rowListItem, PhotoViewSecondAcitivity.this);
                // Repeated just before setAdapter, so the pending position is in place for the
                // first layout with rows. For example, "5" opens the list at the sixth photo.
                PhotoView_List.scrollToPosition(Integer.parseInt(postion));
                PhotoView_List.setAdapter(rcAdapter);
            }
        }
    }

}
