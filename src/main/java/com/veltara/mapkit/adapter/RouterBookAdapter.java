/*
 * Binds a list of route-book entries to rows: step entries get an icon and a formatted string
 * chosen by their action code, and any other entry kind becomes a simulated-navigation row. update
 * replaces the whole list and refreshes every row. The click listener set at bind time hands the
 * bound entry to the optional callback.
 */
package com.veltara.mapkit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltara.mapkit.R;
import com.veltara.mapkit.model.BaseRouteNode;
import com.veltara.mapkit.model.DiyRouteNode;
import com.veltara.mapkit.utils.DIYMath;

import java.util.ArrayList;
import java.util.List;

/**
 * The route book: one row per step (icon and text by the step's action), the last row starts a
 * simulated navigation. A tap on a row is passed to the callback.
 */
public class RouterBookAdapter extends RecyclerView.Adapter<RouterBookAdapter.Holder> {
    private Context context;
    /**
     * Own copy of the entries; update fills it and binding reads positions from it.
     */
    private List<BaseRouteNode> nodes = new ArrayList<>();
    private OnItemClickCallBack callBack;

    public interface OnItemClickCallBack {
        void onItemClick(BaseRouteNode baseRouteNode);
    }

    public RouterBookAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickCallBack(OnItemClickCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * A null list empties the book.
     */
    public void update(List<BaseRouteNode> list) {
        nodes.clear();
        if (list != null) {
            nodes.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.mapkit_item_route_book,
                parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final BaseRouteNode node = nodes.get(position);
        if (node instanceof DiyRouteNode) {
            DiyRouteNode n = (DiyRouteNode) node;
            // Distances are rounded up and never shown below 1, e.g. 0 → 1, 0.3 → 1, 12.2 → 13.
            int distance = Math.max(1, DIYMath.ceil(n.getDistance()));
            // Default icon, kept by the start row, action 1 and any unknown action.
            int icon = R.drawable.mapkit_ic_rb_go_alone;
            String text;
            switch (n.getAction()) {
                // The start row shows floor and name instead of a distance.
                case 0:
                    text = context.getString(R.string.lib_mapkit_route_start, n.getFloor(), n.getName());
                    break;
                case 2:
                    icon = R.drawable.mapkit_ic_rb_trun_right;
                    text = context.getString(R.string.lib_mapkit_route_goalone, distance, n.getName());
                    break;
                case 3:
                    icon = R.drawable.mapkit_ic_rb_trun_left;
                    text = context.getString(R.string.lib_mapkit_route_goalone, distance, n.getName());
                    break;
                // The lift and escalator rows (actions 4 to 7) show the distance only, with no
                // name.
                case 4:
                    icon = R.drawable.mapkit_ic_rb_elevator_up;
                    text = context.getString(R.string.lib_mapkit_route_elevator_up, distance);
                    break;
                case 5:
                    icon = R.drawable.mapkit_ic_rb_elevator_down;
                    text = context.getString(R.string.lib_mapkit_route_elevator_down, distance);
                    break;
                case 6:
                    icon = R.drawable.mapkit_ic_rb_escalator_up;
                    text = context.getString(R.string.lib_mapkit_route_escalator_up, distance);
                    break;
                case 7:
                    icon = R.drawable.mapkit_ic_rb_escalator_down;
                    text = context.getString(R.string.lib_mapkit_route_escalator_down, distance);
                    break;
                // The end row uses the walking text with its own icon.
                case 8:
                    icon = R.drawable.mapkit_ic_rb_endpoint;
                    text = context.getString(R.string.lib_mapkit_route_goalone, distance, n.getName());
                    break;
                // Covers action 1 and any value outside 0 to 8.
                default:
                    text = context.getString(R.string.lib_mapkit_route_goalone, distance, n.getName());
                    break;
            }
            holder.icon.setImageResource(icon);
            holder.text.setText(text);
        } else {
            holder.icon.setImageResource(R.drawable.mapkit_ic_follow);
            holder.text.setText(R.string.lib_mapkit_simulate_navigation);
        }
        // The listener is set again on each bind, so a reused holder reports the entry it now
        // shows, not an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a callback is set are ignored.
                if (callBack != null) {
                    callBack.onItemClick(node);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return nodes.size();
    }

    /**
     * Caches the row's two views so binding needs no lookup each time.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView text;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_rb_icon);
            text = (TextView) itemView.findViewById(R.id.tv_rb_text);
        }
    }
}
