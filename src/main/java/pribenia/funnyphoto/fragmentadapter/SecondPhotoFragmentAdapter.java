/*
 * Binds SecondPhotoFragmentModel entries to the same row layout and image view id as
 * FirstPhotoFragmentAdapter, but loads each photo with Glide and plays no animation.
 * PhotoViewSecondAcitivity passes in the list it filled from the server reply. The constructor
 * keeps that exact list, so the entries and the count are the activity's own. Every bind logs the
 * full image URL.
 */
package pribenia.funnyphoto.fragmentadapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import pribenia.funnyphoto.R;
import pribenia.funnyphoto.config.FunnyPhotoConfig;
import pribenia.funnyphoto.fragmentmodel.SecondPhotoFragmentModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class SecondPhotoFragmentAdapter extends RecyclerView.Adapter<SecondPhotoFragmentAdapter.MyViewHolder>  {
    SecondPhotoFragmentModel data;

    /**
     * The empty list assigned here is replaced in the constructor by the caller's list.
     */
    ArrayList<SecondPhotoFragmentModel> list = new ArrayList<>();
    Context context;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mPref;

    /**
     * Stays -1 until setSelectedIndex stores another value; binding does not read it.
     */
    int selectedIndex = -1;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        LinearLayout list_row;

        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.img_FirstPhotoID);

        }
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public SecondPhotoFragmentAdapter(ArrayList<SecondPhotoFragmentModel> photoList, Context context) {
        this.context = context;
        this.list = photoList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_firstphotoview, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final SecondPhotoFragmentModel photo = list.get(position);

        // For example, a photo URL value of "cat.jpg" gives PIC_URL followed by "cat.jpg".
        String url = FunnyPhotoConfig.PIC_URL + photo.getPhotoUrl();

        // Logged at error level for each bound row, so scrolling repeats the line whenever a
        // recycled row is rebound.
        Log.e("Upload url", url);

        // DiskCacheStrategy.ALL keeps both the downloaded data and the resized result on disk, so
        // rebinding a row after scrolling can be served without a second download.
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        // Counts the activity's list directly; rows added to it after setAdapter show only once
        // the RecyclerView is told of the change.
        return list.size();
    }
}
