/*
 * Shows a flat list of Notification objects, one row each, putting each notification's text and
 * date into two text views. It has a single row type, so getItemViewType keeps its default.
 */
package it.elnetro.deleat.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.elnetro.deleat.R;
import it.elnetro.deleat.models.Notification;
import it.elnetro.deleat.util.Util;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private List<Notification> notificationList;

    private Context context;

    public NotificationAdapter(Context context, List<Notification> notificationList) {
        this.context = context;
        // The list is stored by reference and read on every count and bind, so callers that change
        // it must notify the adapter.
        this.notificationList = notificationList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.notification_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Notification notification = notificationList.get(position);

        // Each field falls back to an empty string when Util.isEmpty is true, so a recycled row
        // never shows an earlier notification's text or date.
        if (!Util.isEmpty(notification.getNotificationText())) {
            holder.notificationText.setText(notification.getNotificationText());
        } else {
            holder.notificationText.setText("");
        }

        if (!Util.isEmpty(notification.getNotificationDate())) {
            holder.notificationDate.setText(notification.getNotificationDate());
        } else {
            holder.notificationDate.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Zero notifications give an empty list with no rows created.
        return notificationList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.row_container)
        public LinearLayout container;

        @BindView(R.id.notification_text)
        public TextView notificationText;

        @BindView(R.id.notification_date)
        public TextView notificationDate;

        @BindView(R.id.separator)
        public View separator;

        /**
         * Package-private, so only code in this package, such as onCreateViewHolder, creates
         * holders. ButterKnife.bind fills all four annotated fields before the holder is used.
         */
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
