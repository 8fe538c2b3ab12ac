/*
 * Shows a list of dishes as rows with only a title. The image is hidden and the separator is left
 * out under the last row. Tapping a row opens DetailActivity with that dish as Gson JSON. Each
 * holder ignores taps that come within one second of its previous accepted tap.
 */
package it.elnetro.deleat.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import it.elnetro.deleat.R;
import it.elnetro.deleat.activities.DetailActivity;
import it.elnetro.deleat.models.Dish;
import it.elnetro.deleat.util.Util;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    private final Context context;
    /**
     * The caller's list is kept by reference and read at bind and click time, so changes need a
     * notify call.
     */
    private final List<Dish> searchList;

    public SearchAdapter(Context context, List<Dish> list) {
        this.context = context;
        this.searchList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.menu_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Dish dish = searchList.get(position);

        if(!Util.isEmpty(dish.getDishTitle()))
        holder.menuTitle.setText(dish.getDishTitle());
        else
            holder.menuTitle.setText("");

        // Only the last row hides its separator; for a list of 3, position 2 hides it. The else
        // branch is needed because a recycled holder may have been the last row before.
        if(searchList.size()-1 == position){
            holder.separator.setVisibility(View.GONE);
        }else
            holder.separator.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return searchList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.row_container)
        public LinearLayout container;
        @BindView(R.id.menu_image)
        public ImageView menuImage;
        @BindView(R.id.menu_title)
        public TextView menuTitle;
        @BindView(R.id.separator)
        public View separator;

        /**
         * Kept per holder, so the one-second window applies to each row view separately, not to
         * the whole list. The initial 0 lets the first tap through, since elapsedRealtime counts
         * milliseconds since boot.
         */
        private long lastClickTime = 0;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Hidden once at creation; binding never touches the image, so it stays hidden for
            // every dish.
            menuImage.setVisibility(View.GONE);

            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Skips taps on a holder no longer tied to an item, which would otherwise index the
            // list with -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;

            // Mis-clicking prevention, using threshold of 1000 ms
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                return;
            }
            // Recorded only for accepted taps. A tap at 1500 ms after one at 1000 is dropped and
            // does not move the window; the next tap at 2000 or later is accepted.
            lastClickTime = SystemClock.elapsedRealtime();

            final Dish dish = searchList.get(getAdapterPosition());

            String dishJson = new Gson().toJson(dish);
            Intent intent = new Intent(context, DetailActivity.class);
            // DetailActivity receives the dish under "object" with "result" set to "DetailDish".
            // No launch flags are set here, unlike the order details launch.
            intent.putExtra("result", "DetailDish");
            intent.putExtra("object", dishJson);
            context.startActivity(intent);
        }
    }
}
