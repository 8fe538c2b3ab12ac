/*
 * Shows a list of SimpleItem photos as cards in a RecyclerView. Each row inflates
 * simple_item_full. Binding either shows the item's own drawable directly or loads a placeholder
 * image through Glide. The list is kept by reference, so after changing it the caller must notify
 * the adapter.
 */
package it.elnetro.deleat.adapters;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import it.elnetro.deleat.R;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.SimpleItem;

import java.util.List;

public class SimpleItemAdapter extends RecyclerView.Adapter<SimpleItemAdapter.ViewHolder> {

    private final Context context;
    private final List<SimpleItem> simpleItemList;
    private final FontHelper fontHelper;

    public SimpleItemAdapter(Context context, List<SimpleItem> simpleItemList) {
        this.context = context;
        this.simpleItemList=simpleItemList;
        fontHelper=new FontHelper(context);
    }

    @NonNull
    @Override
    public SimpleItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params suited to the
        // RecyclerView without attaching it, because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.simple_item_full, viewGroup, false);
        return new SimpleItemAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleItemAdapter.ViewHolder holder, int position) {
        SimpleItem simpleItem =simpleItemList.get(position);

        if(simpleItem.getSimpleItemDrawable()!=null) {
            // A placeholder load still pending from the holder's last row must not replace it.
            Glide.with(context).clear(holder.simpleItemPhoto);
            // The item's drawable must be a BitmapDrawable, because the cast throws
            // ClassCastException for any other Drawable type.
            holder.simpleItemPhoto.setImageBitmap(((BitmapDrawable)simpleItem.getSimpleItemDrawable()).getBitmap());
            // adjustViewBounds lets the ImageView resize to keep the bitmap's aspect ratio.
            holder.simpleItemPhoto.setAdjustViewBounds(true);
        }else{
            // Glide replaces any earlier request on the same ImageView, so a recycled holder shows
            // only this placeholder.
            Glide.with(context).load(R.drawable.image_placeholder).into(holder.simpleItemPhoto);
        }
    }

    @Override
    public int getItemCount() {
        return simpleItemList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.container_card)
        public CardView containerCard;
        @BindView(R.id.simple_item_photo)
        public ImageView simpleItemPhoto;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through SimpleItemAdapter$ViewHolder_ViewBinding, so they
            // are non-null once the constructor returns.
            ButterKnife.bind(this, itemView);
        }
    }
}
