/*
 * Binds a list of FirstPhotoFragmentModel entries to rows inflated from raw_firstphotoview, one
 * image per row. Each bind plays the scale_up animation on the row's image and has Picasso load
 * the file named by the model from FunnyPhotoConfig.PIC_URL. The list is held by reference, so the
 * caller owns it and the item count follows its current size.
 */
package pribenia.funnyphoto.fragmentadapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import pribenia.funnyphoto.R;
import pribenia.funnyphoto.config.FunnyPhotoConfig;
import pribenia.funnyphoto.fragmentmodel.FirstPhotoFragmentModel;

import com.squareup.picasso.Picasso;

import java.util.List;

public class FirstPhotoFragmentAdapter extends RecyclerView.Adapter<FirstPhotoFragmentAdapter.MyViewHolder> {

    private List<FirstPhotoFragmentModel> photoList;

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

    public FirstPhotoFragmentAdapter(List<FirstPhotoFragmentModel> photoList, Context context) {
        this.context = context;
        this.photoList = photoList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.raw_firstphotoview, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final FirstPhotoFragmentModel photo = photoList.get(position);

        // Loaded and started on every bind, so a recycled row replays the scale-up each time it
        // scrolls back into view.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale_up);
        holder.image.startAnimation(animation);

        // The model's value is appended to the base path; for example, "cat.jpg" is requested from
        // .../image_funny/upload/cat.jpg. Picasso drops an earlier request for the same ImageView,
        // so a recycled row does not later receive the previous photo.
        Picasso.with(context)
                .load(FunnyPhotoConfig.PIC_URL + photo.getPhotoUrl())
                .into(holder.image);

    }

    @Override
    public int getItemCount() {
        // Reads the list's size on each call, so changes the caller makes appear only when the
        // RecyclerView asks again, such as after a notify call.
        return photoList.size();
    }
}
