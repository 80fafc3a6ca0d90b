/*
 * Builds a bottom sheet whose rows come from a RecyclerView over a private copy of the caller's
 * list. setList() fills that copy and refreshes the adapter. The adapter binds each row and passes
 * its TextView to the listener's onItemData(), and it routes a row tap to onRowClick(). A row tap
 * and the cancel button both dismiss first and then call the listener, so the dialog handed to the
 * listener is already closed. The listener is read when each row is bound, so rows bound before
 * setListener() get no onItemData() call.
 */
package com.sysarel.appui.ui.widget.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.zhenyu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom list dialog: one text row per list item and a cancel button. The listener fills each
 * row's text; tapping a row closes the dialog and reports its position.
 */
public final class TextDialog {

    public interface OnListener {
        /**
         * 点击某一行时回调，position 为该行在列表中的位置
         */
        void onSelected(Dialog dialog, int position);

        /**
         * 显示某一行时回调，由调用方设置该行的文字
         */
        void onItemData(TextView textView, int position);

        /**
         * 点击取消时回调
         */
        void onCancel(Dialog dialog);
    }

    public static final class Builder
            extends BaseDialogFragment.Builder<Builder>
            implements View.OnClickListener {

        private final TextView mCancelView;
        /**
         * Made together with the builder and attached to the list in the constructor, so setList()
         * can refresh it before the dialog exists.
         */
        private final TextAdapter mAdapter = new TextAdapter();

        /** A copy, so the row count cannot change under the open dialog. */
        private final List<Object> mList = new ArrayList<>();

        /**
         * May stay null: rows then show only CharSequence items, and taps just dismiss.
         */
        private OnListener mListener;

        public Builder(FragmentActivity activity) {
            super(activity);
            setContentView(R.layout.dialog_text);
            setAnimStyle(R.style.DialogBottomAnim);
            setGravity(Gravity.BOTTOM);

            RecyclerView listView = findViewById(R.id.rv_dialog_text_list);
            // A LinearLayoutManager lays the rows out top to bottom; without a layout manager the
            // RecyclerView lays out no rows.
            listView.setLayoutManager(new LinearLayoutManager(activity));
            listView.setAdapter(mAdapter);

            mCancelView = findViewById(R.id.tv_dialog_text_cancel);
            mCancelView.setOnClickListener(this);
        }

        /**
         * Null clears all rows, and a second call replaces the rows rather than appending to them.
         */
        public Builder setList(List<?> list) {
            mList.clear();
            if (list != null) {
                mList.addAll(list);
            }
            // Makes the adapter rebind its rows, so onItemData() runs again for the new items.
            mAdapter.notifyDataSetChanged();
            return this;
        }

        /**
         * The layout's default is 取消.
         */
        public Builder setCancel(CharSequence text) {
            mCancelView.setText(text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View v) {
            // Every click routed here dismisses, but only the cancel view reports onCancel().
            dismiss();
            if (mListener != null && v == mCancelView) {
                mListener.onCancel(getDialog());
            }
        }

        /**
         * position is the adapter position, an index into mList; for example, 0 is the first item
         * passed to setList().
         */
        private void onRowClick(int position) {
            dismiss();
            if (mListener != null) {
                mListener.onSelected(getDialog(), position);
            }
        }

        private final class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_dialog_text, parent, false);
                // The subclass is anonymous because RecyclerView.ViewHolder is abstract. It needs
                // no fields, since the row's TextView is looked up on each bind.
                final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
                };
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time instead of being captured here,
                        // because a recycled holder is rebound to other rows. NO_POSITION means
                        // the holder has no current row, and the tap is dropped.
                        int position = holder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            onRowClick(position);
                        }
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView textView = holder.itemView.findViewById(R.id.tv_dialog_text_item);
                // Plain text items show as they are; for other items the listener sets the text.
                Object item = mList.get(position);
                // Setting the text on every bind also clears what a recycled row showed before.
                // For example, an Integer item starts empty until onItemData() fills it.
                textView.setText(item instanceof CharSequence ? (CharSequence) item : "");
                if (mListener != null) {
                    mListener.onItemData(textView, position);
                }
            }

            @Override
            public int getItemCount() {
                // With zero items, only the cancel button shows.
                return mList.size();
            }
        }
    }
}
