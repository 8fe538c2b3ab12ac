/*
 * Renders a menu where String entries are section titles and SimpleItem entries are tappable rows
 * with an icon and a title, with the row type chosen by each entry's class. Binding loads the icon
 * with Glide, falling back to a default drawable when the item has none. It hides a row's
 * separator when the next entry is a title. A row tap passes the SimpleItem at that position to
 * the listener given to the constructor.
 */
package it.elnetro.deleat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import it.elnetro.deleat.R;
import it.elnetro.deleat.graphics.FontHelper;
import it.elnetro.deleat.models.SimpleItem;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<Object> menuObjectList;

    private FontHelper fontHelper;

    private static final int TITLE_VIEW = 1;

    private static final int MENU_VIEW = 2;


    /**
     * Called on every menu row tap without a null check, so the constructor must receive a
     * non-null listener.
     */
    private OnClickMenuListener onClickMenuListener;

    public MenuAdapter(Context context, List<Object> menuObjectList, OnClickMenuListener listener) {
        this.context = context;
        this.menuObjectList = menuObjectList;
        this.onClickMenuListener = listener;
        fontHelper = new FontHelper(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TITLE_VIEW) {
            View view = LayoutInflater.from(context).inflate(R.layout.title_list_item, parent, false);
            return new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.menu_item, parent, false);
            return new MenuViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TITLE_VIEW) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            String title = (String) menuObjectList.get(position);

            titleViewHolder.textViewTitle.setTypeface(fontHelper.getSemiBoldFont());
            titleViewHolder.textViewTitle.setText(title);
        } else {
            MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
            SimpleItem menuItem = (SimpleItem) menuObjectList.get(position);

            // Glide loads into the ImageView asynchronously and replaces any earlier request for
            // that view. Both branches load an image, so a recycled row never keeps the previous
            // icon.
            if (menuItem.getSimpleItemDrawable() != null) {
                Glide.with(context)
                        .load(menuItem.getSimpleItemDrawable())
                        .centerInside()
                        .into(menuViewHolder.menuImage);
            } else {
                Glide.with(context)
                        .load(R.drawable.ic_menu_access)
                        .centerInside()
                        .into(menuViewHolder.menuImage);
            }

            // The title is a string resource id, where 0 means none. setText(int) resolves the id,
            // and the empty-string branch clears text left from a recycled row.
            if (menuItem.getSimpleItemTitle() != 0) {
                menuViewHolder.menuTitle.setText(menuItem.getSimpleItemTitle());
            } else {
                menuViewHolder.menuTitle.setText("");
            }

            // Hide the separator when the next row is a section title
            if (menuObjectList.size() > (position + 1)) {
                // Example: for ["Account", itemA, itemB, "Other", itemC], itemA at 1 shows its
                // separator. itemB at 2 hides it because position 3 is a String. itemC at 4 is
                // last, so the outer else shows it.
                if (menuObjectList.get(position + 1) instanceof String) {
                    menuViewHolder.separator.setVisibility(View.GONE);
                } else {
                    menuViewHolder.separator.setVisibility(View.VISIBLE);
                }
            } else {
                menuViewHolder.separator.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return menuObjectList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a SimpleItem is treated as a title and later cast to String in
        // onBindViewHolder.
        return menuObjectList.get(position) instanceof SimpleItem ? MENU_VIEW : TITLE_VIEW;
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.row_container)
        public LinearLayout container;

        @BindView(R.id.menu_image)
        public ImageView menuImage;

        @BindView(R.id.menu_title)
        public TextView menuTitle;

        @BindView(R.id.separator)
        public View separator;

        public MenuViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if(getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The position is checked against NO_POSITION first, so the cast reads the entry
                // currently shown in this row.
                SimpleItem menuItem = (SimpleItem) menuObjectList.get(getAdapterPosition());

                onClickMenuListener.onClickMenu(menuItem);
            }
        }
    }

    /**
     * Static because it reads no adapter state, unlike MenuViewHolder, which uses menuObjectList
     * and the listener.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.row_container)
        public LinearLayout container;

        @BindView(R.id.textView_title)
        public TextView textViewTitle;

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Overrides whatever padding the title layout gives its container, for this list's
            // title rows only.
            container.setPadding(0, 0, 0, 0);
        }
    }

    public interface OnClickMenuListener {

        void onClickMenu(SimpleItem menuItem);

    }

}
