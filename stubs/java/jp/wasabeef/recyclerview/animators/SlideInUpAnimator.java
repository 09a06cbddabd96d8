/*
 * Stand-in for recyclerview-animators' SlideInUpAnimator, which is served only for AndroidX's
 * RecyclerView: recyclerview-v7's DefaultItemAnimator, whose added rows also slide up into place.
 */
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SlideInUpAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        boolean pending = super.animateAdd(holder);
        View view = holder.itemView;
        view.setTranslationY(view.getHeight());
        view.animate().translationY(0).setDuration(getAddDuration());
        return pending;
    }

    @Override
    public void onAddFinished(RecyclerView.ViewHolder holder) {
        holder.itemView.setTranslationY(0);
    }
}
