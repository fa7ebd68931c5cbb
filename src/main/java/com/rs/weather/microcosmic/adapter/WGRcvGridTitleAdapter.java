/*
 * Shows a grid in a RecyclerView, mixing full-width title rows with single-cell text items. Each
 * WGGridItem's isTitle() decides its view type, its holder layout and its span width.
 * onAttachedToRecyclerView installs a span lookup that uses the same check, so title rows stretch
 * across the grid. Clicking a content item passes its text to the listener set through
 * setOnClickLisenter.
 */
package com.rs.weather.microcosmic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rs.weather.microcosmic.R;
import com.rs.weather.microcosmic.bean.WGGridItem;

import java.util.List;

public class WGRcvGridTitleAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_CONTENT = 1;
    public Context mContext;
    public List<WGGridItem> dataList;
    public OnClickLisenter onClickLisenter;

    public WGRcvGridTitleAdapter(final Context mContext, final List<WGGridItem> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    /**
     * Reads the item at the position each time it is called, so position must be within dataList;
     * an index out of range throws.
     */
    private boolean isTitle(final int position) {
        return dataList.get(position).isTitle();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(final int position) {
        if (isTitle(position)) {
            return TYPE_TITLE;
        } else {
            return TYPE_CONTENT;
        }
    }

    public OnClickLisenter getOnClickLisenter() {
        return onClickLisenter;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        // The RecyclerView must already have a GridLayoutManager. Another manager type throws
        // ClassCastException, and a null manager fails on the next call.
        final GridLayoutManager layoutManager = ((GridLayoutManager) recyclerView.getLayoutManager());
        // Title rows span the whole grid width
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(final int position) {
                if (isTitle(position)) {
                    // With a span count of 4, a title takes all 4 cells, so it fills its own row
                    // and the next content item starts a new row.
                    return layoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The holder cast matches the view type, because getItemViewType and onCreateViewHolder
        // use the same isTitle check.
        if (isTitle(position)) {
            final TitleViewHolder viewHolder = (TitleViewHolder) holder;
            viewHolder.tv.setText(dataList.get(position).getText());
            viewHolder.iv.setImageResource(dataList.get(position).getDrawableId());
        } else {
            final MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.tv.setText(dataList.get(position).getText());
            // A new listener is attached on every bind. It captures the bound position and reads
            // dataList at click time, so items that move without a rebind report the text now at
            // that position.
            viewHolder.myItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The listener is read at click time, so setting it after binding still takes
                    // effect; with none set, the click is ignored.
                    if (onClickLisenter != null) {
                        onClickLisenter.click(dataList.get(position).getText());
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == TYPE_TITLE) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.item_grid_title, parent, false);
            return new TitleViewHolder(view);
        } else {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.item_grid, parent, false);
            return new MyViewHolder(view);
        }
    }

    public void setOnClickLisenter(final OnClickLisenter onClickLisenter) {
        this.onClickLisenter = onClickLisenter;
    }

    public interface OnClickLisenter {
        void click(String text);
    }

    /**
     * Keeps the root view as myItemView so the whole cell takes clicks, not only the text.
     */
    public static class MyViewHolder
            extends RecyclerView.ViewHolder {
        public TextView tv;
        public View myItemView;

        public MyViewHolder(final View itemView) {
            super(itemView);

            this.tv = itemView.findViewById(R.id.tv);
            this.myItemView = itemView;
        }
    }

    /**
     * Holds the title text and its icon, which onBindViewHolder fills from the item's drawable id.
     */
    public static class TitleViewHolder
            extends RecyclerView.ViewHolder {
        public TextView tv;
        public ImageView iv;

        public TitleViewHolder(final View itemView) {
            super(itemView);

            this.tv = itemView.findViewById(R.id.tv_title);
            this.iv = itemView.findViewById(R.id.iv);
        }
    }
}
