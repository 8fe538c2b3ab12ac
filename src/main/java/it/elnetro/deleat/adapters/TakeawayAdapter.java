/*
 * Lists restaurants as rows of an address and a checkbox, and lets the user select one by tapping
 * a row. The selection lives in each Restaurant's selected flag rather than in the views, so every
 * bind reads it back and a tap rewrites the flag on all restaurants before redrawing the list. The
 * list is shared by reference with the caller, who therefore sees the updated flags.
 */
package it.elnetro.deleat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.elnetro.deleat.R;
import it.elnetro.deleat.models.Restaurant;
import it.elnetro.deleat.util.Util;

import java.util.List;

public class TakeawayAdapter extends RecyclerView.Adapter<TakeawayAdapter.ViewHolder> {

    private final Context context;
    private final List<Restaurant> restaurantList;

    public TakeawayAdapter(Context context, List<Restaurant> restaurantList) {
        this.context = context;
        this.restaurantList=restaurantList;
    }

    @NonNull
    @Override
    public TakeawayAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.restaurant_item, viewGroup, false);
        return new TakeawayAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TakeawayAdapter.ViewHolder holder, int position) {
        Restaurant restaurant=restaurantList.get(position);
        // An empty address explicitly clears the text, so a recycled row does not keep the
        // previous restaurant's address.
        if(!Util.isEmpty(restaurant.getRestaurantAddress())){
            holder.restaurantAddress.setText(restaurant.getRestaurantAddress());
        }else{
            holder.restaurantAddress.setText("");
        }
        // The checkbox is set from the model on every bind, so recycled rows never carry a stale
        // check mark.
        holder.checkBoxRestaurant.setChecked(restaurant.isRestaurantSelected());
    }

    @Override
    public int getItemCount() {
        return restaurantList.size();
    }

    /**
     * The holder is an inner, non-static class so that onClick can reach restaurantList and
     * notifyDataSetChanged of its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.row_container)
        public LinearLayout container;
        @BindView(R.id.restaurant_address)
        public TextView restaurantAddress;
        @BindView(R.id.checkBox_restaurant)
        public CheckBox checkBoxRestaurant;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            container.setOnClickListener(this);
        }

        // single selection: only the tapped restaurant stays selected
        @Override
        public void onClick(View view) {
            // NO_POSITION is returned while the holder's row is being removed or not yet laid out,
            // and a tap at that moment is ignored.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                int position=getAdapterPosition();
                // For example, with three restaurants and a tap on position 1, the flags become
                // false, true and false.
                for(int i=0;i<restaurantList.size();i++){
                    Restaurant restaurant=restaurantList.get(i);
                    if(i==position){
                        restaurant.setRestaurantSelected(true);
                    }else{
                        restaurant.setRestaurantSelected(false);
                    }
                }
                // A full refresh is used because any row's checkbox may have changed, not just the
                // tapped row's.
                notifyDataSetChanged();
            }
        }
    }
}
