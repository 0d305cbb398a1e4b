/*
 * Registers for attach events on a RecyclerView and gives every attached item view the same click
 * listener. That listener turns a tap into the item's adapter position and passes it on. The
 * listener set last is the one called.
 */
package com.dalvobex.squares.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Item clicks for a RecyclerView: every item view attached to the list reports its taps, with the
 * item's adapter position, to the one listener set.
 */
public class RecyclerItemClick {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View view);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener listener;

    /**
     * One listener serves every item and finds the row from the tapped view.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = recyclerView.getChildViewHolder(view).getAdapterPosition();
            // NO_POSITION occurs while the adapter has changes not yet laid out, and such taps are
            // dropped. A null listener ignores taps as well.
            if (listener != null && position != RecyclerView.NO_POSITION) {
                listener.onItemClicked(recyclerView, position, view);
            }
        }
    };

    private RecyclerItemClick(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Setting the listener on attach replaces any click listener the item view already had.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(itemClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * Each call adds one more attach listener, and nothing here removes it.
     */
    public static RecyclerItemClick addTo(RecyclerView recyclerView) {
        return new RecyclerItemClick(recyclerView);
    }

    /**
     * Returns this, so it can be chained after addTo.
     */
    public RecyclerItemClick setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }
}
